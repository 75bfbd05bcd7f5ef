/*
 * Lets JavaScript start and stop BackgroundSoundService and read, write and remove strings in the
 * PrivavoDeeplink preferences. MainActivity and NotificationServiceExtension use the same file
 * under the key deeplink_value, so JavaScript can read or clear the payload they save.
 */
package io.privavo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Exposed to JavaScript as NativeConnectionModule. It starts and stops the alert service and uses
 * the PrivavoDeeplink preferences.
 */
public class NativeConnectionModule extends ReactContextBaseJavaModule {
    Activity activity;
    private final SharedPreferences sharedPreferences;

    NativeConnectionModule(ReactApplicationContext context) {
        super(context);
        sharedPreferences = context.getSharedPreferences("PrivavoDeeplink", Context.MODE_PRIVATE);
    }

    @ReactMethod
    public void stopAlert () {
        // Needs an activity in the foreground; with none, activity is null and the intent can't be
        // sent.
        activity = getCurrentActivity();
        Intent mIntent = new Intent(activity, BackgroundSoundService.class);
        activity.stopService(mIntent);
    }

    @ReactMethod
    public void startAlert() {
        activity = getCurrentActivity();
        Intent mIntent = new Intent(activity, BackgroundSoundService.class);
        // A plain startService, which from API 26 is only allowed while the app is in the
        // foreground.
        activity.startService(mIntent);
    }

    @ReactMethod
    public void setValueForKey(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but reads in this process see the new value at
        // once.
        editor.apply();
    }

    @ReactMethod
    public void getValueForKey(String key, Callback callBack) {
        // With no entry for the key, the callback receives null.
        String deeplinkValue = sharedPreferences.getString(key, null);
        callBack.invoke(deeplinkValue);
    }

    @ReactMethod
    public void clearValueForKey(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    @Override
    public String getName() {
        return "NativeConnectionModule";
    }
}
