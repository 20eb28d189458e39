/*
 * Builds the "sendAllInfo" message: an outer object whose "data" key holds an
 * AndroidDeviceInfoItem, ready for Gson to turn into JSON. The item fills itself in two ways. Its
 * field initializers read build constants, the clock and the default time zone when the item is
 * created. Its constructor copies the remaining values from the android and network sections of a
 * SignageDeviceInfoHelper. So a caller fills the helper first, then constructs the item, then
 * wraps it here. DeviceResolutionItem is a small height and width pair that the pairing message
 * also uses.
 */
package client.signage.androidapp.jsonDataObjects.senders;

import android.net.wifi.WifiManager;
import android.os.Build;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.utils.SignageDeviceInfoHelper;
import client.signage.androidapp.utils.whitelabelHelper.LabelingHelper;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AndroidDeviceInfoJsonObject {

    /**
     * The type tag lets the receiver tell this message apart from the other reporting objects
     * here, which use the same type and data layout.
     */
    @SerializedName("type")
    private String type = "sendAllInfo";
    @SerializedName("data")
    private AndroidDeviceInfoItem androidDeviceInfoItem;

    public AndroidDeviceInfoJsonObject(AndroidDeviceInfoItem androidDeviceInfoItem) {
        this.androidDeviceInfoItem = androidDeviceInfoItem;
    }

    /**
     * Parameters are height then width, the reverse of the usual width-by-height order, so callers
     * must pass them in that order.
     */
    public static class DeviceResolutionItem {

        @SerializedName("height")
        private int height;
        @SerializedName("width")
        private int width;

        public DeviceResolutionItem(int height, int width) {
            this.height = height;
            this.width = width;
        }
    }

    public static class AndroidDeviceInfoItem {

        // Android Meta Info
        public final String os = "android";
        /**
         * Instance initializers run before the constructor body, so every value from here through
         * the time-zone fields describes the device and build at the moment the item is created,
         * not when it is serialized.
         */
        private final int sdkVersion = Build.VERSION.SDK_INT;
        private final String model = Build.MODEL, manufacturer = Build.MANUFACTURER, brand = Build.BRAND, board = Build.BOARD;
        /**
         * NewPairingCodeDetailItem sends the same version code.
         */
        public final boolean isSignageAppDebug = false;
        public final String signageAppVersionName = BuildConfig.VERSION_NAME;
        public final int signageAppVersionCode = BuildConfig.VERSION_CODE;
        public final String signageAppId = BuildConfig.APPLICATION_ID;
        public final long androidDeviceDateAndTimeMillis = System.currentTimeMillis();
        /**
         * Built from the same millisecond value as the field above, so both describe one instant;
         * getDateTimeInstance uses the default locale's style, so this text differs between
         * devices while the millisecond field does not.
         */
        public final String androidDeviceDateAndTime = DateFormat.getDateTimeInstance().format(new Date(androidDeviceDateAndTimeMillis));
        /**
         * getDisplayName(false, SHORT) gives the short standard-time name of the default zone and
         * ignores daylight saving; the next line gives the zone ID instead.
         */
        public final String androidDeviceTimeZoneGmt = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        public final String androidDeviceTimeZoneLocation = TimeZone.getDefault().getID();

        // Signage App Version Info
        public boolean isSignageWhiteLabelEnabled = LabelingHelper.IS_WHITE_LABELING_ENABLED;
        public String signageAppWhiteLabelClientName = LabelingHelper.WHITE_LABEL_FOR;
        public boolean isGooglePlayStoreApp = BuildConfig.IS_GOOGLE_PLAYSTORE_APP;
        public boolean isLegacyTv = BuildConfig.IS_LEGACY_TV;
        public boolean isRandomMacUuid = BuildConfig.IS_RANDOM_MAC_UUID;
        public String signageAppBuildDate = "03-Nov-2025, 6:40:53\u202fpm";
        public String urlDefault = "https://capi.player.example";

        // Signage Device Info
        public boolean isDeviceOwnerEnabled;
        public boolean isDeviceRooted;
        public boolean isAndroidDefaultLauncher;

        public boolean isDeviceAndroidTV;

        public List<SignageDeviceInfoHelper.SignageDeviceAndroidInfo.HdmiInputInfoList.HdmiInputInfo> hdmiInputInfoList;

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

        public String urlCurrentlyActive;
        public boolean isWiFiEnabled;
        public boolean isLanEnabled;
        public String networkType;
        public int networkRssiDbm;
        public String deviceIpAddress;
        public String networkSsid;
        public String lanMacAddress;
        public String wifiMacAddress;
        public String mobileDataMacAddress;
        public int networkSignalStrength;

        /**
         * Copies values only; if either helper section is null, the first read from it throws a
         * NullPointerException.
         */
        public AndroidDeviceInfoItem(SignageDeviceInfoHelper signageDeviceInfoHelper) {

            SignageDeviceInfoHelper.SignageDeviceAndroidInfo signageDeviceAndroidInfo = signageDeviceInfoHelper.signageDeviceAndroidInfo;
            SignageDeviceInfoHelper.SignageDeviceNetworkInfo signageDeviceNetworkInfo = signageDeviceInfoHelper.signageDeviceNetworkInfo;

            this.isDeviceOwnerEnabled = signageDeviceAndroidInfo.isDeviceOwnerEnabled;
            this.isDeviceRooted = signageDeviceAndroidInfo.isDeviceRooted;
            this.isAndroidDefaultLauncher = signageDeviceAndroidInfo.isAndroidDefaultLauncher;

            this.isDeviceAndroidTV = signageDeviceAndroidInfo.isDeviceAndroidTV;
            // The list reference is stored, not copied, so later changes to that list still appear
            // when this item is serialized.
            this.hdmiInputInfoList = signageDeviceAndroidInfo.hdmiInputInfoList;

            this.deviceUnixTime = signageDeviceAndroidInfo.deviceUnixTime;
            this.deviceTimeZone = signageDeviceAndroidInfo.deviceTimeZone;

            this.isLocationPermissionGranted = signageDeviceAndroidInfo.isLocationPermissionGranted;
            this.isMicrophonePermissionGranted = signageDeviceAndroidInfo.isMicrophonePermissionGranted;
            this.isStoragePermissionGranted = signageDeviceAndroidInfo.isStoragePermissionGranted;
            this.isCameraPermissionGranted = signageDeviceAndroidInfo.isCameraPermissionGranted;

            this.totalRamBytes = signageDeviceAndroidInfo.totalRamBytes;
            this.usedRamBytes = signageDeviceAndroidInfo.usedRamBytes;
            this.thresholdRamBytes = signageDeviceAndroidInfo.thresholdRamBytes;

            this.totalRomBytes = signageDeviceAndroidInfo.totalRomBytes;
            this.usedRomBytes = signageDeviceAndroidInfo.usedRomBytes;

            this.uniqueAndroidDeviceHashId = signageDeviceAndroidInfo.uniqueAndroidDeviceHashId;
            this.deviceHeight = signageDeviceAndroidInfo.deviceHeight;
            this.deviceWidth = signageDeviceAndroidInfo.deviceWidth;

            //Signage Device Network Properties
            this.urlCurrentlyActive = signageDeviceNetworkInfo.activeSocketApiPath;
            this.isWiFiEnabled = signageDeviceNetworkInfo.isWiFiEnabled;
            this.isLanEnabled = signageDeviceNetworkInfo.isLanEnabled;

            this.networkType = signageDeviceNetworkInfo.networkType;
            this.networkRssiDbm = signageDeviceNetworkInfo.networkRssiDbm;
            this.deviceIpAddress = signageDeviceNetworkInfo.deviceIpAddress;
            this.networkSsid = signageDeviceNetworkInfo.networkSsid;

            this.lanMacAddress = signageDeviceNetworkInfo.lanMacAddress;
            this.wifiMacAddress = signageDeviceNetworkInfo.wifiMacAddress;
            this.mobileDataMacAddress = signageDeviceNetworkInfo.mobileDataMacAddress;

            // Must stay after the assignment of networkRssiDbm, which it reads.
            // calculateSignalLevel maps RSSI linearly onto five levels, 0 to 4, between -100 and
            // -55 dBm; for example, -70 dBm gives (30 × 4) / 45, rounded down to level 2.
            this.networkSignalStrength = WifiManager.calculateSignalLevel(networkRssiDbm, 5);
        }
    }
}
