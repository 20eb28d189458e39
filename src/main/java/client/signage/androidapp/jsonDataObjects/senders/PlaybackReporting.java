/*
 * Builds the "playbackReport" message from stored report rows. Each ReportEntity is copied into a
 * PlaybackReportItem, and the items form the "data" list. A PlaybackReportLimiter holding a start
 * and end report ID sits beside that list under the top-level key playbackReportLimiter. The
 * caller picks the rows and the two IDs; nothing here checks that the items' IDs fall between
 * them.
 */
package client.signage.androidapp.jsonDataObjects.senders;

import client.signage.androidapp.roomdbmodel.ReportEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaybackReporting {

    @SerializedName("type")
    private String type = "playbackReport";
    @SerializedName("data")
    private List<PlaybackReportItem> playbackReportItemList;
    @SerializedName("playbackReportLimiter")
    private PlaybackReportLimiter playbackReportLimiter;

    public PlaybackReporting(List<PlaybackReportItem> playbackReportItemList, PlaybackReportLimiter playbackReportLimiter) {
        this.playbackReportItemList = playbackReportItemList;
        this.playbackReportLimiter = playbackReportLimiter;
    }

    public static class PlaybackReportLimiter {

        public long startReportId;

        public long endReportId;

        public PlaybackReportLimiter(long startReportId, long endReportId) {
            this.startReportId = startReportId;
            this.endReportId = endReportId;
        }
    }

    public static class PlaybackReportItem {

        public int reportId;
        @SerializedName("contentId")
        private String contentId;
        @SerializedName("contentName")
        private String contentName;
        /**
         * The entity's lastImpressionTime is sent under the key createdAt.
         */
        @SerializedName("createdAt")
        private long lastImpressionTime;
        @SerializedName("contentDuration")
        private int contentDuration;
        @SerializedName("layoutId")
        private String layoutId;
        @SerializedName("playlistId")
        private String playlistId;
        @SerializedName("contentUrl")
        private String contentUrl;
        @SerializedName("contentType")
        private String contentType;
        /**
         * Sent as layoutZoneIndex, and parsed in the constructor from the entity's zone ID text.
         */
        @SerializedName("layoutZoneIndex")
        private int zoneId;
        @SerializedName("isDeviceNetworkConnected")
        private boolean isDeviceNetworkConnected;
        @SerializedName("isWebSocketConnected")
        private boolean isWebSocketConnected;

        private String promoId;
        private String promoName;
        private String campaignId;
        private String campaignName;
        private boolean isPlayedAsFiller;
        private boolean isDOOHSlot;

        /**
         * Copies one entity field by field; a null entity throws a NullPointerException on the
         * first read.
         */
        public PlaybackReportItem(ReportEntity reportEntity) {
            this.reportId = reportEntity.reportId;
            this.contentId = reportEntity.contentId;
            this.contentName = reportEntity.contentName;
            this.lastImpressionTime = reportEntity.lastImpressionTime;
            this.contentDuration = reportEntity.contentDuration;
            this.layoutId = reportEntity.layoutId;
            this.playlistId = reportEntity.playlistId;
            this.contentUrl = reportEntity.contentUrl;
            this.contentType = reportEntity.contentType;

            // A value such as "3" becomes 3. Null, an empty string or non-numeric text like
            // "zone1" makes parseInt throw, and the index falls back to 0. A real zone 0 and an
            // unparseable one therefore look the same in the report.
            try {
                this.zoneId = Integer.parseInt(reportEntity.zoneId);
            } catch (Exception e) {
                this.zoneId = 0;
            }

            this.isDeviceNetworkConnected = reportEntity.isDeviceNetworkConnected;
            this.isWebSocketConnected = reportEntity.isWebSocketConnected;

            this.promoId = reportEntity.promoId;
            this.promoName = reportEntity.promoName;
            this.campaignId = reportEntity.campaignId;
            this.campaignName = reportEntity.campaignName;
            this.isPlayedAsFiller = reportEntity.isPlayedAsFiller;
            this.isDOOHSlot = reportEntity.isDOOHSlot;
        }
    }
}
