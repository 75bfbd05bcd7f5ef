/*
 * Immutable holder for one row of the market's referrer provider: the referrer query string, three
 * timestamps, the install version and an extra text.
 */
package com.huawei.agconnect.applinking.a.a;

/**
 * The market's referrer record, as its content provider's columns give it.
 */
class AppGalleryReferrer {
    private final String referrer;
    private final long clickTimestamp;
    private final long installBeginTimestamp;
    private final long installEndTimestamp;
    private final String installVersion;
    private final String extra;

    AppGalleryReferrer(String referrer, long clickTimestamp, long installBeginTimestamp, long installEndTimestamp, String installVersion, String extra) {
        this.referrer = referrer;
        this.clickTimestamp = clickTimestamp;
        this.installBeginTimestamp = installBeginTimestamp;
        this.installEndTimestamp = installEndTimestamp;
        this.installVersion = installVersion;
        this.extra = extra;
    }

    /**
     * Only the referrer is readable; the timestamps, version and extra are stored but have no
     * getter here.
     */
    String getReferrer() {
        return referrer;
    }
}
