package client.signage.androidapp.utils.signageAppEventTriggerManager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.senders.AndroidDeviceInfoJsonObject;
import client.signage.androidapp.utils.SignageDeviceInfoHelper;
import client.signage.androidapp.utils.webSocketHelper.SocketIOHelper;

import com.google.gson.Gson;

/**
 * Actions the app takes on its own events: reporting the device information to the server and
 * bringing an app to the front.
 */
public class SignageAppEventTriggerManager {

    private static final String TAG = MainActivity.DEBUG_LOGS + "SignageAppEventTriggerManager";

    /**
     * The "sendAllInfo" payload: {"type":"sendAllInfo","data":{...device information...}}.
     */
    public static String getAllAndroidDeviceInformationObject(Context context) {
        AndroidDeviceInfoJsonObject.AndroidDeviceInfoItem androidDeviceInfoItem =
                new AndroidDeviceInfoJsonObject.AndroidDeviceInfoItem(new SignageDeviceInfoHelper(context));
        return new Gson().toJson(new AndroidDeviceInfoJsonObject(androidDeviceInfoItem));
    }

    public static void sendAllDeviceInfoToServer(Context context, SocketIOHelper socketIOHelper) {
        socketIOHelper.sendStringPayLoadToWebSocketServer(getAllAndroidDeviceInformationObject(context));
    }

    /**
     * Starts the package's launch activity in a new task (its leanback launcher activity on a TV
     * device), which brings a running app to the front.
     */
    public static void openApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = null;
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            launchIntent = packageManager.getLeanbackLaunchIntentForPackage(packageName);
        }
        if (launchIntent == null) {
            launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        }
        if (launchIntent == null) {
            Log.d(TAG, "No launch activity for " + packageName);
            return;
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Could not open " + packageName + ": " + e.getMessage());
        }
    }
}
