package client.signage.androidapp.utils.signageAppEventTriggerManager.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

/**
 * Receives the status of a remote update's PackageInstaller session commit. When the system
 * needs the user to confirm the install, it starts the confirmation it was given.
 */
public class SignageAppUpdateInstalledReceiver extends BroadcastReceiver {

    private static final String TAG = "SignageAppUpdateInstalledReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        String statusMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        int sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1);

        switch (status) {
            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                Intent confirmInstallIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    confirmInstallIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
                } else {
                    confirmInstallIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                }
                if (confirmInstallIntent != null) {
                    // A receiver context is not an activity, so the confirmation needs a new task
                    confirmInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(confirmInstallIntent);
                    Log.i(TAG, "Update install of session " + sessionId + " waits for the user's confirmation.");
                } else {
                    Log.e(TAG, "Update install of session " + sessionId + " needs the user but came without a confirmation intent.");
                }
                break;
            case PackageInstaller.STATUS_SUCCESS:
                Log.i(TAG, "Update installed, session " + sessionId + ": " + intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME));
                break;
            default:
                Log.e(TAG, "Update install failed, session " + sessionId + ", status " + status + ": " + statusMessage);
                break;
        }
    }
}
