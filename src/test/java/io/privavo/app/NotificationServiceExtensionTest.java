/*
 * Checks the OneSignal notification service extension named in the app's manifest metadata. The
 * test creates it by reflection and feeds it a received-notification event built with Mockito. The
 * event's context is a spy on the application, so the test can verify that the alert was started
 * as a foreground service while Robolectric still records the started intent. The payload is
 * expected in the PrivavoDeeplink preferences under deeplink_value.
 */
package io.privavo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceExtensionTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * The spy passes calls through to the application, so started services still reach
     * Robolectric's record, and verify can check which start method was used.
     */
    private final Context context = spy(app);
    private final SharedPreferences deeplink = app.getSharedPreferences("PrivavoDeeplink", Context.MODE_PRIVATE);

    /** Delivers a notification as OneSignal does: to the extension that the manifest names, created by name. */
    private void receive(String additionalData) throws Exception {
        // The extension class is found through this meta-data key, so a missing or misspelled
        // entry fails here.
        String name = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.onesignal.NotificationServiceExtension");
        // The extension needs an accessible no-argument constructor.
        INotificationServiceExtension extension = (INotificationServiceExtension) Class.forName(name).getDeclaredConstructor().newInstance();
        IDisplayableMutableNotification notification = mock(IDisplayableMutableNotification.class);
        when(notification.getAdditionalData()).thenReturn(new JSONObject(additionalData));
        INotificationReceivedEvent event = mock(INotificationReceivedEvent.class);
        when(event.getContext()).thenReturn(context);
        when(event.getNotification()).thenReturn(notification);
        extension.onNotificationReceived(event);
    }

    @Test
    public void orderFoodReadyStoresPayloadAndStartsAlert() throws Exception {
        receive("{\"alert_type\":\"alert_orderFoodReady\",\"order_id\":\"42\"}");

        // The whole additional data is stored as JSON text, so fields besides alert_type, such as
        // order_id, are kept.
        assertEquals("42", new JSONObject(deeplink.getString("deeplink_value", null)).getString("order_id"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundSoundService.class.getName(), started.getComponent().getClassName());
        // The app may be in the background: the alert is started as a foreground service, and enters the foreground.
        verify(context).startForegroundService(started);
        // The alert service's player needs media info for its sound resource before the service is
        // created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://io.privavo.app/" + R.raw.privavo_notification_cat),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // Creating the service from the started intent must put it in the foreground, as a service
        // started with startForegroundService is required to do.
        BackgroundSoundService service = Robolectric.buildService(BackgroundSoundService.class, started).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void otherAlertTypeDoesNothing() throws Exception {
        receive("{\"alert_type\":\"alert_orderCancelled\"}");

        // Any other alert_type stores nothing and starts no service.
        assertFalse(deeplink.contains("deeplink_value"));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
