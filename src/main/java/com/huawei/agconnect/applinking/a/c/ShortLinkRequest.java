package com.huawei.agconnect.applinking.a.c;

/**
 * The short-link request: a long link, or the link information under a prefix.
 */
public class ShortLinkRequest {
    private String suffixLength;
    private long expireTime;
    private String longUrl;
    private LinkInfoData linkInfo;

    public void setSuffixLength(String suffixLength) {
        this.suffixLength = suffixLength;
    }

    /**
     * When built by AppLinkingCreator, expireTime is at least 300, and linkInfo is set only when
     * no long link is given.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public void setLinkInfoData(LinkInfoData linkInfo) {
        this.linkInfo = linkInfo;
    }
}
