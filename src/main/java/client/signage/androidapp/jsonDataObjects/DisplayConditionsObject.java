/*
 * Gson data model for one display condition: an id, a type string, and a config holding date and
 * time ranges, weekday flags, a temperature range, and location and weather criteria. The classes
 * only hold values; they do no checks. Most fields are final, and Gson still fills them
 * reflectively when parsing, while code builds them through the constructors.
 */
package client.signage.androidapp.jsonDataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DisplayConditionsObject {

    public DisplayConditionsObject(
            int id,
            DisplayConditionConfigObject config,
            String type) {

        this.id = id;
        this.config = config;
        this.type = type;
    }

    /**
     * Read from the JSON key "conditionsId", not "id".
     */
    @SerializedName("conditionsId")
    public final int id;

    @SerializedName("config")
    public final DisplayConditionConfigObject config;

    /**
     * Kept as a free-form string; no set of allowed values is enforced here.
     */
    @SerializedName("type")
    public final String type;



    //NESTED DISPLAY CONDITION MODELS

    public static class DisplayConditionConfigDaysObject {

        /**
         * One flag per weekday, keyed by the lowercase day name. With no no-argument constructor,
         * Gson leaves a day missing from the JSON at the default false.
         */
        @SerializedName("sunday")
        public final boolean isEnabledOnSunday;

        @SerializedName("monday")
        public final boolean isEnabledOnMonday;

        @SerializedName("tuesday")
        public final boolean isEnabledOnTuesday;

        @SerializedName("wednesday")
        public final boolean isEnabledOnWednesday;

        @SerializedName("thursday")
        public final boolean isEnabledOnThursday;

        @SerializedName("friday")
        public final boolean isEnabledOnFriday;

        @SerializedName("saturday")
        public final boolean isEnabledOnSaturday;

        /**
         * Parameters run Sunday through Saturday; since all seven are booleans, swapped arguments
         * compile without error.
         */
        public DisplayConditionConfigDaysObject(
                boolean isEnabledOnSunday,
                boolean isEnabledOnMonday,
                boolean isEnabledOnTuesday,
                boolean isEnabledOnWednesday,
                boolean isEnabledOnThursday,
                boolean isEnabledOnFriday,
                boolean isEnabledOnSaturday
        ) {
            this.isEnabledOnSunday = isEnabledOnSunday;
            this.isEnabledOnMonday = isEnabledOnMonday;
            this.isEnabledOnTuesday = isEnabledOnTuesday;
            this.isEnabledOnWednesday = isEnabledOnWednesday;
            this.isEnabledOnThursday = isEnabledOnThursday;
            this.isEnabledOnFriday = isEnabledOnFriday;
            this.isEnabledOnSaturday = isEnabledOnSaturday;
        }

    }

    /**
     * Holds every criterion type side by side; unused ones stay null or zero.
     */
    public static class DisplayConditionConfigObject {

        //constructor for making Display Condition Config Object

        public DisplayConditionConfigObject(
                String fromDate
                , String toDate
                , String fromTime
                , String toTime
                , DisplayConditionConfigDaysObject days
                , ArrayList<String> activeDaysArrayList,
                String unitTemperature
                , float fromTemperature
                , float toTemperature
                , String locationCity
                , String weatherCity
                , int weatherPinCode
                , String weatherCondition) {
            this.fromDate = fromDate;
            this.toDate = toDate;
            this.fromTime = fromTime;
            this.toTime = toTime;
            this.activeDaysArrayList = activeDaysArrayList;
            this.days = days;
            this.unitTemperature = unitTemperature;
            this.fromTemperature = fromTemperature;
            this.toTemperature = toTemperature;
            this.locationCity = locationCity;
            this.weatherCity = weatherCity;
            this.weatherPinCode = weatherPinCode;
            this.weatherCondition = weatherCondition;
        }

        /**
         * Dates and times are kept as raw strings, with no format checked here.
         */
        @SerializedName("fromDate")
        public final String fromDate ;

        @SerializedName("toDate")
        public final String toDate ;

        @SerializedName("fromTime")
        public final String fromTime ;

        @SerializedName("toTime")
        public final String toTime ;

        /**
         * The only non-final field, so it can be replaced after construction or parsing.
         */
        @SerializedName("activeDays")
        public ArrayList<String> activeDaysArrayList ;

        @SerializedName("days-")
        public final DisplayConditionConfigDaysObject days ;

        @SerializedName("unitTemperature")
        public final String unitTemperature ;

        /**
         * The temperature bounds are plain floats; their unit comes from unitTemperature and is
         * not converted here.
         */
        @SerializedName("fromTemperature")
        public final float fromTemperature ;

        @SerializedName("toTemperature")
        public final float toTemperature ;

        @SerializedName("locationCity")
        public final String locationCity ;

        @SerializedName("weatherCity")
        public final String weatherCity ;

        @SerializedName("weatherPinCode")
        public final int weatherPinCode ;

        @SerializedName("weatherCondition")
        public final String weatherCondition ;


        }



}
