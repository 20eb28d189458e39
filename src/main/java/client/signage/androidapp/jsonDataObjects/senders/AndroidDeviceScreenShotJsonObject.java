/*
 * Wraps a screenshot for sending: the outer object tags it "sendScreenShot", and its "data" key
 * holds the base64 image text with the event ID it belongs to.
 */
package client.signage.androidapp.jsonDataObjects.senders;

import com.google.gson.annotations.SerializedName;

public class AndroidDeviceScreenShotJsonObject {

    @SerializedName("type")
    private String type = "sendScreenShot";

    @SerializedName("data")
    private AndroidDeviceScreenShotItem androidDeviceScreenShotItem;

    public AndroidDeviceScreenShotJsonObject(AndroidDeviceScreenShotItem androidDeviceScreenShotItem) {
        this.androidDeviceScreenShotItem = androidDeviceScreenShotItem;
    }

    public static class AndroidDeviceScreenShotItem {

        @SerializedName("base64")
        private String base64;

        @SerializedName("eventId")
        private String eventId;

        /**
         * Takes the event ID first and the base64 text second, the reverse of the field order.
         */
        public AndroidDeviceScreenShotItem(String eventId, String base64) {
            this.base64 = base64;
            this.eventId = eventId;
        }
    }
}
