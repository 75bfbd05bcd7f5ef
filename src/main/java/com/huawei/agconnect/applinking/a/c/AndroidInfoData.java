package com.huawei.agconnect.applinking.a.c;

/**
 * The Android part of a link: the app to open, how, and where to go without it.
 */
public class AndroidInfoData {
    private String deepLink;
    private String packageName;
    private Integer openType;
    private String fallbackUrl;

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Built only when a deep link or package name is set. openType is an Integer, so an unset
     * value stays null, not 0.
     */
    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }
}
