/*
 * Write-only request block of four App Store campaign tokens, each set on its own and carried
 * inside IosInfoData through setAppStoreCampaignData.
 */
package com.huawei.agconnect.applinking.a.c;

/**
 * The App Store campaign tokens of a link.
 */
public class AppStoreCampaignData {
    /**
     * Every token stays null until its setter runs; there are no getters.
     */
    private String mediaType;
    private String campaignToken;
    private String providerToken;
    private String affiliateToken;

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setCampaignToken(String campaignToken) {
        this.campaignToken = campaignToken;
    }

    public void setProviderToken(String providerToken) {
        this.providerToken = providerToken;
    }

    public void setAffiliateToken(String affiliateToken) {
        this.affiliateToken = affiliateToken;
    }
}
