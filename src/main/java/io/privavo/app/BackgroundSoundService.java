/*
 * Plays a looping alert sound and a repeating vibration for as long as the service lives. onCreate
 * enters the foreground, starts the vibration and prepares the player, onStartCommand starts
 * playback, and onDestroy cancels the vibration and releases the player. The static instance is
 * set and cleared along the way, so other code in the process can ask whether the alert is active.
 */
package io.privavo.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

public class BackgroundSoundService extends Service {
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Shared by the whole process: set in onCreate and reset to null in onDestroy.
     */
    private static BackgroundSoundService instance =null;
    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }
    /**
     * True only between this service's onCreate and its onDestroy.
     */
    public static boolean isInstanceCreated() {
        return instance != null;
    }//method to check if the service is running


    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        // A notification starts it with startForegroundService, so from API 26 it enters the
        // foreground at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("io.privavo.app.alert", "Alert", NotificationManager.IMPORTANCE_LOW));
            startForeground(3, new NotificationCompat.Builder(this, "io.privavo.app.alert")
                    .setSmallIcon(R.drawable.ic_stat_onesignal_default).setContentTitle("PRIVAVO").build());
        }

        mediaPlayer = new MediaPlayer();
        // Off 0 ms, on 300, off 500, on 300; repeat index 0 restarts from the first entry, so one
        // cycle lasts 1100 ms until cancel.
        long[] pattern = { 0, 300, 500, 300}; // Vibrating pattern
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
// Vibrate indefinitely
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
        } else {
            //deprecated in API 26
            vibrator.vibrate(pattern, 0);
        }
        mediaPlayer.release();
        // create returns a prepared player, so onStartCommand can call start without a prepare
        // step.
        mediaPlayer = MediaPlayer.create(this, R.raw.privavo_notification_cat);
        mediaPlayer.setLooping(true); // Set looping
        mediaPlayer.setVolume(20, 20);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                Intent i=new Intent("MusicComplete").putExtra("playMusic","done");
            }
        });

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        mediaPlayer.start();
        // If the system kills the process, START_STICKY asks it to recreate the service, which
        // runs onCreate again and restarts the vibration.
        return START_STICKY;
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        instance = null;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
        // After release the player can't be reused; a new start creates a new service instance and
        // player.
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
