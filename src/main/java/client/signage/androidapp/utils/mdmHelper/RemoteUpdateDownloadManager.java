/*
 * Downloads remote-update files with the Android DownloadManager into a temp_ota folder, then
 * moves finished files into an ota folder and reports to a listener. downloadFile registers a
 * completion receiver and skips files that are already in ota or already queued. Otherwise it
 * enqueues the file and starts a poll. Both the poll, which runs every four seconds, and the
 * completion broadcast run getDownloadInfoAndExtractDownloadedFile on a background thread. That
 * pass walks every DownloadManager entry, moves successful files, removes failed ones and sends a
 * status list. The poll ends once a pass finds no entries. Set the listener before downloading to
 * receive the events.
 */
package client.signage.androidapp.utils.mdmHelper;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.senders.DownloadStatusReporting;

import java.io.File;
import java.util.ArrayList;

public class RemoteUpdateDownloadManager {

    private static final String TAG = MainActivity.DEBUG_LOGS + "RemoteUpdateDownloadManager";
    private OnDownloadManagerEventListener onDownloadManagerEventListener;
    private Context context;
    private DownloadManager downloadManager;

    public RemoteUpdateDownloadManager(Context context) {
        this.context = context;
        // Holds the system DownloadManager used for every enqueue, query and remove in this class.
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);

        //Double Checking and making folder structure for remote update
        makeMainOtaAndTempFolder();
    }

    public static String VERY_SECURE_KEY = "KEEP IT SAFE";

    /**
     * Will Handle Progress State of Signage Remote Update App File Downloads
     */
    final Handler remoteUpdateDownloadManagerProgressFetchHandler = new Handler(Looper.getMainLooper());

    /**
     * Each run starts one pass in the background and schedules the next run four seconds later.
     * Because the pass is asynchronous, a pass that finds DownloadManager empty calls stop, which
     * removes the run scheduled here and ends the loop.
     */
    final Runnable remoteUpdateDownloadManagerProgressRunnable = new Runnable() {
        @Override
        public void run() {
            AsyncTask.execute(() -> {
                //call your repeated method
                getDownloadInfoAndExtractDownloadedFile();
            });
            startDownloadManagerProgressListener();
        }
    };

    void startDownloadManagerProgressListener() {
        startDownloadManagerProgressListener(4000);
    }

    /**
     * Pending runs are removed before posting, so at most one run of the poll is queued and
     * repeated calls restart the delay instead of stacking polls.
     */
    void startDownloadManagerProgressListener(long delayInMillisecond) {
        stopDownloadManagerProgressListener();
        remoteUpdateDownloadManagerProgressFetchHandler.
                postDelayed(remoteUpdateDownloadManagerProgressRunnable, delayInMillisecond);
    }

    public OnDownloadManagerEventListener getOnDownloadManagerEventListener() {
        return onDownloadManagerEventListener;
    }

    public void setOnDownloadManagerEventListener(OnDownloadManagerEventListener onDownloadManagerEventListener) {
        this.onDownloadManagerEventListener = onDownloadManagerEventListener;
    }

    /**
     * Receives the periodic status list, the result of removing a download by id, and per-file
     * download state events.
     */
    public interface OnDownloadManagerEventListener {
        void onDownloadManagerProgressListener(DownloadStatusReporting downloadStatusReporting);

        void onDownloadManagerDeleteResponseListener(DownloadStatusReporting.DownloadManagerRemoveDownloadIdResponseObject downloadManagerRemoveDownloadIdResponseObject);

        void onDownloadManagerRemoteUpdateAppDownloadEventInfo(DownloadManagerRemoteUpdateAppDownloadEventInfo downloadManagerRemoteUpdateAppDownloadEventInfo);
    }

    void stopDownloadManagerProgressListener() {
        remoteUpdateDownloadManagerProgressFetchHandler.removeCallbacks(remoteUpdateDownloadManagerProgressRunnable);
    }

    /**
     * The names are appended as "/temp_ota/" and "/ota/" to the app's external files path. Files
     * are downloaded into temp_ota and only become ready once moved into ota.
     */
    public static String TEMP_OTA_FOLDER_NAME = "temp_ota";
    public static String MAIN_OTA_FOLDER_NAME = "ota";

    public static String TEMP_OTA_FOLDER_NAME_AS_DIR = "/" + TEMP_OTA_FOLDER_NAME + "/";
    public static String MAIN_OTA_FOLDER_NAME_AS_DIR = "/" + MAIN_OTA_FOLDER_NAME + "/";


    /**
     * Tracks registration so repeated register calls do not add the receiver twice, and unregister
     * is skipped when nothing is registered.
     */
    boolean isDownloadCompleteReceiverRegistered = false;

    public void registerNewDownloadReceiver() {
        try {
            if (!isDownloadCompleteReceiverRegistered) {
                try {
                    // Up to API level 33 the plain overload is used, and above it an explicit
                    // export flag is passed, which newer platform levels require for receivers
                    // registered at runtime.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                    } else {
                        context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
                    }
                    // Set only after registration succeeds, so a failed attempt is retried on the
                    // next call.
                    isDownloadCompleteReceiverRegistered = true;
                } catch (IllegalArgumentException illegalArgumentException) {
                    illegalArgumentException.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterNewDownloadReceiver() {
        if (isDownloadCompleteReceiverRegistered) {
            try {
                context.unregisterReceiver(onDownloadComplete);
                isDownloadCompleteReceiverRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the DownloadManager id of a new request, or -1 when nothing was enqueued: the file
     * is already in ota, is already queued, or enqueueing threw.
     */
    public long downloadFile(String DownloadUrl) {

        registerNewDownloadReceiver();

        boolean isApkDownloadCompleted = false;
        String apkLocalPath = null;
        String apkFileDownloadStatus = null;

        long downloadReference = -1;


        // Takes the text after the last '/', so a URL ending in "/updates/app.apk" gives
        // "app.apk". A string without '/' gives the whole string, since lastIndexOf returns -1.
        String mFileName = DownloadUrl.substring(DownloadUrl.lastIndexOf('/') + 1);

        File tempOtaFile = new File(context.getExternalFilesDir(null) + TEMP_OTA_FOLDER_NAME_AS_DIR,
                mFileName);

        File mainOtaFile = new File(context.getExternalFilesDir(null) + MAIN_OTA_FOLDER_NAME_AS_DIR,
                mFileName);


        // Any file of that name in ota counts as downloaded; its size and content are not checked.
        if (!mainOtaFile.exists()) {


            try {

                if (!checkIfFileInDownloadManagerQueue(DownloadUrl)) {
                    Log.i(TAG, "Applying Download Action on : " + DownloadUrl);

                    // The title is the bare file name, which the status pass later uses to rebuild
                    // the temp and ota paths. The download is hidden from notifications and may
                    // run over metered and roaming networks.
                    DownloadManager.Request request = new DownloadManager
                            .Request(Uri.parse(DownloadUrl))
                            .setTitle(mFileName)
                            .setDescription("Downloading Signage Remote Update Files:")
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                            .setDestinationUri(Uri.fromFile(tempOtaFile))
                            .setAllowedOverMetered(true)
                            .setAllowedOverRoaming(true);

                    downloadReference = downloadManager.enqueue(request);
                    apkFileDownloadStatus = "downloading";

                    startDownloadManagerProgressListener();
                } else {
                    Log.i(TAG, "File Already in Queue: " + mFileName);

                    apkFileDownloadStatus = "downloadInQueue";
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // A null status tells the listener that the request could not be made.
                apkFileDownloadStatus = null;
            }


        } else {

            // Only the file name is reported here, not a full path.
            apkLocalPath = mainOtaFile.getName();
            isApkDownloadCompleted = true;
            apkFileDownloadStatus = "downloaded";
            Log.i(TAG, "File Already Downloaded in OTA Folder: " + mFileName + "\nFile Path:" + mainOtaFile.toURI());
        }

        DownloadManagerRemoteUpdateAppDownloadEventInfo downloadManagerRemoteUpdateAppDownloadEventInfo = new DownloadManagerRemoteUpdateAppDownloadEventInfo(
                isApkDownloadCompleted,
                DownloadUrl,
                apkLocalPath,
                apkFileDownloadStatus
        );
        // The event is sent in every case when a listener is set, with status "downloading",
        // "downloadInQueue", "downloaded" or null.
        if (onDownloadManagerEventListener != null) {
            Log.i(TAG, "****Sending Remote Update Download Event Report from Download File Function**** ");
            onDownloadManagerEventListener.onDownloadManagerRemoteUpdateAppDownloadEventInfo(downloadManagerRemoteUpdateAppDownloadEventInfo);
        }


        return downloadReference;
    }

    /**
     * Scans every DownloadManager entry, and the first entry whose URI equals the URL decides the
     * result: true unless that entry has failed. A failed entry, no match, or any exception gives
     * false, which lets downloadFile enqueue the URL again.
     */
    public boolean checkIfFileInDownloadManagerQueue(String aim_url) {

        boolean isFileAlreadyInQueue = false;

        try {
            DownloadManager.Query downloadQuery = new DownloadManager.Query();

            Cursor cur = downloadManager.query(downloadQuery);

            while (cur.moveToNext()) {
                @SuppressLint("Range") int status = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                @SuppressLint("Range") String uri = cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));


                if (uri.equals(aim_url)) {
                    if (DownloadManager.STATUS_FAILED != status) {
                        isFileAlreadyInQueue = true;
                        break;
                    } else {
                        isFileAlreadyInQueue = false;
                        break;
                    }
                }
            }
            cur.close();

        } catch (Exception exception) {
            exception.printStackTrace();
            isFileAlreadyInQueue = false;

        }

        return isFileAlreadyInQueue;

    }


    /**
     * Returns how many entries DownloadManager removed; removing also deletes any file that entry
     * downloaded.
     */
    public int remove(long id) {
        return downloadManager.remove(id);
    }

    /**
     * Calls the listener without a null check, so a listener must be set before this is used. The
     * id filter matches at most one entry, so at most one removal is reported.
     */
    public void removeDownloadRequestById(int downloadRequestId) {

        ArrayList<DownloadStatusReporting.DownloadMediaDataItem> arrayListDownloadMediaDataItem = new ArrayList<>();
        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        //set the query filter to our previously Enqueued download
        downloadQuery.setFilterById(downloadRequestId);

        //Query the download manager about downloads that have been requested.
        Cursor cur = downloadManager.query(downloadQuery);

        while (cur.moveToNext()) {

            long _id = cur.getLong(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
            @SuppressLint("Range") String title = cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
            @SuppressLint("Range") String uri = cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
            @SuppressLint("Range") String local_uri = cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            @SuppressLint("Range") long bytes_so_far = cur.getLong(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            @SuppressLint("Range") String reason = cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
            @SuppressLint("Range") long total_size = cur.getLong(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            @SuppressLint("Range") int status = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            @SuppressLint("Range") long last_modified_timestamp = cur.getLong(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));

            int action_result = remove(downloadRequestId);


            Log.d(TAG, "Remove Action: " + "\n\n" + "Output: " + action_result + "\n" + "File Name: " + title);

            DownloadStatusReporting.DownloadManagerRemoveDownloadIdResponseObject downloadManagerRemoveDownloadIdResponseObject =
                    new DownloadStatusReporting.DownloadManagerRemoveDownloadIdResponseObject(
                            _id,
                            action_result >= 1,
                            title,
                            "file_id"
                    );

            this.onDownloadManagerEventListener.onDownloadManagerDeleteResponseListener(downloadManagerRemoveDownloadIdResponseObject);
        }
        cur.close();

    }

    /**
     * One full pass over all entries, run from the poll and the completion receiver. Successful
     * files are moved from temp_ota to ota, failed or unknown-status entries are removed, and one
     * status item per entry is sent to the listener. Any exception aborts the rest of the pass.
     */
    public void getDownloadInfoAndExtractDownloadedFile() {

        try {

            //Creating OTA and temp_ota Folder Structure if not made already!
            makeMainOtaAndTempFolder();

            //Fetching Status Data

            ArrayList<DownloadStatusReporting.DownloadMediaDataItem> arrayListDownloadMediaDataItem = new ArrayList<>();
            DownloadManager.Query query = new DownloadManager.Query();

            //Query the download manager about downloads that have been requested.
            Cursor downloadManagerCursor = downloadManager.query(query);


            // An empty result stops the poll; a new downloadFile call starts it again.
            if (downloadManagerCursor.getCount() != 0) {
                while (downloadManagerCursor.moveToNext()) {
                    long _id = downloadManagerCursor.getLong(downloadManagerCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                    @SuppressLint("Range") String file_title = downloadManagerCursor.getString(downloadManagerCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
                    @SuppressLint("Range") String uri = downloadManagerCursor.getString(downloadManagerCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
                    @SuppressLint("Range") String local_uri = downloadManagerCursor.getString(downloadManagerCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    @SuppressLint("Range") long bytes_so_far = downloadManagerCursor.getLong(downloadManagerCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    @SuppressLint("Range") String reason = downloadManagerCursor.getString(downloadManagerCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
                    @SuppressLint("Range") long total_size = downloadManagerCursor.getLong(downloadManagerCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    @SuppressLint("Range") int status = downloadManagerCursor.getInt(downloadManagerCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    @SuppressLint("Range") long last_modified_timestamp = downloadManagerCursor.getLong(downloadManagerCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));


                    // Stays temp_ota unless the move below succeeds, so the report shows where the
                    // file actually is.
                    String target_folder = TEMP_OTA_FOLDER_NAME;

                    // 2,500,000 of 10,000,000 bytes gives 25.0, reported as (int)25.5 = 25, and
                    // 37.6 rounds to 38. When the total is 0 and nothing is received, 0.0/0.0 is
                    // NaN, which the cast turns into 0.
                    double percentage = ((double) bytes_so_far / (double) total_size) * 100.0;
                    String logs = "\n" + " File Name: " + file_title + "\n" + " URL: " + uri + "\n" + " Local URI: " + local_uri + "\n" + " Total Bytes Size: " +
                            total_size + "\n" + " Bytes Downloaded So Far: " + bytes_so_far + "\n" + " Percentage: " + (int) (percentage + 0.5d) + "\n" + " Reason: " + reason + "\n" + " Status: " + status;

                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        //HANDLE Download Successfully Accomplished Tasks

                        Log.i(TAG, "Download Successful");
                        Log.i(TAG, logs);

                        Log.i(TAG, "Moving File to Media Folder: " + file_title);

                        // Only the name of this file is used, so the title given in downloadFile
                        // picks both the temp and the ota path.
                        File oldOTAFile = new File(file_title);

                        File tempOtaFile = new File(context.getExternalFilesDir("") + TEMP_OTA_FOLDER_NAME_AS_DIR,
                                oldOTAFile.getName());

                        File mainOtaFile = new File(context.getExternalFilesDir("") + MAIN_OTA_FOLDER_NAME_AS_DIR,
                                oldOTAFile.getName());

                        // The local URI string is read as a path only to take its parent folder
                        // name, for example "temp_ota" for a URI ending in "/temp_ota/app.apk".
                        File oldFileQuery = new File(local_uri);
                        File oldFileQueryFolder = oldFileQuery.getParentFile();

                        String fileNeededParentDir = oldFileQueryFolder.getName();


                        // Only downloads whose destination folder is temp_ota are moved; others
                        // are logged and left in DownloadManager.
                        if (fileNeededParentDir.equals(TEMP_OTA_FOLDER_NAME)) {
                            boolean isMoved = tempOtaFile.renameTo(mainOtaFile); //move the download from temp to final :

                            if (isMoved) {

                                // The entry is removed only after the move, since removing deletes
                                // the downloaded file; the moved copy in ota stays.
                                remove(_id);
                                Log.i(TAG, "Move Success: " + file_title);

                                target_folder = MAIN_OTA_FOLDER_NAME;
                                // Points the status item at the moved file, so listeners see the
                                // ota location.
                                local_uri = mainOtaFile.toURI().toString();


                                //Report Download Updated
                                DownloadManagerRemoteUpdateAppDownloadEventInfo downloadManagerRemoteUpdateAppDownloadEventInfo = new DownloadManagerRemoteUpdateAppDownloadEventInfo(
                                        true,
                                        uri,
                                        file_title,
                                        "downloaded"
                                );
                                if (onDownloadManagerEventListener != null) {
                                    Log.i(TAG, "****Sending Download Remote Update Event After Download Success Detect**** ");
                                    onDownloadManagerEventListener.onDownloadManagerRemoteUpdateAppDownloadEventInfo(downloadManagerRemoteUpdateAppDownloadEventInfo);
                                }

                            } else {
                                // Removing after a failed move deletes the temp file, so a later
                                // downloadFile call downloads it again instead of finding it
                                // queued.
                                remove(_id);
                                Log.i(TAG, "Move Error: " + file_title);
                            }


                        } else {
                            Log.i(TAG, "Target Folder Mismatch Needed temp_ota: Found: " + oldFileQueryFolder.getName());
                        }

                    } else if (status == DownloadManager.STATUS_RUNNING) {
                        Log.i(TAG, "Downloading Content");
                        Log.i(TAG, logs);
                    } else if (status == DownloadManager.STATUS_PAUSED) {
                        Log.i(TAG, "Downloading File Paused");
                        Log.i(TAG, logs);
                    } else if (status == DownloadManager.STATUS_PENDING) {
                        Log.i(TAG, "Waiting to Download Content");
                        Log.i(TAG, logs);
                    } else {
                        //STATUS_FAILED (16)
                        Log.e(TAG, "Removing Download Request Because State Not Matched! ");
                        Log.i(TAG, logs);

                        remove(_id);
                    }


                    // Built for every entry, including ones just removed, so the report reflects
                    // each entry's state at this pass.
                    DownloadStatusReporting.DownloadMediaDataItem downloadMediaDataItem = new DownloadStatusReporting.DownloadMediaDataItem(
                            _id,
                            status,
                            file_title,
                            "needit",
                            uri,
                            (int) (percentage + 0.5d),
                            total_size,
                            bytes_so_far,
                            target_folder,
                            local_uri,
                            last_modified_timestamp
                    );

                    arrayListDownloadMediaDataItem.add(downloadMediaDataItem);

                }


                Log.i(TAG, "****All Download Files Checked**** ");

            } else {
                Log.i(TAG, "****Empty Download Manager****");
                //Download Manager Empty

                stopDownloadManagerProgressListener();

            }
            downloadManagerCursor.close();


            //Sending Download Progress Data
            DownloadStatusReporting downloadStatusReporting = new DownloadStatusReporting(arrayListDownloadMediaDataItem);

            if (this.onDownloadManagerEventListener != null) {

                //Report Download Updated
                Log.i(TAG, "****Send Progress Change Callback**** " + downloadStatusReporting.getArrayListDownloadMediaDataItem().size());
                this.onDownloadManagerEventListener.onDownloadManagerProgressListener(downloadStatusReporting);
            }
        } catch (Exception exception) {
            exception.printStackTrace();

        }

    }

    /**
     * The download id is only logged. Each broadcast runs a full pass over all entries on a
     * background thread, since onReceive runs on the main thread.
     */
    BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            //Catching Downloaded Intent
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2);
            Log.i(TAG, "Remote Update File Download Complete " + referenceId);


            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    getDownloadInfoAndExtractDownloadedFile();
                }
            });
        }
    };

    /**
     * mkdirs also creates missing parent folders. The constructor and every pass call this so both
     * folders exist before files are enqueued or moved.
     */
    public void makeMainOtaAndTempFolder() {
        File otaFilePath = new File(context.getExternalFilesDir("") + MAIN_OTA_FOLDER_NAME_AS_DIR);
        if (!otaFilePath.exists()) {
            Log.i(TAG, "****Made OTA Main Required Dir**** " + otaFilePath);
            otaFilePath.mkdirs();
        }
        File otaTempFilePath = new File(context.getExternalFilesDir("") + TEMP_OTA_FOLDER_NAME_AS_DIR);
        if (!otaTempFilePath.exists()) {
            Log.i(TAG, "****Made OTA Temp Required Dir**** " + otaTempFilePath);
            otaTempFilePath.mkdirs();
        }

    }

    /**
     * Carries one file's download state to the listener: whether it is complete, its remote URL,
     * its local file name, and a status text such as "downloading", "downloadInQueue" or
     * "downloaded".
     */
    public static class DownloadManagerRemoteUpdateAppDownloadEventInfo {
        public boolean isApkDownloadCompleted = false;
        public String apkRemotePath;
        public String apkLocalPath;
        public String apkFileDownloadStatus;

        public DownloadManagerRemoteUpdateAppDownloadEventInfo(boolean isApkDownloadCompleted, String apkRemotePath, String apkLocalPath, String apkFileDownloadStatus) {
            this.isApkDownloadCompleted = isApkDownloadCompleted;
            this.apkRemotePath = apkRemotePath;
            this.apkLocalPath = apkLocalPath;
            this.apkFileDownloadStatus = apkFileDownloadStatus;
        }
    }

}
