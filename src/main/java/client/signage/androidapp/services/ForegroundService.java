/*
 * Runs as a started service that puts itself in the foreground with a notification whose text is
 * the start intent's "inputExtra" string. Each onStartCommand makes sure the channel exists,
 * builds a notification that opens MainActivity when tapped, calls startForeground with id 1 and
 * asks for START_STICKY restarts. Binding is not offered.
 */
package client.signage.androidapp.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;

public class ForegroundService extends Service {
    /**
     * The same id names the created channel and the notification's channel; on Android O and later
     * a notification whose channel was never created is not shown.
     */
    public static final String CHANNEL_ID = "ForegroundServiceChannel";

    public ForegroundService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients calling bindService never receive a binder.
        return null;
    }
    //called on service creation
    @Override
    public void onCreate(){
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String input="";
        //get extras from intent
        try {
             // When the system recreates a START_STICKY service it passes a null intent, so this
             // call throws and the text falls back to "Error "; a missing extra gives null
             // instead.
             input = intent.getStringExtra("inputExtra");
        } catch (Exception e) {
            e.printStackTrace();
            input = "Error " ;
        }
        // The channel must exist before startForeground posts the notification; creating it again
        // with the same id does not duplicate it.
        createNotificationChannel();
        //create a notification
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Signage Service")
                .setContentText(input)
                .setSmallIcon(R.drawable.ic_red_cross)
                .setContentIntent(pendingIntent)
                .build();

        //start the foreground service with the above created notification
        startForeground(1, notification);
        // START_STICKY asks the system to recreate the service after killing it, which leads to
        // the null-intent case above.
        return START_STICKY;
    }

    // called on service destroy
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //creating the notification channel used by the service notification on Android O and above
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Signage System Connection",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
}
