package com.huawei.agconnect.applinking.a.a;

/**
 * The market's referrer record, as its content provider's columns give it. a() is the referrer.
 */
class b {
    private final String a;
    private final long b;
    private final long c;
    private final long d;
    private final String e;
    private final String f;

    b(String referrer, long clickTimestamp, long installBeginTimestamp, long installEndTimestamp, String installVersion, String extra) {
        this.a = referrer;
        this.b = clickTimestamp;
        this.c = installBeginTimestamp;
        this.d = installEndTimestamp;
        this.e = installVersion;
        this.f = extra;
    }

    String a() {
        return a;
    }
}
