package client.signage.androidapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import client.signage.androidapp.utils.liveScreenRecorderHelper.ScreenRecordingStreamUploader;

/**
 * The app's own settings in one preferences file. Each setting has one key, and its setter and
 * getter use that key. The drawer writes through an instance; everything else reads and writes
 * through the static methods.
 */
public class SignageSharedPreferencesHelper {

    private static final String SIGNAGE_SHARED_PREFERENCES_NAME = "signage_shared_preferences";

    private static final String KEY_IS_APP_START_AT_BOOT_ENABLED = "isAppStartAtBootEnabled";
    private static final String KEY_IS_KEEP_ON_TOP_ENABLED = "isKeepOnTopEnabled";
    private static final String KEY_IS_USE_EXTERNAL_EXO_VIDEO_PLAYER_ENABLED = "isUseExternalExoVideoPlayerEnabled";
    private static final String KEY_IS_MANUAL_VOLUME_ADJUST_ENABLED = "isManualVolumeAdjustEnabled";
    private static final String KEY_IS_CUSTOM_DOWNLOADER_LIBRARY_ENABLED = "isCustomDownloaderLibraryEnabled";
    private static final String KEY_IS_USER_RESTRICTION_ENABLED = "isUserRestrictionEnabled";
    private static final String KEY_IS_SIGNAGE_APP_DEFAULT_LAUNCHER = "isSignageAppDefaultLauncher";
    private static final String KEY_IS_KIOSK_MODE_ENABLED = "isKioskModeEnabled";
    private static final String KEY_TARGET_SERVER_API_PATH = "targetServerApiPath";
    private static final String KEY_IS_TARGET_SERVER_SSL_ENABLED = "isTargetServerSslEnabled";
    private static final String KEY_STORED_SCREEN_OFFLINE_SESSION_TIME_SECONDS = "storedScreenOfflineSessionTimeSeconds";
    private static final String KEY_LOCAL_TRIGGERED_DATA_STRING = "localTriggeredDataString";
    private static final String KEY_SCREEN_RECORDING_UPLOAD_URL = "screenRecordingUploadUrl";

    private final Context context;

    public SignageSharedPreferencesHelper(Context context) {
        this.context = context;
    }

    private static SharedPreferences getSignageSharedPreferences(Context context) {
        return context.getSharedPreferences(SIGNAGE_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getSignageSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    // Drawer checkboxes and switches

    public void setIsAppStartAtBootEnabled(boolean isAppStartAtBootEnabled) {
        putBoolean(context, KEY_IS_APP_START_AT_BOOT_ENABLED, isAppStartAtBootEnabled);
    }

    public static boolean getIsAppStartAtBootEnabled(Context context) {
        return getSignageSharedPreferences(context).getBoolean(KEY_IS_APP_START_AT_BOOT_ENABLED, false);
    }

    public void setIsKeepOnTopEnabled(boolean isKeepOnTopEnabled) {
        putBoolean(context, KEY_IS_KEEP_ON_TOP_ENABLED, isKeepOnTopEnabled);
    }

    public static boolean getIsKeepOnTopEnabled(Context context) {
        return getSignageSharedPreferences(context).getBoolean(KEY_IS_KEEP_ON_TOP_ENABLED, false);
    }

    public void setShouldUseExternalExoVideoPlayerCheckbox(boolean shouldUseExternalExoVideoPlayer) {
        putBoolean(context, KEY_IS_USE_EXTERNAL_EXO_VIDEO_PLAYER_ENABLED, shouldUseExternalExoVideoPlayer);
    }

    public static boolean getIsUseExternalExoVideoPlayerEnabled(Context context) {
        return getSignageSharedPreferences(context).getBoolean(KEY_IS_USE_EXTERNAL_EXO_VIDEO_PLAYER_ENABLED, false);
    }

    public void setIsManualVolumeAdjustEnabled(boolean isManualVolumeAdjustEnabled) {
        putBoolean(context, KEY_IS_MANUAL_VOLUME_ADJUST_ENABLED, isManualVolumeAdjustEnabled);
    }

    public static boolean getIsManualVolumeAdjustEnabled(Context context) {
        return getSignageSharedPreferences(context).getBoolean(KEY_IS_MANUAL_VOLUME_ADJUST_ENABLED, false);
    }

    public void setShouldUseCustomDownloaderLibrary(boolean shouldUseCustomDownloaderLibrary) {
        putBoolean(context, KEY_IS_CUSTOM_DOWNLOADER_LIBRARY_ENABLED, shouldUseCustomDownloaderLibrary);
    }

    public static boolean getIsCustomDownloaderLibraryEnabled(Context context) {
        return getSignageSharedPreferences(context).getBoolean(KEY_IS_CUSTOM_DOWNLOADER_LIBRARY_ENABLED, false);
    }

    public void setIsUserRestrictionEnabled(boolean isUserRestrictionEnabled) {
        putBoolean(context, KEY_IS_USER_RESTRICTION_ENABLED, isUserRestrictionEnabled);
    }

    public static boolean getIsUserRestrictionEnabled(Context context) {
        return getSignageSharedPreferences(context).getBoolean(KEY_IS_USER_RESTRICTION_ENABLED, false);
    }

    public void setIsSignageAppDefaultLauncher(boolean isSignageAppDefaultLauncher) {
        putBoolean(context, KEY_IS_SIGNAGE_APP_DEFAULT_LAUNCHER, isSignageAppDefaultLauncher);
    }

    public static boolean getIsSignageAppDefaultLauncher(Context context) {
        return getSignageSharedPreferences(context).getBoolean(KEY_IS_SIGNAGE_APP_DEFAULT_LAUNCHER, false);
    }

    public void setIsKioskModeEnabled(boolean isKioskModeEnabled) {
        putBoolean(context, KEY_IS_KIOSK_MODE_ENABLED, isKioskModeEnabled);
    }

    public static boolean getIsKioskModeEnabled(Context context) {
        return getSignageSharedPreferences(context).getBoolean(KEY_IS_KIOSK_MODE_ENABLED, false);
    }

    // Custom server path (host without protocol; empty means the default host) and its SSL flag

    public static void setTargetServerApiPathInSharedPrefs(Context context, String targetServerApiPath) {
        getSignageSharedPreferences(context).edit().putString(KEY_TARGET_SERVER_API_PATH, targetServerApiPath).apply();
    }

    public static String getTargetServerApiPathFromSharedPrefs(Context context) {
        return getSignageSharedPreferences(context).getString(KEY_TARGET_SERVER_API_PATH, "");
    }

    public static void setIsTargetServerSslEnabledInSharedPrefs(Context context, boolean isTargetServerSslEnabled) {
        putBoolean(context, KEY_IS_TARGET_SERVER_SSL_ENABLED, isTargetServerSslEnabled);
    }

    /**
     * True until set, like the default host, which is https.
     */
    public static boolean getIsTargetServerSslEnabledFromSharedPrefs(Context context) {
        return getSignageSharedPreferences(context).getBoolean(KEY_IS_TARGET_SERVER_SSL_ENABLED, true);
    }

    // Offline session time, in seconds, carried over app restarts

    public static void setStoredScreenOfflineSessionTimeSecondsLong(Context context, long storedScreenOfflineSessionTimeSeconds) {
        getSignageSharedPreferences(context).edit().putLong(KEY_STORED_SCREEN_OFFLINE_SESSION_TIME_SECONDS, storedScreenOfflineSessionTimeSeconds).apply();
    }

    public static long getStoredScreenOfflineSessionTimeSecondsLong(Context context) {
        return getSignageSharedPreferences(context).getLong(KEY_STORED_SCREEN_OFFLINE_SESSION_TIME_SECONDS, 0L);
    }

    // Local trigger data, a JSON object string

    public static void setLocalTriggeredDataString(Context context, String localTriggeredDataString) {
        getSignageSharedPreferences(context).edit().putString(KEY_LOCAL_TRIGGERED_DATA_STRING, localTriggeredDataString).apply();
    }

    /**
     * "{}" when nothing (or an empty string) is stored, so callers always get a JSON object.
     */
    public static String getStoredLocalTriggeredDataString(Context context) {
        String localTriggeredDataString = getSignageSharedPreferences(context).getString(KEY_LOCAL_TRIGGERED_DATA_STRING, "{}");
        if (localTriggeredDataString == null || localTriggeredDataString.isEmpty()) {
            return "{}";
        }
        return localTriggeredDataString;
    }

    // Where the screen-recording stream is posted

    public static void setScreenRecordingUploadUrl(Context context, String screenRecordingUploadUrl) {
        getSignageSharedPreferences(context).edit().putString(KEY_SCREEN_RECORDING_UPLOAD_URL, screenRecordingUploadUrl).apply();
    }

    /**
     * The uploader's own address until set.
     */
    public static String getScreenRecordingUploadUrl(Context context) {
        return getSignageSharedPreferences(context).getString(KEY_SCREEN_RECORDING_UPLOAD_URL, ScreenRecordingStreamUploader.DEFAULT_UPLOAD_URL);
    }
}
