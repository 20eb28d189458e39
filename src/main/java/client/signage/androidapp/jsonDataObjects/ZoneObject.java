/*
 * Gson-mapped zone of a layout: its id and name, position and size in ZoneConfig, a content type
 * string, and stretch and mute flags. Content may come as a widget media item, a sequence, or a
 * media sequence. The zone also holds lists of schedule entries and trigger objects from keys
 * sequenceSchedules and sequenceTriggers. Each field comes from its own key and stays null, 0 or
 * false when absent, and nothing here picks which content source applies.
 */
package client.signage.androidapp.jsonDataObjects;

import client.signage.androidapp.utils.logicalConditionsHelper.TriggerDataObject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ZoneObject {
    /**
     * Read from key widget. It is not a constructor parameter, so zones built with the constructor
     * leave it null.
     */
    @SerializedName("widget")
    public MediaDataItem widgetMediaDataItem;
    @SerializedName("id")
    public String zoneId;
    @SerializedName("name")
    public String zoneName;
    @SerializedName("config")
    public ZoneConfig zoneConfig;
    @SerializedName("content_type")
    public String zoneContentType;
    /**
     * Primitive booleans, so both flags read as false when their keys are missing.
     */
    @SerializedName("isZoneContentStretchToFitEnabled")
    public boolean isZoneContentStretchToFitEnabled;
    @SerializedName("isZoneContentMuted")
    public boolean isZoneContentMuted;
    @SerializedName("sequence")
    public SequenceObject sequenceObject;
    /**
     * The JSON key "media" holds a SequenceObject, not a single MediaDataItem.
     */
    @SerializedName("media")
    public SequenceObject mediaSequenceObject;
    @SerializedName("sequenceSchedules")
    public ArrayList<ScheduleDataObject> sequenceScheduleDataObjectArrayList;
    /**
     * Trigger entries use TriggerDataObject from the utils logical-conditions helper package, not
     * a type from this package.
     */
    @SerializedName("sequenceTriggers")
    public ArrayList<TriggerDataObject> sequenceTriggerDataObjectArrayList;

    /**
     * Stores every argument as given, with the lists kept by reference, not copied.
     */
    public ZoneObject(String zoneId,
                      String zoneName,
                      ZoneConfig zoneConfig,
                      String zoneContentType,
                      boolean isZoneContentStretchToFitEnabled,
                      boolean isZoneContentMuted,
                      SequenceObject sequenceObject,
                      SequenceObject mediaSequenceObject,
                      ArrayList<ScheduleDataObject> sequenceScheduleDataObjectArrayList,
                      ArrayList<TriggerDataObject> sequenceTriggerDataObjectArrayList) {
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.zoneConfig = zoneConfig;
        this.zoneContentType = zoneContentType;
        this.isZoneContentStretchToFitEnabled = isZoneContentStretchToFitEnabled;
        this.isZoneContentMuted = isZoneContentMuted;
        this.sequenceObject = sequenceObject;
        this.mediaSequenceObject = mediaSequenceObject;
        this.sequenceScheduleDataObjectArrayList = sequenceScheduleDataObjectArrayList;
        this.sequenceTriggerDataObjectArrayList = sequenceTriggerDataObjectArrayList;
    }

    /**
     * The short JSON keys x, y, w, h and z map to the longer field names. All are float, so
     * missing keys read as 0 and fractional values are kept.
     */
    public static class ZoneConfig {
        @SerializedName("x")
        public float zonePositionX;

        @SerializedName("y")
        public float zonePositionY;

        @SerializedName("w")
        public float zoneWidth;

        @SerializedName("h")
        public float zoneHeight;

        @SerializedName("z")
        public float zonePositionZ;

        public ZoneConfig(float zonePositionX, float zonePositionY, float zoneWidth, float zoneHeight, float zonePositionZ) {
            this.zonePositionX = zonePositionX;
            this.zonePositionY = zonePositionY;
            this.zoneWidth = zoneWidth;
            this.zoneHeight = zoneHeight;
            this.zonePositionZ = zonePositionZ;
        }
    }
}
