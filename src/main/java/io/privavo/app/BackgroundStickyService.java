/*
 * Keeps the app running as a foreground service behind an ongoing "PRIVAVO is now active"
 * notification and does no other work. onCreate chooses the notification by API level: from API 26
 * startMyOwnForeground creates a channel and a notification that opens MainActivity and uses id 2,
 * while older versions build one through createNotification and use id 1. The service is sticky
 * and removes its notification when destroyed.
 */
package io.privavo.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class BackgroundStickyService extends Service {
    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Repeated starts while it runs only reach this method; onCreate and the foreground setup
        // run once per instance.
        return START_STICKY;

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    @Override
    public  void onCreate()
    {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1,createNotification());
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // true removes the notification along with leaving the foreground state.
        stopForeground(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground(){
        // The same channel id is passed to the builder in createNotification, where it has no
        // effect because that path only runs below API 26.
        String NOTIFICATION_CHANNEL_ID = "io.privavo.app";
        String channelName = "My Background Service";
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Android 12 and later require a mutability flag on a PendingIntent; this one opens
        // MainActivity when the notification is tapped.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE);
        // If the channel already exists, creating it again keeps its current importance, so a
        // change to IMPORTANCE_NONE here won't apply to existing installs.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        // With VISIBILITY_PRIVATE a secure lock screen shows the notification without its content.
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_onesignal_default))
                .setContentTitle("PRIVAVO")
                .setContentText("PRIVAVO is now active")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE).setContentIntent(pendingIntent)
                .build();
        startForeground(2, notification);
    }

    /**
     * Used only below API 26, where notifications have no channel and setPriority sets how the
     * notification ranks.
     */
    private Notification createNotification (){
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "io.privavo.app")
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_onesignal_default))
                .setContentTitle("PRIVAVO")
                .setContentText("PRIVAVO is now active")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE).setOngoing(true);
        return notificationBuilder.build();
    }
}
