/*
 * Brings the main screen up as soon as this app is enabled as a device admin.
 */
package client.signage.androidapp.utils.deviceAdminManager;

import android.content.Context;
import android.content.Intent;

import client.signage.androidapp.MainActivity;

public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {
    @Override
    public void onEnabled(Context context, Intent intent) {
        Intent newIntent = createIntent(context);
        // A receiver has no activity task of its own, so starting an activity from it needs this
        // flag.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

    protected Intent createIntent(Context context){
        return new Intent(context, MainActivity.class);
    }
}
