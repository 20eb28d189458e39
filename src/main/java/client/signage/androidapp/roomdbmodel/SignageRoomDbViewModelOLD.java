/*
 * Lifecycle-aware ViewModel that exposes three LiveData lists (screens, screen settings and
 * reports) and forwards writes and plain-list reads to the shared SignageRoomDbRepository. The
 * constructor reads the three LiveData objects from the repository once, and the getters return
 * those cached instances. The other methods each pass their argument to one repository call for
 * screens, settings, reports, schedules or media files.
 */
package client.signage.androidapp.roomdbmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class SignageRoomDbViewModelOLD extends AndroidViewModel {

    private static SignageRoomDbViewModelOLD INSTANCE;
    /**
     * Shared repository taken from the Application; it is the only object the methods below call.
     */
    private final SignageRoomDbRepository signageRoomDbRepository;
    private final LiveData<List<ScreenEntity>> screenEntity;
    private final LiveData<List<ScreenSettingsEntity>> screenSettingsEntity;
    private final LiveData<List<ReportEntity>>reportEntityLiveList;

    /**
     * The repository has to be set before the three LiveData fields, since each one is fetched
     * from it.
     */
    public SignageRoomDbViewModelOLD(@NonNull Application application) {
        super(application);
        signageRoomDbRepository = SignageRoomDbRepository.getInstanceFromApplication(application);
        screenEntity = signageRoomDbRepository.getLinkedScreenInfo();
        screenSettingsEntity=signageRoomDbRepository.getScreenSettingsList();
        reportEntityLiveList=signageRoomDbRepository.getReportEntityLiveData();

    }


    /**
     * Hands out the LiveData cached at construction, so repeated calls share one observed stream.
     */
    public LiveData<List<ScreenEntity>> getSignageScreen() {
        return screenEntity;
    }
    public LiveData<List<ReportEntity>> getReportEntityLiveList() {
        return reportEntityLiveList;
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
    public LiveData<List<ScreenSettingsEntity>> getScreenSettingsList() {
        return screenSettingsEntity;
    }

    public void updateScreenSettings(ScreenSettingsEntity screenSettingsEntity) {
        signageRoomDbRepository.updateScreenSettings(screenSettingsEntity);
    }
    /**
     * Plain List read of the settings table, unlike getScreenSettingsList, which returns the
     * observable LiveData.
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
    /**
     * Logs a fixed info line with no entity details, then delegates the insert to the repository.
     */
    public void insertSchedulesEntity(SchedulesEntity schedulesEntity) {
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
     * Lookup by String schedule id that returns a List, leaving the caller to handle no match or
     * several matches.
     */
    public List<SchedulesEntity> getSchedulesByScheduleId(String scheduleId){
        return signageRoomDbRepository.getSchedulesByScheduleId(scheduleId);
    }
    public void deleteAllSchedulesData() {
        signageRoomDbRepository.deleteAllSchedulesData();
    }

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
     * Queries media-file rows by path; deleteMediaFileEntityByFilePath below takes the same path
     * key.
     */
    public List<MediaFileEntity> getMediaFileEntityByFilePath(String filePath){
        return signageRoomDbRepository.getMediaFileEntityByFilePath(filePath);
    }
    public void deleteAllMediaFileData() {
        signageRoomDbRepository.deleteAllMediaFileData();
    }

    /**
     * Removes media-file rows matching the given path through the repository, while
     * deleteAllMediaFileData above clears them all.
     */
    public void deleteMediaFileEntityByFilePath(String filePath) {
        signageRoomDbRepository.deleteMediaFileEntityByFilePath(filePath);
    }


}
