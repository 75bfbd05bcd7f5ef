package com.huawei.agconnect.applinking.internal.network;

/**
 * Asks the server for the link that a click id or a short or long URL names.
 */
public class LinkRequest {
    /**
     * Fixed at construction; the other fields are optional and stay null until their setters run.
     */
    private final boolean firstOpen;
    private String clickId;
    private String firstOpenSource;
    private String shortOrLongUrl;

    public LinkRequest(boolean firstOpen) {
        this.firstOpen = firstOpen;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setFirstOpenSource(String firstOpenSource) {
        this.firstOpenSource = firstOpenSource;
    }

    public void setShortOrLongUrl(String shortOrLongUrl) {
        this.shortOrLongUrl = shortOrLongUrl;
    }
}
