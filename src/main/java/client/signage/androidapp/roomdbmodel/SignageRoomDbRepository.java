/*
 * Gives the app one shared entry point to `SignageDatabase`, with reads and writes for screens,
 * settings, reports, run sessions, schedules, media files, playable content, settings
 * configuration and remote app updates. Every insert and update, and every delete except
 * `deleteReportByReportId` and `deleteReportByScreenRunSessionId`, is queued on
 * `SignageDatabase.databaseWriteExecutor`, so the method may return before the write has run.
 * Non-live reads and those two deletes call the DAO directly on the caller's thread. LiveData
 * handles for seven tables are fetched once in the constructor, and the same object is returned on
 * every call.
 */
package client.signage.androidapp.roomdbmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * This Repository should be used for Signage related room db implementation
 * */
public class SignageRoomDbRepository {

    /**
     * Holds the shared instance, created lazily by either factory method. Whichever factory runs
     * first decides which constructor built it.
     */
    private static SignageRoomDbRepository INSTANCE;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a repository. After the
     * first call the `application` argument is ignored.
     */
    public static SignageRoomDbRepository getInstanceFromApplication(final Application application) {
        if (INSTANCE == null) {
            synchronized (SignageRoomDbRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SignageRoomDbRepository(application);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Locks the same class monitor and sets the same field as `getInstanceFromApplication`, so
     * mixing the two factories still yields a single instance.
     */
    public static SignageRoomDbRepository getInstanceFromContext(final Context context) {
        if (INSTANCE == null) {
            synchronized (SignageRoomDbRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SignageRoomDbRepository(context);
                }
            }
        }
        return INSTANCE;
    }

    //Dao Objects
    private final ScreenDao screenDao;
    /**
     * Each DAO is obtained once from the database in the constructor and reused by every method
     * below.
     */
    private final SettingsDao settingsDao;
    private final ReportDao reportDao;
    private final ScreenRunSessionDao screenRunSessionDao;
    private final SchedulesDao schedulesDao;
    private final MediaFileDao mediaFileDao;
    private final ScreenPlayableContentDao screenPlayableContentDao;
    private final ScreenSettingsConfigurationDao screenSettingsConfigurationDao;
    private final RemoteUpdateAppDao remoteUpdateAppDao;

    //Entity LiveData objects
    private final LiveData<List<ScreenEntity>> signageScreenEntity;
    private final LiveData<List<ScreenSettingsEntity>> screenSettingsEntity;
    private final LiveData<List<ReportEntity>> reportEntity;
    private final LiveData<List<ScreenRunSessionEntity>> screenRunSessionEntity;
    private final LiveData<List<ScreenPlayableContentEntity>> screenPlayableContentEntity;
    /**
     * Unlike its neighbours this field is not final, but in this class it is only assigned in the
     * constructors.
     */
    private LiveData<List<ScreenSettingsConfigurationEntity>> screenSettingsConfigurationEntity;
    private final LiveData<List<RemoteUpdateAppEntity>> remoteUpdateAppEntity;

    //Constructor
    SignageRoomDbRepository(Application application) {
        // The DAOs are fetched first because the LiveData fields below are read from them.
        SignageDatabase signageDb = SignageDatabase.getDatabase(application);
        screenDao = signageDb.screenDao();
        settingsDao = signageDb.settingsDao();
        reportDao = signageDb.reportDao();
        screenRunSessionDao = signageDb.screenRunSessionDao();
        schedulesDao = signageDb.schedulesDao();
        mediaFileDao = signageDb.mediaFileDao();
        screenPlayableContentDao = signageDb.screenPlayableContentDao();
        screenSettingsConfigurationDao = signageDb.screenSettingsConfigurationDao();
        remoteUpdateAppDao = signageDb.remoteUpdateAppDao();

        //Entity Live Data Object mapping
        signageScreenEntity = screenDao.getSignageScreen();
        // Each LiveData is requested once and kept. Every caller of the matching getter therefore
        // observes the same object instead of starting a new query.
        screenSettingsEntity = settingsDao.getScreenSettingsList();
        reportEntity = reportDao.getAllReportsLiveData();
        screenRunSessionEntity = screenRunSessionDao.getAllScreenRunSessionLiveData();
        screenPlayableContentEntity = screenPlayableContentDao.getLiveScreenPlayableContentEntities();
        // Takes the configuration LiveData from a `screenSettingsConfigurationDao` method named
        // `getLiveScreenPlayableContentEntities`. The later getter
        // `getLiveScreenSettingsConfigurationEntity` returns exactly this object.
        screenSettingsConfigurationEntity = screenSettingsConfigurationDao.getLiveScreenPlayableContentEntities();
        remoteUpdateAppEntity = remoteUpdateAppDao.getAllRemoteUpdateAppLiveData();
    }

    /**
     * Constructor
     */
    public SignageRoomDbRepository(Context context) {
        // Repeats the steps of the Application constructor, passing a Context to
        // `SignageDatabase.getDatabase`. Because it is public, calling it directly makes a
        // repository separate from `INSTANCE`.
        SignageDatabase signageDb = SignageDatabase.getDatabase(context);
        screenDao = signageDb.screenDao();
        settingsDao = signageDb.settingsDao();
        reportDao = signageDb.reportDao();
        screenRunSessionDao = signageDb.screenRunSessionDao();
        schedulesDao = signageDb.schedulesDao();
        mediaFileDao = signageDb.mediaFileDao();
        screenPlayableContentDao = signageDb.screenPlayableContentDao();
        screenSettingsConfigurationDao = signageDb.screenSettingsConfigurationDao();
        remoteUpdateAppDao = signageDb.remoteUpdateAppDao();

        //Entity Live Data Object mapping
        signageScreenEntity = screenDao.getSignageScreen();
        screenSettingsEntity = settingsDao.getScreenSettingsList();
        reportEntity = reportDao.getAllReportsLiveData();
        screenRunSessionEntity = screenRunSessionDao.getAllScreenRunSessionLiveData();
        screenPlayableContentEntity = screenPlayableContentDao.getLiveScreenPlayableContentEntities();
        screenSettingsConfigurationEntity = screenSettingsConfigurationDao.getLiveScreenPlayableContentEntities();
        remoteUpdateAppEntity = remoteUpdateAppDao.getAllRemoteUpdateAppLiveData();
    }

    //ScreenDao Operation
    public LiveData<List<ScreenEntity>> getLinkedScreenInfo() {
        // Returns the stored LiveData, so observers see updates after the queued writes below
        // complete.
        return signageScreenEntity;
    }

    //Fetch Screen Entity which is not LiveData
    public List<ScreenEntity> getNonLiveScreenEntityList() {
        // Runs the DAO query on the calling thread and blocks until the list is returned.
        return screenDao.getNonLiveScreenEntityList();
    }

    public void insertScreenEntity(ScreenEntity screenEntity) {
        // The insert is handed to the write executor, so a `getNonLiveScreenEntityList` call made
        // right after may not yet include this entity.
        SignageDatabase.databaseWriteExecutor.execute(() -> screenDao.insert(screenEntity));
    }

    public void updateScreenEntity(ScreenEntity screenEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> screenDao.update(screenEntity));
    }

    public void deleteAllScreens() {
        // The method reference defers `deleteAll` to the executor, so the table may still hold
        // rows when this method returns.
        SignageDatabase.databaseWriteExecutor.execute(screenDao::deleteAll);
    }

    //SettingsDao Operation
    public void deleteAllScreenSettings() {
        SignageDatabase.databaseWriteExecutor.execute(settingsDao::deleteAll);
    }

    public void insertScreenSettings(ScreenSettingsEntity screenSettingsEntity) {
        // Queued like the other writes, so `getNonLiveScreenSettings` may not show this row until
        // the executor has run it.
        SignageDatabase.databaseWriteExecutor.execute(() -> settingsDao.insertScreenSettings(screenSettingsEntity));
    }

    //Returns LiveData Object
    public LiveData<List<ScreenSettingsEntity>> getScreenSettingsList() {
        return screenSettingsEntity;
    }

    //Returns Non LiveData Object
    public List<ScreenSettingsEntity> getNonLiveScreenSettings() {
        // Synchronous counterpart of `getScreenSettingsList`, for callers that need a snapshot
        // rather than an observer.
        return settingsDao.getNonLiveScreenSettings();
    }

    public void updateScreenSettings(ScreenSettingsEntity screenSettingsEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> settingsDao.updateScreenSettingsEntity(screenSettingsEntity));
    }

    //ReportDao Operation

    public List<ReportEntity> getNonLiveDataReportsList() {
        // Reads every report row on the calling thread, as opposed to `getReportEntityLiveData`,
        // which hands out the shared observer.
        return reportDao.getNonLiveDataReportsList();
    }

    public void insertReportEntity(ReportEntity reportEntity) {
        // Queued on the executor; the caller gets no result or id back from the insert.
        SignageDatabase.databaseWriteExecutor.execute(() -> reportDao.insertReportEntity(reportEntity));
    }

    public LiveData<List<ReportEntity>> getReportEntityLiveData() {
        return reportEntity;
    }


    public void updateReportEntity(ReportEntity reportEntity) {
        // Queued, so an update issued right after an insert is submitted to the executor after
        // that insert.
        SignageDatabase.databaseWriteExecutor.execute(() -> reportDao.updateReportEntity(reportEntity));
    }

    public void deleteReportByReportId(final int reportId) {
        // Unlike the other deletes this runs on the caller's thread, not through the executor, so
        // the row removal is done when the method returns.
        reportDao.deleteReportByReportId(reportId);
    }

    public void deleteAllReportsData() {
        // Removes all report rows asynchronously; LiveData observers of `reportEntity` are
        // notified once it runs.
        SignageDatabase.databaseWriteExecutor.execute(reportDao::deleteAllReportsData);
    }

    //ScreenRunSessionDao Operation
    public List<ScreenRunSessionEntity> getNonLiveDataScreenRunSessionList() {
        return screenRunSessionDao.getNonLiveDataScreenRunSessionList();
    }

    public List<ScreenRunSessionEntity> getLastRecentScreenRunSessionEntity() {
        // Returns the DAO's list as is; callers must check its size before taking an element.
        return screenRunSessionDao.getLastRecentScreenRunSessionEntity();
    }

    public void insertScreenRunSessionEntity(ScreenRunSessionEntity screenRunSessionEntity) {
        // Queued on the write executor like the other run-session writes.
        SignageDatabase.databaseWriteExecutor.execute(() -> screenRunSessionDao.insertScreenRunSessionEntity(screenRunSessionEntity));
    }

    public LiveData<List<ScreenRunSessionEntity>> getScreenRunSessionEntityLiveData(){
        // Same shared LiveData instance that was set up in the constructor.
        return this.screenRunSessionEntity;
    }

    public void updateScreenRunSessionEntity(ScreenRunSessionEntity screenRunSessionEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> screenRunSessionDao.updateScreenRunSessionEntity(screenRunSessionEntity));
    }

    public void deleteReportByScreenRunSessionId(final int screenRunSessionId) {
        // Runs synchronously through `screenRunSessionDao` on the calling thread, like
        // `deleteReportByReportId`.
        screenRunSessionDao.deleteReportByScreenRunSessionId(screenRunSessionId);
    }

    public void deleteAllScreenRunSessionData() {
        // Clears the run-session table on the executor, so a synchronous read straight after may
        // still see rows.
        SignageDatabase.databaseWriteExecutor.execute(screenRunSessionDao::deleteAllScreenRunSessionData);
    }

    //SchedulesDao Table Operation
    public List<SchedulesEntity> getAllSchedulesNonLiveList() {
        // Synchronous read of all schedules; no LiveData is kept for this table.
        return schedulesDao.getAllSchedulesNonLiveList();
    }

    //Insert Schedules Entity
    public void insertSchedulesEntity(final SchedulesEntity schedulesEntity) {
        // `schedulesEntity` is final so the lambda can capture it; the insert runs later on the
        // executor.
        SignageDatabase.databaseWriteExecutor.execute(() -> schedulesDao.insertSchedulesEntity(schedulesEntity));
    }

    //Update Schedules Entity
    public void updateSchedulesEntity(SchedulesEntity schedulesEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> schedulesDao.updateSchedulesEntity(schedulesEntity));
    }

    //Get schedules by Schedule Id
    public List<SchedulesEntity> getSchedulesByScheduleId(final String schedulesId) {
        // Returns a list because the DAO may match several rows for one schedule id, or none.
        return schedulesDao.getSchedulesByScheduleId(schedulesId);
    }

    //Delete All Schedules Data
    public void deleteAllSchedulesData() {
        SignageDatabase.databaseWriteExecutor.execute(schedulesDao::deleteAllSchedulesData);
    }

    public void deleteScheduleById(final String scheduleId) {
        // The id is captured by the lambda and the delete runs later on the executor, not on the
        // caller's thread.
        SignageDatabase.databaseWriteExecutor.execute(() -> schedulesDao.deleteScheduleById(scheduleId));
    }


    //Getting All MediaFile Table List
    public List<MediaFileEntity> getAllMediaFileEntityNonLiveList() {
        // Media files have no LiveData field, so this synchronous list is the only way to read
        // them here.
        return mediaFileDao.getAllMediaFileEntityNonLiveList();
    }

    //Insert MediaFile Entity
    public void insertMediaFileEntity(MediaFileEntity mediaFileEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> mediaFileDao.insertMediaFileEntity(mediaFileEntity));
    }

    //Update MediaFile Entity
    public void updateMediaFileEntity(MediaFileEntity mediaFileEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> mediaFileDao.updateMediaFileEntity(mediaFileEntity));
    }

    //Getting MediaFile Entity by File Path
    public List<MediaFileEntity> getMediaFileEntityByFilePath(String filePath) {
        // Synchronous lookup by path, returning the DAO's list of matches.
        return mediaFileDao.getMediaFileEntityByFilePath(filePath);
    }

    //Delete All MediaFile Data
    public void deleteAllMediaFileData() {
        SignageDatabase.databaseWriteExecutor.execute(mediaFileDao::deleteAllMediaFileData);
    }

    //Delete MediaFile Entity By FilePath
    public void deleteMediaFileEntityByFilePath(String filePath) {
        // Path-based delete queued on the executor; a `getMediaFileEntityByFilePath` call right
        // after may still find the row.
        SignageDatabase.databaseWriteExecutor.execute(() -> mediaFileDao.deleteMediaFileEntityByFilePath(filePath));
    }

    //Getting All ScreenPlayableContentEntity data
    public List<ScreenPlayableContentEntity> getNonLiveScreenPlayableContentEntities() {
        // Synchronous snapshot of the playable-content table.
        return screenPlayableContentDao.getNonLiveScreenPlayableContentEntities();
    }

    //Insert ScreenPlayableContentEntity
    public void insertScreenPlayableContentEntity(ScreenPlayableContentEntity screenPlayableContentEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> screenPlayableContentDao.insertScreenPlayableContentEntity(screenPlayableContentEntity));
    }

    //Update ScreenPlayableContentEntity
    public void updateScreenPlayableContentEntity(ScreenPlayableContentEntity screenPlayableContentEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> screenPlayableContentDao.updateScreenPlayableContentEntity(screenPlayableContentEntity));
    }

    //Getting All LiveData Object
    public LiveData<List<ScreenPlayableContentEntity>> getLiveScreenPlayableContentEntity() {
        // Shared LiveData for playable content, fetched once in the constructor.
        return screenPlayableContentEntity;
    }

    //Delete All ScreenPlayableContentEntity data
    public void deleteAllScreenPlayableContentEntity() {
        // Delegates to the DAO's `deleteAllPlayableContentEntity` on the executor.
        SignageDatabase.databaseWriteExecutor.execute(screenPlayableContentDao::deleteAllPlayableContentEntity);
    }

    //ScreenSettingsConfigurationEntity Repository Methods
    public List<ScreenSettingsConfigurationEntity> getNonLiveScreenSettingsConfigurationEntities() {
        // Synchronous read of the configuration rows on the calling thread.
        return screenSettingsConfigurationDao.getNonLiveScreenSettingsConfigurationEntities();
    }

    public void insertScreenSettingsConfigurationEntity(ScreenSettingsConfigurationEntity screenSettingsConfigurationEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> screenSettingsConfigurationDao.insertScreenSettingsConfigurationEntity(screenSettingsConfigurationEntity));
    }

    public void updateScreenSettingsConfigurationEntity(ScreenSettingsConfigurationEntity screenSettingsConfigurationEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> screenSettingsConfigurationDao.updateScreenSettingsConfigurationEntity(screenSettingsConfigurationEntity));
    }

    public LiveData<List<ScreenSettingsConfigurationEntity>> getLiveScreenSettingsConfigurationEntity() {
        // Returns the configuration LiveData stored from `getLiveScreenPlayableContentEntities` in
        // the constructor.
        return screenSettingsConfigurationEntity;
    }

    public void deleteAllScreenSettingsConfigurationEntity() {
        // Clears the configuration table asynchronously through the write executor.
        SignageDatabase.databaseWriteExecutor.execute(screenSettingsConfigurationDao::deleteAllScreenSettingsConfigurationEntities);
    }

    //RemoteUpdateApp Table Repository Operation
    public List<RemoteUpdateAppEntity> getNonLiveDataRemoteUpdateAppList() {
        // Synchronous read of every remote-update row.
        return remoteUpdateAppDao.getNonLiveDataRemoteUpdateAppList();
    }

    public LiveData<List<RemoteUpdateAppEntity>> getLiveRemoteUpdateAppEntityList() {
        // Shared LiveData for remote-update rows, the same object on every call.
        return remoteUpdateAppEntity;
    }

    public void insertRemoteUpdateAppEntity(RemoteUpdateAppEntity remoteUpdateAppEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> remoteUpdateAppDao.insertRemoteUpdateAppEntity(remoteUpdateAppEntity));
    }

    public void updateRemoteUpdateAppEntity(RemoteUpdateAppEntity remoteUpdateAppEntity) {
        SignageDatabase.databaseWriteExecutor.execute(() -> remoteUpdateAppDao.updateRemoteUpdateAppEntity(remoteUpdateAppEntity));
    }

    public List<RemoteUpdateAppEntity> getRemoteUpdateAppEntityById(int remoteUpdateId) {
        // Synchronous lookup by numeric id, returning the DAO's list.
        return remoteUpdateAppDao.getRemoteUpdateAppEntityById(remoteUpdateId);
    }

    public void deleteAllRemoteAppUpdateEntity() {
        SignageDatabase.databaseWriteExecutor.execute(remoteUpdateAppDao::deleteAllRemoteAppUpdateEntity);
    }

    public void deleteRemoteAppUpdateEntityById(final int remoteUpdateId) {
        // Id-based delete for remote updates, queued on the executor, unlike the synchronous id
        // deletes for reports and run sessions.
        SignageDatabase.databaseWriteExecutor.execute(() -> remoteUpdateAppDao.deleteRemoteAppUpdateEntityById(remoteUpdateId));
    }

    public List<RemoteUpdateAppEntity> getRemoteUpdateAppEntityIfAlreadyExists(String versionName, int versionCode, String appId, boolean isWhiteLabelingEnabled, String whiteLabelFor, String apkPath, String checkSum) {
        // Passes all seven fields straight to the DAO on the calling thread; the returned list
        // holds the rows that match them.
        return remoteUpdateAppDao.getRemoteUpdateAppEntityIfAlreadyExists(versionName, versionCode, appId, isWhiteLabelingEnabled, whiteLabelFor, apkPath, checkSum);
    }

    public List<RemoteUpdateAppEntity> getRemoteUpdateAppEntityByRemoteApkPath(final String remoteApkPath) {
        // Synchronous lookup by remote APK path, run on the calling thread.
        return remoteUpdateAppDao.getRemoteUpdateAppEntityByRemoteApkPath(remoteApkPath);
    }
}
