/*
 * Builds the message that asks for a new pairing code. Unlike the other senders here, it has no
 * "type" key, only "data" holding a NewPairingCodeDetailItem. The item's constructor takes device,
 * network and key values from the caller and builds the resolution object itself from height and
 * width. It fills the location and memory fields with fixed values, so apart from the build's
 * version code only the constructor arguments vary between requests.
 */
package client.signage.androidapp.jsonDataObjects.senders;

import com.google.gson.annotations.SerializedName;

import client.signage.androidapp.BuildConfig;

/**
 * To Generate New Pairing Code Data Json
 */
public class NewPairingCodeJsonObject {
    @SerializedName("data")
    private NewPairingCodeDetailItem newPairingCodeDetailItem;

    public NewPairingCodeJsonObject(NewPairingCodeDetailItem newPairingCodeDetailItem) {
        this.newPairingCodeDetailItem = newPairingCodeDetailItem;
    }

    /**
     * Inner class to generate data item for new pairing code object.
     * this hold the important changed field value which send to server to generate new pairing code.
     */
    public static class NewPairingCodeDetailItem {
        @SerializedName("macAddress")
        private String macAddress;

        @SerializedName("pairingCode")
        private long pairing_code;

        @SerializedName("orientation")
        private String orientation;

        @SerializedName("appVersion")
        private String appVersion;

        /**
         * Read from BuildConfig at creation rather than passed in, so it matches the running
         * build; AndroidDeviceInfoItem reports the same constant as signageAppVersionCode.
         */
        @SerializedName("appVersionCode")
        private final int appVersionCode = BuildConfig.VERSION_CODE;

        @SerializedName("isBlackLabelingEnabled")
        private boolean isBlackLabelingEnabled;

        @SerializedName("os")
        private String deviceOs;

        @SerializedName("network_connection_type")
        private String networkConnectionType;

        @SerializedName("network_ssid")
        private String networkSsid;

        /**
         * A boxed Boolean, so it can be null; with Gson's default settings a null value leaves the
         * isRooted key out.
         */
        @SerializedName("isRooted")
        private Boolean isDeviceRooted;

        @SerializedName("device_date_and_time")
        private long deviceDateAndTime;

        @SerializedName("authKey")
        private String authKey;

        /**
         * The encryptionKey argument is sent under the key secretKey.
         */
        @SerializedName("secretKey")
        private String encryptionKey;

        @SerializedName("location")
        private DeviceGpsLocationJsonObject.DeviceGpsLocationItem deviceGpsLocationItem;

        @SerializedName("resolution")
        private AndroidDeviceInfoJsonObject.DeviceResolutionItem resolution;

        @SerializedName("ram")
        private long ram;

        @SerializedName("rom")
        private long rom;

        // constructor for New pairing code item
        public NewPairingCodeDetailItem(String authKey, String macAddress, long pairing_code, String orientation, String appVersion, boolean isBlackLabelingEnabled,
                                        String deviceOs, String networkConnectionType, String networkSsid, Boolean isDeviceRooted, long deviceDateAndTime, String encryptionKey,
                                        int height, int width) {
            // Takes fourteen arguments, and neighbouring ones often share a type, such as the
            // leading strings or the trailing height and width ints, so swapped arguments compile
            // without error.
            this.authKey = authKey;
            this.macAddress = macAddress;
            this.pairing_code = pairing_code;
            this.orientation = orientation;
            this.appVersion = appVersion;
            this.isBlackLabelingEnabled = isBlackLabelingEnabled;
            this.deviceOs = deviceOs;
            this.networkConnectionType = networkConnectionType;
            this.networkSsid = networkSsid;
            this.isDeviceRooted = isDeviceRooted;
            this.deviceDateAndTime = deviceDateAndTime;
            this.encryptionKey = encryptionKey;
            // DeviceResolutionItem takes height before width, matching the order of this
            // constructor's last two arguments.
            this.resolution = new AndroidDeviceInfoJsonObject.DeviceResolutionItem(height, width);
            // Location is not a constructor argument; every item carries this same literal pair of
            // coordinate strings.
            this.deviceGpsLocationItem = new DeviceGpsLocationJsonObject.DeviceGpsLocationItem("27.02", "72.11");
            // RAM and ROM are not reported yet
            this.ram = 0;
            this.rom = 0;
        }
    }
}
