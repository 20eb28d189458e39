package client.signage.androidapp.utils;

import android.content.Context;
import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.LayoutObject;
import client.signage.androidapp.jsonDataObjects.MediaDataItem;
import client.signage.androidapp.jsonDataObjects.PlayableDataObject;
import client.signage.androidapp.jsonDataObjects.PlaylistObject;
import client.signage.androidapp.jsonDataObjects.ResponseMetaObject;
import client.signage.androidapp.jsonDataObjects.ScheduleDataObject;
import client.signage.androidapp.jsonDataObjects.SequenceObject;
import client.signage.androidapp.jsonDataObjects.ZoneObject;
import client.signage.androidapp.jsonDataObjects.senders.GestureEventResultJsonObject;
import client.signage.androidapp.jsonDataObjects.senders.ScreenRunSessionReporting;
import client.signage.androidapp.roomdbmodel.ScreenEntity;
import client.signage.androidapp.roomdbmodel.ScreenPlayableContentEntity;
import client.signage.androidapp.roomdbmodel.ScreenSettingsConfigurationEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.utils.downloadManager.FileDownloadFetcher;
import client.signage.androidapp.utils.downloadManager.SignageDownloadManager;
import client.signage.androidapp.utils.logicalConditionsHelper.ConditionEvaluator;
import client.signage.androidapp.utils.logicalConditionsHelper.TriggerDataObject;
import client.signage.androidapp.utils.mdmHelper.MdmObjectDataProcessing;
import client.signage.androidapp.utils.onprem.SignageServerApiPathManager;
import client.signage.androidapp.utils.playbackReportingHelper.PlaybackReportingHelper;
import client.signage.androidapp.utils.realtimeEventSendHelper.RealtimeEventSendHelper;
import client.signage.androidapp.utils.scheduleManager.ScheduleManager;
import client.signage.androidapp.utils.screenInputGestures.GestureShellUtils;
import client.signage.androidapp.utils.triggerEventHelper.TriggerLocalDataHelper;
import client.signage.androidapp.utils.webSocketHelper.SocketIOHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads each message the signage server sends as a ResponseMetaObject and hands every part it
 * carries to the code that acts on it: pairing, playable content and its downloads, screen
 * settings, report acknowledgements, MDM, realtime sessions, realtime trigger data and gestures.
 */
public class DigestWebSocketResponse {
    private static final String TAG = MainActivity.DEBUG_LOGS + DigestWebSocketResponse.class.getSimpleName();

    /**
     * Media types whose files are downloaded into the media folder before they play.
     */
    private static final String IMAGE = "image";
    private static final String VIDEO = "video";
    private static final String PDF = "pdf";

    private final Context context;
    private final SignageRoomDbRepository signageRoomDbRepository;
    private final SignageDownloadManager signageDownloadManager;
    private final FileDownloadFetcher fileDownloadFetcher;
    private final RealtimeEventSendHelper realtimeEventSendHelper;
    private final Gson gson = new Gson();

    private SocketIOHelper webSocketCommunicationInstance;
    private OnRealtimeConditionsEventListener onRealtimeConditionsEventListener;

    public DigestWebSocketResponse(Context context,
                                   SignageRoomDbRepository signageRoomDbRepository,
                                   SignageDownloadManager signageDownloadManager,
                                   FileDownloadFetcher fileDownloadFetcher,
                                   RealtimeEventSendHelper realtimeEventSendHelper) {
        this.context = context;
        this.signageRoomDbRepository = signageRoomDbRepository;
        this.signageDownloadManager = signageDownloadManager;
        this.fileDownloadFetcher = fileDownloadFetcher;
        this.realtimeEventSendHelper = realtimeEventSendHelper;
    }

    public void setOnRealtimeConditionsEventListener(OnRealtimeConditionsEventListener onRealtimeConditionsEventListener) {
        this.onRealtimeConditionsEventListener = onRealtimeConditionsEventListener;
    }

    public void setWebSocketCommunicationInstance(SocketIOHelper webSocketCommunicationInstance) {
        this.webSocketCommunicationInstance = webSocketCommunicationInstance;
    }

    /**
     * A message may carry several parts; each part present is handled on its own, so a failure in
     * one does not stop the others. Messages that are not JSON objects are logged and dropped.
     */
    public void digestWebSocketResponse(String webSocketMessage) {
        ResponseMetaObject responseMetaObject;
        try {
            responseMetaObject = gson.fromJson(webSocketMessage, ResponseMetaObject.class);
        } catch (Exception e) {
            Log.e(TAG, "Not a server response object: " + webSocketMessage);
            return;
        }
        if (responseMetaObject == null) {
            return;
        }
        Log.d(TAG, "Digesting Response Type: " + responseMetaObject.getResponseType());

        try {
            if (responseMetaObject.screenPairedObject != null) {
                processScreenPairedObject(responseMetaObject.screenPairedObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (responseMetaObject.getPlayableDataObject() != null) {
                storePlayableDataResponse(webSocketMessage, responseMetaObject.getPlayableDataObject());
                downloadPlayableDataMediaFiles(responseMetaObject.getPlayableDataObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (responseMetaObject.screenSettingsConfigurationObject != null) {
                storeScreenSettingsConfiguration(responseMetaObject.screenSettingsConfigurationObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (responseMetaObject.playbackReportSubmitted != null) {
                PlaybackReportingHelper.removeSubmittedPlaybackReportsToServer(responseMetaObject.playbackReportSubmitted, signageRoomDbRepository);
            }
            if (responseMetaObject.screenRunSessionReportLimiter != null) {
                removeSubmittedScreenRunSessionsToServer(responseMetaObject.screenRunSessionReportLimiter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (responseMetaObject.mdmObject != null) {
                MdmObjectDataProcessing.getInstance(context.getApplicationContext(), signageRoomDbRepository)
                        .processMdmObjectDataAndTakeAction(responseMetaObject.mdmObject, webSocketCommunicationInstance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (responseMetaObject.realtimeSignageAppEventObject != null) {
                processRealtimeSignageAppEvent(responseMetaObject.realtimeSignageAppEventObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (responseMetaObject.realtimeConditionsEventObject != null) {
                String realtimeConditionsData = TriggerLocalDataHelper.processNewRealTimeConditionsEvent(context, responseMetaObject.realtimeConditionsEventObject);
                if (onRealtimeConditionsEventListener != null) {
                    onRealtimeConditionsEventListener.onRealtimeConditionsEventListener(realtimeConditionsData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (responseMetaObject.gestureEventObject != null) {
                performGestureEventAndSendResult(responseMetaObject.gestureEventObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 100 links the screen, as PairingRepository.handleWebSocketMessage does for the older
     * message format: the screen row is marked paired with the user and the name it was given.
     */
    private void processScreenPairedObject(ResponseMetaObject.ScreenPairedObject screenPairedObject) {
        if (screenPairedObject.status != 100) {
            Log.i(TAG, "Screen Pairing Status: " + screenPairedObject.status);
            return;
        }
        List<ScreenEntity> existingScreenDevices = signageRoomDbRepository.getNonLiveScreenEntityList();
        if (existingScreenDevices != null && existingScreenDevices.size() <= 1) {
            for (ScreenEntity screenEntity : existingScreenDevices) {
                screenEntity.setLinkedUser(screenPairedObject.linkedUserId);
                screenEntity.setScreenName(screenPairedObject.screenName);
                screenEntity.setIsPaired(true);
                Log.i(TAG, "Screen Paired and Sending Update to DB");
                signageRoomDbRepository.updateScreenEntity(screenEntity);
            }
        }
    }

    /**
     * The whole message is kept in the single playable content row, which the player parses as a
     * ResponseMetaObject; the row is created the first time.
     */
    private void storePlayableDataResponse(String webSocketMessage, PlayableDataObject playableDataObject) {
        String runnablePlayableData = gson.toJson(playableDataObject);
        List<ScreenPlayableContentEntity> screenPlayableContentEntities = signageRoomDbRepository.getNonLiveScreenPlayableContentEntities();
        if (screenPlayableContentEntities == null || screenPlayableContentEntities.isEmpty()) {
            signageRoomDbRepository.insertScreenPlayableContentEntity(new ScreenPlayableContentEntity(webSocketMessage, runnablePlayableData));
        } else {
            ScreenPlayableContentEntity screenPlayableContentEntity = screenPlayableContentEntities.get(0);
            screenPlayableContentEntity.setLastPlayableDataResponse(webSocketMessage);
            screenPlayableContentEntity.setRunnablePlayableData(runnablePlayableData);
            signageRoomDbRepository.updateScreenPlayableContentEntity(screenPlayableContentEntity);
        }
    }

    /**
     * Collects every downloadable file the content names (base playlists, schedules and triggers
     * at each level), drops queued requests and temp files it no longer names, then downloads the
     * rest. With SSL off the download manager requests the http form of a URL, so both forms are
     * kept; the custom downloader is handed that form, as it does not convert.
     */
    private void downloadPlayableDataMediaFiles(PlayableDataObject playableDataObject) {
        ArrayList<String> mediaFilePathsArrayList = new ArrayList<>();
        collectMediaFilePathsFromPlaylists(playableDataObject.playlistObjectArrayList, mediaFilePathsArrayList);
        collectMediaFilePathsFromSchedules(playableDataObject.scheduleDataObjectArrayList, "playlist", mediaFilePathsArrayList);
        collectMediaFilePathsFromTriggers(playableDataObject.playlistTriggerDataObjectArrayList, "playlist", mediaFilePathsArrayList);

        ArrayList<String> filePathsToKeepArrayList = new ArrayList<>(mediaFilePathsArrayList);
        for (String mediaFilePath : mediaFilePathsArrayList) {
            filePathsToKeepArrayList.add(SignageDownloadManager.convertHttpsToHttp(mediaFilePath));
        }
        signageDownloadManager.removeExtraFilePathsFromDownloadManagerRequest(filePathsToKeepArrayList);
        signageDownloadManager.removeExtraTempMediaFiles(context, filePathsToKeepArrayList);

        boolean isCustomDownloaderLibraryEnabled = SignageSharedPreferencesHelper.getIsCustomDownloaderLibraryEnabled(context);
        Log.i(TAG, "Media Files to Download: " + mediaFilePathsArrayList.size() + " Custom Downloader: " + isCustomDownloaderLibraryEnabled);
        for (String mediaFilePath : mediaFilePathsArrayList) {
            if (isCustomDownloaderLibraryEnabled) {
                fileDownloadFetcher.downloadFile(SignageServerApiPathManager.isSSLConnectionEnabledInApiPath(context)
                        ? mediaFilePath : FileDownloadFetcher.convertHttpsToHttp(mediaFilePath));
            } else {
                signageDownloadManager.downloadFile(mediaFilePath);
            }
        }
    }

    private void collectMediaFilePathsFromPlaylists(ArrayList<PlaylistObject> playlistObjectArrayList, ArrayList<String> mediaFilePathsArrayList) {
        if (playlistObjectArrayList == null) {
            return;
        }
        for (PlaylistObject playlistObject : playlistObjectArrayList) {
            if (playlistObject != null) {
                collectMediaFilePathsFromLayouts(playlistObject.layoutObjectArrayList, mediaFilePathsArrayList);
                collectMediaFilePathsFromSchedules(playlistObject.layoutScheduleDataObjectArrayList, "layout", mediaFilePathsArrayList);
                collectMediaFilePathsFromTriggers(playlistObject.layoutTriggerDataObjectArrayList, "layout", mediaFilePathsArrayList);
            }
        }
    }

    private void collectMediaFilePathsFromLayouts(ArrayList<LayoutObject> layoutObjectArrayList, ArrayList<String> mediaFilePathsArrayList) {
        if (layoutObjectArrayList == null) {
            return;
        }
        for (LayoutObject layoutObject : layoutObjectArrayList) {
            if (layoutObject != null && layoutObject.zoneObjectArrayList != null) {
                for (ZoneObject zoneObject : layoutObject.zoneObjectArrayList) {
                    if (zoneObject != null) {
                        collectMediaFilePathsFromSequence(zoneObject.sequenceObject, mediaFilePathsArrayList);
                        collectMediaFilePathsFromSequence(zoneObject.mediaSequenceObject, mediaFilePathsArrayList);
                        collectMediaFilePathsFromMedia(zoneObject.widgetMediaDataItem, mediaFilePathsArrayList);
                        collectMediaFilePathsFromSchedules(zoneObject.sequenceScheduleDataObjectArrayList, "sequence", mediaFilePathsArrayList);
                        collectMediaFilePathsFromTriggers(zoneObject.sequenceTriggerDataObjectArrayList, "sequence", mediaFilePathsArrayList);
                    }
                }
            }
        }
    }

    private void collectMediaFilePathsFromSequences(ArrayList<SequenceObject> sequenceObjectArrayList, ArrayList<String> mediaFilePathsArrayList) {
        if (sequenceObjectArrayList != null) {
            for (SequenceObject sequenceObject : sequenceObjectArrayList) {
                collectMediaFilePathsFromSequence(sequenceObject, mediaFilePathsArrayList);
            }
        }
    }

    private void collectMediaFilePathsFromSequence(SequenceObject sequenceObject, ArrayList<String> mediaFilePathsArrayList) {
        if (sequenceObject != null) {
            collectMediaFilePathsFromMediaList(sequenceObject.getArrayListMediaDataItem(), mediaFilePathsArrayList);
        }
    }

    private void collectMediaFilePathsFromMediaList(ArrayList<MediaDataItem> mediaDataItemArrayList, ArrayList<String> mediaFilePathsArrayList) {
        if (mediaDataItemArrayList != null) {
            for (MediaDataItem mediaDataItem : mediaDataItemArrayList) {
                collectMediaFilePathsFromMedia(mediaDataItem, mediaFilePathsArrayList);
            }
        }
    }

    /**
     * Image, video and pdf items play from the media folder; slot promos and the DOOH filler are
     * items of their own and are walked too.
     */
    private void collectMediaFilePathsFromMedia(MediaDataItem mediaDataItem, ArrayList<String> mediaFilePathsArrayList) {
        if (mediaDataItem == null) {
            return;
        }
        String mediaType = mediaDataItem.getMediaType();
        String mediaRemotePath = mediaDataItem.getMediaRemotePath();
        if ((IMAGE.equals(mediaType) || VIDEO.equals(mediaType) || PDF.equals(mediaType))
                && mediaRemotePath != null && !mediaRemotePath.isEmpty()
                && !mediaFilePathsArrayList.contains(mediaRemotePath)) {
            mediaFilePathsArrayList.add(mediaRemotePath);
        }
        MediaDataItem.WidgetMetaDataObject widgetMetaDataObject = mediaDataItem.widgetMetaDataObject;
        if (widgetMetaDataObject != null) {
            if (widgetMetaDataObject.slotMetaDataItem != null) {
                if (widgetMetaDataObject.slotMetaDataItem.campaignObjectDataItemArrayList != null) {
                    for (MediaDataItem.CampaignObjectDataItem campaignObjectDataItem : widgetMetaDataObject.slotMetaDataItem.campaignObjectDataItemArrayList) {
                        collectMediaFilePathsFromCampaign(campaignObjectDataItem, mediaFilePathsArrayList);
                    }
                }
                collectMediaFilePathsFromCampaign(widgetMetaDataObject.slotMetaDataItem.slotFillerCampaignObjectDataItem, mediaFilePathsArrayList);
            }
            if (widgetMetaDataObject.doohMetaDataItem != null) {
                collectMediaFilePathsFromMedia(widgetMetaDataObject.doohMetaDataItem.doohFillerContent, mediaFilePathsArrayList);
            }
        }
    }

    private void collectMediaFilePathsFromCampaign(MediaDataItem.CampaignObjectDataItem campaignObjectDataItem, ArrayList<String> mediaFilePathsArrayList) {
        if (campaignObjectDataItem != null && campaignObjectDataItem.promosArrayList != null) {
            for (MediaDataItem.PromoDataItem promoDataItem : campaignObjectDataItem.promosArrayList) {
                if (promoDataItem != null) {
                    collectMediaFilePathsFromMedia(promoDataItem.promoContent, mediaFilePathsArrayList);
                }
            }
        }
    }

    /**
     * A malformed schedule (no scheduleOn) throws inside the extraction; it is skipped so the
     * other content still downloads.
     */
    private void collectMediaFilePathsFromSchedules(ArrayList<ScheduleDataObject> scheduleDataObjectArrayList, String processFunctionCallSource, ArrayList<String> mediaFilePathsArrayList) {
        if (scheduleDataObjectArrayList == null) {
            return;
        }
        try {
            ScheduleManager.ScheduleDataObjectProcessResult scheduleDataObjectProcessResult =
                    ScheduleManager.extractDownloadableDataObjectsFromScheduleDataObjects(scheduleDataObjectArrayList, processFunctionCallSource);
            collectMediaFilePathsFromPlaylists(scheduleDataObjectProcessResult.playlistObjectArrayList, mediaFilePathsArrayList);
            collectMediaFilePathsFromLayouts(scheduleDataObjectProcessResult.layoutObjectArrayList, mediaFilePathsArrayList);
            collectMediaFilePathsFromSequences(scheduleDataObjectProcessResult.sequenceObjectArrayList, mediaFilePathsArrayList);
            collectMediaFilePathsFromMediaList(scheduleDataObjectProcessResult.mediaDataItemArrayList, mediaFilePathsArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collectMediaFilePathsFromTriggers(ArrayList<TriggerDataObject> triggerDataObjectArrayList, String processFunctionCallSource, ArrayList<String> mediaFilePathsArrayList) {
        if (triggerDataObjectArrayList == null) {
            return;
        }
        try {
            ConditionEvaluator.TriggerDataObjectProcessResult triggerDataObjectProcessResult =
                    ConditionEvaluator.extractDownloadableDataObjectsFromTriggerDataObjects(triggerDataObjectArrayList, processFunctionCallSource);
            collectMediaFilePathsFromPlaylists(triggerDataObjectProcessResult.playlistObjectArrayList, mediaFilePathsArrayList);
            collectMediaFilePathsFromLayouts(triggerDataObjectProcessResult.layoutObjectArrayList, mediaFilePathsArrayList);
            collectMediaFilePathsFromSequences(triggerDataObjectProcessResult.sequenceObjectArrayList, mediaFilePathsArrayList);
            collectMediaFilePathsFromMediaList(triggerDataObjectProcessResult.mediaDataItemArrayList, mediaFilePathsArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The settings are kept as JSON in the single settings row, which the player and the drawer
     * parse as a ScreenSettingsConfigurationObject; the row is created the first time.
     */
    private void storeScreenSettingsConfiguration(ResponseMetaObject.ScreenSettingsConfigurationObject screenSettingsConfigurationObject) {
        String lastScreenSettingsConfResponse = gson.toJson(screenSettingsConfigurationObject);
        List<ScreenSettingsConfigurationEntity> screenSettingsConfigurationEntities = signageRoomDbRepository.getNonLiveScreenSettingsConfigurationEntities();
        if (screenSettingsConfigurationEntities == null || screenSettingsConfigurationEntities.isEmpty()) {
            signageRoomDbRepository.insertScreenSettingsConfigurationEntity(new ScreenSettingsConfigurationEntity(lastScreenSettingsConfResponse));
        } else {
            ScreenSettingsConfigurationEntity screenSettingsConfigurationEntity = screenSettingsConfigurationEntities.get(0);
            screenSettingsConfigurationEntity.setLastScreenSettingsConfResponse(lastScreenSettingsConfResponse);
            signageRoomDbRepository.updateScreenSettingsConfigurationEntity(screenSettingsConfigurationEntity);
        }
    }

    /**
     * Deletes every session id from start to end inclusive, as the playback acknowledgement does
     * for report ids. Each delete's exception is caught, so one failure does not stop the rest.
     */
    private void removeSubmittedScreenRunSessionsToServer(ScreenRunSessionReporting.ScreenRunSessionReportLimiter screenRunSessionReportLimiter) {
        for (long screenRunSessionId = screenRunSessionReportLimiter.startReportId; screenRunSessionId <= screenRunSessionReportLimiter.endReportId; screenRunSessionId++) {
            try {
                signageRoomDbRepository.deleteReportByScreenRunSessionId((int) screenRunSessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void processRealtimeSignageAppEvent(ResponseMetaObject.RealtimeSignageAppEventObject realtimeSignageAppEventObject) {
        if (RealtimeEventSendHelper.START_REALTIME_EVENT_CAPTURE.equals(realtimeSignageAppEventObject.action)) {
            realtimeEventSendHelper.activateSession();
        } else if (RealtimeEventSendHelper.STOP_REALTIME_EVENT_CAPTURE.equals(realtimeSignageAppEventObject.action)) {
            realtimeEventSendHelper.deactivateSession();
        } else {
            Log.i(TAG, "Realtime Signage App Event Skipped: " + realtimeSignageAppEventObject.action);
        }
    }

    /**
     * The gesture becomes an "input" shell command run as root (injecting input into other apps
     * needs it); the exit code and output go back to the server under the event's id.
     */
    private void performGestureEventAndSendResult(ResponseMetaObject.GestureEventObject gestureEventObject) {
        String command = buildGestureInputCommand(gestureEventObject);
        boolean isGestureEventPerformed = false;
        String resultMsg;
        if (command == null) {
            resultMsg = "Unsupported gesture: " + gestureEventObject.gestureType;
        } else {
            GestureShellUtils.CommandResult commandResult = GestureShellUtils.execCommand(command, true, true);
            isGestureEventPerformed = commandResult.result == 0;
            resultMsg = isGestureEventPerformed ? commandResult.successMsg : commandResult.errorMsg;
        }
        Log.i(TAG, "Gesture Event " + gestureEventObject.eventId + " Performed: " + isGestureEventPerformed + " " + resultMsg);
        GestureEventResultJsonObject gestureEventResultJsonObject = new GestureEventResultJsonObject(
                new GestureEventResultJsonObject.GestureEventResult(gestureEventObject.eventId, isGestureEventPerformed, resultMsg));
        if (webSocketCommunicationInstance != null) {
            webSocketCommunicationInstance.sendStringPayLoadToWebSocketServer(gson.toJson(gestureEventResultJsonObject));
        }
    }

    /**
     * Gesture types: "tap" (x, y), "swipe" (x, y to x2, y2 in duration ms), "longPress" (a swipe
     * that stays at x, y for duration ms), "keyEvent" (key code) and "text" (typed text; "input
     * text" reads %s as a space). Returns null for any other type.
     */
    private static String buildGestureInputCommand(ResponseMetaObject.GestureEventObject gestureEventObject) {
        if (gestureEventObject.gestureType == null) {
            return null;
        }
        switch (gestureEventObject.gestureType) {
            case "tap":
                return "input tap " + gestureEventObject.x + " " + gestureEventObject.y;
            case "swipe":
                return "input swipe " + gestureEventObject.x + " " + gestureEventObject.y + " "
                        + gestureEventObject.x2 + " " + gestureEventObject.y2 + " " + gestureEventObject.duration;
            case "longPress":
                return "input swipe " + gestureEventObject.x + " " + gestureEventObject.y + " "
                        + gestureEventObject.x + " " + gestureEventObject.y + " " + gestureEventObject.duration;
            case "keyEvent":
                return "input keyevent " + gestureEventObject.keyEvent;
            case "text":
                if (gestureEventObject.text == null) {
                    return null;
                }
                return "input text '" + gestureEventObject.text.replace(" ", "%s").replace("'", "'\\''") + "'";
            default:
                return null;
        }
    }

    public interface OnRealtimeConditionsEventListener {
        void onRealtimeConditionsEventListener(String realtimeConditionsEventData);
    }
}
