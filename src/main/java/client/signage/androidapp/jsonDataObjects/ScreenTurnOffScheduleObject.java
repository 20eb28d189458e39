/*
 * Gson-mapped screen turn-off schedule: a mode string and a list of properties. Each property
 * holds from and to time strings and a list of day strings read from the JSON key days.
 */
package client.signage.androidapp.jsonDataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScreenTurnOffScheduleObject {

    public String mode;

    public ArrayList<ScreenTurnOffScheduleProperty> screenTurnOffSchedulePropertyList;

    public ScreenTurnOffScheduleObject(String mode, ArrayList<ScreenTurnOffScheduleProperty> screenTurnOffSchedulePropertyList) {

        this.mode = mode;
        this.screenTurnOffSchedulePropertyList = screenTurnOffSchedulePropertyList;
    }

    public static class ScreenTurnOffScheduleProperty {

        public String fromTime;

        public String toTime;

        @SerializedName("days")
        public ArrayList<String> dayList;

        public ScreenTurnOffScheduleProperty(String fromTime, String toTime, ArrayList<String> dayList) {
            this.fromTime = fromTime;
            this.toTime = toTime;
            this.dayList = dayList;
        }
    }
}
