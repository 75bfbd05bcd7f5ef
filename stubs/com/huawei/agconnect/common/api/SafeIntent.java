/*
 * Stand-in for the AppGallery Connect core library: reads extras that may come from another app,
 * giving null instead of throwing on a missing intent or extras that fail to unparcel.
 */
package com.huawei.agconnect.common.api;

import android.content.Intent;
import android.os.Bundle;

public final class SafeIntent {
    private SafeIntent() {
    }

    public static String getStringExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Bundle getBundleExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getBundleExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getString(Bundle bundle, String key) {
        try {
            return bundle.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
