/*
 * Gson payload for a screen-run-session report. It carries a fixed "type" string, a "data" object
 * with the current session and a list of earlier session items, and a "screenRunSessionLimiter"
 * holding a start and an end report id. Each item is copied field by field from a
 * ScreenRunSessionEntity. The caller builds the items and the limiter, then wraps them here for
 * serialization.
 */
package client.signage.androidapp.jsonDataObjects.senders;

import client.signage.androidapp.roomdbmodel.ScreenRunSessionEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScreenRunSessionReporting {
    @SerializedName("type")
    private final String type;
    @SerializedName("data")
    private final ScreenRunSessionReportLogsDataObject screenRunSessionReportLogsDataObject;

    @SerializedName("screenRunSessionLimiter")
    private final ScreenRunSessionReportLimiter screenRunSessionReportLimiter;

    public ScreenRunSessionReporting(ScreenRunSessionReportLogsDataObject screenRunSessionReportLogsDataObject,
                                     ScreenRunSessionReportLimiter screenRunSessionReportLimiter) {
        // The type is fixed in the constructor and cannot be changed, so every instance serializes
        // as "screenRunSessionReportLogs". UptimeReporting uses the same "type" key with the value
        // "uptime".
        this.type = "screenRunSessionReportLogs";
        this.screenRunSessionReportLogsDataObject = screenRunSessionReportLogsDataObject;
        this.screenRunSessionReportLimiter = screenRunSessionReportLimiter;
    }

    public static class ScreenRunSessionReportLogsDataObject {

        @SerializedName("currentScreenRunSessionInfo")
        private final ScreenRunSessionReportItem currentScreenRunSessionInfo;
        /**
         * The blank line does not matter, because this annotation still applies to the list field
         * below. The JSON key is "screenRunSessionReportLogsList" rather than the field's own
         * name.
         */
        @SerializedName("screenRunSessionReportLogsList")

        private final List<ScreenRunSessionReportItem> screenRunSessionReportItemList;

        public ScreenRunSessionReportLogsDataObject(ScreenRunSessionReportItem currentScreenRunSessionInfo,
                                                    List<ScreenRunSessionReportItem> screenRunSessionReportItemList) {

            this.currentScreenRunSessionInfo = currentScreenRunSessionInfo;
            this.screenRunSessionReportItemList = screenRunSessionReportItemList;
        }
    }

    public static class ScreenRunSessionReportLimiter {
        public long startReportId;
        public long endReportId;

        public ScreenRunSessionReportLimiter(long startReportId, long endReportId) {
            this.startReportId = startReportId;
            this.endReportId = endReportId;
        }
    }

    public static class ScreenRunSessionReportItem {
        public int screenRunSessionId;
        public long startSessionEventTime;
        public long lastSessionEventTime;
        /**
         * This is a boxed Integer, so the entity's value is copied as an object and can stay null.
         */
        public Integer elapsedSeconds;

        /**
         * Copies the entity's four values when the item is built, so later changes to the entity
         * do not reach this item. A null entity throws NullPointerException.
         */
        public ScreenRunSessionReportItem(ScreenRunSessionEntity screenRunSessionEntity) {
            this.screenRunSessionId = screenRunSessionEntity.screenRunSessionId;
            this.startSessionEventTime = screenRunSessionEntity.startSessionEventTime;
            this.lastSessionEventTime = screenRunSessionEntity.lastSessionEventTime;
            this.elapsedSeconds = screenRunSessionEntity.elapsedSeconds;
        }
    }

}
