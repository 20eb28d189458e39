package client.signage.androidapp.utils.fileStorageHelper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.senders.LocalStorageReporting;
import client.signage.androidapp.roomdbmodel.ScreenPlayableContentEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.utils.downloadManager.SignageDownloadManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main media folder (external files dir + "/media/"), where the downloaders move finished
 * files: what it holds, and removing the files that the stored content no longer names.
 */
public class LocalFileStorageHelper {

    private static final String TAG = MainActivity.DEBUG_LOGS + "LocalFileStorageHelper";

    /**
     * Everything here is static and takes its context per call; the service keeps an instance.
     */
    public LocalFileStorageHelper(Context context) {
    }

    private static File getMainMediaFolder(Context context) {
        return new File(context.getExternalFilesDir(null) + SignageDownloadManager.MAIN_MEDIA_FOLDER_NAME_AS_DIR);
    }

    /**
     * One entry per file in the media folder; an empty list when the folder does not exist.
     */
    public static LocalStorageReporting getAllFileStoredInMainMediaStorage(Context context) {
        List<LocalStorageReporting.FileItemInformation> fileItemInformationList = new ArrayList<>();
        File[] mediaFiles = getMainMediaFolder(context).listFiles();
        if (mediaFiles != null) {
            for (File mediaFile : mediaFiles) {
                if (mediaFile.isFile()) {
                    fileItemInformationList.add(new LocalStorageReporting.FileItemInformation(
                            mediaFile.getName(), mediaFile.length(), mediaFile.lastModified(), mediaFile.getAbsolutePath()));
                }
            }
        }
        return new LocalStorageReporting(fileItemInformationList);
    }

    /**
     * In the background, deletes each media file whose name no stored playable content names. The
     * downloaders name a file after the last path segment of its URL, so every string in the
     * stored content yields the name after its last '/'. Nothing is deleted while no content is
     * stored or when it cannot be read.
     */
    public static void garbageMediaHandlingByDeletingUselessFiles(Context context) {
        final Context applicationContext = context.getApplicationContext();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ScreenPlayableContentEntity> screenPlayableContentEntities =
                            SignageRoomDbRepository.getInstanceFromContext(applicationContext).getNonLiveScreenPlayableContentEntities();
                    if (screenPlayableContentEntities == null || screenPlayableContentEntities.isEmpty()) {
                        Log.d(TAG, "No stored content; media files kept");
                        return;
                    }
                    Set<String> namedFileNames = new HashSet<>();
                    for (ScreenPlayableContentEntity screenPlayableContentEntity : screenPlayableContentEntities) {
                        collectNamedFileNames(screenPlayableContentEntity.getLastPlayableDataResponse(), namedFileNames);
                        collectNamedFileNames(screenPlayableContentEntity.getRunnablePlayableData(), namedFileNames);
                    }
                    File[] mediaFiles = getMainMediaFolder(applicationContext).listFiles();
                    if (mediaFiles == null) {
                        return;
                    }
                    for (File mediaFile : mediaFiles) {
                        if (mediaFile.isFile() && !namedFileNames.contains(mediaFile.getName())) {
                            boolean deleted = mediaFile.delete();
                            Log.i(TAG, "Deleted unused media file: " + mediaFile.getAbsolutePath() + ", Success: " + deleted);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Media cleanup skipped: " + e.getMessage());
                }
            }
        });
    }

    private static void collectNamedFileNames(String storedJson, Set<String> namedFileNames) {
        if (storedJson == null || storedJson.isEmpty()) {
            return;
        }
        collectNamedFileNames(JsonParser.parseString(storedJson), namedFileNames);
    }

    private static void collectNamedFileNames(JsonElement jsonElement, Set<String> namedFileNames) {
        if (jsonElement.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                collectNamedFileNames(entry.getValue(), namedFileNames);
            }
        } else if (jsonElement.isJsonArray()) {
            for (JsonElement arrayElement : jsonElement.getAsJsonArray()) {
                collectNamedFileNames(arrayElement, namedFileNames);
            }
        } else if (jsonElement.isJsonPrimitive() && jsonElement.getAsJsonPrimitive().isString()) {
            String value = jsonElement.getAsString();
            namedFileNames.add(value.substring(value.lastIndexOf('/') + 1));
        }
    }
}
