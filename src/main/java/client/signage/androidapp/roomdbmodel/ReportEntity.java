/*
 * Describes one row of report_table, a record of a single content play with its layout, zone,
 * playlist, campaign and promo identifiers, its impression time and duration, and the connection
 * and slot flags at that moment. Room maps each public field to a column of the same name.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "report_table")
public class ReportEntity {

    /**
     * The constructor does not take this field, so it stays 0 until insert, and autoGenerate lets
     * the database assign the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int reportId;

    public String layoutId;
    public String promoId;
    public String promoName;
    public String zoneId;
    public String contentId;
    public String contentName;
    public String playlistId;
    public String campaignId;
    public String campaignName;
    public String contentUrl;
    public String contentType;
    public long lastImpressionTime;
    public int contentDuration;
    public boolean isDeviceNetworkConnected;
    public boolean isWebSocketConnected;
    public boolean isPlayedAsFiller;
    public boolean isDOOHSlot;



    /**
     * The parameter order differs from the field order: playlistId comes first and the promo and
     * campaign values come near the end. Callers must pass arguments by this signature, not by the
     * column layout.
     */
    public ReportEntity(String playlistId, String layoutId, String zoneId, String contentId,
                        String contentName, String contentUrl, String contentType,
                        long lastImpressionTime, int contentDuration,
                        boolean isDeviceNetworkConnected,
                        boolean isWebSocketConnected, String promoId, String promoName,
                        String campaignId, String campaignName, boolean isPlayedAsFiller,
                        boolean isDOOHSlot) {
        this.playlistId = playlistId;
        this.layoutId = layoutId;
        this.zoneId = zoneId;
        this.contentId = contentId;
        this.contentName = contentName;
        this.contentUrl = contentUrl;
        this.contentType = contentType;
        this.lastImpressionTime = lastImpressionTime;
        this.contentDuration = contentDuration;
        this.isDeviceNetworkConnected = isDeviceNetworkConnected;
        this.isWebSocketConnected = isWebSocketConnected;
        this.promoId = promoId;
        this.promoName = promoName;
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.isPlayedAsFiller = isPlayedAsFiller;
        this.isDOOHSlot = isDOOHSlot;
    }

}
