/*
 * Drives MainActivity, MainApplication and BackgroundStickyService under Robolectric, checking
 * what reaches JavaScript and the system. JavaScript's side is read from the current React
 * context's getJSCalls. Each entry lists the module name, the method name and the arguments, so
 * runApplication's launch options and later emits can be compared as lists. The sound service's
 * state is set by listing it among ActivityManager's running services. Build.VERSION.SDK_INT is
 * changed by reflection and put back to 35 in finally, so later tests see the default level.
 */
package io.privavo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    /**
     * Robolectric's application is the manifest's MainApplication, so this cast gives access to
     * its React host.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    private ReactContext javaScript() {
        return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Makes ActivityManager report BackgroundSoundService as running, which the tests expect to
     * turn isPlayingSound into "true". The list replaces any services set before.
     */
    private void setSoundServiceRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BackgroundSoundService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    @Test
    public void launchStartsKeepAliveAndMainComponentWithStoredDeeplink() {
        // Uses the preferences file and key the launch reads. commit writes synchronously, so the
        // value is in place before the activity is built.
        app.getSharedPreferences("PrivavoDeeplink", Context.MODE_PRIVATE).edit()
                .putString("deeplink_value", "{\"alert_type\":\"alert_orderFoodReady\"}").commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals((long) R.style.AppTheme, (long) shadowOf(activity).callGetThemeResId());
        // The first service the launch starts is the keep-alive service.
        assertEquals(BackgroundStickyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The first JavaScript call is AppRegistry.runApplication for the component "main", with
        // the launch options as its fourth element.
        List<Object> run = javaScript().getJSCalls().get(0);
        assertEquals(Arrays.asList("AppRegistry", "runApplication", "main"), run.subList(0, 3));
        Bundle launchOptions = (Bundle) run.get(3);
        // Launch options hold strings. isPlayingSound is "false" because no sound service is
        // listed as running, and the stored deeplink JSON passes through unchanged.
        assertEquals("false", launchOptions.getString("isPlayingSound"));
        assertEquals("{\"alert_type\":\"alert_orderFoodReady\"}", launchOptions.getString("deeplink_value"));
    }

    @Test
    public void launchWithNothingStoredLeavesDeeplinkOut() {
        setSoundServiceRunning();
        Robolectric.buildActivity(MainActivity.class).setup();

        Bundle launchOptions = (Bundle) javaScript().getJSCalls().get(0).get(3);
        assertEquals("true", launchOptions.getString("isPlayingSound"));
        // With nothing stored, getString returns null, so no deep link value reaches the options.
        assertNull(launchOptions.getString("deeplink_value"));
    }

    @Test
    public void keepAliveServicePostsOngoingNotificationAndRemovesIt() {
        ServiceController<BackgroundStickyService> controller = Robolectric.buildService(BackgroundStickyService.class).create();
        ShadowService service = shadowOf(controller.get());

        // Creating the service is enough to put it in the foreground with a notification.
        Notification notification = service.getLastForegroundNotification();
        // At the default level of 35 the id is 2; the test below shows 1 under API 26.
        assertEquals(2, service.getLastForegroundNotificationId());
        assertEquals("io.privavo.app", notification.getChannelId());
        assertEquals(R.drawable.ic_stat_onesignal_default, notification.getSmallIcon().getResId());
        // The ongoing flag keeps the notification from being swiped away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification opens MainActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // Destroying the service leaves foreground mode and removes its notification.
        controller.destroy();
        assertTrue(service.isForegroundStopped());
        assertTrue(service.getNotificationShouldRemoved());
    }

    @Test
    public void keepAliveServiceBelowApi26UsesId1() {
        // SDK_INT is static final, so it is set by reflection; finally restores 35 even when the
        // assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            ShadowService service = shadowOf(Robolectric.buildService(BackgroundStickyService.class).create().get());
            assertEquals(1, service.getLastForegroundNotificationId());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void resumeTellsJavaScriptWhileAlertPlaysSkippingEverySecondResume() {
        setSoundServiceRunning();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup includes one resume, so three resumes happen in all, yet exactly two emits follow
        // runApplication.
        controller.pause().resume();
        controller.pause().resume();

        List<Object> emit = Arrays.asList("RCTDeviceEventEmitter", "emit", "isPlayingSound", "true");
        List<List<Object>> calls = javaScript().getJSCalls();
        // For the first call only the method name is compared, because a Bundle has no value
        // equality.
        assertEquals(Arrays.asList("runApplication", emit, emit),
                Arrays.asList(calls.get(0).get(1), calls.get(1), calls.get(2)));
        assertEquals(3, calls.size());
    }

    @Test
    public void backMovesTaskToBackUpToApi30() {
        // At level 30, back moves the task to the back instead of finishing the activity.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void backAboveApi30Finishes() {
        // At the default level of 35, back falls through to the default handler, which finishes
        // the activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
