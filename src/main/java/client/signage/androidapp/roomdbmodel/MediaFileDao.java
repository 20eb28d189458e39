package client.signage.androidapp.roomdbmodel;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface MediaFileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMediaFileEntity(MediaFileEntity mediaFileEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateMediaFileEntity(MediaFileEntity mediaFileEntity);

    @Query("SELECT * from media_file_table")
    List<MediaFileEntity> getAllMediaFileEntityNonLiveList();

    @Query("SELECT * FROM media_file_table WHERE filePath = :filePath")
    List<MediaFileEntity> getMediaFileEntityByFilePath(String filePath);

    @Query("DELETE FROM media_file_table")
    void deleteAllMediaFileData();

    @Query("DELETE FROM media_file_table WHERE filePath = :filePath")
    void deleteMediaFileEntityByFilePath(String filePath);
}
