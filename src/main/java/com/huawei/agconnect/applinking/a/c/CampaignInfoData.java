/*
 * Campaign block used both when a link is made, through LinkInfoData, and when a resolved link is
 * read back by ResolvedLinkDataImpl.
 */
package com.huawei.agconnect.applinking.a.c;

/**
 * The campaign a link belongs to.
 */
public class CampaignInfoData {
    private String name;
    private String medium;
    private String channel;

    public void setName(String name) {
        this.name = name;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    /**
     * The channel is what ResolvedLinkDataImpl reports as the campaign source, e.g. channel mail
     * gives source mail.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public String getMedium() {
        return medium;
    }

    public String getChannel() {
        return channel;
    }
}
