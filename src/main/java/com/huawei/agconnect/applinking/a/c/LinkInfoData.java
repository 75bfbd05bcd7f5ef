/*
 * Root block of a link-making request: a URI prefix and deep link plus per-platform, social,
 * campaign and preview blocks. All are set through setters and none are read back here, so the
 * object only carries data outward.
 */
package com.huawei.agconnect.applinking.a.c;

/**
 * The information of a link under its prefix.
 */
public class LinkInfoData {
    private String uriPrefix;
    private String deepLink;
    /**
     * Each nested block is held by reference; mutating it after setting changes this request too.
     */
    private AndroidInfoData androidInfo;
    private HarmonyOSInfoData harmonyOSInfo;
    private IosInfoData iosInfo;
    private SocialCardData socialCardInfo;
    private CampaignInfoData campaignInfo;
    private PreviewInfoData previewInfo;
    /**
     * Boxed Integers, so a type that was never set stays null and is distinct from an explicit 0.
     */
    private Integer previewType;
    private Integer landingPageType;

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setAndroidInfoData(AndroidInfoData androidInfo) {
        this.androidInfo = androidInfo;
    }

    public void setHarmonyOSInfoData(HarmonyOSInfoData harmonyOSInfo) {
        this.harmonyOSInfo = harmonyOSInfo;
    }

    public void setIosInfoData(IosInfoData iosInfo) {
        this.iosInfo = iosInfo;
    }

    public void setSocialCardData(SocialCardData socialCardInfo) {
        this.socialCardInfo = socialCardInfo;
    }

    public void setCampaignInfoData(CampaignInfoData campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    /**
     * Stores into previewInfo despite the Custom in its name; there is no other way to set that
     * field.
     */
    public void setCustomPreviewInfoData(PreviewInfoData previewInfo) {
        this.previewInfo = previewInfo;
    }

    public void setPreviewType(Integer previewType) {
        this.previewType = previewType;
    }

    public void setLandingPageType(Integer landingPageType) {
        this.landingPageType = landingPageType;
    }
}
