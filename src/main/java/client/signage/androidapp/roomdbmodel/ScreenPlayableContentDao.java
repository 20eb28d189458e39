/*
 * Declares insert, update, an observed list, a one-off list and delete-all for
 * ScreenPlayableContentEntity records, mirroring the operations of ScreenDao_Impl.
 */
package client.signage.androidapp.roomdbmodel;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ScreenPlayableContentDao {
    void insertScreenPlayableContentEntity(ScreenPlayableContentEntity screenPlayableContentEntity);

    void updateScreenPlayableContentEntity(ScreenPlayableContentEntity screenPlayableContentEntity);

    LiveData<List<ScreenPlayableContentEntity>> getLiveScreenPlayableContentEntities();

    List<ScreenPlayableContentEntity> getNonLiveScreenPlayableContentEntities();

    void deleteAllPlayableContentEntity();
}
