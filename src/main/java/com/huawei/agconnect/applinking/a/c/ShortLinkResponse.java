/*
 * Read-only answer to a short-link request: a return code with its message, and the short and test
 * link strings.
 */
package com.huawei.agconnect.applinking.a.c;

/**
 * The server's answer to a short-link request. Code 0 is success.
 */
public class ShortLinkResponse {
    private int retCode;
    private String retMsg;
    private String shortLink;
    private String testLink;

    /**
     * An int field defaults to 0, so an answer whose code was never filled also counts as success.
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

    public String getShortLink() {
        return shortLink;
    }

    public String getTestLink() {
        return testLink;
    }
}
