/* Stand-in for React Native, whose JavaScript engine and bridge are native libraries that cannot load here:
 * starts the main component in JavaScript with the launch options. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.modules.appregistry.AppRegistry;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    public void onCreate(Bundle savedInstanceState) {
        getReactInstanceManager().getCurrentReactContext().getJSModule(AppRegistry.class)
                .runApplication(mainComponentName, getLaunchOptions());
    }

    public void onResume() {
        getReactInstanceManager().getCurrentReactContext().onHostResume(activity);
    }
}
