/*
 * Collects static Android helpers: reading device and network identity (Wi‑Fi IP, wlan0 MAC,
 * ANDROID_ID), measuring the screen and converting pixels to dp, hashing and generating random
 * codes, restarting the app, deleting files recursively and mapping a rotation setting to a
 * requested orientation. Only checkLocationPermission uses the context held by an instance; the
 * other helpers take a context or activity as argument. Many lookups catch exceptions and return a
 * fallback value instead of throwing. The nested NetworkStateReceiver turns connectivity
 * broadcasts into a static online flag, an instance LiveData and a listener callback.
 */
package client.signage.androidapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.MutableLiveData;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.MainActivity;

import java.io.File;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class AndroidHelperFunctions {

    /**
     * Version name fixed from the build configuration at compile time.
     */
    public static final String SIGNAGE_APP_CURRENT_VERSION = BuildConfig.VERSION_NAME;
    Context context;
    private static final String TAG = MainActivity.DEBUG_LOGS+AndroidHelperFunctions.class.getSimpleName();

    /**
     * True only when both fine and coarse location are granted; either one alone gives false.
     */
    public boolean checkLocationPermission() {
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                );
    }

    public AndroidHelperFunctions(Context c){
        this.context=c;
    }

    //get local IP Address of the System
    public static String getLocalIpAddress(Context c) {
        try {
            WifiManager wifiManager = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // Get WiFi status
            WifiInfo info = wifiManager.getConnectionInfo();

            String ip = Formatter.formatIpAddress(info.getIpAddress());

            return ip;

        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            return null;
        }
    }

    public static int getWidthOfScreen(Activity activity){
        try{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getMetrics reports the app's usable display area, which can leave out system bars,
            // unlike getScreenSizeIncludingTopBottomBar.
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }catch (Exception ex){
            // Returned when the activity, window manager or display lookup throws;
            // getHeightOfScreen uses the same fallback.
            return 1080;
        }
    }

    public static void screenSizeAdapter(int realdWidth, int realHeight,float HeightScaleFactor,float WidthScaleFactor){
    }

    // real size of the display, including the system bars
    public static int[] getScreenSizeIncludingTopBottomBar(Context c) {
        int orientation = c.getResources().getConfiguration().orientation;
        Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int[] screenSize = new int[2];
        Point realSize = new Point();
        // getRealSize gives the full physical display, bars included; index 0 holds the width,
        // index 1 the height.
        display.getRealSize(realSize);
        int width = realSize.x;
        int height = realSize.y;
        screenSize[0] = width;
        screenSize[1] = height;
        Log.i(TAG, "X:  " + width + "Y-:" + height);
        return screenSize;
    }

    public static int getFullHeight(){
        // Reads system-wide display metrics, so no activity or context is needed.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    public static int getHeightOfScreen(Activity activity){
        try{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }catch (Exception ex){
            return 1080;
        }
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float convertPixelsToDp(float px){
        // Divides by the density factor densityDpi/160 and rounds; at 480 dpi the factor is 3, so
        // 301 px gives 100.33 and returns 100.0.
        return Math.round(px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }

    public static int getNavigationBarHeight(Activity activity) {
        Rect visibleArea = new Rect();
        DisplayMetrics realdm = new DisplayMetrics();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleArea);
        // Bottom edge of the visible window frame; subtracting it from the real display height
        // leaves the space below, e.g. 1920 - (0 + 1800) = 120 px.
        int decorHeight = visibleArea.top + visibleArea.height();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realdm);

        int realHeight = realdm.heightPixels;
        return realHeight-decorHeight;

    }
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Divides by the density scale and truncates; with density 1.5, 100 px gives 66.67,
        // returned as 66.
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

    public static String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending, and the loop pads to
                // two digits, so byte 0x0A becomes "0a"; the 16-byte digest yields 32 lowercase
                // hex characters.
                String s = Integer.toHexString(bytes[i] & 0xFF);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            // An empty string comes back only if the MD5 algorithm is unavailable.
            return "";
        }
    }




    public static String generateRandomUuidString(){
        String uuid="";
        try {
            SecureRandom ng = new SecureRandom();
            // All 128 bits come straight from the two random longs, so the version and variant
            // fields are not fixed as with UUID.randomUUID; toString still gives the 36-character
            // dashed form.
            UUID newUUID = new UUID(
                    ng.nextLong(),
                    ng.nextLong());

            uuid = newUUID.toString();
        }
        catch (Exception ae){
            // The fallback has the shape six digits, "RANDOM", six digits.
            uuid = genRandomParingCode()+"RANDOM"+genRandomParingCode();
            ae.printStackTrace();
        }
        return uuid;
    }

    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is considered; without one the loop ends and the
                // fixed default below is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "02:00:00:00:00:00";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 1A 2B give
                    // "1A:2B:" before the trailing colon is removed.
                    res1.append(String.format("%02X:",b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            // fall back to the default address below
        }
        return "02:00:00:00:00:00";
    }

    static String getAndroidDeviceUniqueID(Context c){
        try {
            return Settings.Secure.getString(c.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            e.printStackTrace();
            // Same fallback shape as generateRandomUuidString, with a new random value on each
            // failing call, so it is not stable across calls.
            return genRandomParingCode()+"RANDOM"+genRandomParingCode();
        }
    }

    public static String getOrientation(Context context) {
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Any configuration other than portrait, including undefined, yields "landscape".
        if(isLandscape == Boolean.TRUE){
            return "landscape";
        }
        else if(isPortrait == Boolean.TRUE){
            return "portrait";
        }
        return "landscape";

    }

    public static String genRandomParingCode(){
        // Characters are drawn uniformly by index from these 27 characters, which hold each digit
        // 1 to 9 three times, so each digit is equally likely and 0 never appears.
        String chars = "123456789987654321987654321";
        int length = 6;
        // Plain java.util.Random here, whereas the two generators below use SecureRandom.
        Random randomno = new Random();
        StringBuilder pairingCode = new StringBuilder(length);
       for(int i=0;i<length;i++){
           pairingCode.append(chars.charAt(randomno.nextInt(chars.length())));
        }
        return pairingCode.toString();
    }

    public static String genSecretEncryptionKey(){
        String chars = "0123456789qwertyuiopasdfghjklzxcvbnmPOIUYTREWQASDFGHJKLMNBVCXZ";
        // 32 characters drawn with SecureRandom from 62 letters and digits of both cases.
        int length = 32;
        Random randomno = new SecureRandom();
        StringBuilder encryptionKey = new StringBuilder(length);
        for(int i=0;i<length;i++){
            encryptionKey.append(chars.charAt(randomno.nextInt(chars.length())));
        }
        return encryptionKey.toString();
    }

    public static String genScreenAuthCode(){
        String chars = "0123456789qwertyuiopasdfghjklzxcvbnmPOIUYTREWQASDFGHJKLMNBVCXZ";
        // Same alphabet and generator as the key, but 80 characters long.
        int length = 80;
        Random randomno = new SecureRandom();
        StringBuilder screenAuthCode = new StringBuilder(length);
        for(int i=0;i<length;i++){
            screenAuthCode.append(chars.charAt(randomno.nextInt(chars.length())));
        }
        return screenAuthCode.toString();
    }


    public static void doRestart(Context c) {
        try {
            //check if the context is given
            if (c != null) {
                //fetch the packagemanager so we can get the default launch activity
                PackageManager pm = c.getPackageManager();
                if (pm != null) {
                    //returns the launch Intent for the package, or null if it has no launcher activity
                    Intent mStartActivity = pm.getLaunchIntentForPackage(c.getPackageName());
                    // If the package has no launcher activity nothing happens and the process
                    // keeps running.
                    if (mStartActivity != null) {
                        // start in a new, cleared task
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        c.getApplicationContext().startActivity(mStartActivity);
                        // Ends the current process right after the launch request, so the activity
                        // opens in a new process; nothing after this call runs.
                        System.exit(0);
                    }
                }
            } else {
                //prints if context is null
                Log.e("restartsignage", "Context is Null");
            }
        } catch (Exception e) {
            //prints if any are error are found
            e.printStackTrace();
            Log.e("restartsignage", "Could not Restart");
        }
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // returns null on an I/O error, and then only the directory itself is tried.
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        // The boolean result is ignored, so a failed delete is silent.
        fileOrDirectory.delete();
    }

    public static void rotateSoftScreen(Activity activity,String rot,String orientation)
    {
        // A non-numeric rot throws NumberFormatException out of this method; an orientation other
        // than "portrait" or "landscape" changes nothing.
        int rotation = Integer.parseInt(rot);
        // For a portrait base, 0 leaves the orientation unspecified, 90 requests landscape, 180
        // reverse portrait, 270 reverse landscape, and any other value forces portrait.
        if(orientation.equals("portrait"))
        {
            if(rotation == 0)
            {
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(rotation == 90) {
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(rotation == 180) {
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(rotation == 270){
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if(orientation.equals("landscape"))
        {
            // For a landscape base the table shifts: 0 is landscape, 90 reverse portrait, 180
            // reverse landscape, 270 portrait, other values landscape; e.g. "landscape" with "90"
            // requests reverse portrait.
            if(rotation == 0)
            {
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(rotation == 90) {
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(rotation == 180) {
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(rotation == 270){
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            else {
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class NetworkStateReceiver extends BroadcastReceiver {
        public static final String TAG = NetworkStateReceiver.class.getSimpleName();

        /**
         * Static, so every receiver instance shares the last known state; it starts false, so the
         * first connected broadcast always counts as a change.
         */
        private static boolean isDeviceonline;
        /**
         * Per-instance LiveData, starting at true independently of the static flag.
         */
        public MutableLiveData<Boolean> _isDeviceOnline = new MutableLiveData<>(true);

        public boolean isOnline(){
            return isDeviceonline;
        }

        private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener ;

        public OnNetworkConnectionChangeListener getOnNetworkConnectionChangeListener() {
            return onNetworkConnectionChangeListener;
        }

        public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
            this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
        }

        public interface OnNetworkConnectionChangeListener {
            public void OnNetworkStateChanged(boolean isOnline);
        }

        public static void setIsDeviceonline(boolean isDeviceonline) {
            NetworkStateReceiver.isDeviceonline = isDeviceonline;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Only an active network in the CONNECTED state counts as online; no active network,
            // or one still connecting, is treated as offline.
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                //Changing value only if user's status is NOT online
                if (!isOnline()) {
                    // setValue requires the main thread, where onReceive runs unless the receiver
                    // was registered with another handler.
                    _isDeviceOnline.setValue(true);
                    try {
                        // Wrapped so an unset or throwing listener does not stop the flag update
                        // below.
                        onNetworkConnectionChangeListener.OnNetworkStateChanged(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    setIsDeviceonline(true);
                }
            } else {
                if (isOnline()){
                    setIsDeviceonline(false);
                    // The listener hears only an online-to-offline transition, while the LiveData
                    // below is set to false on every offline broadcast.
                    onNetworkConnectionChangeListener.OnNetworkStateChanged(false);
                }
                _isDeviceOnline.setValue(false);
            }
        }
    }

}
