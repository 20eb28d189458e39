package client.signage.androidapp.utils;

import android.os.Build;
import android.util.Log;

import client.signage.androidapp.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Tells whether the device is rooted: a test-keys build, a su binary or superuser app on one of
 * the usual Android paths, or a su that Android's own which finds.
 */
public class RootChecker {

    private static final String TAG = MainActivity.DEBUG_LOGS + "RootChecker";

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    public boolean isDeviceRooted() {
        return isBuildSignedWithTestKeys() || isSuBinaryOnKnownPath() || isSuFoundByWhich();
    }

    private boolean isBuildSignedWithTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private boolean isSuBinaryOnKnownPath() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean isSuFoundByWhich() {
        Process process = null;
        try {
            // Android's which, by its full path, so only the device's own su is looked up.
            process = Runtime.getRuntime().exec(new String[]{"/system/bin/which", "su"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return reader.readLine() != null;
        } catch (Exception e) {
            Log.d(TAG, "which su: " + e.getMessage());
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
