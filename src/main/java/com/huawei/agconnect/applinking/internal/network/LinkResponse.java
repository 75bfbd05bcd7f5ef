/*
 * Read-only answer to a LinkRequest: a return code and message, the link type as text, a click
 * time, and two LinkInfo blocks, one for an ordinary link and one for a unified link.
 */
package com.huawei.agconnect.applinking.internal.network;

import com.huawei.agconnect.applinking.a.c.CampaignInfoData;
import com.huawei.agconnect.applinking.a.c.SocialCardData;

/**
 * The server's answer to a LinkRequest. Code 0 is success.
 */
public class LinkResponse {
    private int retCode;
    private String retMsg;
    private String linkType;
    private long clickTime;
    private LinkInfo linkInfo;
    private LinkInfo unifiedLinkInfo;

    /**
     * retCode defaults to 0, so an answer whose code was never filled also passes.
     */
    public boolean isSuccess() {
        return retCode == 0;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getLinkType() {
        return linkType;
    }

    public long getClickTime() {
        return clickTime;
    }

    /**
     * The getter name differs from the field linkInfo; it returns the ordinary block, never the
     * unified one.
     */
    public LinkInfo getLinkInfoData() {
        return linkInfo;
    }

    public LinkInfo getUnifiedLinkInfo() {
        return unifiedLinkInfo;
    }

    /**
     * Holds the final deep link with the social card and campaign parts, the same types that
     * ResolvedLinkDataImpl's builder accepts.
     */
    public static class LinkInfo {
        private String finalDeepLink;
        private SocialCardData socialCardInfo;
        private CampaignInfoData campaignInfo;

        public String getFinalDeepLink() {
            return finalDeepLink;
        }

        public SocialCardData getSocialCardData() {
            return socialCardInfo;
        }

        public CampaignInfoData getCampaignInfoData() {
            return campaignInfo;
        }
    }
}
