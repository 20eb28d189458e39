/*
 * Gson model of a brightness schedule: a default level plus a list of time windows, each with its
 * own level.
 */
package client.signage.androidapp.jsonDataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrightnessScheduleObject {
    public int defaultBrightness;
    public ArrayList<BrightnessScheduleProperty> brightnessSchedulePropertyList;

    public BrightnessScheduleObject(int defaultBrightness, ArrayList<BrightnessScheduleProperty> brightnessSchedulePropertyList) {
        this.defaultBrightness = defaultBrightness;
        this.brightnessSchedulePropertyList = brightnessSchedulePropertyList;
    }


    public static class BrightnessScheduleProperty {
        /**
         * JSON keys differ from the field names: "brightness", "fromTime" and "toTime". The times
         * stay raw strings; nothing here parses or orders them.
         */
        @SerializedName("brightness")
        public int startBrightness;

        @SerializedName("fromTime")
        public String startTime;

        @SerializedName("toTime")
        public String endTime;

        public BrightnessScheduleProperty(int startBrightness, String startTime, String endTime) {
            this.startBrightness = startBrightness;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}
