/*
 * Hands out one link resolver per connect instance and declares the calls that resolve a link
 * which opened the app, whether from the activity alone, a given intent or a URI. It also declares
 * how a custom install referrer is set; each resolve call answers through a Task.
 */
package com.huawei.agconnect.applinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.applinking.internal.AppLinkingImpl;
import com.huawei.hmf.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the links that open the app. One instance per AGConnectInstance, made with its context.
 */
public abstract class AGConnectAppLinking {
    /**
     * Keyed by the connect instance object itself, so lookups rely on that type's equals and
     * hashCode; entries are only ever added here.
     */
    private static final Map<AGConnectInstance, AGConnectAppLinking> INSTANCES = new HashMap<>();

    /**
     * Synchronized because HashMap is not thread-safe; computeIfAbsent builds an AppLinkingImpl
     * only on the first call for the current connect instance, and later calls return that same
     * object.
     */
    public static synchronized AGConnectAppLinking getInstance() {
        return INSTANCES.computeIfAbsent(AGConnectInstance.getInstance(),
                agcInstance -> new AppLinkingImpl(agcInstance.getContext(), agcInstance));
    }

    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity);

    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity, Intent intent);

    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity, Uri uri);

    public abstract void setCustomReferrer(ReferrerProvider provider);
}
