package com.huawei.agconnect.applinking.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The first open since install is pending until cleared. It is kept in the app's preferences, so
 * it outlives the process.
 */
class PendingLinkState {
    private final SharedPreferences preferences;

    PendingLinkState(Context context) {
        preferences = context.getSharedPreferences("AGCAppLinking", Context.MODE_PRIVATE);
    }

    boolean isPending() {
        // A missing key reads as pending, so a fresh install starts pending without any setup
        // step.
        return preferences.getBoolean("first_open_pending", true);
    }

    void clear() {
        preferences.edit().putBoolean("first_open_pending", false).apply();
    }
}
