package client.signage.androidapp.utils.deviceAdminManager;

import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.utils.screenInputGestures.GestureShellUtils;

/**
 * Runs shell commands as root through su, with the app's shell runner.
 */
public class ShellExecute {

    private static final String TAG = MainActivity.DEBUG_LOGS + "ShellExecute";

    public ShellExecute(Runtime runtime) {
    }

    /**
     * Runs the command as root and waits for it to end; its output and exit code are logged.
     */
    public void executeAsRoot(String command) {
        GestureShellUtils.CommandResult commandResult = GestureShellUtils.execCommand(command, true, true);
        Log.i(TAG, "su " + command + " exited with " + commandResult.result
                + "\n" + commandResult.successMsg + "\n" + commandResult.errorMsg);
    }
}
