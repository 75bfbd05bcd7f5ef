/* Stand-in for React Native, whose JavaScript engine and bridge are native libraries that cannot load here.
 * What native code sends to JavaScript is kept in getJSCalls(), in order, each as the JavaScript
 * module's name, the method's name and the arguments. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    private final List<List<Object>> jsCalls = new ArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
    }

    public <T> T getJSModule(Class<T> jsModule) {
        return jsModule.cast(Proxy.newProxyInstance(jsModule.getClassLoader(), new Class<?>[]{jsModule}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>(Arrays.asList(jsModule.getSimpleName(), method.getName()));
            call.addAll(Arrays.asList(args));
            synchronized (jsCalls) {
                jsCalls.add(call);
            }
            return null;
        }));
    }

    public List<List<Object>> getJSCalls() {
        synchronized (jsCalls) {
            return new ArrayList<>(jsCalls);
        }
    }

    public void registerNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    public void onHostResume(Activity activity) {
        // Only sets the current activity; React Native also notifies lifecycle listeners.
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
