/*
 * Checks NativeConnectionModule, looked up by name in the React context as JavaScript would, and
 * the BackgroundSoundService it controls. startAlert and stopAlert act through the activity the
 * React context last saw resume, so a MainActivity is set up first. The sound service is run
 * directly once media info for its sound is registered. Key values are read back through callbacks
 * that record their first argument.
 */
package io.privavo.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeConnectionModuleTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    /** The module as JavaScript reaches it: by name among the React host's native modules. */
    private NativeConnectionModule module() {
        return (NativeConnectionModule) app.getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule("NativeConnectionModule");
    }

    @Test
    public void startAndStopAlertGoThroughTheCurrentActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the service the launch itself started, so the next started service is the
        // alert's.
        shadowOf(activity).getNextStartedService();

        module().startAlert();
        assertEquals(BackgroundSoundService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        module().stopAlert();
        assertEquals(BackgroundSoundService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void alertServiceLoopsSoundAndVibratesUntilDestroyed() {
        // ShadowMediaPlayer needs info for a data source before it can play it. The URI names the
        // raw resource by its id, and the info gives a 500 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://io.privavo.app/" + R.raw.privavo_notification_cat),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // startCommand, with flags 0 and start id 1, runs onStartCommand after onCreate.
        ServiceController<BackgroundSoundService> controller = Robolectric.buildService(BackgroundSoundService.class).create().startCommand(0, 1);
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // The player is a private field read by reflection, so renaming that field breaks this
        // test.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        ShadowMediaPlayer player = shadowOf(mediaPlayer);

        assertTrue(BackgroundSoundService.isInstanceCreated());
        assertTrue(mediaPlayer.isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // The pattern alternates wait and vibrate durations in milliseconds, beginning with no
        // wait. A repeat index of 0 loops it from the start until it is cancelled.
        assertArrayEquals(new long[]{0, 300, 500, 300}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());

        // Destroying the service clears the instance flag, cancels vibration and releases the
        // player, which leaves it in END.
        controller.destroy();
        assertFalse(BackgroundSoundService.isInstanceCreated());
        assertTrue(vibrator.isCancelled());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void valueSetForKeyIsReadBackAndCleared() {
        List<Object> answers = new ArrayList<>();
        NativeConnectionModule module = module();

        // Each callback adds its first argument. The assertion right after these calls expects all
        // three answers, in call order.
        module.getValueForKey("deeplink_value", args -> answers.add(args[0]));
        module.setValueForKey("deeplink_value", "{\"order\":7}");
        module.getValueForKey("deeplink_value", args -> answers.add(args[0]));
        module.clearValueForKey("deeplink_value");
        module.getValueForKey("deeplink_value", args -> answers.add(args[0]));

        // A key that was never set, and one that was cleared, both answer null.
        assertEquals(Arrays.asList(null, "{\"order\":7}", null), answers);
    }
}
