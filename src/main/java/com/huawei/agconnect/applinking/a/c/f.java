package com.huawei.agconnect.applinking.a.c;

/**
 * The short-link request: a long link, or the link information under a prefix.
 */
public class f {
    private String suffixLength;
    private long expireTime;
    private String longUrl;
    private l linkInfo;

    public void setSuffixLength(String suffixLength) {
        this.suffixLength = suffixLength;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public void setLinkInfoData(l linkInfo) {
        this.linkInfo = linkInfo;
    }
}
