/*
 * Gson-mapped model of one response message: key "type" fills responseType, and each other
 * top-level key fills its own nested object. One message can therefore carry playable data,
 * pairing status, screen settings, a gesture, realtime events, report limiters or NTP data, and
 * any key that is absent leaves its field null, 0 or false. No class here has a no-argument
 * constructor, so Gson creates instances without running any constructor and writes the fields by
 * reflection. As a result, constructor code never runs on parse. The nested static classes are the
 * payload shapes, and ScreenSettingsConfigurationObject in turn holds a LocationObject.
 */
package client.signage.androidapp.jsonDataObjects;

import client.signage.androidapp.jsonDataObjects.senders.PlaybackReporting;
import client.signage.androidapp.jsonDataObjects.senders.ScreenRunSessionReporting;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Mixes private fields reached through getters with public fields read directly. Gson also writes
 * the public final fields by reflection, so after parsing they hold whatever the JSON carried.
 */
public class ResponseMetaObject {

    /**
     * The JSON key "type" differs from the field name. Renaming the field keeps parsing intact,
     * but changing the annotation changes which key is read.
     */
    @SerializedName("type")
    private String responseType;

    @SerializedName("playable_data")
    private PlayableDataObject playableDataObject;

    @SerializedName("screenPaired")
    public final ScreenPairedObject screenPairedObject;

    @SerializedName("inAppEventTrigger")
    public String inAppEventTrigger;

    /**
     * The field name and the JSON key differ, and Gson matches only the key playbackReportLimiter.
     */
    @SerializedName("playbackReportLimiter")
    public PlaybackReporting.PlaybackReportLimiter playbackReportSubmitted;

    @SerializedName("mdm")
    public final MdmObject mdmObject;

    @SerializedName("screenSettingsConf")
    public final ScreenSettingsConfigurationObject screenSettingsConfigurationObject;

    @SerializedName("gestureEvent")
    public final GestureEventObject gestureEventObject;

    @SerializedName("realtimeConditionalEvent")
    public RealtimeConditionsEventObject realtimeConditionsEventObject;

    @SerializedName("realtimeSignageAppEvent")
    public RealtimeSignageAppEventObject realtimeSignageAppEventObject;

    @SerializedName("screenRunSessionLimiter")
    public ScreenRunSessionReporting.ScreenRunSessionReportLimiter screenRunSessionReportLimiter;

    /**
     * This ntpConfig is read from the top level of the message. ScreenSettingsConfigurationObject
     * has its own ntpConfig under the same key name, and the two are parsed independently from
     * different levels of the JSON.
     */
    @SerializedName("ntpConfig")
    public NtpSyncDataObject.NtpConfig ntpConfig;

    @SerializedName("ntpSyncUpdate")
    public NtpSyncDataObject.NtpSyncUpdate ntpSyncUpdate;

    /**
     * Gson does not call this constructor. It assigns each argument to its field unchanged, with
     * no null checks, so any argument may be null. The assignment order has no effect because no
     * field depends on another.
     */
    public ResponseMetaObject(String responseType,
                              PlayableDataObject playableDataObject,
                              ScreenPairedObject screenPairedObject,
                              String inAppEventTrigger,
                              PlaybackReporting.PlaybackReportLimiter playbackReportSubmitted,
                              MdmObject mdmObject,
                              ScreenSettingsConfigurationObject screenSettingsConfigurationObject,
                              GestureEventObject gestureEventObject,
                              RealtimeConditionsEventObject realtimeConditionsEventObject,
                              RealtimeSignageAppEventObject realtimeSignageAppEventObject,
                              NtpSyncDataObject.NtpConfig ntpConfig,
                              NtpSyncDataObject.NtpSyncUpdate ntpSyncUpdate) {
        this.responseType = responseType;
        this.ntpConfig = ntpConfig;
        this.ntpSyncUpdate = ntpSyncUpdate;
        this.playableDataObject = playableDataObject;
        this.screenPairedObject = screenPairedObject;
        this.inAppEventTrigger = inAppEventTrigger;
        this.playbackReportSubmitted = playbackReportSubmitted;
        this.mdmObject = mdmObject;
        this.screenSettingsConfigurationObject = screenSettingsConfigurationObject;
        this.gestureEventObject = gestureEventObject;
        this.realtimeConditionsEventObject = realtimeConditionsEventObject;
        this.realtimeSignageAppEventObject = realtimeSignageAppEventObject;
    }

    public String getResponseType() {
        return responseType;
    }

    /**
     * Gson writes fields directly and never goes through setters, so this setter matters only to
     * code that builds or edits a response by hand.
     */
    @SuppressWarnings("unused")
    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public PlayableDataObject getPlayableDataObject() {
        return playableDataObject;
    }

    @SuppressWarnings("unused")
    public void setPlayableDataObject(PlayableDataObject playableDataObject) {
        this.playableDataObject = playableDataObject;
    }

    public String getInAppEventTrigger() {
        return inAppEventTrigger;
    }

    @SuppressWarnings("unused")
    public void setInAppEventTrigger(String inAppEventTrigger) {
        this.inAppEventTrigger = inAppEventTrigger;
    }

    /**
     * Payload of the gestureEvent key. Its numeric fields are primitives, so a missing key parses
     * as 0 and cannot be told apart from an explicit 0. The string fields eventId, gestureType and
     * text stay null when absent.
     */
    public static class GestureEventObject {

        @SerializedName("eventId")
        public String eventId;

        @SerializedName("gestureType")
        public String gestureType;

        @SerializedName("x")
        public float x;

        @SerializedName("y")
        public float y;

        @SerializedName("x2")
        public float x2;

        @SerializedName("y2")
        public float y2;

        @SerializedName("duration")
        public int duration;

        @SerializedName("keyEvent")
        public int keyEvent;

        @SerializedName("text")
        public String text;

        /**
         * Package-private, so only code in this package can build one directly; Gson parsing does
         * not use it.
         */
        GestureEventObject(String eventId, String gestureType, float x, float y, float x2, float y2, int duration, int keyEvent, String text) {

            this.eventId = eventId;
            this.gestureType = gestureType;
            this.x = x;
            this.y = y;
            this.x2 = x2;
            this.y2 = y2;
            this.duration = duration;
            this.keyEvent = keyEvent;
            this.text = text;
        }
    }

    public static class RealtimeConditionsEventObject {

        public Map<String, Object> dynamicDataObject;

        public Map<String, Object> metaData;

        public RealtimeConditionsEventObject(Map<String, Object> dynamicDataObject, Map<String, Object> metaData) {
            this.dynamicDataObject = dynamicDataObject;
            this.metaData = metaData;
        }
    }

    /**
     * Carries only the action string from the realtimeSignageAppEvent key, and it is null when
     * that key is missing.
     */
    public static class RealtimeSignageAppEventObject {

        @SerializedName("action")
        public String action;

        RealtimeSignageAppEventObject(String action) {
            this.action = action;
        }
    }

    public static class ScreenPairedObject {

        /**
         * A primitive int, so a pairing message without a status key parses as 0.
         */
        @SerializedName("status")
        public int status;

        @SerializedName("screenName")
        public String screenName;

        @SerializedName("linkedUserId")
        public String linkedUserId;

        @SerializedName("orientation")
        public String orientation;

        ScreenPairedObject(int status, String screenName, String linkedUserId, String orientation) {
            this.status = status;
            this.screenName = screenName;
            this.linkedUserId = linkedUserId;
            this.orientation = orientation;
        }
    }

    /**
     * Settings for one screen, read from key screenSettingsConf. Every boolean flag is primitive,
     * so a flag absent from the JSON parses as false rather than null. The nested objects
     * (location, brightness schedule, turn-off schedule, ntpConfig) and customParametersObject
     * stay null when absent, so readers need null checks before using them.
     */
    public static class ScreenSettingsConfigurationObject {

        @SerializedName("screenName")
        public String screenName;

        @SerializedName("screenNickNameCode")
        public String screenNickNameCode;

        @SerializedName("screenId")
        public String screenId;

        /**
         * rotation is a String while builtInRotation below is an int. They come from different
         * JSON types and cannot be compared directly without conversion.
         */
        @SerializedName("rotation")
        public String rotation;

        @SerializedName("builtInRotation")
        public int builtInRotation;

        @SerializedName("orientation")
        public String orientation;

        @SerializedName("isPlaybackContentReportingEnabled")
        public boolean isPlaybackContentReportingEnabled;

        @SerializedName("isAppStartAtBootEnabled")
        public boolean isAppStartAtBootEnabled;

        @SerializedName("isAppKeepOnTopEnabled")
        public boolean isAppKeepOnTopEnabled;

        @SerializedName("isStretchToFitFullScreenForceEnabled")
        public boolean isStretchToFitFullScreenForceEnabled;

        @SerializedName("isDeviceOwnerEnabled")
        public boolean isDeviceOwnerEnabled;

        @SerializedName("isKioskModeEnabled")
        public boolean isKioskModeEnabled;

        @SerializedName("isUserRestrictionEnabled")
        public boolean isUserRestrictionEnabled;

        @SerializedName("isDefaultHomeLauncherApp")
        public boolean isDefaultHomeLauncherApp;

        @SerializedName("isDotIndicatorEnabled")
        public boolean isDotIndicatorEnabled;

        @SerializedName("isTabletModeEnabled")
        public boolean isTabletModeEnabled;

        /**
         * The field name and the JSON key differ: Gson reads key signageSettingsPassword into this
         * field, and the value is stored exactly as sent.
         */
        @SerializedName("signageSettingsPassword")
        public String signageSettingsPasswordMd5;

        @SerializedName("isSignageScreenSettingsPasswordProtected")
        public boolean isSignageScreenSettingsPasswordProtected;

        @SerializedName("isScreenLocationTrackingOn")
        public boolean isScreenLocationTrackingOn;

        @SerializedName("location")
        public LocationObject locationObject;

        /**
         * Brightness is read as a String, while volume on the next field is an int, so the two
         * levels need different handling.
         */
        @SerializedName("screenBrightnessLevel")
        public String screenBrightnessLevel;

        public int screenVolumeLevel;

        @SerializedName("customParametersObject")
        public Map<String, String> customParametersObject;

        /**
         * Also matched by field name; a missing key leaves it at 0.
         */
        public long offlineSessionTimeLimitSeconds;

        /**
         * Matched by field name; a missing key leaves it false.
         */
        public boolean isExternalExoVideoNativePlayerEnabled;

        @SerializedName("brightnessScheduleObject")
        public BrightnessScheduleObject brightnessScheduleObject;

        @SerializedName("screenTurnOffScheduleObject")
        public ScreenTurnOffScheduleObject screenTurnOffScheduleObject;

        @SerializedName("ntpConfig")
        public NtpSyncDataObject.NtpConfig ntpConfig;

        /**
         * Takes all 28 fields in declaration order, and many neighbouring arguments share a type.
         * A swapped pair of booleans or strings therefore compiles without error, so match names
         * carefully when adding or reordering a field.
         */
        ScreenSettingsConfigurationObject(String screenName, String screenNickNameCode, String screenId, String rotation, int builtInRotation, String orientation, boolean isPlaybackContentReportingEnabled,
                                          boolean isAppStartAtBootEnabled, boolean isAppKeepOnTopEnabled, boolean isStretchToFitFullScreenForceEnabled, boolean isDeviceOwnerEnabled,
                                          boolean isKioskModeEnabled, boolean isUserRestrictionEnabled,
                                          boolean isDefaultHomeLauncherApp, boolean isDotIndicatorEnabled, boolean isTabletModeEnabled,
                                          String signageSettingsPasswordMd5, boolean isSignageScreenSettingsPasswordProtected, boolean isScreenLocationTrackingOn,
                                          LocationObject locationObject, String screenBrightnessLevel, int screenVolumeLevel, Map<String, String> customParametersObject,
                                          long offlineSessionTimeLimitSeconds, boolean isExternalExoVideoNativePlayerEnabled,
                                          BrightnessScheduleObject brightnessScheduleObject, ScreenTurnOffScheduleObject screenTurnOffScheduleObject, NtpSyncDataObject.NtpConfig ntpConfig) {
            this.screenName = screenName;
            this.screenNickNameCode = screenNickNameCode;
            this.screenId = screenId;
            this.rotation = rotation;
            this.builtInRotation = builtInRotation;
            this.orientation = orientation;
            this.isPlaybackContentReportingEnabled = isPlaybackContentReportingEnabled;
            this.isAppStartAtBootEnabled = isAppStartAtBootEnabled;
            this.isAppKeepOnTopEnabled = isAppKeepOnTopEnabled;
            this.isStretchToFitFullScreenForceEnabled = isStretchToFitFullScreenForceEnabled;
            this.isDeviceOwnerEnabled = isDeviceOwnerEnabled;
            this.isKioskModeEnabled = isKioskModeEnabled;
            this.isUserRestrictionEnabled = isUserRestrictionEnabled;
            this.isDefaultHomeLauncherApp = isDefaultHomeLauncherApp;
            this.isDotIndicatorEnabled = isDotIndicatorEnabled;
            this.isTabletModeEnabled = isTabletModeEnabled;
            this.signageSettingsPasswordMd5 = signageSettingsPasswordMd5;
            this.isSignageScreenSettingsPasswordProtected = isSignageScreenSettingsPasswordProtected;
            this.isScreenLocationTrackingOn = isScreenLocationTrackingOn;
            this.locationObject = locationObject;
            this.screenBrightnessLevel = screenBrightnessLevel;
            this.screenVolumeLevel = screenVolumeLevel;
            this.customParametersObject = customParametersObject;
            this.offlineSessionTimeLimitSeconds = offlineSessionTimeLimitSeconds;
            this.isExternalExoVideoNativePlayerEnabled = isExternalExoVideoNativePlayerEnabled;
            this.brightnessScheduleObject = brightnessScheduleObject;
            this.screenTurnOffScheduleObject = screenTurnOffScheduleObject;
            this.ntpConfig = ntpConfig;
        }
    }

    /**
     * Location block of the screen settings. latitude and longitude are float, so a missing key
     * gives 0 and values keep only about seven significant digits; for example, 12.3456789 is
     * stored near 12.345679.
     */
    public static class LocationObject {
        @SerializedName("city")
        public String city;

        @SerializedName("state")
        public String state;

        @SerializedName("country")
        public String country;

        @SerializedName("latitude")
        public float latitude;

        @SerializedName("longitude")
        public float longitude;

        LocationObject(String city, String state, String country, float latitude, float longitude) {
            this.city = city;
            this.state = state;
            this.country = country;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
