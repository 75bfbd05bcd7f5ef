package com.huawei.agconnect.applinking.internal;

import android.net.Uri;

import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.a.c.CampaignInfoData;
import com.huawei.agconnect.applinking.a.c.SocialCardData;

/**
 * Resolved link data, filled only through ResolvedLinkDataBuilder. Campaign and social getters return null
 * when their block is absent. getMinimumAppVersion always returns 0.
 */
class d extends ResolvedLinkData {
    private ResolvedLinkData.LinkType a;
    private String b;
    private SocialCardData c;
    private CampaignInfoData d_2;
    private long e;
    private String f;

    @Override
    public String getCampaignMedium() {
        return d_2 != null ? d_2.getMedium() : null;
    }

    @Override
    public String getCampaignName() {
        return d_2 != null ? d_2.getName() : null;
    }

    /**
     * The campaign source is read from the channel field.
     */
    @Override
    public String getCampaignSource() {
        return d_2 != null ? d_2.getChannel() : null;
    }

    @Override
    public long getClickTimestamp() {
        return e;
    }

    /**
     * Parses again on every call. Returns null when no deep link was set.
     */
    @Override
    public Uri getDeepLink() {
        return b != null ? Uri.parse(b) : null;
    }

    @Override
    public String getInstallSource() {
        return f;
    }

    @Override
    public ResolvedLinkData.LinkType getLinkType() {
        return a;
    }

    @Override
    public long getMinimumAppVersion() {
        return 0;
    }

    @Override
    public String getSocialDescription() {
        return c != null ? c.getDescription() : null;
    }

    @Override
    public String getSocialImageUrl() {
        return c != null ? c.getImageUrl() : null;
    }

    @Override
    public String getSocialTitle() {
        return c != null ? c.getTitle() : null;
    }

    public static final class ResolvedLinkDataBuilder {
        private ResolvedLinkData.LinkType a;
        private String b;
        private SocialCardData c;
        private CampaignInfoData d_2;
        private long e;
        private String f;

        public static ResolvedLinkDataBuilder newBuilder() {
            return new ResolvedLinkDataBuilder();
        }

        public ResolvedLinkDataBuilder setClickTimestamp(long j) {
            e = j;
            return this;
        }

        public ResolvedLinkDataBuilder setLinkType(ResolvedLinkData.LinkType linkType2) {
            a = linkType2;
            return this;
        }

        public ResolvedLinkDataBuilder setCampaignInfo(CampaignInfoData campaignInfoData) {
            d_2 = campaignInfoData;
            return this;
        }

        public ResolvedLinkDataBuilder setSocialInfo(SocialCardData socialCardData) {
            c = socialCardData;
            return this;
        }

        public ResolvedLinkDataBuilder setDeepLinkUrl(String str) {
            b = str;
            return this;
        }

        /**
         * Copies the fields into a new object. Setting the builder again afterwards does not
         * change objects already built.
         */
        public d build() {
            d linkData = new d();
            linkData.a = a;
            linkData.b = b;
            linkData.c = c;
            linkData.d_2 = d_2;
            linkData.e = e;
            linkData.f = f;
            return linkData;
        }

        public ResolvedLinkDataBuilder setInstallSource(String str) {
            f = str;
            return this;
        }
    }
}
