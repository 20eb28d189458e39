/*
 * Room entity for screen_settings_table: one screen's rotation, orientation, layout and playable
 * data as text, plus a reporting flag. The DAO's read path uses the six-argument constructor to
 * fill everything except the id, then sets settingsId through its setter. screenId has no setter,
 * so it is fixed once the object is built, although updates still write it back as a column value.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "screen_settings_table")
public class ScreenSettingsEntity {
    public ScreenSettingsEntity(String screenId, String rotationConfig, String orientation,
                                String playLayout, String playableData, boolean isReportingEnabled){
        this.screenId = screenId;
        this.rotationConfig = rotationConfig;
        this.orientation = orientation;
        this.playLayout = playLayout;
        this.playableData = playableData;
        this.isReportingEnabled = isReportingEnabled;
    }

    /**
     * Stays 0 until the row is inserted; the insert binds 0 as NULL so that SQLite assigns a new
     * id.
     */
    @PrimaryKey(autoGenerate = true)
    private int settingsId;

    /**
     * The only field with no setter; it is assigned in the constructor and never changed.
     */
    private final String screenId;

    private String rotationConfig;

    private String orientation;

    private String playLayout;

    private String playableData;

    /**
     * The DAO stores this as INTEGER 1 or 0 and reads any nonzero value back as true.
     */
    private boolean isReportingEnabled;

    public String getRotationConfig() {
        return rotationConfig;
    }

    public void setRotationConfig(String rotationConfig) {
        this.rotationConfig = rotationConfig;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getScreenId() {
        return screenId;
    }

    public String getPlayableData() {
        return playableData;
    }

    public void setPlayableData(String playableData) {
        this.playableData = playableData;
    }

    public int getSettingsId() {
        return settingsId;
    }

    public void setSettingsId(int settingsId) {
        this.settingsId = settingsId;
    }

    public String getPlayLayout() {
        return playLayout;
    }

    public void setPlayLayout(String playLayout) {
        this.playLayout = playLayout;
    }

    public boolean getIsReportingEnabled() {
        return isReportingEnabled;
    }

    public void setIsReportingEnabled(boolean isReportingEnabled) {
        this.isReportingEnabled = isReportingEnabled;
    }
}
