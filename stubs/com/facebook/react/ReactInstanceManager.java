/* Stand-in for React Native, whose JavaScript engine and bridge are native libraries that cannot load here:
 * one React context with the native modules of the packages. */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                reactContext.registerNativeModule(module);
            }
        }
    }

    /**
     * Never null here, unlike React Native before its context exists.
     */
    public ReactContext getCurrentReactContext() {
        return reactContext;
    }
}
