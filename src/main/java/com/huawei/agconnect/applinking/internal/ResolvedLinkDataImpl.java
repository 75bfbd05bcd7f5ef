/*
 * Concrete resolved-link result built in two steps: the nested builder collects link type, deep
 * link text, social card, campaign block, click time and install source, and build() copies them
 * into a fresh instance that has no setters. Getters derive their answers at call time: campaign
 * getters read the CampaignInfoData, social getters the SocialCardData, and getDeepLink parses the
 * stored text on each call. Nested blocks are shared by reference with whoever passed them to the
 * builder.
 */
package com.huawei.agconnect.applinking.internal;

import android.net.Uri;

import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.a.c.CampaignInfoData;
import com.huawei.agconnect.applinking.a.c.SocialCardData;

/**
 * Resolved link data, filled only through ResolvedLinkDataBuilder. Campaign and social getters return null
 * when their block is absent. getMinimumAppVersion always returns 0.
 */
class ResolvedLinkDataImpl extends ResolvedLinkData {
    /**
     * Mirrors the builder's fields one for one; only build() writes them, so they are fixed once
     * the object is returned.
     */
    private ResolvedLinkData.LinkType linkType;
    private String deepLink;
    private SocialCardData socialCard;
    private CampaignInfoData campaignInfo;
    private long clickTimestamp;
    private String installSource;

    @Override
    public String getCampaignMedium() {
        return campaignInfo != null ? campaignInfo.getMedium() : null;
    }

    @Override
    public String getCampaignName() {
        return campaignInfo != null ? campaignInfo.getName() : null;
    }

    @Override
    public String getCampaignSource() {
        // Source comes from the campaign's channel, not a separate field; a campaign whose channel
        // is mail gives getCampaignSource() equal to mail.
        return campaignInfo != null ? campaignInfo.getChannel() : null;
    }

    @Override
    public long getClickTimestamp() {
        // Stays 0 when the builder never received a click time.
        return clickTimestamp;
    }

    @Override
    public Uri getDeepLink() {
        // A fresh Uri is parsed on every call; null text gives null instead of an empty Uri.
        return deepLink != null ? Uri.parse(deepLink) : null;
    }

    @Override
    public String getInstallSource() {
        return installSource;
    }

    @Override
    public ResolvedLinkData.LinkType getLinkType() {
        return linkType;
    }

    @Override
    public long getMinimumAppVersion() {
        return 0;
    }

    @Override
    public String getSocialDescription() {
        return socialCard != null ? socialCard.getDescription() : null;
    }

    @Override
    public String getSocialImageUrl() {
        return socialCard != null ? socialCard.getImageUrl() : null;
    }

    @Override
    public String getSocialTitle() {
        return socialCard != null ? socialCard.getTitle() : null;
    }

    /**
     * Mutable and not thread-safe; each build() snapshots the current values into a new object, so
     * one builder can produce several results that share the same nested blocks.
     */
    public static final class ResolvedLinkDataBuilder {
        private ResolvedLinkData.LinkType linkType;
        private String deepLink;
        private SocialCardData socialCard;
        private CampaignInfoData campaignInfo;
        private long clickTimestamp;
        private String installSource;

        public static ResolvedLinkDataBuilder newBuilder() {
            return new ResolvedLinkDataBuilder();
        }

        public ResolvedLinkDataBuilder setClickTimestamp(long clickTimestamp) {
            this.clickTimestamp = clickTimestamp;
            return this;
        }

        public ResolvedLinkDataBuilder setLinkType(ResolvedLinkData.LinkType linkType) {
            this.linkType = linkType;
            return this;
        }

        public ResolvedLinkDataBuilder setCampaignInfo(CampaignInfoData campaignInfoData) {
            campaignInfo = campaignInfoData;
            return this;
        }

        public ResolvedLinkDataBuilder setSocialInfo(SocialCardData socialCardData) {
            socialCard = socialCardData;
            return this;
        }

        public ResolvedLinkDataBuilder setDeepLinkUrl(String deepLinkUrl) {
            deepLink = deepLinkUrl;
            return this;
        }

        /**
         * Copies every builder field, including install source, whose setter sits below this
         * method but chains the same way.
         */
        public ResolvedLinkDataImpl build() {
            ResolvedLinkDataImpl linkData = new ResolvedLinkDataImpl();
            linkData.linkType = linkType;
            linkData.deepLink = deepLink;
            linkData.socialCard = socialCard;
            linkData.campaignInfo = campaignInfo;
            linkData.clickTimestamp = clickTimestamp;
            linkData.installSource = installSource;
            return linkData;
        }

        /**
         * Install source stays null unless set, which is what a plain https short-link open
         * reports in the resolve test.
         */
        public ResolvedLinkDataBuilder setInstallSource(String installSource) {
            this.installSource = installSource;
            return this;
        }
    }
}
