/*
 * Defines the JSON shapes of the realtime events the app sends and the status codes used for media
 * rendering. Each EventData subclass wraps one payload and serializes through Gson as {"type":
 * category, "data": {...}}, where type comes from that subclass's getType override. PlaylistEvent
 * carries one zone's current file under short wire keys. It is also the object PlaylistManager
 * stores per zone, and MediaRenderStatus supplies the status name written into it. The public
 * string constants are the category and action values that the sender uses.
 */
package client.signage.androidapp.utils.realtimeEventSendHelper;

import client.signage.androidapp.jsonDataObjects.ZoneObject;

import com.google.gson.annotations.SerializedName;

public class RealtimeEventCategory {
    /**
     * EVENT_SEND_TYPE_PLAYLIST_EVENT, EVENT_SEND_TYPE_IN_APP_CLICK and
     * EVENT_SEND_TYPE_APP_LIFECYCLE_EVENT are the values returned by the getType overrides below.
     * The sender also passes them as the eventType it logs.
     */
    public static final String EVENT_SEND_TYPE_PLAYLIST_EVENT = "playlistEvent";
    public static final String EVENT_SEND_TYPE_IN_APP_CLICK = "inAppClick";
    public static final String EVENT_SEND_TYPE_FILE_MANAGEMENT = "fileManagement";
    public static final String EVENT_SEND_TYPE_APP_LIFECYCLE_EVENT = "appLifeCycleEvent";
    public static final String EVENT_SEND_CURRENT_LIVE_STATUS = "startLiveEventSession";
    public static final String EVENT_SEND_TYPE_STOP_LIVE_SESSION = "stopLiveEventSession";

    /**
     * Base of the sendable payloads. Each subclass returns a fixed category from getType, and its
     * own type field captures that value at construction.
     */
    public abstract static class EventData {
        public abstract String getType();
    }

    /** InApp Click Event Data */
    public static class InAppClickEventData extends EventData {
        /**
         * Filled by calling the overridden getType during construction, before the constructor
         * body runs. This yields the constant because the override reads no instance state. Gson
         * serializes this field, not the method, so the field is what supplies the "type" key.
         */
        @SerializedName("type")
        private final String type = getType();

        /**
         * The wrapped payload, written under "data". Gson omits the key when it is null, since
         * null fields are skipped by default.
         */
        @SerializedName("data")
        private final InAppClickEvent inAppClickEvent;

        public InAppClickEventData(InAppClickEvent inAppClickEvent) {
            this.inAppClickEvent = inAppClickEvent;
        }

        @Override
        public String getType() {
            return EVENT_SEND_TYPE_IN_APP_CLICK;
        }

        public InAppClickEvent getActionEvent() {
            return inAppClickEvent;
        }

        /**
         * Click payload: action holds one of the ACTION_ constants below, as passed to
         * submitInAppEvent. timestamp is a string that only its setter fills, and Gson leaves it
         * out while it is null.
         */
        public static class InAppClickEvent{
            @SerializedName("action")
            private String action;

            @SerializedName("timestamp")
            private String timestamp;

            /**
             * These constants are static, so Gson does not serialize them; only action and
             * timestamp appear in the JSON.
             */
            public static final String ACTION_TOGGLE_NAV_BAR = "ACTION_TOGGLE_NAV_BAR";
            public static final String ACTION_WIFI_SETTINGS = "ACTION_WIFI_SETTINGS";
            public static final String ACTION_ANDROID_SETTINGS = "ACTION_ANDROID_SETTINGS";
            public static final String ACTION_DATE_TIME = "ACTION_DATE_TIME";
            public static final String ACTION_BACK_BUTTON = "ACTION_BACK_BUTTON";
            public static final String ACTION_DEVICE_INFO = "ACTION_DEVICE_INFO";
            public static final String ACTION_START_MEDIA_BUTTON = "ACTION_START_MEDIA_BUTTON";
            public static final String ACTION_BACKGROUND_APP = "ACTION_BACKGROUND_APP";
            public static final String ACTION_RESTART_APP = "ACTION_RESTART_APP";
            public static final String ACTION_LAUNCHER_SELECT = "ACTION_LAUNCHER_SELECT";
            public static final String ACTION_EXIT_BUTTON = "ACTION_EXIT_BUTTON";
            public static final String ACTION_CHECK_FOR_UPDATES = "ACTION_CHECK_FOR_UPDATES";
            public static final String ACTION_CHANGE_VOLUME = "ACTION_CHANGE_VOLUME";
            public static final String ACTION_OPEN_MENU_SIDEBAR = "ACTION_OPEN_MENU_SIDEBAR";
            public static final String ACTION_CLOSE_MENU_SIDEBAR = "ACTION_CLOSE_MENU_SIDEBAR";

            /**
             * Leaves both action and timestamp null.
             */
            public InAppClickEvent() {}

            public InAppClickEvent(String action) {
                this.action = action;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }
        }
    }

    /** App Lifecycle Events */
    public static class LifeCycleEventData extends EventData {
        /**
         * Built the same way as in InAppClickEventData, which gives the category
         * appLifeCycleEvent.
         */
        @SerializedName("type")
        private final String type = getType();

        @SerializedName("data")
        private final LifeCycleEvent lifeCycleEvent;

        public LifeCycleEventData(LifeCycleEvent lifeCycleEvent) {
            this.lifeCycleEvent = lifeCycleEvent;
        }

        @Override
        public String getType() {
            return EVENT_SEND_TYPE_APP_LIFECYCLE_EVENT;
        }

        public LifeCycleEvent getLifeCycleEvent() {
            return lifeCycleEvent;
        }

        /**
         * Lifecycle payload with the same action/timestamp shape as InAppClickEvent. The sender
         * builds it from one of the constants below.
         */
        public static class LifeCycleEvent {
            @SerializedName("action")
            private String action;

            @SerializedName("timestamp")
            private String timestamp;

            public static final String APP_OPENED = "APP_OPENED";
            public static final String APP_CLOSED = "APP_CLOSED";
            public static final String APP_EXITED = "APP_EXITED";
            public static final String APP_PAUSED = "APP_PAUSED";
            public static final String APP_RESUMED = "APP_RESUMED";
            public static final String APP_SOCKET_CONNECTED = "APP_SOCKET_CONNECTED";
            /**
             * The START and STOP capture markers are sent by activateSession and
             * deactivateSession. They pass the send gate only because the session flag is true
             * when they are submitted.
             */
            public static final String START_REALTIME_EVENT_CAPTURE = "START_REALTIME_EVENT_CAPTURE";
            public static final String STOP_REALTIME_EVENT_CAPTURE = "STOP_REALTIME_EVENT_CAPTURE";

            public LifeCycleEvent() {
            }

            public LifeCycleEvent(String actionType) {
                this.action = actionType;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }
        }
    }

    /** Playlist Content Events */
    public static class PlaylistContentEventData extends EventData {
        /**
         * Built the same way as in the other two event wrappers, which gives the category
         * playlistEvent.
         */
        @SerializedName("type")
        private final String type = getType();

        @SerializedName("data")
        private final PlaylistEvent playlistEvent;

        /**
         * The sender wraps the same PlaylistEvent object that PlaylistManager may hold, so the
         * JSON reflects that object's field values when Gson reads them.
         */
        public PlaylistContentEventData(PlaylistEvent playlistEvent) {
            this.playlistEvent = playlistEvent;
        }

        @Override
        public String getType() {
            return EVENT_SEND_TYPE_PLAYLIST_EVENT;
        }

        public PlaylistEvent getPlaylistEvent() {
            return playlistEvent;
        }

        /**
         * One zone's current file state, serialized under short keys such as zp for zonePosition
         * and lid for layoutId. Unset ints and longs go out as 0 and the boolean as false. Unset
         * strings and zoneConfig are left out.
         */
        public static class PlaylistEvent {
            @SerializedName("pn")
            private String playlistName;

            @SerializedName("pid")
            private String playlistId;

            /**
             * Both logPlaylistEvent overloads pass 0 here.
             */
            @SerializedName("pp")
            private int playlistPosition;

            @SerializedName("ln")
            private String layoutName;

            /**
             * PlaylistManager compares this value to decide when the stored zone events are
             * discarded: any change of value clears them all.
             */
            @SerializedName("lid")
            private String layoutId;

            @SerializedName("lp")
            private int layoutPosition;

            @SerializedName("zn")
            private String zoneName;

            @SerializedName("zid")
            private String zoneId;

            /**
             * PlaylistManager replaces stored events by this value, keeping one stored event per
             * value within a layout.
             */
            @SerializedName("zp")
            private int zonePosition;

            @SerializedName("fn")
            private String fileName;

            @SerializedName("fid")
            private String fileId;

            @SerializedName("furl")
            private String filePath;

            @SerializedName("ft")
            private String fileType;

            @SerializedName("sk")
            private boolean isSkipped;

            /**
             * Holds the error message passed in, or "OK" from the two-argument logPlaylistEvent.
             */
            @SerializedName("rs")
            private String reason;

            /**
             * Holds a MediaRenderStatus name such as "PLAYING". The sender compares it with
             * PLAYING.getMessage() to decide whether to store the event.
             */
            @SerializedName("cs")
            private String currentStatus;

            @SerializedName("fp")
            private int filePosition;

            @SerializedName("zc")
            private ZoneObject.ZoneConfig zoneConfig;

            /**
             * Milliseconds into playback. It is 0 when the PLAYING event is first recorded, then
             * recomputed as now minus tsms on each replay.
             */
            @SerializedName("seek")
            private int seek;

            /**
             * Wall-clock time from System.currentTimeMillis() at the moment the PLAYING event was
             * recorded; it is the base for seek.
             */
            @SerializedName("tsms")
            private long timeStampMilliSeconds;


            public PlaylistEvent() {

            }

            /**
             * Sets only the name and ID. The sender instead uses the no-arg constructor and the
             * setters.
             */
            public PlaylistEvent(String playlistName, String playlistId) {
                this.playlistName = playlistName;
                this.playlistId = playlistId;
            }

            public String getPlaylistName() {
                return playlistName;
            }

            public void setPlaylistName(String playlistName) {
                this.playlistName = playlistName;
            }

            public String getPlaylistId() {
                return playlistId;
            }

            public void setPlaylistId(String playlistId) {
                this.playlistId = playlistId;
            }

            public int getPlaylistPosition() {
                return playlistPosition;
            }

            public void setPlaylistPosition(int playlistPosition) {
                this.playlistPosition = playlistPosition;
            }

            public String getLayoutName() {
                return layoutName;
            }

            public void setLayoutName(String layoutName) {
                this.layoutName = layoutName;
            }

            public String getLayoutId() {
                return layoutId;
            }

            public void setLayoutId(String layoutId) {
                this.layoutId = layoutId;
            }

            public int getLayoutPosition() {
                return layoutPosition;
            }

            public void setLayoutPosition(int layoutPosition) {
                this.layoutPosition = layoutPosition;
            }

            public String getZoneName() {
                return zoneName;
            }

            public void setZoneName(String zoneName) {
                this.zoneName = zoneName;
            }

            public String getZoneId() {
                return zoneId;
            }

            public void setZoneId(String zoneId) {
                this.zoneId = zoneId;
            }

            public int getZonePosition() {
                return zonePosition;
            }

            public void setZonePosition(int zonePosition) {
                this.zonePosition = zonePosition;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getFileId() {
                return fileId;
            }

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public boolean isSkipped() {
                return isSkipped;
            }

            public void setSkipped(boolean skipped) {
                isSkipped = skipped;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getCurrentStatus() {
                return currentStatus;
            }

            public void setCurrentStatus(String currentStatus) {
                this.currentStatus = currentStatus;
            }

            public int getFilePosition() {
                return filePosition;
            }

            public void setFilePosition(int filePosition) {
                this.filePosition = filePosition;
            }

            public ZoneObject.ZoneConfig getZoneConfig() {
                return zoneConfig;
            }

            public void setZoneConfig(ZoneObject.ZoneConfig zoneConfig) {
                this.zoneConfig = zoneConfig;
            }

            public void setSeek(int seek) {
                this.seek = seek;
            }

            public int getSeek() {
                return seek;
            }

            public void setTimeStampMilliSeconds(long timeStampMilliSeconds) {
                this.timeStampMilliSeconds = timeStampMilliSeconds;
            }

            public long getTimeStampMilliSeconds() {
                return timeStampMilliSeconds;
            }
        }
    }

    /**
     * Render states, each with a numeric code. The declaration order does not follow the codes, so
     * codes are looked up with fromCode rather than by ordinal. All fourteen codes are distinct.
     */
    public enum MediaRenderStatus {
        NEW_LOOP_FILE_VALIDATION_START(100),
        /** Media / layout container is assigned to a render.*/
        ASSIGNED_TO_RENDER(200),
        /** Media File is skipped due to display condition * */
        SKIPPED_DISPLAY_CONDITION_FAILED(251),
        /** Media File is Playing*/
        PLAYING(211),
        /** Media is Buffering **/
        BUFFERING(217),
        /** Media File is Stopped **/
        STOPPED_PLAYING(215),
        /** Media File is Play Completed**/
        PLAY_COMPLETED(212),
        /** Play proof is stored **/
        PLAY_PROOF_STORED(216),
        /** Play proof is skipped **/
        PLAY_PROOF_SKIPPED(219),
        /** Render Error */
        RENDER_ERROR(500),
        PLAY(99292),
        /** Passed Display Condition **/
        DISPLAY_CONDITION_PASSED(250),
        /** Passed Display Condition **/
        DISPLAY_CONDITION_PASSED_TARGET(257),
        /** Media File is Skipped **/
        SKIPPED(300);


        private final int code;

        MediaRenderStatus(int code){
            this.code = code;
        }

        public int getCode(){
            return code;
        }

        /**
         * Returns the constant's name, e.g. PLAYING gives "PLAYING". This string, not the code,
         * goes into a PlaylistEvent's cs field, so renaming a constant changes the value that is
         * sent.
         */
        public String getMessage(){
            return this.name();
        }

        /**
         * Scans values() in order and returns the single match, e.g. 212 returns PLAY_COMPLETED. A
         * code that is not listed, such as 0, throws IllegalArgumentException rather than
         * returning null.
         */
        public static MediaRenderStatus fromCode(int code){
            for (MediaRenderStatus status : values()) {
                if (status.getCode() == code) return status;
            }
            throw new IllegalArgumentException("Unknown status code: " + code);
        }
    }
}
