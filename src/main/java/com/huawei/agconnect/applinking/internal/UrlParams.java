package com.huawei.agconnect.applinking.internal;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the parameters of a query string, or of a URL's query. A name without a value maps to an
 * empty string; a null text has no parameters.
 */
public final class UrlParams {
    private UrlParams() {
    }

    public static Map<String, String> parse(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null) {
            return params;
        }
        // With no '?', indexOf gives -1, so the whole text is read as a query: "a=1" and "x?a=1"
        // give the same map.
        String query = text.substring(text.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            if (!name.isEmpty()) {
                // A repeated name keeps its last value, so "a=1&a=2" gives a=2; empty pairs such
                // as those in "&&" are skipped.
                params.put(Uri.decode(name), equals < 0 ? "" : Uri.decode(pair.substring(equals + 1)));
            }
        }
        return params;
    }

    public static String getParam(String url, String name) {
        return parse(url).get(name);
    }
}
