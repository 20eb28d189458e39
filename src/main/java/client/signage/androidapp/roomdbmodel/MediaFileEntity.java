package client.signage.androidapp.roomdbmodel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored media file path per row, keyed by a generated id.
 */
@Entity(tableName = "media_file_table")
public class MediaFileEntity {
    public MediaFileEntity(String filePath) {
        this.filePath = filePath;
    }

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String filePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }
}
