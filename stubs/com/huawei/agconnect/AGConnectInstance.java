/*
 * Stand-in for the AppGallery Connect core library, which no registry here serves: the app's
 * instance, made by initialize(context) with the context it hands on.
 */
package com.huawei.agconnect;

import android.content.Context;

public final class AGConnectInstance {
    private static AGConnectInstance instance;
    private final Context context;

    private AGConnectInstance(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        instance = new AGConnectInstance(context);
    }

    public static synchronized AGConnectInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
