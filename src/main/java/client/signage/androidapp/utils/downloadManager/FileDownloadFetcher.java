/*
 * Downloads media files by URL into a temporary folder under the app's external files directory,
 * then moves each finished file into the main media folder. downloadFile skips URLs whose file
 * already sits in the media folder or is already downloading, and starts a FileDownloader task
 * whose listener records it in the shared downloadTasks list. A main-thread Handler reruns a check
 * every 8 seconds on background threads. The check moves completed files, drops their tasks and
 * logs progress for the rest. The completed callback also triggers that move at once. The
 * constructor must run first, since it sets up FileDownloader and creates both folders.
 */
package client.signage.androidapp.utils.downloadManager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FileDownloadFetcher {


    private static final String TAG = "OkDownloadManager";

    private Context context;


    public static String TEMP_MEDIA_FOLDER_NAME = "temp_media";

    public static String MAIN_MEDIA_FOLDER_NAME = "media";

    public static String TEMP_MEDIA_FOLDER_NAME_AS_DIR = "/" + TEMP_MEDIA_FOLDER_NAME + "/";
    public static String MAIN_MEDIA_FOLDER_NAME_AS_DIR = "/" + MAIN_MEDIA_FOLDER_NAME + "/";
    public static String VERY_SECURE_KEY = "KEEP IT SAFE";

    /**
     * Shared by the listener callbacks, the polling runnable and the completed callback, so it is
     * a synchronized list; any loop over it must also hold its lock, as getDownloadProgress and
     * checkDownloadStatusAndMoveFiles do.
     */
    List<BaseDownloadTask> downloadTasks = Collections.synchronizedList(new ArrayList<>());
    CustomDownloadListener customListener = new CustomDownloadListener(downloadTasks);

    public FileDownloadFetcher(Context context) {
        this.context = context;
        FileDownloader.setup(context);
        makeMainMediaAndTempFolder();
    }


    /**
     * Bound to the main looper, so the runnable is posted there; the file and progress work inside
     * it is pushed onto AsyncTask's background executor so the main thread never does it.
     */
    final Handler signageDownloadManagerProgressFetchHandler = new Handler(Looper.getMainLooper());
    final Runnable signageDownloadManagerProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // The two checks run as separate background tasks and may run in parallel; both lock
            // the task list while they loop over it.
            AsyncTask.execute(() -> checkDownloadStatusAndMoveFiles());
            AsyncTask.execute(() -> getDownloadProgress(downloadTasks));

            // RE-START THE HANDLER
            startDownloadManagerProgressListener();
        }
    };

    /**
     * Cancelling before posting keeps at most one pending run of the runnable, so repeated
     * downloadFile calls don't pile up parallel polling loops.
     */
    void startDownloadManagerProgressListener() {
        stopDownloadManagerProgressListener();
        int PROGRESS_CHECK_TIME_DELAY = 8000;
        startDownloadManagerProgressListener(PROGRESS_CHECK_TIME_DELAY);
    }
    void startDownloadManagerProgressListener(long delayMillis) {
        signageDownloadManagerProgressFetchHandler.postDelayed(signageDownloadManagerProgressRunnable, delayMillis);
    }
    void stopDownloadManagerProgressListener() {
        signageDownloadManagerProgressFetchHandler.removeCallbacks(signageDownloadManagerProgressRunnable);
    }






    // Returns the download task id, or -1 if the file is already downloaded or queued
    public long downloadFile(String url) {


        // Takes everything after the last slash, so "a/b/clip.mp4" gives "clip.mp4"; with no
        // slash, lastIndexOf returns -1 and the whole string is used.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        Log.i(TAG, "FILE NAME: " + fileName);

        // The file goes to temp_media first, so the media folder only ever gets whole files, moved
        // there after completion.
        File tempDestinationFile = new File(context.getExternalFilesDir(null) + TEMP_MEDIA_FOLDER_NAME_AS_DIR, fileName);
        File mainDestinationFile = new File(context.getExternalFilesDir(null) + MAIN_MEDIA_FOLDER_NAME_AS_DIR, fileName);

        // Check if the file at the Main Destination URI exists or not
        if (!mainDestinationFile.exists()) {
            // Check if the same request is already in Queue
            if (!isDownloadTaskExist(url, tempDestinationFile.getPath())) {
                Log.i(TAG, "Applying Download Action on: " + url);
                // Restarting polling here resumes the loop that checkDownloadStatusAndMoveFiles
                // stops once the task list is empty.
                startDownloadManagerProgressListener();
                return startDownloadTask(url, tempDestinationFile.getPath());
            }else {
                Log.i(TAG, "File Already in Queue: "+fileName);
                return -1;
            }
        } else {
            Log.i(TAG, "File Already Downloaded in Media Folder: " + fileName + "\nFile Path: "+mainDestinationFile.toURI());
            return -1;
        }
    }

    public long startDownloadTask(String url, String destinationFile)
    {
         return FileDownloader.getImpl()
                .create(url)
                .setListener(customListener)
                .setPath(destinationFile)
                .setAutoRetryTimes(2)
                 .start()
                ;
    }
    public boolean isDownloadTaskExist(String url, String destinationFile)
    {
        // Status is looked up by the URL and temp path pair, so the same URL aimed at another path
        // counts as a separate task.
        byte status = FileDownloader.getImpl().getStatus(url, destinationFile);
        Log.i(TAG, "IS Download Task Exist"+status);
        // Returns true only while the task is in one of FileDownloader's active states; a
        // completed or failed task can be queued again.
        return FileDownloadStatus.isIng(status);
    }

    public void moveFile(String TEMP_SOURCE_PATH) {

        File sourceFile = new File(TEMP_SOURCE_PATH);

        if (sourceFile.exists()) {
            // Create the destination file path by replacing the folder name
            String DESTINATION_PATH = TEMP_SOURCE_PATH.replace(TEMP_MEDIA_FOLDER_NAME, MAIN_MEDIA_FOLDER_NAME);

            // Create the destination file object
            File destinationFile = new File(DESTINATION_PATH);

            // Move the file to the new location
            boolean isMoved = sourceFile.renameTo(destinationFile);
            // renameTo reports failure only through its return value; on false the file stays in
            // temp_media and nothing is logged.
            if (isMoved) {
                Log.i(TAG, "File Moved: " + DESTINATION_PATH);
            }
        }

    }


    /// CHECK DOWNLOAD PROGRESS EVERY X TIME
    public void getDownloadProgress(List<BaseDownloadTask> downloadTasks) {

        synchronized (downloadTasks) {
        for (BaseDownloadTask downloadTask : downloadTasks) {
            int downloaded = downloadTask.getSmallFileSoFarBytes();
            int total = downloadTask.getSmallFileTotalBytes();

            // A total of 0 means the size is not yet known, and checking for it avoids dividing by
            // zero.
            if (total != 0) {
                // Computing in double keeps downloaded*100 from overflowing int; for example, 512
                // of 2048 bytes gives 25.
                int progress = (int) ((downloaded * 100.0) / total);
                Log.i(TAG, "File: "+downloadTask.getFilename()+" - Progress: " + progress + "%");
            } else {
                Log.i(TAG, "File: "+downloadTask.getFilename()+" - Progress: 0%");
            }
        }
        }
    }




    /**
     * Sole producer of downloadTasks entries: tasks are added on pending and removed on error,
     * while completed tasks are removed by checkDownloadStatusAndMoveFiles.
     */
    class CustomDownloadListener extends FileDownloadListener {
        private List<BaseDownloadTask> downloadTasks;

        public CustomDownloadListener(List<BaseDownloadTask> downloadTasks) {
            this.downloadTasks = downloadTasks;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Add the task to the list when it starts
            downloadTasks.add(task);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Nothing to do
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            Log.d(TAG, "Detected Real-time File Download: " + task.getFilename());

            // Move File to Media Folder
            AsyncTask.execute(() ->checkDownloadStatusAndMoveFiles());

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Log.d(TAG, "Paused Download: " + task.getFilename() +" \n + Status : "+soFarBytes+ " out of "+totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Remove the task from the list when an error occurs
            Log.d(TAG, "Error while Downloading: " + task.getFilename()+" -- Error -- "+e.getLocalizedMessage());

            // Remove the task from the list
            downloadTasks.remove(task);
            Log.d(TAG, "Removing Task from Queue");
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // Nothing to do
        }
    }





    public void checkDownloadStatusAndMoveFiles() {
        // With no tracked tasks the polling loop is stopped, and downloadFile restarts it for the
        // next download.
        if (downloadTasks != null ) {
            if (downloadTasks.isEmpty()) {
                stopDownloadManagerProgressListener();
                return;
            }
        } else {
            stopDownloadManagerProgressListener();
            return;
        }



        // Check if the selected file in the Download Manager is downloaded
        synchronized (downloadTasks) {
        Iterator<BaseDownloadTask> iterator = downloadTasks.iterator();
        while (iterator.hasNext()) {
            BaseDownloadTask downloadTask = iterator.next();
            byte downloadStatus = downloadTask.getStatus();

            if (downloadStatus == FileDownloadStatus.completed) {
                Log.d(TAG, "Download Complete: " + downloadTask.getUrl());
                // Move the file from the temporary to the Main Folder

                moveFile(downloadTask.getPath());
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is walked under its lock.
                iterator.remove();
            } else if (downloadStatus == FileDownloadStatus.error) {
                Log.e(TAG, "Download Error: " + downloadTask.getUrl());
            }

        }
        }
    }



    public static String convertHttpsToHttp(String httpsUrl) {
        // The pattern is anchored to the start, so only a leading "https" changes: "https:"
        // becomes "http:", and later text is left alone.
        return httpsUrl.replaceFirst("^https", "http");
    }


    public void makeMainMediaAndTempFolder() {

            File folder = new File(context.getExternalFilesDir("") + MAIN_MEDIA_FOLDER_NAME_AS_DIR);
            if (!folder.exists()) {
                Log.i(TAG, "Creating Main Media Folder: " + folder);
                // mkdirs also creates any missing parent folders; its return value is ignored.
                folder.mkdirs();
            }
            File folder1 = new File(context.getExternalFilesDir("") + TEMP_MEDIA_FOLDER_NAME_AS_DIR);
            if (!folder1.exists()) {
                Log.i(TAG, "Creating Temp Media Folder: " + folder1);
                folder1.mkdirs();
            }

    }

}
