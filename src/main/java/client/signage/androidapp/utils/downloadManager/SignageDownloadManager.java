/*
 * Queues media downloads with the system DownloadManager and files each finished one into a media
 * folder under the app's external files directory. downloadFile enqueues a URL into the temp_media
 * folder, unless the file is already in media or the same URL is already queued, and then starts
 * an 8-second poll on the main looper. Each poll, and each ACTION_DOWNLOAD_COMPLETE broadcast,
 * runs getDownloadInfoAndExtractDownloadedFile on a background thread. That method walks every
 * queued request, moves completed files from temp_media into media, and drops requests it has
 * finished with. It then reports a DownloadStatusReporting list to the registered listener. The
 * remaining methods prune queued requests and temp files against a list of wanted paths.
 */
package client.signage.androidapp.utils.downloadManager;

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
import client.signage.androidapp.utils.onprem.SignageServerApiPathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class SignageDownloadManager {
    private static final String TAG = MainActivity.DEBUG_LOGS +SignageDownloadManager.class.getSimpleName();
    public static String VERY_SECURE_KEY = "KEEP IT SAFE";
    /**
     * Bare folder names, compared against a downloaded file's parent directory name and reported
     * as the item's target folder.
     */
    public static String TEMP_MEDIA_FOLDER_NAME = "temp_media";
    public static String MAIN_MEDIA_FOLDER_NAME  = "media";
    /**
     * Slash-wrapped forms so they can be concatenated directly after the external files directory
     * path when building file paths.
     */
    public static String TEMP_MEDIA_FOLDER_NAME_AS_DIR = "/"+TEMP_MEDIA_FOLDER_NAME+"/";
    public static String MAIN_MEDIA_FOLDER_NAME_AS_DIR = "/"+MAIN_MEDIA_FOLDER_NAME+"/";
    /**
     * Receives progress reports from background threads and delete responses on the caller's
     * thread; may be null for progress reports, which are then skipped.
     */
    private OnDownloadManagerEventListener onDownloadManagerEventListener;

    /**
     * Bound to the main looper, so the polling runnable always runs on the UI thread whichever
     * thread scheduled it.
     */
    final android.os.Handler signageDownloadManagerProgressFetchHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * Start download progress fetching
     */

    final Runnable signageDownloadManagerProgressRunnable = new Runnable() {
        // Each run does one poll and re-arms itself, so polling continues every 8 seconds until
        // stopDownloadManagerProgressListener is called.
        public void run()
        {
            //FETCH DOWNLOAD PROGRESS & SCHEDULE THE NEXT CHECK
            AsyncTask.execute(() -> {
                getDownloadInfoAndExtractDownloadedFile(12);
            });
            // Re-posting happens right away, not after the background query; a poll that finds the
            // queue empty then cancels this pending post through
            // stopDownloadManagerProgressListener.
            startDownloadManagerProgressListener();

        }
    };

    /**
     * Clearing pending posts first keeps at most one scheduled run, so repeated downloadFile calls
     * do not stack extra 8-second polls.
     */
    void startDownloadManagerProgressListener(){
        stopDownloadManagerProgressListener();
        startDownloadManagerProgressListener(8000);
    }
    void startDownloadManagerProgressListener(long timeDelay){
        signageDownloadManagerProgressFetchHandler.postDelayed(signageDownloadManagerProgressRunnable,timeDelay);
    }
    /**
     * removeCallbacks may be called from any thread; the background poll relies on this to end
     * polling.
     */
    void stopDownloadManagerProgressListener(){
        signageDownloadManagerProgressFetchHandler.removeCallbacks(signageDownloadManagerProgressRunnable);
    }

    public OnDownloadManagerEventListener getOnDownloadManagerEventListener() {
        return onDownloadManagerEventListener;
    }

    public void setOnDownloadManagerEventListener(OnDownloadManagerEventListener onDownloadManagerEventListener) {
        this.onDownloadManagerEventListener = onDownloadManagerEventListener;
    }

    private DownloadManager downloadManager;

    /**
     * The context must be set before makeMainMediaAndTempFolder and registerNewDownloadReceiver,
     * because both read the context field.
     */
    public SignageDownloadManager(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        makeMainMediaAndTempFolder();



        registerNewDownloadReceiver();


    }

    private Context context;

    /**
     * The isDownloadCompleteReceiverRegistered flag makes repeat calls no-ops, so downloadFile can
     * call this on every download without registering twice.
     */
    public void registerNewDownloadReceiver() {
        try {
            if (!isDownloadCompleteReceiverRegistered) {
                try {
                    //Listen for completed downloads
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                        // On SDK levels up to TIRAMISU, the receiver is registered without an
                        // export flag.
                        context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                    else{
                        // On newer SDK levels, the Context.RECEIVER_EXPORTED flag is passed
                        // explicitly at registration.
                        context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),Context.RECEIVER_EXPORTED);
                    }
                    isDownloadCompleteReceiverRegistered = true;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Resets the flag only after a successful unregister, so a later registerNewDownloadReceiver
     * call can register again.
     */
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
     * Handles DownloadManager completion broadcasts; it ignores the id for filtering and re-scans
     * the whole queue.
     */
    BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The value -2 is used when the broadcast carries no download id; it only shows up in
            // the log, because the scan below does not filter by id.
            final long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2);
            //Fetching the download files and sending to the callback
            Log.i(TAG, "File Download Complete " + id);
            // onReceive runs on the main thread, so the queue scan and file moves are handed to
            // AsyncTask's background executor.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    getDownloadInfoAndExtractDownloadedFile(id);

                }
            });


        }
    };
    boolean isDownloadCompleteReceiverRegistered = false;

    /**
     * Download A File
     */
    public long downloadFile(String DownloadUrl){
        registerNewDownloadReceiver();
        long downloadReference = -1;
        // The text after the last '/' becomes the file name and the notification title. The later
        // move into media rebuilds the temp path from this title, so the two must stay equal.
        String download_file_name = DownloadUrl.substring(DownloadUrl.lastIndexOf('/') + 1);
        File file = new File(context.getExternalFilesDir(null)+TEMP_MEDIA_FOLDER_NAME_AS_DIR , download_file_name);
        File file_check = new File(context.getExternalFilesDir(null)+ MAIN_MEDIA_FOLDER_NAME_AS_DIR , download_file_name);
        // The check looks only in the media folder; a copy sitting in temp_media does not stop a
        // new download.
        if(!file_check.exists()) {
            try {
                // When the API path has SSL disabled, the URL is rewritten to http before the
                // queue check. The same rewritten URL is then used for the query and the enqueue,
                // so both see the same string.
                if(!SignageServerApiPathManager.isSSLConnectionEnabledInApiPath(context)) {
                    DownloadUrl = convertHttpsToHttp(DownloadUrl);
                }
                Log.i("SSL Connection Target: ","Downloading: " + DownloadUrl);
                // A duplicate request is only added when the earlier one for this exact URL has
                // failed.
                if(!checkIfFileInDownloadManagerQueue(DownloadUrl)) {
                    Log.i(TAG, "Applying Download Action on : " + DownloadUrl);
                    // The destination is the temp folder; completed files reach the media folder
                    // only through the rename in getDownloadInfoAndExtractDownloadedFile.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(DownloadUrl))
                            .setTitle(download_file_name)// Title of the Download Notification
                            .setDescription("Downloading Signage Content")// Description of the Download Notification
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)// Visibility of the download Notification
                            .setDestinationUri(Uri.fromFile(file))// Uri of the destination file
                            .setAllowedOverMetered(true)// Set if download is allowed on Mobile network
                            .setAllowedOverRoaming(true);// Set if download is allowed on roaming network
                    downloadReference = downloadManager.enqueue(request);// enqueue puts the download request in the queue.
                    // Restarts polling for each newly queued request, because an earlier poll may
                    // have stopped it after finding the queue empty.
                    startDownloadManagerProgressListener();
                }else{
                    Log.i(TAG, "File Already in Queue: "+download_file_name);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        else{
            Log.i(TAG, "File Already Downloaded in Media Folder: "+download_file_name+"\nFile Path:"+file_check.toURI());
        }

        return downloadReference;
    }

    public static String convertHttpsToHttp(String url) {
        try {
            return url.replaceFirst("^https", "http");
        } catch (Exception e){
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Compares each row's URI string exactly against aim_url. An empty queue, no match or a caught
     * exception all give false.
     */
    public boolean checkIfFileInDownloadManagerQueue(String aim_url) {
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            Cursor cursor1 = downloadManager.query(query);
            boolean checkVal = false;
            while (cursor1.moveToNext()) {
                int downloadState  = cursor1.getInt(cursor1.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));//return int
                String uri = cursor1.getString(cursor1.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));//return String
                // The first row with this URI decides the result: a FAILED row gives false even if
                // a later row for the same URL is still running.
                if(uri.equals(aim_url)) {
                    if(DownloadManager.STATUS_FAILED != downloadState){//Match Any Other Download States
                        checkVal = true;
                    }
                    // The first matching request decides the result
                    break;
                }
            }
            cursor1.close();
            return checkVal;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Fetch Download Progress Info
     */
    public void getDownloadInfoAndExtractDownloadedFile(long downloadId) {
        // Whatever downloadId is passed, the query has no id filter, so every request in this
        // app's DownloadManager queue is examined and reported.
        try {
            // Recreates the folders on each pass, so the rename below has a media directory to
            // move into even if it was deleted.
            makeMainMediaAndTempFolder();
            ArrayList<DownloadStatusReporting.DownloadMediaDataItem> arrayListDownloadDataItem = new ArrayList<>();

            DownloadManager.Query query = new DownloadManager.Query();
            Cursor cursor = downloadManager.query(query);


            // An empty queue stops polling; the listener still gets a report, with an empty list.
            if (cursor.getCount() == 0) {
                Log.i(TAG, "****Empty Download Manager****" );
                stopDownloadManagerProgressListener();
            }
            else {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));

                    String title = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));//return String
                    String url_download = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));//return String
                    String local_uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));//return String
                    long bytesDownloadedSoFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));//Return Long
                    String reason = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));//Return String
                    long totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));//return long
                    int downloadState = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));//return int
                    long last_modified_timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));//return long

                    String targetFolder = TEMP_MEDIA_FOLDER_NAME;
                    DownloadStatusReporting.DownloadMediaDataItem downloadMediaDataItem = null;
                    boolean addToResponseData = true; // Flag to control adding to the response data list

                    // Rounds the share to the nearest whole percent. Example: 512 of 1024 bytes
                    // gives 50.5, cast to 50; 2 of 3 gives 66.67 + 0.5 = 67.17, cast to 67. A
                    // totalBytes of 0 divides as doubles, giving NaN (0) or Infinity
                    // (Integer.MAX_VALUE).
                    int status_percentage = (int) ((double) bytesDownloadedSoFar / totalBytes * 100.0 + 0.5);
                    String dumpDataDetails  =   "\n File Name: "            +   title
                            +   "\n URL: "                  +   url_download
                            +   "\n Local URI: "            +   local_uri
                            +   "\n Total Bytes Size: "     +   totalBytes
                            +   "\n Bytes Downloaded So Far: " + bytesDownloadedSoFar
                            +   "\n Percentage: "            + status_percentage
                            +   "\n Reason: "                + reason
                            +   "\n Status: "                + downloadState;

                    if (downloadState == DownloadManager.STATUS_SUCCESSFUL) {
                        Log.i(TAG, "Download Successful");
                        Log.i(TAG, dumpDataDetails);
                        Log.i(TAG, "Moving File to Media Folder: " + title);
                        File file_to_checked_in_main_folder = null;
                        File tempFile_check = null;
                        // The temp and media paths are built from the request title, which
                        // downloadFile set to the file name, not from the local URI.
                        File sourceLocation  = new File(title);
                        String temporary_file_path = (context.getExternalFilesDir("")+ TEMP_MEDIA_FOLDER_NAME_AS_DIR+sourceLocation.getName());
                        String target_file_path = context.getExternalFilesDir("")+ MAIN_MEDIA_FOLDER_NAME_AS_DIR+sourceLocation.getName();
                        file_to_checked_in_main_folder = new File(target_file_path);
                        tempFile_check = new File(temporary_file_path);
                        File server_downloadable_file =  new File(local_uri);
                        //Moved To MediaFolder
                        Log.i(TAG, server_downloadable_file.getParentFile().getName());
                        // Only files that landed in a directory named temp_media are processed.
                        // Others are left in the queue untouched and left out of the report.
                        if(!server_downloadable_file.getParentFile().getName().equals(targetFolder)) {
                            Log.i(TAG,"Target Folder Mismatch Needed temp_media: Found: " + server_downloadable_file.getParentFile().getName());
                            addToResponseData = false; // Do not add to response data
                        }
                        else {
                            if (tempFile_check.exists()) {
                                long fileSizeSavedInDevice = tempFile_check.length();
                                Log.i(TAG, "Temp File Name: " + tempFile_check.getName());
                                if (fileSizeSavedInDevice > 0) {
                                    // The rename must happen before remove(id), because
                                    // DownloadManager.remove also deletes the file at the
                                    // request's recorded path. After the move that path is empty,
                                    // so the media copy survives.
                                    if(tempFile_check.renameTo(file_to_checked_in_main_folder)) {
                                        remove(id);
                                        Log.i(TAG,"Move Success: "+title);
                                        // Only a successful move changes the reported folder to
                                        // media and the local URI to the new file; every other
                                        // outcome reports temp_media and the original URI.
                                        targetFolder = MAIN_MEDIA_FOLDER_NAME;
                                        local_uri = file_to_checked_in_main_folder.toURI().toString();
                                    }
                                    else {
                                        // A failed rename discards both the temp file and the
                                        // request. The next downloadFile call for this URL then
                                        // starts a fresh download, since the media copy is absent.
                                        tempFile_check.delete();
                                        remove(id);
                                        Log.i(TAG,"Move Error: "+title);
                                    }

                                }
                                else {
                                    // A zero-length completed file is treated as a failed download
                                    // and dropped along with its request.
                                    Log.i(TAG,"Delete on Zero Bytes Downlaoded: "+title);
                                    tempFile_check.delete();
                                    remove(id);

                                }
                            }
                            else {
                                // The request is dropped even when the file is missing, so it does
                                // not stay in the queue.
                                Log.i(TAG,"Temp File Not Found: "+tempFile_check.getName());
                                remove(id);
                            }

                        }
                    }
                    else if (downloadState == DownloadManager.STATUS_RUNNING) {
                        Log.i(TAG, "Downloading Content");
                        Log.i(TAG, dumpDataDetails);
                    }
                    else if (downloadState == DownloadManager.STATUS_PAUSED) {
                        Log.i(TAG, "Downloading File Paused");
                        Log.i(TAG, dumpDataDetails);
                    }
                    else if (downloadState == DownloadManager.STATUS_PENDING) {
                        Log.i(TAG, "Waiting to Download Content");
                        Log.i(TAG, dumpDataDetails);
                    }
                    else {
                        // Statuses outside the four handled ones, such as STATUS_FAILED, are
                        // removed from the queue but still included in this pass's report.
                        Log.e(TAG, "Removing Download Request Because State Not Matched! ");
                        Log.i(TAG, dumpDataDetails);
                        remove(id);
                    }

                    // Add to response data only if the flag is true
                    if (addToResponseData) {
                        // Items are added in cursor order, one per reported request.
                        downloadMediaDataItem = new DownloadStatusReporting.DownloadMediaDataItem(id, downloadState, title, "needit", url_download, status_percentage, totalBytes, bytesDownloadedSoFar, targetFolder, local_uri, last_modified_timestamp);
                        arrayListDownloadDataItem.add(downloadMediaDataItem);
                    }
                }
                Log.i(TAG, "****All Download Files Checked**** ");

            }
            cursor.close();
            //REPORT TO LISTENER
            DownloadStatusReporting downloadStatusReporting = new DownloadStatusReporting(arrayListDownloadDataItem);
            // The callback fires on the AsyncTask background thread, so a listener touching views
            // must post back to the main thread itself.
            if(onDownloadManagerEventListener !=null) {
                Log.i(TAG, "****Send Progress Change Callback**** " + downloadStatusReporting.getArrayListDownloadMediaDataItem().size());
                onDownloadManagerEventListener.onDownloadManagerProgressListener(downloadStatusReporting);
            }

        } catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Remove a download request
     */
    public int remove(long id){
        // Returns how many requests DownloadManager removed; a partial or completed file at the
        // request's recorded location is deleted with the request.
        return downloadManager.remove(id);
    }
    /**
     * Handles only the one id; no response is sent if that id is not in the queue. A listener must
     * be set before calling, because it is invoked directly without a null check.
     */
    public void removeDownloadRequestById(int request_id){
        ArrayList<DownloadStatusReporting.DownloadMediaDataItem> arrayListDownloadDataItem = new ArrayList<>();
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query.setFilterById(request_id));
        long id;
        String title;
        String url_download;
        String local_uri;
        long bytesDownloadedSoFar;
        String reason;
        long totalBytes;
        int downloadState;
        long last_modified_timestamp;

        while (cursor.moveToNext()) {
            id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
            title = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));//return String
            url_download = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));//return String
            local_uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));//return String
            bytesDownloadedSoFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));//Return Long
            reason = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));//Return String
            totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));//return long
            downloadState = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));//return int
            last_modified_timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));//return long

            //Remove Download Request
            int removeValue = remove(request_id);
            Log.d(TAG,"Remove Action: \n\nOutput: "+removeValue+"\nFile Name: "+title);
            // DownloadManager.remove returns the number of requests removed, so any value of 1 or
            // more is reported as a successful delete.
            DownloadStatusReporting.DownloadManagerRemoveDownloadIdResponseObject removeDownloadIdResponseObject =
                    new DownloadStatusReporting.DownloadManagerRemoveDownloadIdResponseObject(id,removeValue >=1,title,"file_id");
            onDownloadManagerEventListener.onDownloadManagerDeleteResponseListener(removeDownloadIdResponseObject);
        }
        cursor.close();

    }
    /**
     * Removes every queued request. Per DownloadManager.remove, this also deletes completed files
     * that have not yet been moved out of temp_media.
     */
    public void removeAllDownloadManagerFiles(){
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query);
        long id;

        while (cursor.moveToNext()) {
            id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
            downloadManager.remove(id);
            Log.d(TAG,"Clearing Download Manager File ID: "+id);
        }
        cursor.close();

    }
    /**
     * A request is kept only if its URI string equals a list entry exactly. An empty list removes
     * every request.
     */
    public void removeExtraFilePathsFromDownloadManagerRequest(ArrayList<String> arrayListOfFilePathsInJsonData){
        try {
            // Query the Download Manager for all download requests
            DownloadManager.Query query = new DownloadManager.Query();
            Cursor cursor = downloadManager.query(query);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Get necessary columns
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                    String url_download = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)); // Get the download URL

                    // Check if the current URL exists in the list
                    boolean existsInList = false;
                    // Matching uses the URL as enqueued, which is the http form when downloadFile
                    // rewrote it.
                    for (String filePath : arrayListOfFilePathsInJsonData) {
                        if (filePath != null && filePath.equals(url_download)) {
                            existsInList = true;
                            break;
                        }
                    }

                    if (!existsInList) {
                        // If the file path is not in the list, remove the download request
                        downloadManager.remove(id);
                        Log.d(TAG, "Removed DownloadManager request ID: " + id + ", URL: " + url_download);
                    }
                }
                cursor.close(); // Close the cursor after use
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception while removing extra download requests", e);
        }
    }
    /**
     * Deletes any plain file in temp_media whose name appears as a substring of a wanted path,
     * using the context argument instead of the field.
     */
    public void removeExtraTempMediaFiles(Context context, ArrayList<String> arrayListOfFilePathsInJsonData) {
        try {
            Log.d(TAG," SignageDownloadManager Taking Temp Directory Cleanup Action");
            // Get the temp directory
            File tempDir = new File(context.getExternalFilesDir(""), TEMP_MEDIA_FOLDER_NAME_AS_DIR);

            // Ensure the temp directory exists and is a directory
            if (tempDir.exists() && tempDir.isDirectory()) {
                // listFiles can return null on an I/O error, which is why the result is checked
                // before the loop.
                File[] filesInTempDir = tempDir.listFiles();

                if (filesInTempDir != null) {
                    for (File file : filesInTempDir) {
                        // Ensure it's a file
                        if (file.isFile()) {
                            String localFileName = file.getName();

                            // Check if the file exists in any of the file paths in json data list
                            boolean existsInList = false;
                            for (String filePath : arrayListOfFilePathsInJsonData) {
                                // This is a substring test, not an exact match. Example: temp file
                                // "a.mp4" is kept when the list holds ".../media/ba.mp4". With an
                                // empty list every temp file is deleted.
                                if (filePath != null && filePath.contains(localFileName)) {
                                    existsInList = true;
                                    break; // Stop checking once a match is found
                                }
                            }

                            // If the file does not exist in the list, delete it
                            if (!existsInList) {
                                boolean deleted = file.delete();
                                Log.d(TAG, "Deleted temp file: " + file.getAbsolutePath() + ", Success: " + deleted);
                            }
                        }
                    }
                }
            } else {
                Log.d(TAG, "Temp directory does not exist or is not a directory.");
            }
        } catch (Exception e) {
            // Log any exceptions encountered
            Log.e(TAG, "Error while deleting extra temp media files", e);
        }
    }



    /*
    Make Required Folders
     */
    public void makeMainMediaAndTempFolder(){
        // Taking Care of media files folder
        File media_localPathStoringFilesFolder = new File(this.context.getExternalFilesDir("")+ MAIN_MEDIA_FOLDER_NAME_AS_DIR);
        // Existing folders are left alone. The boolean from mkdirs is not checked, so a failed
        // create only shows up later as a failed rename or download.
        if(!media_localPathStoringFilesFolder.exists()){
            Log.i(TAG, "****Made Required Dir**** "+media_localPathStoringFilesFolder);
            media_localPathStoringFilesFolder.mkdirs();
        }
        // Taking Care of temp media files folder
        File tempMedia_localPathStoringFilesFolder = new File(this.context.getExternalFilesDir("")+ TEMP_MEDIA_FOLDER_NAME_AS_DIR);
        if(!tempMedia_localPathStoringFilesFolder.exists()){
            Log.i(TAG, "****Made Required Dir**** "+tempMedia_localPathStoringFilesFolder);
            tempMedia_localPathStoringFilesFolder.mkdirs();
        }
    }

    /**
     * Callbacks from SignageDownloadManager: onDownloadManagerProgressListener comes after every
     * queue scan, and onDownloadManagerDeleteResponseListener comes once per request removed by
     * removeDownloadRequestById.
     */
    public interface OnDownloadManagerEventListener {
        void onDownloadManagerProgressListener(DownloadStatusReporting downloadStatusReporting);
        void onDownloadManagerDeleteResponseListener(DownloadStatusReporting.DownloadManagerRemoveDownloadIdResponseObject removeDownloadIdResponseObject);

    }

}
