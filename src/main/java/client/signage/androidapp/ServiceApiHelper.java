/*
 * Static pass-throughs to three platform calls: a system-service lookup on a ForegroundService,
 * NotificationChannel construction, and the three-argument startForeground on SignageAppService.
 */
package client.signage.androidapp;

import android.app.Notification;
import android.app.NotificationChannel;

import client.signage.androidapp.services.ForegroundService;
import client.signage.androidapp.services.SignageAppService;

public final class ServiceApiHelper {

    public static Object getSystemService(ForegroundService service,
          Class<?> serviceClass) {
        return service.getSystemService(serviceClass);
    }

    /**
     * NotificationChannel exists only from API 26, so callers must check the SDK level first.
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * The overload that takes a foreground service type exists only from API 29.
     */
    public static void startForeground(SignageAppService service, int id,
                                       Notification notification, int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }

}
