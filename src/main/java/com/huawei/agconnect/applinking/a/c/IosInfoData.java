/*
 * Write-only iOS block that LinkInfoData carries; it nests the iPad block and the App Store
 * campaign as whole objects rather than flat fields.
 */
package com.huawei.agconnect.applinking.a.c;

/**
 * The iOS part of a link, with its iPad part and App Store campaign.
 */
public class IosInfoData {
    private String deepLink;
    private String bundleId;
    private String fallbackUrl;
    /**
     * Nested blocks are kept by reference, so changing an IPadInfoData or AppStoreCampaignData
     * after setting it changes what this block holds.
     */
    private IPadInfoData iPadInfo;
    private AppStoreCampaignData appStoreCampaign;

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    /**
     * Takes the whole IPadInfoData object and replaces any earlier one.
     */
    public void setiPadInfoData(IPadInfoData iPadInfo) {
        this.iPadInfo = iPadInfo;
    }

    public void setAppStoreCampaignData(AppStoreCampaignData appStoreCampaign) {
        this.appStoreCampaign = appStoreCampaign;
    }
}
