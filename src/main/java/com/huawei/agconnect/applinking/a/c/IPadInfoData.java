/*
 * Write-only iPad block of a link request, nested in IosInfoData through setiPadInfoData.
 */
package com.huawei.agconnect.applinking.a.c;

/**
 * The iPad part of a link.
 */
public class IPadInfoData {
    private String bundleId;
    private String fallbackUrl;

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }
}
