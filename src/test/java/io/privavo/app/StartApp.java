/*
 * Launches the app as the launcher would and prints what follows. It resolves the launcher
 * activity from the package manager's launch intent and sets it up. It then creates and starts
 * each service the app asked for, in the order requested, printing each one's foreground
 * notification title and text. Finally it prints every call recorded toward JavaScript.
 */
package io.privavo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, under Robolectric: `mvn test -Dtest=StartApp`. Android's
 * part (creating the services that the app starts) is played here; what the app sends to
 * JavaScript and the services' notifications are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher class comes from the launch intent, so a manifest change is followed
        // without editing this test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();
        System.out.println("application: " + app.getClass().getName() + ", launcher: " + launcher.getName());

        // Services started while an earlier service is handled join the same queue, and the loop
        // ends when none remain.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Service service = Robolectric.buildService(type, started).create().startCommand(0, 1).get();
            // This is null when the service never entered the foreground; in that case only its
            // name is printed.
            Notification notification = shadowOf(service).getLastForegroundNotification();
            System.out.println("service: " + type.getName() + (notification == null ? "" : ", notification: "
                    + notification.extras.get(Notification.EXTRA_TITLE) + " / " + notification.extras.get(Notification.EXTRA_TEXT)));
        }
        for (Object call : ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getJSCalls()) {
            System.out.println("to JavaScript: " + call);
        }
    }
}
