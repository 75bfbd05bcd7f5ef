/*
 * OneSignal calls onNotificationReceived for each incoming notification. It reads alert_type from
 * the additional data. For "alert_orderFoodReady" it saves the data and starts the alert sound;
 * other types, and notifications without data, cause no action here. Any exception is caught and
 * printed.
 */
package io.privavo.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;

import org.json.JSONObject;

public class NotificationServiceExtension implements INotificationServiceExtension {
    @Override
    public void onNotificationReceived(INotificationReceivedEvent event) {
        INotification notification = event.getNotification();
        try {
            JSONObject data = notification.getAdditionalData();

            if (data != null) {
                // optString returns an empty string when the key is missing, so such notifications
                // match no type.
                String alertType = data.optString("alert_type");

                System.out.println("alertType: " + alertType);

                if ("alert_orderFoodReady".equals(alertType)) {
                    handleOrderFoodReadyNotification(event, data);
                }
            }

        }catch(Exception e) {
        e.printStackTrace();
        }
    }
    private  void handleOrderFoodReadyNotification(INotificationReceivedEvent event, JSONObject data) {
        Context context = event.getContext();
        ReactContext reactContext = ((ReactApplication) context.getApplicationContext()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("PrivavoDeeplink", Context.MODE_PRIVATE);

            try {
                String notificationPayload = data.toString();
                // Saved before the service starts so a later MainActivity onCreate can pass it to
                // JavaScript as deeplink_value; each new payload replaces the previous one.
                sharedPreferences.edit().putString("deeplink_value", notificationPayload).apply();
                Intent mIntent = new Intent(context, BackgroundSoundService.class);
                // From API 26 a service started while the app is in the background must run in the
                // foreground, which BackgroundSoundService enters on creation.
                ContextCompat.startForegroundService(context, mIntent);

                System.out.println("notificationPayload: " + notificationPayload);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }
}
