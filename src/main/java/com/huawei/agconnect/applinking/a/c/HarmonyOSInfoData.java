/*
 * Write-only HarmonyOS block of a link request, set on LinkInfoData; unlike the Android block it
 * has no openType, and it has no getters.
 */
package com.huawei.agconnect.applinking.a.c;

/**
 * The HarmonyOS part of a link.
 */
public class HarmonyOSInfoData {
    private String deepLink;
    private String packageName;
    private String fallbackUrl;

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }
}
