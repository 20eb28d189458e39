package client.signage.androidapp.jsonDataObjects.senders;

import com.google.gson.annotations.SerializedName;

/**
 * A Gps Location Json Helper object to make gps location json object
 */
public class DeviceGpsLocationJsonObject {
    @SerializedName("type")
    private String type = "gpsLocation";

    @SerializedName("data")
    private DeviceGpsLocationItem deviceGpsLocationItem;

    // constructor for Device gps location json object
    public DeviceGpsLocationJsonObject(DeviceGpsLocationItem deviceGpsLocationItem) {
        this.deviceGpsLocationItem = deviceGpsLocationItem;
    }

    /**
     * Latitude and longitude go out as strings under the keys "lat" and "long".
     */
    public static class DeviceGpsLocationItem {
        @SerializedName("lat")
        private String locationLatitude;

        @SerializedName("long")
        private String locationLongitude;

        /**
         * Both parameters are Strings, so a swapped latitude and longitude would compile without
         * error.
         */
        public DeviceGpsLocationItem(String locationLatitude, String locationLongitude) {
            this.locationLatitude = locationLatitude;
            this.locationLongitude = locationLongitude;
        }
    }
}
