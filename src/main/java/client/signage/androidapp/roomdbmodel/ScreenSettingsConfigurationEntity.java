/*
 * Room entity for screen_settings_conf_table: an auto-numbered id plus one stored text response.
 * The DAO creates it through the one-argument constructor and sets the id afterwards.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "screen_settings_conf_table")
public class ScreenSettingsConfigurationEntity {
    public ScreenSettingsConfigurationEntity(String lastScreenSettingsConfResponse){
        this.lastScreenSettingsConfResponse = lastScreenSettingsConfResponse;
    }

    /**
     * Because of autoGenerate, 0 means not yet stored; the insert binds 0 as NULL so SQLite picks
     * the id.
     */
    @PrimaryKey(autoGenerate = true)
    private int screenSettingsId;

    /**
     * The constructor always overwrites this "" default, so passing null leaves the field null.
     */
    private String lastScreenSettingsConfResponse = "";

    public String getLastScreenSettingsConfResponse() {
        return lastScreenSettingsConfResponse;
    }

    public void setLastScreenSettingsConfResponse(String lastScreenSettingsConfResponse) {
        this.lastScreenSettingsConfResponse = lastScreenSettingsConfResponse;
    }

    public int getScreenSettingsId() {
        return screenSettingsId;
    }

    public void setScreenSettingsId(int screenSettingsId) {
        this.screenSettingsId = screenSettingsId;
    }
}
