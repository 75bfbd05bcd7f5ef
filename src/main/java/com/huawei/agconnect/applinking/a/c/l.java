package com.huawei.agconnect.applinking.a.c;

/**
 * The information of a link under its prefix.
 */
public class l {
    private String uriPrefix;
    private String deepLink;
    private a androidInfo;
    private i harmonyOSInfo;
    private j iosInfo;
    private o socialCardInfo;
    private d campaignInfo;
    private h previewInfo;
    private Integer previewType;
    private Integer landingPageType;

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setAndroidInfoData(a androidInfo) {
        this.androidInfo = androidInfo;
    }

    public void setHarmonyOSInfoData(i harmonyOSInfo) {
        this.harmonyOSInfo = harmonyOSInfo;
    }

    public void setIosInfoData(j iosInfo) {
        this.iosInfo = iosInfo;
    }

    public void setSocialCardData(o socialCardInfo) {
        this.socialCardInfo = socialCardInfo;
    }

    public void setCampaignInfoData(d campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public void setCustomPreviewInfoData(h previewInfo) {
        this.previewInfo = previewInfo;
    }

    public void setPreviewType(Integer previewType) {
        this.previewType = previewType;
    }

    public void setLandingPageType(Integer landingPageType) {
        this.landingPageType = landingPageType;
    }
}
