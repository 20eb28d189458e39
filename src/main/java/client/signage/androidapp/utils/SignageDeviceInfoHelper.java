package client.signage.androidapp.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.NavigationDrawerHelper;
import client.signage.androidapp.utils.onprem.SignageServerApiPathManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * A snapshot of the device, read when the helper is built: the Android side (owner, root,
 * launcher, TV and HDMI inputs, permissions, memory, storage, screen) and the network side.
 */
public class SignageDeviceInfoHelper {

    private static final String TAG = MainActivity.DEBUG_LOGS + "SignageDeviceInfoHelper";

    public SignageDeviceAndroidInfo signageDeviceAndroidInfo;
    public SignageDeviceNetworkInfo signageDeviceNetworkInfo;

    public SignageDeviceInfoHelper(Context context) {
        Context applicationContext = context.getApplicationContext();
        signageDeviceAndroidInfo = new SignageDeviceAndroidInfo(applicationContext);
        signageDeviceNetworkInfo = new SignageDeviceNetworkInfo(applicationContext);
    }

    public static class SignageDeviceAndroidInfo {

        public boolean isDeviceOwnerEnabled;
        public boolean isDeviceRooted;
        public boolean isAndroidDefaultLauncher;
        public boolean isDeviceAndroidTV;
        public List<HdmiInputInfoList.HdmiInputInfo> hdmiInputInfoList;
        public String deviceUnixTime;
        public String deviceTimeZone;
        public boolean isLocationPermissionGranted;
        public boolean isMicrophonePermissionGranted;
        public boolean isStoragePermissionGranted;
        public boolean isCameraPermissionGranted;
        public long totalRamBytes;
        public long usedRamBytes;
        public long thresholdRamBytes;
        public long totalRomBytes;
        public long usedRomBytes;
        public String uniqueAndroidDeviceHashId;
        public int deviceHeight;
        public int deviceWidth;

        SignageDeviceAndroidInfo(Context context) {
            PackageManager packageManager = context.getPackageManager();

            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            isDeviceOwnerEnabled = devicePolicyManager != null && devicePolicyManager.isDeviceOwnerApp(context.getPackageName());
            isDeviceRooted = new RootChecker().isDeviceRooted();

            Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            ResolveInfo homeResolveInfo = packageManager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            isAndroidDefaultLauncher = homeResolveInfo != null && homeResolveInfo.activityInfo != null
                    && context.getPackageName().equals(homeResolveInfo.activityInfo.packageName);

            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            isDeviceAndroidTV = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                    || (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
            hdmiInputInfoList = HdmiInputInfoList.getHdmiInputInfoList(context);

            deviceUnixTime = String.valueOf(System.currentTimeMillis() / 1000L);
            deviceTimeZone = TimeZone.getDefault().getID();

            // The same checks as the drawer's permission list: location counts when coarse or
            // fine is granted.
            isLocationPermissionGranted = isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    || isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            isMicrophonePermissionGranted = isPermissionGranted(context, Manifest.permission.RECORD_AUDIO);
            isStoragePermissionGranted = isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            isCameraPermissionGranted = isPermissionGranted(context, Manifest.permission.CAMERA);

            ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
            totalRamBytes = memoryInfo.totalMem;
            usedRamBytes = memoryInfo.totalMem - memoryInfo.availMem;
            thresholdRamBytes = memoryInfo.threshold;

            totalRomBytes = NavigationDrawerHelper.getTotalRomSize();
            usedRomBytes = totalRomBytes - NavigationDrawerHelper.getUsableRomSpace();

            uniqueAndroidDeviceHashId = AndroidUniqueDeviceIdHelper.getStaticAndroidUniqueDeviceId(context);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // Real metrics include the system bars: the whole panel.
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                displayMetrics = context.getResources().getDisplayMetrics();
            }
            deviceHeight = displayMetrics.heightPixels;
            deviceWidth = displayMetrics.widthPixels;
        }

        private static boolean isPermissionGranted(Context context, String permission) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

        private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }
            return memoryInfo;
        }

        public static long getRamTotal(Context context) {
            return getMemoryInfo(context).totalMem;
        }

        public static long getRamUsage(Context context) {
            ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
            return memoryInfo.totalMem - memoryInfo.availMem;
        }

        /**
         * The free-memory level below which the system starts killing background processes.
         */
        public static long getRamUsageThreshold(Context context) {
            return getMemoryInfo(context).threshold;
        }

        /**
         * Settings.Secure.ANDROID_ID. If it cannot be read, six digits, "RANDOM" and six digits,
         * different on every call.
         */
        public static String getAndroidDeviceUniqueID(Context context) {
            return AndroidHelperFunctions.getAndroidDeviceUniqueID(context);
        }

        public static boolean isHdmiInputConnected(TvInputManager tvInputManager, TvInputInfo tvInputInfo) {
            return tvInputManager.getInputState(tvInputInfo.getId()) == TvInputManager.INPUT_STATE_CONNECTED;
        }

        public static class HdmiInputInfoList {

            /**
             * The device's HDMI inputs; empty when there is no TV input service.
             */
            static List<HdmiInputInfo> getHdmiInputInfoList(Context context) {
                List<HdmiInputInfo> hdmiInputInfoList = new ArrayList<>();
                try {
                    TvInputManager tvInputManager = (TvInputManager) context.getSystemService(Context.TV_INPUT_SERVICE);
                    if (tvInputManager != null) {
                        for (TvInputInfo tvInputInfo : tvInputManager.getTvInputList()) {
                            if (tvInputInfo.getType() == TvInputInfo.TYPE_HDMI) {
                                CharSequence label = tvInputInfo.loadLabel(context);
                                hdmiInputInfoList.add(new HdmiInputInfo(tvInputInfo.getId(),
                                        label == null ? "" : label.toString(),
                                        isHdmiInputConnected(tvInputManager, tvInputInfo)));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "No TV inputs: " + e.getMessage());
                }
                return hdmiInputInfoList;
            }

            public static class HdmiInputInfo {
                public String hdmiInputId;
                public String hdmiInputLabel;
                public boolean isHdmiInputConnected;

                public HdmiInputInfo(String hdmiInputId, String hdmiInputLabel, boolean isHdmiInputConnected) {
                    this.hdmiInputId = hdmiInputId;
                    this.hdmiInputLabel = hdmiInputLabel;
                    this.isHdmiInputConnected = isHdmiInputConnected;
                }
            }
        }
    }

    public static class SignageDeviceNetworkInfo {

        public String activeSocketApiPath;
        public boolean isWiFiEnabled;
        public boolean isLanEnabled;
        public String networkType;
        public int networkRssiDbm;
        public String deviceIpAddress;
        public String networkSsid;
        public String lanMacAddress;
        public String wifiMacAddress;
        public String mobileDataMacAddress;

        SignageDeviceNetworkInfo(Context context) {
            activeSocketApiPath = SignageServerApiPathManager.getWebSocketApiPathFromApiPathManager(context);

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            networkType = isConnected ? activeNetworkInfo.getTypeName() : "NONE";
            isLanEnabled = isConnected && activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET;

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            isWiFiEnabled = wifiManager != null && wifiManager.isWifiEnabled();
            // -127 is WifiInfo's value for "no signal".
            networkRssiDbm = wifiInfo == null ? -127 : wifiInfo.getRssi();
            String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
            networkSsid = ssid == null ? "" : ssid.replace("\"", "");

            deviceIpAddress = getDeviceIpv4Address();
            wifiMacAddress = getMacAddress();
            lanMacAddress = getInterfaceMacAddress("eth");
            mobileDataMacAddress = getInterfaceMacAddress("rmnet");
        }

        /**
         * The wlan0 MAC address, or "02:00:00:00:00:00" when it cannot be read (as on Android 6
         * and later for apps).
         */
        public static String getMacAddress() {
            return AndroidHelperFunctions.getMacAddress();
        }

        /**
         * The first non-loopback IPv4 address of an interface that is up, or "" when there is none.
         */
        private static String getDeviceIpv4Address() {
            try {
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                        continue;
                    }
                    for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "IP address unavailable: " + e.getMessage());
            }
            return "";
        }

        /**
         * The MAC address of the first interface whose name starts with the prefix, or "" when
         * there is none or it has no readable address.
         */
        private static String getInterfaceMacAddress(String interfaceNamePrefix) {
            try {
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!networkInterface.getName().startsWith(interfaceNamePrefix)) {
                        continue;
                    }
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        return "";
                    }
                    StringBuilder macAddress = new StringBuilder();
                    for (byte macByte : macBytes) {
                        if (macAddress.length() > 0) {
                            macAddress.append(':');
                        }
                        macAddress.append(String.format("%02X", macByte));
                    }
                    return macAddress.toString();
                }
            } catch (Exception e) {
                Log.d(TAG, "MAC address unavailable: " + e.getMessage());
            }
            return "";
        }
    }
}
