/*
 * Gson model of one layout: an id, a canvas width and height, its zones, a duration, and a single
 * display-conditions object.
 */
package client.signage.androidapp.jsonDataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LayoutObject {

    public LayoutObject(
            String layoutId,
            LayoutConfig layoutConfig,
            ArrayList<ZoneObject> zoneObjectArrayList,
            float layoutDuration,
            DisplayConditionsObject displayConditions
            ) {
        this.layoutId = layoutId;
        this.layoutConfig = layoutConfig;
        this.zoneObjectArrayList = zoneObjectArrayList;
        this.layoutDuration = layoutDuration;
        this.displayConditions = displayConditions;
    }

    /**
     * The JSON key "id" maps to layoutId; the other keys are likewise shorter than the field
     * names.
     */
    @SerializedName("id")
    public String layoutId;

    @SerializedName("config")
    public LayoutConfig layoutConfig;

    @SerializedName("zones")
    public ArrayList<ZoneObject> zoneObjectArrayList;

    /**
     * A float, so fractional durations survive parsing; its unit is not fixed here.
     */
    @SerializedName("duration")
    public float layoutDuration;

    /**
     * One conditions object, not a list. It is the only final field, so it is set only by the
     * constructor or by Gson.
     */
    @SerializedName("displayConditions")
    public final DisplayConditionsObject displayConditions;


    //NESTED LAYOUT CONFIG CLASS

    public static class LayoutConfig {
        /**
         * Width and height are floats read from "width" and "height", in whatever units the JSON
         * carries.
         */
        @SerializedName("width")
        public float layoutWidth;


        @SerializedName("height")
        public float layoutHeight;


        public LayoutConfig(
                float layoutWidth,
                float layoutHeight
        ) {
            this.layoutWidth = layoutWidth;
            this.layoutHeight = layoutHeight;
        }
    }


}
