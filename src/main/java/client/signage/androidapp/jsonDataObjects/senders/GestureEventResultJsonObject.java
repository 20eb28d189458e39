/*
 * Builds the "gestureEventResult" message, whose "data" key reports, for one event ID, a success
 * flag and a message text.
 */
package client.signage.androidapp.jsonDataObjects.senders;

import com.google.gson.annotations.SerializedName;

/**
 * A Gestures Event result Json Helper object to make gesture json object
 */
public class GestureEventResultJsonObject {
    /**
     * Here the type is final and set in the constructor rather than at declaration; Gson still
     * writes it.
     */
    @SerializedName("type")
    private final String type;

    @SerializedName("data")
    private final GestureEventResult gestureEventResult;

    // constructor for gesture event result json object
    public GestureEventResultJsonObject(GestureEventResult gestureEventResult) {
        this.type = "gestureEventResult";
        this.gestureEventResult = gestureEventResult;
    }

    /**
     * All three fields are final and have no setters, so a result cannot change after it is built.
     */
    public static class GestureEventResult {

        @SerializedName("eventId")
        private final String eventId;

        @SerializedName("result")
        private final boolean result;

        @SerializedName("msg")
        private final String msg;

        public GestureEventResult(String eventId, boolean result, String msg) {
            this.eventId = eventId;
            this.result = result;
            this.msg = msg;
        }
    }
}
