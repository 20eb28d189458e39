package client.signage.androidapp.roomdbmodel;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RemoteUpdateAppDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRemoteUpdateAppEntity(RemoteUpdateAppEntity remoteUpdateAppEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateRemoteUpdateAppEntity(RemoteUpdateAppEntity remoteUpdateAppEntity);

    @Query("SELECT * from remote_update_table")
    LiveData<List<RemoteUpdateAppEntity>> getAllRemoteUpdateAppLiveData();

    @Query("SELECT * FROM remote_update_table WHERE  versionName = :versionName AND versionCode = :versionCode AND appId = :appId AND isWhiteLabelingEnabled = :isWhiteLabelingEnabled AND whiteLabelFor = :whiteLabelFor  AND apkPath = :apkPath  AND checksum = :checksum")
    List<RemoteUpdateAppEntity> getRemoteUpdateAppEntityIfAlreadyExists(String versionName, int versionCode, String appId, boolean isWhiteLabelingEnabled, String whiteLabelFor, String apkPath, String checksum);

    @Query("SELECT * FROM remote_update_table WHERE  apkPath = :apkPath")
    List<RemoteUpdateAppEntity> getRemoteUpdateAppEntityByRemoteApkPath(String apkPath);

    @Query("SELECT * FROM remote_update_table WHERE remoteUpdateId = :remoteUpdateId")
    List<RemoteUpdateAppEntity> getRemoteUpdateAppEntityById(int remoteUpdateId);

    @Query("SELECT COUNT(*) FROM remote_update_table")
    int getAllRemoteUpdateAppEntityCount();

    @Query("SELECT * from remote_update_table")
    List<RemoteUpdateAppEntity> getNonLiveDataRemoteUpdateAppList();

    @Query("DELETE FROM remote_update_table")
    void deleteAllRemoteAppUpdateEntity();

    @Query("DELETE FROM remote_update_table WHERE remoteUpdateId = :remoteUpdateId")
    void deleteRemoteAppUpdateEntityById(int remoteUpdateId);
}
