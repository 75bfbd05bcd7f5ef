package com.huawei.agconnect.applinking.internal;

import android.net.Uri;

import com.huawei.agconnect.applinking.ShortAppLinking;

/**
 * The short link and the test link that the server made.
 */
class e extends ShortAppLinking {
    private final String a;
    private final String b;

    e(String shortLink, String testLink) {
        this.a = shortLink;
        this.b = testLink;
    }

    @Override
    public Uri getShortUrl() {
        return Uri.parse(a);
    }

    @Override
    public Uri getTestUrl() {
        return Uri.parse(b);
    }
}
