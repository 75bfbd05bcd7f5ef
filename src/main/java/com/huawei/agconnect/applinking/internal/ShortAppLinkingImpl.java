/*
 * Immutable pair of server-made link strings, turned into Uri values only when read.
 */
package com.huawei.agconnect.applinking.internal;

import android.net.Uri;

import com.huawei.agconnect.applinking.ShortAppLinking;

/**
 * The short link and the test link that the server made.
 */
class ShortAppLinkingImpl extends ShortAppLinking {
    private final String shortLink;
    private final String testLink;

    ShortAppLinkingImpl(String shortLink, String testLink) {
        this.shortLink = shortLink;
        this.testLink = testLink;
    }

    @Override
    public Uri getShortUrl() {
        // Parses on each call with no checks on the text, so an odd string still comes back as
        // some Uri.
        return Uri.parse(shortLink);
    }

    @Override
    public Uri getTestUrl() {
        return Uri.parse(testLink);
    }
}
