/*
 * Room entity for one row of remote_update_table; each public field maps to the column named in
 * its @ColumnInfo, and the DAO reads and writes these fields directly.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "remote_update_table")
public class RemoteUpdateAppEntity {

    /**
     * Leaves remoteUpdateId at 0, so an insert gets a key from SQLite through nullif(?, 0);
     * readers set the stored id after construction.
     */
    public RemoteUpdateAppEntity(String versionName, int versionCode, String appId, boolean isWhiteLabelingEnabled, String whiteLabelFor, String apkPath, String checksum, String apkFileLocalPath, boolean isApkFileDownloadComplete) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appId = appId;
        this.isWhiteLabelingEnabled = isWhiteLabelingEnabled;
        this.whiteLabelFor = whiteLabelFor;
        this.apkPath = apkPath;
        this.checksum = checksum;
        this.apkFileLocalPath = apkFileLocalPath;
        this.isApkFileDownloadComplete = isApkFileDownloadComplete;
    }

    /**
     * Generated key: 0 means not stored yet, and update and delete calls match rows by this value.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "remoteUpdateId")
    public int remoteUpdateId;

    @ColumnInfo(name = "versionName")
    public String versionName;

    @ColumnInfo(name = "versionCode")
    public int versionCode;

    @ColumnInfo(name = "appId")
    public String appId;

    /**
     * Stored as 1 or 0 and read back as true for any nonzero value.
     */
    @ColumnInfo(name = "isWhiteLabelingEnabled")
    public boolean isWhiteLabelingEnabled;

    @ColumnInfo(name = "whiteLabelFor")
    public String whiteLabelFor;

    @ColumnInfo(name = "apkPath")
    public String apkPath;

    @ColumnInfo(name = "checksum")
    public String checksum;

    @ColumnInfo(name = "apkFileLocalPath")
    public String apkFileLocalPath;


    @ColumnInfo(name = "isApkFileDownloadComplete")
    public boolean isApkFileDownloadComplete;
}
