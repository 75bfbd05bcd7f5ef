/*
 * Write-only pair of preview page URLs, one for Android and one for iOS, attached to LinkInfoData
 * through setCustomPreviewInfoData.
 */
package com.huawei.agconnect.applinking.a.c;

/**
 * The preview pages of a link.
 */
public class PreviewInfoData {
    private String androidPreviewUrl;
    private String iosPreviewUrl;

    public void setAndroidPreviewUrl(String androidPreviewUrl) {
        this.androidPreviewUrl = androidPreviewUrl;
    }

    public void setIosPreviewUrl(String iosPreviewUrl) {
        this.iosPreviewUrl = iosPreviewUrl;
    }
}
