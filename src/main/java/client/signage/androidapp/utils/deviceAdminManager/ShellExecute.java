package client.signage.androidapp.utils.deviceAdminManager;

import android.util.Log;

import client.signage.androidapp.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs shell commands as root through su on the given runtime.
 */
public class ShellExecute {

    private static final String TAG = MainActivity.DEBUG_LOGS + "ShellExecute";

    private final Runtime runtime;

    public ShellExecute(Runtime runtime) {
        this.runtime = runtime;
    }

    /**
     * Runs "su -c command" and waits for it to end. Its output and exit code are logged; a
     * failure to start su is logged too.
     */
    public void executeAsRoot(String command) {
        try {
            Process process = runtime.exec(new String[]{"su", "-c", command});
            // Both streams are read after the process ends: commands such as dpm write only a
            // line or two, well within the pipe buffers.
            int exitCode = process.waitFor();
            Log.i(TAG, "su -c " + command + " exited with " + exitCode
                    + "\n" + readAll(new BufferedReader(new InputStreamReader(process.getInputStream())))
                    + readAll(new BufferedReader(new InputStreamReader(process.getErrorStream()))));
        } catch (Exception e) {
            Log.e(TAG, "su -c " + command + " failed: " + e.getMessage());
        }
    }

    private static String readAll(BufferedReader reader) throws IOException {
        StringBuilder output = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            output.append(line).append('\n');
        }
        reader.close();
        return output.toString();
    }
}
