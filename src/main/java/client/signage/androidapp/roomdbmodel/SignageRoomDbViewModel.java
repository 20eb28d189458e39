/*
 * Gives UI code one lifecycle-aware object for reading and changing the app's Room database, while
 * all actual database work stays in the shared SignageRoomDbRepository. The constructor fetches
 * six LiveData lists from the repository once and keeps them, and the matching getters return
 * those same objects. Every other method forwards straight to a repository method of the same
 * purpose: inserts, updates, deletes, and "NonLive" reads. Those reads return a plain List, not an
 * observable. The class holds no state besides the repository and the cached LiveData.
 */
package client.signage.androidapp.roomdbmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class SignageRoomDbViewModel extends AndroidViewModel {

    private static  SignageRoomDbViewModel INSTANCE;
    /**
     * Obtained from the Application in the constructor; every method below delegates to this one
     * repository object.
     */
    private final SignageRoomDbRepository signageRoomDbRepository;
    /**
     * This field and the five below are assigned once in the constructor. The getters hand back
     * these same instances, so every observer of a given list watches one stream instead of
     * triggering a new repository query per call.
     */
    private final LiveData<List<ScreenEntity>> screenEntity;
    private final LiveData<List<ScreenSettingsEntity>> screenSettingsEntity;
    private final LiveData<List<ReportEntity>>reportEntityLiveList;
    private final LiveData<List<ScreenPlayableContentEntity>>screenPlayableContentLiveList;
    private final LiveData<List<ScreenSettingsConfigurationEntity>> screenSettingsConfigurationEntity;
    private final LiveData<List<RemoteUpdateAppEntity>>remoteUpdateAppEntity;

    /**
     * The repository must be assigned first because each LiveData field is read from it. Passing
     * the Application, not an Activity, to the repository lets it outlive any screen the ViewModel
     * serves.
     */
    public SignageRoomDbViewModel(@NonNull Application application) {
        super(application);
        signageRoomDbRepository = SignageRoomDbRepository.getInstanceFromApplication(application);
        screenEntity = signageRoomDbRepository.getLinkedScreenInfo();
        screenSettingsEntity=signageRoomDbRepository.getScreenSettingsList();
        reportEntityLiveList=signageRoomDbRepository.getReportEntityLiveData();
        screenPlayableContentLiveList=signageRoomDbRepository.getLiveScreenPlayableContentEntity();
        screenSettingsConfigurationEntity=signageRoomDbRepository.getLiveScreenSettingsConfigurationEntity();
        remoteUpdateAppEntity=signageRoomDbRepository.getLiveRemoteUpdateAppEntityList();


    }


    public LiveData<List<ScreenEntity>> getSignageScreen() {
        return screenEntity;
    }
    public LiveData<List<ReportEntity>> getReportEntityLiveList() {
        return reportEntityLiveList;
    }
    /**
     * Returns a plain List rather than LiveData, so the caller gets the rows present at call time
     * and is not told of later changes.
     */
    public List<ScreenRunSessionEntity> getLastRecentScreenRunSessionEntity() {
        return signageRoomDbRepository.getLastRecentScreenRunSessionEntity();
    }
    public void insertScreenRunSessionEntity(ScreenRunSessionEntity screenRunSessionEntity) {
        signageRoomDbRepository.insertScreenRunSessionEntity(screenRunSessionEntity);
    }
    public void updateScreenRunSessionEntity(ScreenRunSessionEntity screenRunSessionEntity) {
        signageRoomDbRepository.updateScreenRunSessionEntity(screenRunSessionEntity);
    }
    /**
     * Removes a single report chosen by its int id, while deleteAllReportsData below clears the
     * whole report table through the repository.
     */
    public void deleteReportByReportId(int reportId) {
        signageRoomDbRepository.deleteReportByReportId(reportId);
    }
    public void insertScreenEntity(ScreenEntity screenEntity) {
        signageRoomDbRepository.insertScreenEntity(screenEntity);
    }
    public void insertReportEntity(ReportEntity reportEntity) {
        signageRoomDbRepository.insertReportEntity(reportEntity);
    }

    public void updateReportEntity(ReportEntity reportEntity) {
        signageRoomDbRepository.updateReportEntity(reportEntity);
    }

    public void updateScreenEntity(ScreenEntity screenEntity) {
        signageRoomDbRepository.updateScreenEntity(screenEntity);
    }
    public void deleteAllScreens() {
        signageRoomDbRepository.deleteAllScreens();
    }
    public void deleteAllScreenSettings() {
        signageRoomDbRepository.deleteAllScreenSettings();
    }
    public void insertScreenSettings(ScreenSettingsEntity screenSettingsEntity) {
        signageRoomDbRepository.insertScreenSettings(screenSettingsEntity);
    }
    /**
     * Returns the LiveData cached in the constructor; getNonLiveScreenSettings below reads the
     * same entity type as a one-off List.
     */
    public LiveData<List<ScreenSettingsEntity>> getScreenSettingsList() {
        return screenSettingsEntity;
    }

    public void updateScreenSettings(ScreenSettingsEntity screenSettingsEntity) {
        signageRoomDbRepository.updateScreenSettings(screenSettingsEntity);
    }
    /**
     * Non-observable counterpart of getScreenSettingsList, for callers that need the current
     * settings once instead of subscribing.
     */
    public List<ScreenSettingsEntity> getNonLiveScreenSettings() {
        return signageRoomDbRepository.getNonLiveScreenSettings();
    }
    public List<ReportEntity> getNonLiveDataReportsList(){
        return signageRoomDbRepository.getNonLiveDataReportsList();
    }
    public void deleteAllReportsData() {
        signageRoomDbRepository.deleteAllReportsData();
    }
    public void insertSchedulesEntity(SchedulesEntity schedulesEntity) {
        // Writes a fixed info line to Logcat before delegating. The tag and text carry no entity
        // data, and the media-file insert logs the identical line.
        Log.i("count Created inserted","inserted");
        signageRoomDbRepository.insertSchedulesEntity(schedulesEntity);
    }

    public void updateSchedulesEntity(SchedulesEntity schedulesEntity) {
        Log.i("count Created updated","updated");
        signageRoomDbRepository.updateSchedulesEntity(schedulesEntity);
    }
    public List<SchedulesEntity> getAllSchedulesNonLiveList(){
        return signageRoomDbRepository.getAllSchedulesNonLiveList();
    }
    /**
     * Looks rows up by a String schedule id; the result is a List, so the caller decides how to
     * treat zero or several matches.
     */
    public List<SchedulesEntity> getSchedulesByScheduleId(String scheduleId){
        return signageRoomDbRepository.getSchedulesByScheduleId(scheduleId);
    }
    public void deleteAllSchedulesData() {
        signageRoomDbRepository.deleteAllSchedulesData();
    }

    /**
     * Deletes by the same String key that getSchedulesByScheduleId queries with.
     */
    public void deleteScheduleById(String scheduleId) {
        signageRoomDbRepository.deleteScheduleById(scheduleId);
    }

    public void insertMediaFileEntity(MediaFileEntity mediaFileEntity) {
        Log.i("count Created inserted","inserted");
        signageRoomDbRepository.insertMediaFileEntity(mediaFileEntity);
    }

    public void updateMediaFileEntity(MediaFileEntity mediaFileEntity) {
        Log.i("count Created updated","updated");
        signageRoomDbRepository.updateMediaFileEntity(mediaFileEntity);
    }
    public List<MediaFileEntity> getAllMediaFileEntityNonLiveList(){
        return signageRoomDbRepository.getAllMediaFileEntityNonLiveList();
    }
    /**
     * File-path lookup whose key matches deleteMediaFileEntityByFilePath below, so a path read
     * here can be passed there to remove the row.
     */
    public List<MediaFileEntity> getMediaFileEntityByFilePath(String filePath){
        return signageRoomDbRepository.getMediaFileEntityByFilePath(filePath);
    }
    public void deleteAllMediaFileData() {
        signageRoomDbRepository.deleteAllMediaFileData();
    }

    public void deleteMediaFileEntityByFilePath(String filePath) {
        signageRoomDbRepository.deleteMediaFileEntityByFilePath(filePath);
    }
    /**
     * Returns the playable-content LiveData captured in the constructor, not a fresh query.
     */
    public LiveData<List<ScreenPlayableContentEntity>> getLiveScreenPlayableContentLiveList() {
        return screenPlayableContentLiveList;

    }
    public void deleteAllScreenPlayableContentEntity() {
        signageRoomDbRepository.deleteAllScreenPlayableContentEntity();
    }
    public void updateScreenPlayableContentEntity(ScreenPlayableContentEntity screenPlayableContentEntity) {
        signageRoomDbRepository.updateScreenPlayableContentEntity(screenPlayableContentEntity);
    }
    public void insertScreenPlayableContentEntity(ScreenPlayableContentEntity screenPlayableContentEntity) {
        signageRoomDbRepository.insertScreenPlayableContentEntity(screenPlayableContentEntity);
    }
    /**
     * One-off List read of the same table that getLiveScreenPlayableContentLiveList observes.
     */
    public List<ScreenPlayableContentEntity> getNonLiveScreenPlayableContentEntities() {
        return signageRoomDbRepository.getNonLiveScreenPlayableContentEntities();
    }
    public LiveData<List<ScreenSettingsConfigurationEntity>> getLiveScreenSettingsConfigurationEntity() {
        return screenSettingsConfigurationEntity;
    }
    public void deleteAllScreenSettingsConfigurationEntity (){
        signageRoomDbRepository.deleteAllScreenSettingsConfigurationEntity();
    }
    public void updateScreenSettingsConfigurationEntity(ScreenSettingsConfigurationEntity screenSettingsConfigurationEntity) {
        signageRoomDbRepository.updateScreenSettingsConfigurationEntity(screenSettingsConfigurationEntity);
    }
    public void insertScreenSettingsConfigurationEntity(ScreenSettingsConfigurationEntity screenSettingsConfigurationEntity) {
        signageRoomDbRepository.insertScreenSettingsConfigurationEntity(screenSettingsConfigurationEntity);
    }
    /**
     * Forwards to the repository's plural-named getNonLiveScreenSettingsConfigurationEntities and
     * returns its plain List unchanged.
     */
    public List<ScreenSettingsConfigurationEntity> getNonLiveScreenSettingsConfigurationEntity() {
        return signageRoomDbRepository.getNonLiveScreenSettingsConfigurationEntities();
    }
    /**
     * Last of the cached LiveData getters; remote-update rows have no insert, update or delete
     * method here, only this observable read.
     */
    public LiveData<List<RemoteUpdateAppEntity>> getLiveRemoteUpdateAppEntityList() {
        return remoteUpdateAppEntity;
    }

}
