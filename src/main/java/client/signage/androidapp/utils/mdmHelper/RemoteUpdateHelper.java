/*
 * Handles over-the-air updates of the signage app: it checks an announced update against the
 * running build, stores it as a pending row in Room, downloads the APK and later installs it. A
 * server-validated update goes into handleRemoteUpdateDataAfterUpdateConfigValidation, which
 * inserts or overwrites a single pending row and starts the download. The download manager's event
 * then writes the local path and completion flag into that row, matched by the remote APK path. An
 * install trigger later reads the row and installs only when the download is flagged complete,
 * either through a package installer session when the app is device owner or through a shell pm
 * install otherwise.
 */
package client.signage.androidapp.utils.mdmHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.MdmObject;
import client.signage.androidapp.jsonDataObjects.senders.DownloadStatusReporting;
import client.signage.androidapp.roomdbmodel.RemoteUpdateAppEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.utils.deviceAdminManager.DeviceAdminReceiver;
import client.signage.androidapp.utils.deviceAdminManager.DeviceOwner;
import client.signage.androidapp.utils.screenInputGestures.GestureShellUtils;
import client.signage.androidapp.utils.signageAppEventTriggerManager.broadcastReceiver.SignageAppUpdateInstalledReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

public class RemoteUpdateHelper {

    private static final String TAG = MainActivity.DEBUG_LOGS + RemoteUpdateHelper.class.getSimpleName();

    /**
     * Shared by the download event listener and the update and install methods, so the pending
     * update row is the state that links the download to the later install.
     */
    public SignageRoomDbRepository signageRoomDbRepository;

    /**
     * Created in the constructor with this helper's listener already attached, so every download
     * started here reports back into the Room row.
     */
    public RemoteUpdateDownloadManager remoteUpdateDownloadManager;

    private final Context context;

    // App Info for Validation
    public static final String signageAppId = BuildConfig.APPLICATION_ID;
    public static final int signageAppVersionCode = BuildConfig.VERSION_CODE;
    public static final String signageAppVersionName = BuildConfig.VERSION_NAME;
    public static final boolean isSignageAppDebug = false;
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Used by the validation: because it is true, the white label check passes only when the
     * incoming update also has white labeling enabled and names the same whiteLabelFor.
     */
    public static boolean isWhiteLabelingEnabled = true;
    public static String whiteLabelFor = BuildConfig.WHITE_LABEL_FOR;  // This cant be null

    /**
     * The repository is assigned after the listener is registered, but that is harmless because
     * the listener only reads the field when a download event arrives.
     */
    public RemoteUpdateHelper(Context context, SignageRoomDbRepository signageRoomDbRepository){
        this.context = context;
        remoteUpdateDownloadManager = new RemoteUpdateDownloadManager(context);
        remoteUpdateDownloadManager.setOnDownloadManagerEventListener(onDownloadManagerEventListener);
        this.signageRoomDbRepository = signageRoomDbRepository;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it with the download manager.
     */
    RemoteUpdateDownloadManager.OnDownloadManagerEventListener onDownloadManagerEventListener = new RemoteUpdateDownloadManager.OnDownloadManagerEventListener() {
        @Override
        public void onDownloadManagerDeleteResponseListener(DownloadStatusReporting.DownloadManagerRemoveDownloadIdResponseObject downloadManagerRemoveDownloadIdResponseObject) {

        }

        // Progress and delete events are ignored; only the completed-download event below changes
        // stored state.
        @Override
        public void onDownloadManagerProgressListener(DownloadStatusReporting downloadStatusReporting) {

        }

        @Override
        public void onDownloadManagerRemoteUpdateAppDownloadEventInfo(RemoteUpdateDownloadManager.DownloadManagerRemoteUpdateAppDownloadEventInfo downloadManagerRemoteUpdateAppDownloadEventInfo) {
            Log.i(TAG, "Detected On Download Event Reply and Data::  Is app downloaded: " + downloadManagerRemoteUpdateAppDownloadEventInfo.isApkDownloadCompleted );

            // The event carries the remote URL that was passed to downloadFile, and that URL is
            // the key used to find the pending row.
            boolean isApkDownloadCompleted = downloadManagerRemoteUpdateAppDownloadEventInfo.isApkDownloadCompleted;
            String apkRemotePath = downloadManagerRemoteUpdateAppDownloadEventInfo.apkRemotePath;
            String apkLocalPath = downloadManagerRemoteUpdateAppDownloadEventInfo.apkLocalPath;
            String apkFileDownloadStatus = downloadManagerRemoteUpdateAppDownloadEventInfo.apkFileDownloadStatus;

            // With a null remote path or no matching row, the event is dropped and the row keeps
            // its old local path and flag.
            if(apkRemotePath != null){
                List<RemoteUpdateAppEntity> remoteUpdateAppEntityByRemoteApkPath = signageRoomDbRepository.getRemoteUpdateAppEntityByRemoteApkPath(apkRemotePath);
                // Only the first matching row is updated, which fits the single pending update row
                // that handleRemoteUpdateDataAfterUpdateConfigValidation maintains.
                if(remoteUpdateAppEntityByRemoteApkPath.size() > 0){
                    // update
                    remoteUpdateAppEntityByRemoteApkPath.get(0).apkFileLocalPath = apkLocalPath;
                    remoteUpdateAppEntityByRemoteApkPath.get(0).isApkFileDownloadComplete = isApkDownloadCompleted;

                    Log.i(TAG, "The Download Event Handling and Setting the info in Room Db ");
                    // The write runs on a background executor; the entity was already changed in
                    // memory, so the lambda captures the updated values.
                    AsyncTask.execute(() -> signageRoomDbRepository.updateRemoteUpdateAppEntity(remoteUpdateAppEntityByRemoteApkPath.get(0)));
                }
            }

        }
    };

    // call after the server validation is done
    public void handleRemoteUpdateDataAfterUpdateConfigValidation(MdmObject.NewUpdateDetailObject newUpdateDetailObject){
        // Check if an entry with the same values is already inserted
        List<RemoteUpdateAppEntity> matchedRecordFound = signageRoomDbRepository.getRemoteUpdateAppEntityIfAlreadyExists(newUpdateDetailObject.versionName,
                newUpdateDetailObject.versionCode,
                newUpdateDetailObject.appId,
                newUpdateDetailObject.isWhiteLabelingEnabled,
                newUpdateDetailObject.whiteLabelFor,
                newUpdateDetailObject.apkPath,
                newUpdateDetailObject.checksum);


        // The exact-match query above is made on every call, but it is only consulted when a
        // pending row already exists.
        List<RemoteUpdateAppEntity> nonLiveDataRemoteUpdateAppList = signageRoomDbRepository.getNonLiveDataRemoteUpdateAppList();
        Log.i(TAG, "Updated Remote Update Existing Entry.\n  New Version Code:" + newUpdateDetailObject.versionCode
                + "\n  New Version Name:" + newUpdateDetailObject.versionName
                + "\n  New App Id Code:" + newUpdateDetailObject.appId
                + "\n  New White Label Name:" + newUpdateDetailObject.whiteLabelFor
                + "\n  New is whitelabelng Name:" + newUpdateDetailObject.isWhiteLabelingEnabled);

        // An empty list means nothing is pending yet, so a new row is inserted with no local path
        // and the download marked incomplete.
        if(nonLiveDataRemoteUpdateAppList.size() == 0 ){
            // then entry is not yet inserted so insert all the values now
            RemoteUpdateAppEntity remoteUpdateAppEntity = new RemoteUpdateAppEntity(newUpdateDetailObject.versionName, newUpdateDetailObject.versionCode, newUpdateDetailObject.appId, newUpdateDetailObject.isWhiteLabelingEnabled,
                    newUpdateDetailObject.whiteLabelFor, newUpdateDetailObject.apkPath, newUpdateDetailObject.checksum, null, false);

            // The insert is queued on a background thread while the download starts at once; the
            // row's apkPath must equal the path passed to downloadFile so that the completion
            // event can find it.
            AsyncTask.execute(() -> signageRoomDbRepository.insertRemoteUpdateAppEntity(remoteUpdateAppEntity));
            Log.i(TAG, "New Remote Update Data Inserted in Local Room DB" );

            // start downloading the app files to local storage
            remoteUpdateDownloadManager.downloadFile(newUpdateDetailObject.apkPath);
        }else{
            // overwrite the existing entry if the values differ, then download the file again
            if(matchedRecordFound.size() > 0){
                // An identical row is kept as is, but it is still saved and downloaded again
                // below.
                Log.i(TAG, "Same as Remote Update Existing Entry.");
            }else{

                // A different update replaces every field of the first pending row and clears its
                // local path and completion flag, so an older download cannot be installed for the
                // new version.
                Log.i(TAG, "Overwiret sting Entry.");
                nonLiveDataRemoteUpdateAppList.get(0).versionName = newUpdateDetailObject.versionName;
                nonLiveDataRemoteUpdateAppList.get(0).versionCode = newUpdateDetailObject.versionCode;
                nonLiveDataRemoteUpdateAppList.get(0).appId = newUpdateDetailObject.appId;
                nonLiveDataRemoteUpdateAppList.get(0).isWhiteLabelingEnabled = newUpdateDetailObject.isWhiteLabelingEnabled;
                nonLiveDataRemoteUpdateAppList.get(0).whiteLabelFor = newUpdateDetailObject.whiteLabelFor;
                nonLiveDataRemoteUpdateAppList.get(0).apkPath = newUpdateDetailObject.apkPath;
                nonLiveDataRemoteUpdateAppList.get(0).checksum = newUpdateDetailObject.checksum;
                nonLiveDataRemoteUpdateAppList.get(0).apkFileLocalPath = null;
                nonLiveDataRemoteUpdateAppList.get(0).isApkFileDownloadComplete = false;
            }
            // This update runs on the calling thread, unlike the insert in the empty case, and the
            // download restarts for both the identical and the overwritten row.
            signageRoomDbRepository.updateRemoteUpdateAppEntity(nonLiveDataRemoteUpdateAppList.get(0));
            remoteUpdateDownloadManager.downloadFile(newUpdateDetailObject.apkPath);
        }
    }

    /*
    *  Validates the new update against the currently running app:
    *  the app id must match, the version code must be higher
    *  and the white label configuration must match.
    * */
    public static RemoteUpdateAppValidationResult validateIfCurrentAppHasSamePropsAsNewUpdateAppObject(MdmObject.NewUpdateDetailObject newUpdateDetailObject){
        // result stays false unless all three checks pass; each failing check returns at once with
        // its own message, so the checks run in order: app id, then version code, then white
        // label.
        boolean result = false;
        String error = "";
        boolean validatedAppId = false;
        boolean validatedCode = false;
        boolean validatedWhiteLabel = false;
        if(signageAppId.equals(newUpdateDetailObject.appId)){
            validatedAppId = true;
            // App id Matched
            // If the version is the same or lower then need not to update so cancel it
            if(signageAppVersionCode < newUpdateDetailObject.versionCode){
                // The version must be strictly greater: with a running versionCode of 10, an
                // update with 11 passes, while 10 or 9 returns the "Same or Less" error.
                validatedCode = true;
                // Both flags must be true, so an update with white labeling disabled fails even
                // when whiteLabelFor matches.
                boolean isWhiteLabelMatched =  isWhiteLabelingEnabled && newUpdateDetailObject.isWhiteLabelingEnabled;
                boolean isWhiteLabelForMatched =  whiteLabelFor.equals(newUpdateDetailObject.whiteLabelFor);

                if(isWhiteLabelMatched && isWhiteLabelForMatched ){
                    validatedWhiteLabel = true;
                }else{
                    error = "The White labeling validation. Failed : "
                            + "On Device Conf - IsWhiteLabelingEnabled " + isWhiteLabelingEnabled + " - whiteLabelFor: " + whiteLabelFor
                            + "\n New App Conf: IsWhiteLabelEnabled" + newUpdateDetailObject.isWhiteLabelingEnabled + " - whiteLabelFor: " + newUpdateDetailObject.whiteLabelFor;
                    return new RemoteUpdateAppValidationResult(result, error);
                }
            }else{
                error = "The Same or Less Version Code is already available.";
                return new RemoteUpdateAppValidationResult(result, error);
            }
        }else{
            error = "The provided App Id did not Match so Aborting the remote update process.";
            return new RemoteUpdateAppValidationResult(result, error);
        }

        // Reached only after all three checks succeeded, because every failing branch has already
        // returned.
        if(validatedAppId && validatedCode  && validatedWhiteLabel){
            result = true;
            error = "All the App validations Matched!";
        }

        return new RemoteUpdateAppValidationResult(result, error);
    }


    /**
     * Restarts by scheduling MainActivity to open about 100 ms from now and then ending the
     * process.
     */
    private static void restartApp(Context context) {
        int restartApp = 698768897;
        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, and
        // FLAG_IMMUTABLE stops the receiver from changing it.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, restartApp, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // setting alarm for pending intent reloading the application
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so the relaunch fires once the
        // device is awake after the delay.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        // The process ends right away; the relaunch depends entirely on the alarm set just before.
        System.exit(0);
    }

    /**
     * Opens the system installer for the user to confirm, rather than installing silently.
     */
    public static void manualInstallSignageApkUpdate( File appLatestApkFile, Context context){
        // Assuming apkFile is the downloaded APK file

        Uri apkUri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", appLatestApkFile);
        // The FileProvider authority has to match a provider declared by the app, or getUriForFile
        // throws for the file.
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK is needed because
        // the context may not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("package", RemoteUpdateHelper.signageAppId);
        Log.i(TAG,"APK PATH: "+apkUri.getPath());
        context.startActivity(intent);
    }

    // Installs the downloaded update if a stored entry reports a completed download
    public void processRemoteAppInstallSocketTrigger(){
        // Triggered externally; nothing happens when no row is pending or when its download has
        // not yet been flagged complete.
        List<RemoteUpdateAppEntity> nonLiveDataRemoteUpdateAppList = signageRoomDbRepository.getNonLiveDataRemoteUpdateAppList();

        if(nonLiveDataRemoteUpdateAppList.size() > 0){
            // check if file download is complete
            if(nonLiveDataRemoteUpdateAppList.get(0).isApkFileDownloadComplete){
                autoInstallSignageApkUpdateUsingRoot(nonLiveDataRemoteUpdateAppList.get(0).apkFileLocalPath, context);
            }

        }

    }

    /**
     * apkFileName is resolved under the app's external files "ota" directory, so the stored local
     * path must be relative to that directory; a null name throws at the log call before any file
     * check.
     */
    public static void autoInstallSignageApkUpdateUsingRoot(String apkFileName, Context context){
        // Assuming apkFile is the downloaded APK file

        Log.d(TAG, "IN INSTALLER:"+apkFileName.toString());
        // A file that does not exist at that path is skipped with no log or error.
        File apkFile = new File(context.getExternalFilesDir(null) + "/ota/" + apkFileName);

        if (apkFile.exists()) {

            DevicePolicyManager mDPM;
            ComponentName mAdminName;
            mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

            mAdminName = new ComponentName(context, DeviceAdminReceiver.class);
            DeviceOwner deviceOwner = new DeviceOwner(mDPM, mAdminName, new ComponentName(context, MainActivity.class), new IntentFilter(Intent.ACTION_MAIN));

            // A device owner app can commit an installer session without user confirmation;
            // otherwise the code falls back to a shell install.
            if (deviceOwner.isDeviceOwner()) {
                // silent install through a package installer session
                PackageInstaller.Session session = null;
                try {
                    PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
                    // MODE_FULL_INSTALL installs a complete APK instead of splitting it onto an
                    // installed package.
                    PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                    int sessionId = packageInstaller.createSession(params);

                    session = packageInstaller.openSession(sessionId);
                    // Both branches copy the APK the same way; Files.newInputStream needs API 26,
                    // so older devices use FileInputStream.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try (OutputStream outputStream = session.openWrite("signage_update", 0, -1);
                             InputStream inputStream = Files.newInputStream(apkFile.toPath())) {

                            // The APK is streamed in 64 KiB chunks into the session's
                            // "signage_update" entry; a length of -1 means the total size is not
                            // declared in advance.
                            byte[] buffer = new byte[64 * 1024];
                            int length;
                            while ((length = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, length);
                            }

                            // fsync makes sure all written bytes are persisted before the session
                            // is committed.
                            session.fsync(outputStream);
                        }
                    } else {
                        try (OutputStream outputStream = session.openWrite("signage_update", 0, -1);
                             InputStream inputStream = new FileInputStream(apkFile)) {

                            byte[] buffer = new byte[64 * 1024];
                            int length;
                            while ((length = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, length);
                            }

                            session.fsync(outputStream);
                        } catch (Exception e) {
                            // The exception is logged and then rethrown, so the outer catch logs
                            // it again and abandons the session.
                            Log.e("SilentInstaller", "Installation failed", e);
                            throw e;
                        }
                    }

                    Intent callbackIntent = new Intent(context, SignageAppUpdateInstalledReceiver.class);
                    // Using the session id as the request code gives each session its own
                    // PendingIntent, and FLAG_MUTABLE lets the installer add its status extras
                    // before the broadcast reaches the receiver.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, callbackIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    // The commit is asynchronous: the result arrives later at
                    // SignageAppUpdateInstalledReceiver, not here.
                    session.commit(pendingIntent.getIntentSender());
                    session.close();

                } catch (Exception e) {
                    Log.e("SilentInstaller", "Installation failed", e);
                    // Abandoning drops the partly written session so it does not linger in the
                    // package installer.
                    if (session != null) {
                        try {
                            session.abandon();
                        } catch (Exception abandonException) {
                            Log.e("SilentInstaller", "Session abandon failed", abandonException);
                        }
                    }
                }
            } else {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a background thread; the path is wrapped in single quotes and
                        // each embedded quote becomes '\'' so the shell sees one argument (a'b.apk
                        // becomes 'a'\''b.apk'), and -r replaces the installed app.
                        try {
                            Log.d(TAG, "IN File exists:"+apkFile.toString());
                            // quote the path so it is passed to the shell as a single argument
                            String command = "pm install -r '" + apkFile.toString().replace("'", "'\\''") + "'";
                            Log.d(TAG, "COMMAND:"+command);
                            GestureShellUtils.execCommand(command, true, true);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the outcome of the validation: the status is true only when all checks passed, and the
     * message holds either the first failure reason or the success text.
     */
    public static class RemoteUpdateAppValidationResult{
        public boolean validationBooleanStatus;
        public String validationResult;

        public RemoteUpdateAppValidationResult(boolean validationBooleanStatus, String validationResult){
            this.validationBooleanStatus = validationBooleanStatus;
            this.validationResult = validationResult;
        }
    }

}
