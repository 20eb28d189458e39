package client.signage.androidapp.utils;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.MediaDataItem;
import client.signage.androidapp.jsonDataObjects.NtpSyncDataObject;
import client.signage.androidapp.jsonDataObjects.ResponseMetaObject;
import client.signage.androidapp.jsonDataObjects.ScheduleDataObject;
import client.signage.androidapp.jsonDataObjects.SequenceObject;
import client.signage.androidapp.jsonDataObjects.ZoneObject;
import client.signage.androidapp.mediaObjects.ExoPlayerMediaObject;
import client.signage.androidapp.mediaObjects.HdmiViewerMediaObject;
import client.signage.androidapp.mediaObjects.ImageViewMediaObject;
import client.signage.androidapp.mediaObjects.PdfViewerMediaObject;
import client.signage.androidapp.mediaObjects.TextureViewMediaObject;
import client.signage.androidapp.mediaObjects.VideoViewMediaObject;
import client.signage.androidapp.mediaObjects.WebViewMediaObject;
import client.signage.androidapp.roomdbmodel.ReportEntity;
import client.signage.androidapp.utils.customParametersManager.CustomParametersManager;
import client.signage.androidapp.utils.customParametersManager.UriCustomParameterHelper;
import client.signage.androidapp.utils.downloadManager.SignageDownloadManager;
import client.signage.androidapp.utils.dynamicCountDownTimer.DynamicCountDownTimer;
import client.signage.androidapp.utils.onprem.SignageServerApiPathManager;
import client.signage.androidapp.utils.playlistManager.MediaObjectsInstanceManager;
import client.signage.androidapp.utils.propertyClasses.PropertyClass;
import client.signage.androidapp.utils.realtimeEventSendHelper.RealtimeEventCategory;
import client.signage.androidapp.utils.realtimeEventSendHelper.RealtimeEventSendHelper;
import client.signage.androidapp.utils.scheduleManager.ScheduleManager;
import client.signage.androidapp.utils.transitionsHelper.DefinedTransitions;
import client.signage.androidapp.utils.transitionsHelper.ObjectAnimatorMediaMaker;
import client.signage.androidapp.utils.whitelabelHelper.LabelingHelper;
import client.signageplayer.androidapp.pdooh.CommonDOOHAdMediaObject;
import client.signageplayer.androidapp.pdooh.CommonDOOHAdRenderer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class ZoneMediaPlayHandler {

    private static final String TAG = MainActivity.DEBUG_LOGS +"ZoneMediaPlayHandler";

    Context context;
    RelativeLayout relativeLayout;
    /**
     * Combines the screen-wide stretch flag (set in updateMainScreenConfigurationObject), the zone
     * flag (set in updateZoneMediaPlayHandler) and the per-item flag checked in basicMediaPlayer
     * into the single value handed to each renderer.
     */
    private final StretchToFitContentMediaHelper stretchToFitContentMediaHelper = new  StretchToFitContentMediaHelper();
    /**
     * Holds the zone-level mute flag from updateZoneMediaPlayHandler and combines it with each
     * item's own audio flag in basicMediaPlayer; the result is passed to the texture view and
     * ExoPlayer renderers.
     */
    private final CheckIfContentAudioEnabledOrDisabledHelper checkIfContentAudioEnabledOrDisabledHelper = new  CheckIfContentAudioEnabledOrDisabledHelper();
    ArrayList<PlayableDataItems> arrayListPlayableDataItems = new ArrayList<>();
    /**
     * Replaced for every PDF item in basicMediaPlayer; when the PDF object reports it has
     * finished, this callback logs PLAY_COMPLETED and posts the next item after 1 s.
     */
    PdfViewerMediaObject.OnPDFFinished onPDFFinished = null;
    /**
     * Reset to -1 whenever renderSequenceAsPerSequenceObject starts a sequence.
     */
    int currentPromoIterator = -1;
    /**
     * Index into sequenceObject's item list of the item being played.
     * universalMediaIteratorFunction increments it before each basicMediaPlayer run and wraps it
     * to 0 at the item count. A (re)started sequence sets it to -1, or to lastRunningZoneIterator
     * - 1, so that the next increment lands on 0 or on the tracked item.
     */
    int universalIter;
    /**
     * The media-type constants below are compared with equals against MediaDataItem.getMediaType()
     * in basicMediaPlayer and in the report code, so a match needs the exact lowercase spelling.
     */
    public static String WEB = "web";
    public static String WEBVIEW = "webview";
    public static String IMAGE = "image";
    public static String VIDEO = "video";
    public static String LIVE = "live";
    public static String PDF = "pdf";
    public static String TICKER = "ticker";
    public static String YOUTUBE = "youtube";
    public static String HDMI = "hdmi";
    public static String DOOH = "dooh";
    public static String SLOT = "slot";
    /**
     * Promo and campaign identity of the item now playing when it came from a slot.
     * renderTargetPromoFromTheCampaignList sets it just before replaying the promo content.
     * basicMediaPlayer clears it to null only when it takes the next item from the sequence. It is
     * passed with the current item to campaignRunImpressionReporting.
     */
    SlotAdReportMetaDataObject mainPublicSlotAdReportMetaDataObject;
    /**
     * Active sequence. getMediaDataItemCount, the item lookups and the transition name all read
     * it, and renderSequenceAsPerSequenceObject replaces it.
     */
    SequenceObject sequenceObject;
    /**
     * Item currently rendered, later handed to campaignRunImpressionReporting by the completion
     * callbacks and by showNextRunnable. It is set to null when an image file is missing or fails
     * to load, and campaignRunImpressionReporting then writes no report for that slot.
     */
    public MediaDataItem mainPublicCurrentRunningMediaDataItem;
    /**
     * Last zone passed in. The schedule broadcast receiver and reInitProcessRunnable re-run
     * sequence selection on this object, so it must be the current zone before either fires.
     */
    public ZoneObject zoneObjectMain;
    /**
     * Copied into currentFilePropertiesDataObject for each item, so that realtime events carry the
     * zone position.
     */
    private final int zoneIndex;
    private int layoutIndex = -1;

    /**
     * Created inside the constructor's background task, so it stays null until that task has run;
     * several callers check it for null before use.
     */
    ObjectAnimatorMediaMaker objectAnimatorMediaMaker;

    private String layoutId;
    private String playlistId;

    /**
     * Latest non-null screen settings. The web branch reads it for tablet-mode long-press, and
     * setImpressionInReportsRoomDbTable reads it for the reporting switch.
     */
    private ResponseMetaObject.ScreenSettingsConfigurationObject mainScreenSettingsConfigurationObject;
    /**
     * NTP settings from the screen configuration. Null is treated like NTP disabled:
     * universalMediaIteratorFunction resets the texture view seek and basicMediaPlayer skips
     * master gating.
     */
    NtpSyncDataObject.NtpConfig ntpConfig;
    /**
     * Supplies the websocket and network connection flags. They decide the NTP gating in
     * universalMediaIteratorFunction and basicMediaPlayer, and they are stored with each report
     * row.
     */
    private NetworkAndSocketConnectionStatusFetcher networkAndSocketConnectionStatusFetcher;

    /**
     * Plain holder of a resource id, file path and type string.
     */
    public static class PlayableDataItems {
        public String fileType;
        public int fileResourceId;
        public String filePath;

        public PlayableDataItems(int fileResourceId, String filePath, String fileType) {
            this.fileType = fileType;
            this.fileResourceId = fileResourceId;
            this.filePath = filePath;
        }
    }


    /**
     * When the native HDMI TV view is open, the tracked position is moved one step forward instead
     * of being reset, so a restart that uses the tracked position resumes after the HDMI item.
     * Example: HDMI at index 2 gives lastRunningZoneIterator 2, which becomes 3;
     * renderSequenceAsPerSequenceObject then sets universalIter to 2 and the increment plays index
     * 3. hdmiViewerMediaObject is assigned synchronously in the constructor, so it is set by the
     * time this can be called.
     */
    public void resetLastRunningZoneIteratorToZero() {
        boolean isHdmiTriggerShouldNotResetLastRunningZoneIterator = hdmiViewerMediaObject.hdmiWidgetHelper.isTvNativeHdmiViewOpened;

        if (!isHdmiTriggerShouldNotResetLastRunningZoneIterator) {
            lastRunningZoneIterator = 0;
            Log.i(TAG, "Reset Last Used Zone Iterator " + lastRunningZoneIterator);
        } else {
            lastRunningZoneIterator++;
            Log.i(TAG, "Don't Reset Last Used Zone Iterator " + lastRunningZoneIterator);
        }

    }
    /*
        ................ Play Number Tracker ................
     */
    public int lastRunningZoneIterator = 0; // Main Field Tracker Version
    /**
     * When false, lastRunningZoneIterator is left unchanged and a restarted sequence begins at
     * index 0.
     */
    public boolean shouldTrackZoneUniversalIterator = true; // Sequence will change or not
    boolean isCurrentlyPlayingTouchTriggeredSequence = false;

    /**
     * Both handlers post to the main looper. showNextHandler carries showNextRunnable, and every
     * path that starts a new item or sequence removes it first so that a stale timer cannot
     * advance twice.
     */
    final Handler showNextHandler = new Handler(Looper.getMainLooper());
    final Handler showNextHandlerLiveVideo = new Handler(Looper.getMainLooper());

    private final Handler showTransitionOnUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Assigns the shared widget objects synchronously, then wires listeners, fills
     * mediaObjectsListView, creates the animator and picks the first sequence in a background
     * task. Until that task runs, mediaObjectsListView is empty, objectAnimatorMediaMaker is null
     * and zoneObjectMain is unset.
     */
    public ZoneMediaPlayHandler(Context context, MediaObjectsInstanceManager.MediaWidgetsObject mediaWidgetsObject,
                                RelativeLayout relativeLayout, ZoneObject zoneObject, PropertyClass.ZoneSplitPixelData zoneSplitPixelData,
                                int uiBuiltInRotation, int zoneIndex, int layoutIndex) {
/*
            Defaults Manager Setting
 */
        this.context = context;
        this.relativeLayout = relativeLayout;
        this.universalIter = 0;
        this.zoneIndex = zoneIndex;
        this.layoutIndex = layoutIndex;
/*
            Low Priority Core - Managers init
 */

        dynamicCountDownTimer = new DynamicCountDownTimer(3000, onCountDownListener);
        scheduleManager = new ScheduleManager(context);
        scheduleBroadcastReciever = new SchedulesBroadcastReceiver();
        customParametersManager = new CustomParametersManager();

        // Listens for the app-internal "JSON" action; as the receiver is not exported, only
        // broadcasts from this app reach it. SchedulesBroadcastReceiver acts only when the extra
        // scheduleOn is "sequence".
        ContextCompat.registerReceiver(context, scheduleBroadcastReciever, new IntentFilter("JSON"), ContextCompat.RECEIVER_NOT_EXPORTED);

/*
        ...............Importing Instances of Media Widget Objects.................
 */
        videoViewMediaObject = mediaWidgetsObject.videoViewMediaObject;
        imageViewMediaObject = mediaWidgetsObject.imageViewMediaObject;
        videoViewMediaObject2 = mediaWidgetsObject.videoViewMediaObject2;
        imageViewMediaObject2 = mediaWidgetsObject.imageViewMediaObject2;
        exoPlayerMediaObject = mediaWidgetsObject.exoPlayerMediaObject;
        webViewMediaObject = mediaWidgetsObject.webViewMediaObject;
        pdfViewerMediaObject = mediaWidgetsObject.pdfViewerMediaObject;
        commonDOOHAdMediaObject = mediaWidgetsObject.commonDOOHAdMediaObject;
        textureViewMediaObject = mediaWidgetsObject.textureViewMediaObject;
        hdmiViewerMediaObject = mediaWidgetsObject.hdmiViewerMediaObject;

        realtimeEventSendHelper = RealtimeEventSendHelper.getInstance();

/*
            Initializing Players Instances inside of Background Thread.
 */

        AsyncTask.execute(new Runnable() {
           @Override
           public void run() {
               // Both VideoView objects get listeners from the same factory, so completion and
               // error behave the same whichever one played.
               videoViewMediaObject.setOnVideoViewMediaObjectListener(prepareVideoViewMediaObjectEventListener(videoViewMediaObject)); // videoview with listener
               videoViewMediaObject2.setOnVideoViewMediaObjectListener(prepareVideoViewMediaObjectEventListener(videoViewMediaObject2)); // videoview2 with listener

               exoPlayerMediaObject.setOnExoPlayerViewMediaObjectEventListener(prepareExoPlayerMediaObjectEventListener(exoPlayerMediaObject)); // platform exo player with listener
               textureViewMediaObject.setOnTextureViewMediaObjectListener(prepareTextureViewMediaObjectEventListener());

               // Every renderer view must be in this list; showOrHideRelevantLayouts hides only
               // views it finds here, so a view left out would stay visible under the next item.
               mediaObjectsListView.add(videoViewMediaObject.getVideoView());
               mediaObjectsListView.add(videoViewMediaObject2.getVideoView());
               mediaObjectsListView.add(imageViewMediaObject.getImageView());
               mediaObjectsListView.add(imageViewMediaObject2.getImageView());
               mediaObjectsListView.add(exoPlayerMediaObject.getPlayerView());
               // pdf view
               mediaObjectsListView.add(pdfViewerMediaObject.getPDFView());
               // web view
               mediaObjectsListView.add(webViewMediaObject.getWebView());
               // common dooh ad product view
               mediaObjectsListView.add(commonDOOHAdMediaObject.getRootView());
               // Texture View
               mediaObjectsListView.add(textureViewMediaObject.getTextureView());
                // Native HDMI View for TV's
                mediaObjectsListView.add(hdmiViewerMediaObject.getTvView());

                // Sized to the zone's pixel area. updateZoneMediaPlayHandler updates the size
                // later when the layout changes.
                objectAnimatorMediaMaker = new ObjectAnimatorMediaMaker(context, zoneSplitPixelData.zoneWidthPx, zoneSplitPixelData.zoneHeightPx);

                // With a null zoneContentType no sequence is chosen here, so sequenceObject stays
                // null and getMediaDataItemCount reports 0 until a sequence is rendered.
                if (zoneObject.zoneContentType != null) { // priority value 1
                    if (zoneObject.zoneContentType.equals("media")) { // if value type is media then mediaSequenceObject will not be null
                        // For "media" zones the first sequence comes from mediaSequenceObject.
                        // processZoneObjectToFetchRelevantSequence reads sequenceObject for every
                        // content type.
                        sequenceObject = zoneObject.mediaSequenceObject;

                    } else if (zoneObject.zoneContentType.equals("sequence")) {
                        sequenceObject = zoneObject.sequenceObject;
                    } else {
                        sequenceObject = zoneObject.sequenceObject;
                    }
                    Log.i(TAG, "ZoneContentType: " + zoneObject.zoneContentType);
                }
                // Set only after the sequence choice, inside the background task.
                zoneObjectMain = zoneObject;
           }
       });
    }
    public DynamicCountDownTimer dynamicCountDownTimer;
    SchedulesBroadcastReceiver scheduleBroadcastReciever;
    ScheduleManager scheduleManager;
    CustomParametersManager customParametersManager;
    private RealtimeEventSendHelper realtimeEventSendHelper;
    public void getWebSocketDataEvent() {

    }
    public void renderContentAsPerMediaDataObject(MediaDataItem renderedMediaDataItem) {


    }
    /**
     * Unlike Activity.runOnUiThread, this always posts, even when called on the main thread. The
     * runnable therefore runs after the current main-thread message has finished.
     */
    public void runOnUiThread(Runnable runnable) {
          processRunOnUiThreadHandler.post(runnable);
    }

    VideoViewMediaObject videoViewMediaObject;
    ImageViewMediaObject imageViewMediaObject;
    VideoViewMediaObject videoViewMediaObject2;
    ImageViewMediaObject imageViewMediaObject2;
    ExoPlayerMediaObject exoPlayerMediaObject; // Web based Player Instance
    WebViewMediaObject webViewMediaObject;
    PdfViewerMediaObject pdfViewerMediaObject;
    CommonDOOHAdMediaObject commonDOOHAdMediaObject;
    TextureViewMediaObject textureViewMediaObject;
    HdmiViewerMediaObject hdmiViewerMediaObject;

    /**
     * Releases the ad provider's shared view manager before another item takes the zone. Any
     * exception, including a null provider chain, is caught and only printed, so callers continue
     * either way.
     */
    public void destroyPuneMediaObjectInstance() {
        try {
            // Destroy Pune Media Player Instance
            if (commonDOOHAdMediaObject.getBaseDOOHAdProvidersObject() != null) {
                commonDOOHAdMediaObject.getBaseDOOHAdProvidersObject().puneAdMediaObject.destroySharedViewManagerInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Metadata for realtime playlist events. One instance is kept in
     * currentFilePropertiesDataObject, and basicMediaPlayer overwrites its fields for each item.
     */
    public static class CurrentFilePropertiesDataObject {
        public String playlistId;
        public String layoutId;
        public String zoneId;
        public String fileId;
        public String fileName;
        public int playlistIndex;
        public int layoutIndex;
        public int zoneIndex;
        public int fileIndex;
        public ZoneObject.ZoneConfig zoneConfig;
        public String fileType;

        public CurrentFilePropertiesDataObject() {

        }
        public CurrentFilePropertiesDataObject(String playlistId, String layoutId, String zoneId, String fileId,
                                               String fileName, int playlistIndex, int layoutIndex, int zoneIndex, int fileIndex,
                                               ZoneObject.ZoneConfig zoneConfig, String fileType) {
            this.playlistId = playlistId;
            this.layoutId = layoutId;
            this.zoneId = zoneId;
            this.fileId = fileId;
            this.fileName = fileName;
            this.playlistIndex = playlistIndex;
            this.layoutIndex = layoutIndex;
            this.zoneIndex = zoneIndex;
            this.fileIndex = fileIndex;
            this.zoneConfig = zoneConfig;
            this.fileType = fileType;
        }
    }

    /**
     * Maps a remote URL to a cached file by taking the text after the last '/' and looking in the
     * "media" folder under the app's external files directory. Example: ".../assets/clip.mp4" is
     * looked up as media/clip.mp4. A path without '/' is used whole, because lastIndexOf returns
     * -1 and substring(0) follows. Returns null when the file does not exist, and remotePath must
     * not be null.
     */
    public static File getLocalFileIfAvailable(Context context, String remotePath) {
        String fileName = remotePath.substring(remotePath.lastIndexOf('/') + 1);

        // Construct the new path based on the app's external files directory
        File localFile = new File(context.getExternalFilesDir(null) + "/media/", fileName);

        if (localFile.exists()) {
            return localFile;
        }
        return null;
    }


    /**
     * On completion it logs PLAY_COMPLETED, reports the impression and advances. On error it logs
     * RENDER_ERROR with the decoded codes and advances without reporting. No timer is posted for
     * texture-view video, so these callbacks are the only way that item ends.
     */
    private TextureViewMediaObject.OnTextureViewMediaObjectListener prepareTextureViewMediaObjectEventListener() {
        return new TextureViewMediaObject.OnTextureViewMediaObjectListener() {
            @Override
            public void onTextureViewMediaPlayerBackCompletion(MediaPlayer mp) {
                Log.d(TAG, "Finished Texture view Player - ");

                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAY_COMPLETED);
                campaignRunImpressionReporting(mainPublicCurrentRunningMediaDataItem, mainPublicSlotAdReportMetaDataObject);

                universalMediaIteratorFunction();
            }

            @Override
            public void onTextureViewMediaPlayerBackPrepared(MediaPlayer mediaPlayer) {
                Log.d(TAG, "prepared Texture view - ");
                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAYING);
            }

            @Override
            public void onTextureViewMediaPlayerBackError(MediaPlayer mp, int what, int extra) {
                String playbackErrorMessage = getMediaPlayerErrorString(what, extra);
                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.RENDER_ERROR, playbackErrorMessage);
                universalMediaIteratorFunction();
                Log.d(TAG, "video Texture view setOnErrorListener ");
            }
        };
    }


    /**
     * Builds a readable "what, extra" description from MediaPlayer error codes. Example: what =
     * MEDIA_ERROR_UNKNOWN (1) and extra = MEDIA_ERROR_IO (-1004) give "MEDIA_ERROR_UNKNOWN (1),
     * MEDIA_ERROR_IO (-1004)". Unlisted codes fall to the defaults, so what 7 with extra 0 gives
     * "Unknown what code (7), Extra code: 0".
     */
    private String getMediaPlayerErrorString(int what, int extra) {
        String errorString;

        // Error codes related to 'what'
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                errorString = "MEDIA_ERROR_UNKNOWN (" + what + ")";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorString = "MEDIA_ERROR_SERVER_DIED (" + what + ")";
                break;
            default:
                errorString = "Unknown what code (" + what + ")";
        }

        // Error codes related to 'extra'
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorString += ", MEDIA_ERROR_MALFORMED (" + extra + ")";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorString += ", MEDIA_ERROR_UNSUPPORTED (" + extra + ")";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorString += ", MEDIA_ERROR_TIMED_OUT (" + extra + ")";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                errorString += ", MEDIA_ERROR_IO (" + extra + ")";
                break;
            default:
                errorString += ", Extra code: " + extra;
        }

        return errorString;
    }

    /**
     * Completion reports the impression and advances. Errors advance at once without logging an
     * event or reporting an impression.
     */
    private VideoViewMediaObject.OnVideoViewMediaObjectListener prepareVideoViewMediaObjectEventListener(final VideoViewMediaObject mediaObject) {
        return new VideoViewMediaObject.OnVideoViewMediaObjectListener() {
            @Override
            public void onVideoViewMediaPlayerBackCompletion(MediaPlayer mp) {
                Log.d(TAG, "Finished - ");

                campaignRunImpressionReporting(mainPublicCurrentRunningMediaDataItem, mainPublicSlotAdReportMetaDataObject);

                universalMediaIteratorFunction();
            }

            @Override
            public void onVideoViewMediaPlayerBackPrepared(MediaPlayer mediaPlayer) {
                Log.d(TAG, "prepared - ");
            }

            @Override
            public void onVideoViewMediaPlayerBackError(MediaPlayer mp, int what, int extra) {
                universalMediaIteratorFunction();
                Log.d(TAG, "video setOnErrorListener ");
            }

        };
    }

    /**
     * Maps ExoPlayer states to realtime events. STATE_ENDED also reports the impression and
     * advances, which is how external-player video ends, and a playback error logs RENDER_ERROR
     * and advances.
     */
    private ExoPlayerMediaObject.OnExoPlayerViewMediaObjectEventListener prepareExoPlayerMediaObjectEventListener(ExoPlayerMediaObject mediaObject) {
        return new ExoPlayerMediaObject.OnExoPlayerViewMediaObjectEventListener() {
            @Override
            public void onExoPlayerViewPlaybackStateChanged(int state) {
                switch (state) {
                    case Player.STATE_BUFFERING:
                        // The player is buffering data but cannot start or continue playback immediately.
                        realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.BUFFERING);
                        break;

                    case Player.STATE_READY:
                        realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAYING);
                        break;

                    case Player.STATE_ENDED:
                        // The player has reached the end of the media.
                        Log.e(TAG, "State Ended ");

                        realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAY_COMPLETED);
                        campaignRunImpressionReporting(mainPublicCurrentRunningMediaDataItem, mainPublicSlotAdReportMetaDataObject);

                        universalMediaIteratorFunction();
                        // Runs after universalMediaIteratorFunction has only queued the next
                        // basicMediaPlayer call, so the VideoView is hidden before the next item
                        // is rendered on the background thread.
                        videoViewMediaObject.getVideoView().setVisibility(View.GONE);
                        break;

                    case Player.STATE_IDLE:
                        // The player is idle, which usually means it is not playing or preparing to play.
                        realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.STOPPED_PLAYING);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onExoPlayerViewPlaybackError(PlaybackException error) {
                Log.e(TAG, "LiveStream Error: -- " + error);
                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.RENDER_ERROR, error.toString());
                universalMediaIteratorFunction();
            }
        };
    }


    /**
     * Posts the live-stream stop-and-advance after the current contentChangeDurationValueInSecs,
     * converted to milliseconds.
     */
    void showNextAfterDelayLiveVideoExoPlayer() {
        showNextHandlerLiveVideo.postDelayed(showNextRunnableLiveVideoExoPlayer, contentChangeDurationValueInSecs * 1000);
    }

    /**
     * Stops ExoPlayer and hides its view before advancing. The null-zone path and
     * renderSequenceAsPerSequenceObject remove it so that it cannot fire into a new sequence.
     */
    final Runnable showNextRunnableLiveVideoExoPlayer = new Runnable() {
        @Override
        public void run() {
            exoPlayerMediaObject.simpleExoPlayer.stop();
            exoPlayerMediaObject.getPlayerView().setVisibility(View.GONE);
            universalMediaIteratorFunction();
        }
    };

    /**
     * Shared delay in seconds, read when showNextAfterDelay posts and again when showNextRunnable
     * runs, where it is checked against the >1 impression threshold. Each branch of
     * basicMediaPlayer stores its own value just before posting. Examples: 0 for a failed display
     * condition, 1 for a PDF hand-off, 3 or 5 for a missing file.
     */
    int contentChangeDurationValueInSecs = 5;

    /**
     * Converts seconds to milliseconds, so 8 posts showNextRunnable 8000 ms ahead. It does not
     * remove an earlier post; that removal happens in universalMediaIteratorFunction and the other
     * entry points.
     */
    void showNextAfterDelay() {
        showNextHandler.postDelayed(showNextRunnable, (contentChangeDurationValueInSecs * 1000));
    }
    /**
     * Outgoing and incoming views for image transitions. The image branch sets them on the main
     * thread, and the Picasso success callback reads them to animate or to show the view.
     */
    View prevView;
    View newView;
    /**
     * Reset to false for every item; it becomes true only in the image branch when a transition
     * will move between two different image views.
     */
    boolean shouldRunAnimation =false;
    /**
     * Reads prevView and newView when it runs, not when it is posted, so it animates whatever pair
     * is current at that moment.
     */
    private final Runnable showTransitionOnUiRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        if (objectAnimatorMediaMaker != null) {
                            objectAnimatorMediaMaker.triggerAnimationOnGivenViews(newView, prevView);
                        }

                }
            });
        }
    };


    /**
     * Main-looper handler behind runOnUiThread; all view work from background tasks goes through
     * it.
     */
    Handler processRunOnUiThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Every renderer view that the show/hide helpers manage; the constructor's background task
     * fills it.
     */
    ArrayList<View> mediaObjectsListView = new ArrayList<>();

    /**
     * With keepActiveViewVisibility true, every other view is hidden but the active view keeps its
     * visibility, and its own object decides when to show it.
     */
    void showOrHideRelevantLayouts(ArrayList<View> mediaObjectsListView, View thisView,
            boolean keepActiveViewVisibility) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (View mediaView : mediaObjectsListView) {
                    // Compares each view with the active one by reference, since View does not
                    // override equals, so only that exact view object is spared.
                    if (!mediaView.equals(thisView)) {
                        mediaView.setVisibility(View.GONE);
                    }
                }

                // The active view keeps its current visibility when keepActiveViewVisibility is set
                if (!keepActiveViewVisibility) {
                    thisView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides every listed view except thisView and forces thisView visible, posting the work even
     * when called on the main thread.
     */
    void showOrHideRelevantLayouts(ArrayList<View> mediaObjectsListView, View thisView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (View mediaView : mediaObjectsListView) {
                    if (!mediaView.equals(thisView)) {
                        mediaView.setVisibility(View.GONE);
                    }
                }
                thisView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps two views visible for an image cross transition: the outgoing image stays shown while
     * the animator brings in the new one, and all other views are hidden.
     */
    void showOrHideRelevantLayouts(ArrayList<View> mediaObjectsListView, View thisView,
            View oldView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (View mediaView : mediaObjectsListView) {
                    if (!mediaView.equals(thisView) && !mediaView.equals(oldView)) {
                        mediaView.setVisibility(View.GONE);
                    }
                }
                thisView.setVisibility(View.VISIBLE);
                oldView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Whether the last sequence selection found an active schedule. Before the next selection it
     * is copied into wasAnySequenceScheduleActivePreviously, so that a schedule ending also
     * re-renders the base sequence.
     */
    boolean isAnySequenceScheduleActiveCurrently = false;
    boolean wasAnySequenceScheduleActivePreviously = false;

    /**
     * Set by the DOOH error callback. The next campaignRunImpressionReporting call that passes its
     * type and duration checks drops exactly one report and clears the flag.
     */
    public boolean skipPlaybackReportOnError = false;

    /**
     * Timed advance. The cleanup of HDMI, ExoPlayer, the ad engine, the provider and the texture
     * player is posted and runs after this run() returns, while the impression report and the call
     * to universalMediaIteratorFunction happen first within this call.
     */
    final Runnable showNextRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Pointer-capture release exists only from API 26 (O), hence the version
                    // check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        hdmiViewerMediaObject.getTvView().releasePointerCapture();
                    }

                    hdmiViewerMediaObject.releaseHdmiView();
                    // Stops ExoPlayer only when it is playing or loading, so an idle player is not
                    // stopped again.
                    if (exoPlayerMediaObject.simpleExoPlayer.isPlaying() || exoPlayerMediaObject.simpleExoPlayer.isLoading()) {
                        exoPlayerMediaObject.simpleExoPlayer.stop();
                        exoPlayerMediaObject.getPlayerView().setVisibility(View.GONE);
                    }

                    try {
                        commonDOOHAdMediaObject.getBaseDOOHAdProvidersObject().adEngineObjects.exoPlayerAdEngine.pauseExoPlayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    destroyPuneMediaObjectInstance();
                    if (textureViewMediaObject != null) {
                        if (textureViewMediaObject.mp != null) {
                            if (textureViewMediaObject.mp.isPlaying()) {
                                textureViewMediaObject.mp.stop();
                                textureViewMediaObject.getTextureView().setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            try {
                // Reports only when the delay was more than 1 s. This leaves out the 0 s
                // display-condition skip and the 1 s PDF hand-off, whose completion is logged
                // elsewhere. Example: an image shown for the default 3 s is reported.
                if (contentChangeDurationValueInSecs > 1) {
                    campaignRunImpressionReporting(mainPublicCurrentRunningMediaDataItem, mainPublicSlotAdReportMetaDataObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            universalMediaIteratorFunction();
        }
    };
    /**
     * Single metadata object reused for all items and passed to every logPlaylistEvent call.
     */
    public CurrentFilePropertiesDataObject currentFilePropertiesDataObject = new CurrentFilePropertiesDataObject();
    /**
     * Rotation from screen settings, passed to the texture view and ExoPlayer renderers for each
     * video item.
     */
    int mainBuiltInAppRotation = 0;
    /**
     * Applies screen-wide settings to this zone. A null argument is ignored entirely, so the
     * previous settings stay in force.
     */
    public void updateMainScreenConfigurationObject(ResponseMetaObject.ScreenSettingsConfigurationObject screenSettingsConfigurationObject) {
        if (screenSettingsConfigurationObject != null) {
            Log.d(TAG, "Signage Screen Configs Updates Received on Zone");
            Log.d(TAG, "Last Running Zone Iter Value: "+lastRunningZoneIterator);
            mainScreenSettingsConfigurationObject = screenSettingsConfigurationObject; // to monitor changes with zone


            // Send Configs To Zone Class Specific to Main Screen Object Config

            // Stretch to Fit
            stretchToFitContentMediaHelper.setStretchToFitEnabledOnScreenSettingsConf(screenSettingsConfigurationObject.isStretchToFitFullScreenForceEnabled);

            // Replaced on every update. A null config turns NTP reporting off in
            // RealtimeEventSendHelper and makes the loop treat NTP as disabled.
            ntpConfig = screenSettingsConfigurationObject.ntpConfig;

            if (ntpConfig != null) {
                realtimeEventSendHelper.setNtpEnabled(ntpConfig.isNtpEnabled);
            } else {
                realtimeEventSendHelper.setNtpEnabled(false);
            }


            // Serialises the custom-parameter map to JSON with a Map<String,String> type and hands
            // it to CustomParametersManager. The DOOH branch and URL append parameters read values
            // from it later; the two keys read here are only logged.
            if (customParametersManager != null) {
                // Getting Custom Parameters data from Screen Settings Configs
                Gson gson = new Gson();
                Type dynamicMapType = new TypeToken<Map<String, String>>() {}.getType();
                String thisCustomParametersJSONObject = gson.toJson(screenSettingsConfigurationObject.customParametersObject, dynamicMapType);
                customParametersManager.setCustomParametersJSONObject(thisCustomParametersJSONObject);
                String puneDOOHPublisherId = customParametersManager.getValueOfGivenCustomDynamicMapKey("pune_publisher_id");
                String puneAdUnitId = customParametersManager.getValueOfGivenCustomDynamicMapKey("pune_ad_unit_id");

                Log.i(TAG, "puneDOOHPublisherId: "+puneDOOHPublisherId);
                Log.i(TAG, "puneAdUnitId: "+puneAdUnitId);
            }

                // Stored here and applied to players item by item in basicMediaPlayer.
                mainBuiltInAppRotation = screenSettingsConfigurationObject.builtInRotation;

            // Clear Playlist Events
            realtimeEventSendHelper.playlistManager.getPlaylistDataHolder().clearEvents();
        }
    }

    /**
     * Same as the full overload with isProcessZoneObjectFuncCall false, so the chosen sequence is
     * always rendered and not only on schedule changes.
     */
    public void updateZoneMediaPlayHandler(ZoneObject nextZoneObject, int currentLayoutIndex, String currentLayoutId,
                                           PropertyClass.ZoneSplitPixelData zoneSplitPixelData,
                                           ResponseMetaObject.ScreenSettingsConfigurationObject screenSettingsConfigurationObject,
                                           String currentPlaylistId, NetworkAndSocketConnectionStatusFetcher networkAndSocketConnectionStatusFetcher,
                                           boolean shouldTrackZoneUniversalIteratorParam) {
        updateZoneMediaPlayHandler(nextZoneObject, currentLayoutIndex, currentLayoutId,
                zoneSplitPixelData, screenSettingsConfigurationObject,
                currentPlaylistId, networkAndSocketConnectionStatusFetcher,
                false, shouldTrackZoneUniversalIteratorParam);
    }

    /**
     * While tracking is on, records the position of the item about to start; otherwise the last
     * recorded position is kept.
     */
    public void trackZoneUniversalIterator(boolean shouldTrackZoneUniversalIterator) {
        // Track Zone Iterator
        if (shouldTrackZoneUniversalIterator) {
            this.lastRunningZoneIterator = universalIter;
            Log.i(TAG, "Tracked Iter--: " + lastRunningZoneIterator);
        } else {
            Log.i(TAG, "Not Tracked  Iter--: " + lastRunningZoneIterator);
        }
    }

    /**
     * Order matters here: ids, tracking flag, screen settings and zone settings are stored before
     * processZoneObjectToFetchRelevantSequence queues its background work, which reads them. With
     * a null zone the zone settings are skipped and processing hides the zone and stops its
     * players.
     */
    public void updateZoneMediaPlayHandler(ZoneObject nextZoneObject, int currentLayoutIndex, String currentLayoutId,
                                           PropertyClass.ZoneSplitPixelData zoneSplitPixelData,
                                           ResponseMetaObject.ScreenSettingsConfigurationObject screenSettingsConfigurationObject,
                                           String currentPlaylistId, NetworkAndSocketConnectionStatusFetcher networkAndSocketConnectionStatusFetcher,
                                           boolean isProcessZoneObjectFuncCall, boolean shouldTrackZoneUniversalIterator) {

        playlistId = currentPlaylistId;
        layoutId = currentLayoutId;
        layoutIndex = currentLayoutIndex;
        this.networkAndSocketConnectionStatusFetcher = networkAndSocketConnectionStatusFetcher;



        /*
                 Let zone Iterator tracker to be Set
         */
        this.shouldTrackZoneUniversalIterator = shouldTrackZoneUniversalIterator;

        /*
            ---------- Per Layout Settings ------------
         */
        updateMainScreenConfigurationObject(screenSettingsConfigurationObject);

        /*
            ---------- Per Zone Settings ------------
         */
        if (nextZoneObject != null) {
                // The animator is created in the constructor's background task, so it may still be
                // null here; in that case the resize is skipped.
                if (objectAnimatorMediaMaker != null) {
                    objectAnimatorMediaMaker.setFrameLayoutYAxisHeight(zoneSplitPixelData.zoneHeightPx);
                    objectAnimatorMediaMaker.setFrameLayoutXAxisWidth(zoneSplitPixelData.zoneWidthPx);
                }
                // Resize Stretch
                stretchToFitContentMediaHelper.setStretchToFitEnabledOnZoneContent(nextZoneObject.isZoneContentStretchToFitEnabled);

                // Is Audio Disabled
                checkIfContentAudioEnabledOrDisabledHelper.setIfZoneContentIsMuted(nextZoneObject.isZoneContentMuted);
        }

        /*
            ---------- Process Zone ------------
         */
        zoneObjectMain = nextZoneObject;
        processZoneObjectToFetchRelevantSequence(nextZoneObject, isProcessZoneObjectFuncCall);
    }

    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Forces tracking on and re-runs selection as a scheduling trigger, so it re-renders only when
     * a schedule applies now or applied at the previous selection.
     */
    Runnable reInitProcessRunnable = new Runnable() {
        @Override
        public void run() {
            shouldTrackZoneUniversalIterator = true;
            processZoneObjectToFetchRelevantSequence(zoneObjectMain, true);
        }
    };
    /**
     * Chooses and starts the zone's sequence in a background task. It registers schedules with the
     * alarm manager, takes the first sequence returned by ScheduleManager for "sequence"
     * schedules, and otherwise keeps the base sequence. A null zone hides the zone and stops all
     * of its playback instead.
     */
    public void processZoneObjectToFetchRelevantSequence(final ZoneObject zoneObject, final boolean isProcessFunctionTriggeredFromSchedulingTriggerEvent) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (zoneObject != null) {
                     SequenceObject defaultSequenceObject;
                    if (zoneObject.zoneContentType != null) { // priority value 1
                        if (zoneObject.zoneContentType.equals("media")) {
                            defaultSequenceObject = zoneObject.sequenceObject;

                        } else if (zoneObject.zoneContentType.equals("sequence")) {
                             defaultSequenceObject = zoneObject.sequenceObject;
                        } else {
                             defaultSequenceObject = zoneObject.sequenceObject;
                        }
                        Log.i(TAG, "ZoneContentType: " + zoneObject.zoneContentType);
                    } else {
                         defaultSequenceObject = zoneObject.sequenceObject;
                    }

                        /*
                            Default Sequence Object : Fetched
                         */
                        // 0 means base sequence should play, 1 for schedule sequence should play
                        int wasScheduledSequenceAssigned = 0;


                        // Schedule Sequences That Should Start Plays As Per Date-Wise
                        ArrayList<ScheduleDataObject> schedulesSequenceScheduleDataObjectArrayList = zoneObject.sequenceScheduleDataObjectArrayList;
                        // Null or empty schedule lists mark no schedule as active, so a later
                        // scheduling trigger reverts to the base sequence when one had been
                        // active.
                        if (schedulesSequenceScheduleDataObjectArrayList != null) {
                            if (schedulesSequenceScheduleDataObjectArrayList.size() > 0) {
                                if (scheduleManager != null) {
                                        Log.i(TAG, "*************Schedule Assigning to Alarm Manager Process*************");
                                        // Runs every time a non-empty schedule list is processed,
                                        // including on scheduling triggers.
                                        scheduleManager.processSchedulesDataForAlarmManager(schedulesSequenceScheduleDataObjectArrayList);
                                        Log.i(TAG, "*************Schedule Assigning to Alarm Manager Task Ends*************");
                                    }

                                    /*
                                        Schedules Sequence Process Initiated Here
                                     */

                                ScheduleManager.ScheduleDataObjectProcessResult scheduleDataObjectProcessResult = ScheduleManager.processScheduleDataObject(schedulesSequenceScheduleDataObjectArrayList, "sequence");
                                   // It should be sequence
                                    if (scheduleDataObjectProcessResult.processFunctionCallSource.equals("sequence")) {
                                        ArrayList<SequenceObject> scheduleSequenceReturnObjects =
                                                scheduleDataObjectProcessResult.sequenceObjectArrayList;
                                        if (scheduleSequenceReturnObjects != null) {
                                            Log.i(TAG,"Scheduled Sequence should play.");
                                            if (scheduleSequenceReturnObjects.size()>0) {
                                                // Only the first returned sequence is played, even
                                                // when several schedules match at the same time.
                                                defaultSequenceObject = scheduleSequenceReturnObjects.get(0);
                                                wasScheduledSequenceAssigned = 1;
                                                isAnySequenceScheduleActiveCurrently = true;
                                                Log.i(TAG,"Scheduled Sequence assigned.");
                                            } else {
                                                isAnySequenceScheduleActiveCurrently = false;
                                                Log.i(TAG,"Scheduled Sequence was not found.");
                                            }
                                        } else {
                                            isAnySequenceScheduleActiveCurrently = false;
                                            Log.i(TAG,"Base Sequence should play. Scheduled Sequence is null");
                                        }
                                    } else {
                                        Log.i(TAG, "Base Sequence should play. ProcessFunctionCall Mismatch Expected: Sequence");
                                    }
                            } else {
                                Log.i(TAG, "Schedules Sequence is empty");
                                isAnySequenceScheduleActiveCurrently = false;
                            }
                        } else {
                            isAnySequenceScheduleActiveCurrently = false;
                        }

                        // On a scheduling trigger it renders only if a schedule applies now or
                        // applied last time. Example: a schedule just ended (now 0, previously
                        // true) renders the base sequence again, while no schedule before or after
                        // leaves current playback running. Other callers always render.
                        if (isProcessFunctionTriggeredFromSchedulingTriggerEvent) {
                            if (wasScheduledSequenceAssigned == 1 || wasAnySequenceScheduleActivePreviously) {
                                renderSequenceAsPerSequenceObject(defaultSequenceObject);
                            }
                        } else {
                                renderSequenceAsPerSequenceObject(defaultSequenceObject);
                        }
                    // Updated after the decision, so the next trigger compares against this pass.
                    wasAnySequenceScheduleActivePreviously = isAnySequenceScheduleActiveCurrently;
                } else {
                    Log.i(TAG, "Last Playing " + lastRunningZoneIterator);
                        // Hiding the layout and stopping the players are posted as two separate
                        // main-thread messages, and they run in that order.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                relativeLayout.setVisibility(View.GONE);
                            }
                        });
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the VideoView only while it is playing, so an idle view is
                                // left alone.
                                if (videoViewMediaObject.getVideoView().isPlaying()) {
                                    videoViewMediaObject.getVideoView().stopPlayback();
                                    videoViewMediaObject.getVideoView().setVisibility(View.GONE);

                                }


                                try {
                                    commonDOOHAdMediaObject.getBaseDOOHAdProvidersObject().adEngineObjects.exoPlayerAdEngine.pauseExoPlayer();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (textureViewMediaObject != null) {
                                    if (textureViewMediaObject.mp != null) {
                                        if (textureViewMediaObject.mp.isPlaying()) {
                                            textureViewMediaObject.mp.stop();
                                            textureViewMediaObject.getTextureView().setVisibility(View.GONE);
                                        }
                                    }
                                }

                                // Unlike showNextRunnable, this stops ExoPlayer whenever the
                                // instance exists, not only while it is playing or loading.
                                if (exoPlayerMediaObject.simpleExoPlayer != null) {
                                    exoPlayerMediaObject.simpleExoPlayer.stop();
                                    exoPlayerMediaObject.getPlayerView().setVisibility(View.GONE);
                                }

                                // Stop Player Instance And Playlist
                                try {
                                    if (pdfViewerMediaObject != null) {
                                        pdfViewerMediaObject.stopPDFPlayHandler();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                destroyPuneMediaObjectInstance();
                                // Both pending advances are removed; otherwise showNextRunnable
                                // would call universalMediaIteratorFunction and restart playback
                                // in the hidden zone.
                                showNextHandlerLiveVideo.removeCallbacks(showNextRunnableLiveVideoExoPlayer);
                                showNextHandler.removeCallbacks(showNextRunnable);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "Last Playing Near Zone: " + lastRunningZoneIterator);
                    Log.i(TAG, "Now Zone Object is Null.");
                }
            }
        });

    }

    /**
     * Sets the sequence at once on the calling thread, then on the main thread reports the
     * interrupted item, stops every player, cancels pending advances, picks the start index,
     * starts the loop and shows the zone. Example with tracking on and lastRunningZoneIterator 4:
     * universalIter becomes 3, and the increment plays item 4, or item 0 when the sequence has
     * four items or fewer.
     */
    public void renderSequenceAsPerSequenceObject(SequenceObject defaultSequenceObject) {
        sequenceObject = defaultSequenceObject;


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "NewLayoutReached " + layoutId);

                // Reports the item that was playing before the switch, since its own completion
                // callback will not advance this loop any more.
                campaignRunImpressionReporting(mainPublicCurrentRunningMediaDataItem,
                        mainPublicSlotAdReportMetaDataObject);

                if (videoViewMediaObject.getVideoView().isPlaying()) {
                    videoViewMediaObject.getVideoView().stopPlayback();
                    videoViewMediaObject.getVideoView().setVisibility(View.GONE);
                }
                if (textureViewMediaObject != null) {
                    if (textureViewMediaObject.mp != null) {
                        if (textureViewMediaObject.mp.isPlaying()) {
                            textureViewMediaObject.mp.stop();
                            textureViewMediaObject.getTextureView().setVisibility(View.GONE);
                        }
                    }
                }

                if (exoPlayerMediaObject.simpleExoPlayer != null) {
                    exoPlayerMediaObject.simpleExoPlayer.stop();
                    exoPlayerMediaObject.getPlayerView().setVisibility(View.GONE);
                }

                destroyPuneMediaObjectInstance();

                try {
                    if (pdfViewerMediaObject != null) {
                        pdfViewerMediaObject.stopPDFPlayHandler();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showNextHandlerLiveVideo.removeCallbacks(showNextRunnableLiveVideoExoPlayer);
                showNextHandler.removeCallbacks(showNextRunnable);
                if (defaultSequenceObject != null) {
                    // An empty sequence is only logged here; basicMediaPlayer then shows the
                    // empty-sequence image and schedules nothing.
                    if (defaultSequenceObject.getArrayListMediaDataItem().size() == 0) {
                        Log.i(TAG, "Empty Media Data Item Sequence  in the Zone");
                    }
                }
                if (!shouldTrackZoneUniversalIterator) {// Sequence change totally re init state in standard
                    Log.i(TAG, "Regular Tracked Data Standard:: " + lastRunningZoneIterator);
                    // -1 so that the increment in universalMediaIteratorFunction starts at item 0.
                    universalIter = -1;
                } else {
                    Log.i(TAG, "Use Cached Tracked : " + lastRunningZoneIterator);
                    // A tracked position of 0 also gives -1 and so starts at item 0.
                    universalIter = lastRunningZoneIterator - 1;
                }
                currentPromoIterator = -1;

                universalMediaIteratorFunction();
                relativeLayout.setVisibility(View.VISIBLE);
            }
        });


    }

    private void getLocationDistanceBetween() {
        Location locationA = new Location("locationA");

        locationA.setLatitude(28.478284);
        locationA.setLongitude(77.047494);

        Location locationB = new Location("locationB");

        locationB.setLatitude(28.393423);
        locationB.setLongitude(76.963130);


        double distance = locationB.distanceTo(locationA);
        Log.d(TAG, "Location Distance in meters: " + distance);
    }


    /**
     * Removes the pending revival and forgets it, so that a later removeCallbacks with the null
     * field has nothing to remove.
     */
    public void cancelNtpFunctionMasterLoopRevivalActionTask() {
        if (ntpFunctionRevivalRunnable != null) {
            ntpFunctionRevivalHandler.removeCallbacks(ntpFunctionRevivalRunnable);
            ntpFunctionRevivalRunnable = null;
        }
    }

    private Runnable ntpFunctionRevivalRunnable;
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that constructs
     * this handler object.
     */
    private final Handler ntpFunctionRevivalHandler = new Handler();

    /**
     * Replaces any pending revival with one that calls universalMediaIteratorFunction after 15000
     * ms. The loop therefore keeps moving when no externally pushed item arrives in that time, and
     * starting any item through basicMediaPlayer cancels it.
     */
    public void ntpFunctionMasterLoopRevivalActionTask() {
        cancelNtpFunctionMasterLoopRevivalActionTask();

                // Set a new revival task
        ntpFunctionRevivalRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, " *** Revival of NTP Fallback and Sending Play Event after 30 seconds if no data recieved.");
                universalMediaIteratorFunction();
            }
        };

        // Post the revival task to the Handler
        ntpFunctionRevivalHandler.postDelayed(ntpFunctionRevivalRunnable, 15000L);
    }

    /**
     * Normal loop entry: shouldSkipBackupLoopAdd false means the item was not pushed from outside.
     */
    private void basicMediaPlayer(MediaDataItem newMediaDataItem) {
        basicMediaPlayer(newMediaDataItem, false);
    }
    /*              Centralised Process
    */
    NtpSyncDataObject.NtpSyncUpdate ntpSyncUpdate;
    long timeBeforePlaybackStart;
    /**
     * Renders one item. newMediaDataItem is null for the normal loop, which reads the item at
     * universalIter, and non-null for promos and pushed positions. shouldSkipBackupLoopAdd is true
     * for next/previous and startShowingDirectFile, which bypass the NTP master hold below. The
     * loop queues it on a background task, while the NTP, next/previous and promo entry points run
     * it on their caller's thread.
     */
    private void basicMediaPlayer(MediaDataItem newMediaDataItem, boolean shouldSkipBackupLoopAdd) {
        /*
            NTP Function Backup Loop Revival
         */
        cancelNtpFunctionMasterLoopRevivalActionTask();


        /*
                        Stop Backup Revival Loops
         */
        ntpFunctionRevivalHandler.removeCallbacks(ntpFunctionRevivalRunnable);
                /*
                            Update The Zone Tracker to the latest
                 */
        trackZoneUniversalIterator(this.shouldTrackZoneUniversalIterator);
                /*
                    Setup the Media Current File Properties Object For Real Time Playlist Event
                 */
        // Add Playlist Index
        currentFilePropertiesDataObject.playlistIndex = 0;

        currentFilePropertiesDataObject.playlistId = playlistId;
        currentFilePropertiesDataObject.layoutId = layoutId;
        currentFilePropertiesDataObject.zoneIndex = zoneIndex;
        currentFilePropertiesDataObject.layoutIndex = layoutIndex;

        // For promo playback this is still the slot's own position in the sequence.
        currentFilePropertiesDataObject.fileIndex = universalIter;

        if (zoneObjectMain != null) {
            if (zoneObjectMain.zoneConfig != null) {
                currentFilePropertiesDataObject.zoneConfig = zoneObjectMain.zoneConfig;
            }
        }


        /*
                Empty Content Check
         */
        if (getMediaDataItemCount() == 0) {

            ImageViewMediaObject finalImageViewMediaObject = getCorrectImageViewMediaObject();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LabelingHelper.setRelevantImageOnEmptyMediaSequence(finalImageViewMediaObject.getImageView());
                    finalImageViewMediaObject.getImageView().setVisibility(View.VISIBLE);
                    finalImageViewMediaObject.getImageView().bringToFront();
                    showOrHideRelevantLayouts(mediaObjectsListView, finalImageViewMediaObject.getImageView());
                    finalImageViewMediaObject.getImageView().setVisibility(View.VISIBLE);
                    finalImageViewMediaObject.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    finalImageViewMediaObject.getImageView().bringToFront();

                    objectAnimatorMediaMaker.setTransitionAnimation("null");
                    objectAnimatorMediaMaker.triggerAnimationOnGivenViews(finalImageViewMediaObject.getImageView(), prevView);
                }
            });

        }

        // Wraps an out-of-range position; with 3 items, position 3 becomes 0.
        if (universalIter >= getMediaDataItemCount()) {
            universalIter = 0;
        }

        // A single-item sequence always plays index 0, whatever was tracked.
        if ((getMediaDataItemCount() == 1)) {
            /*
                Restrict MediaObjectSingle Loop if by some reason
             */
            universalIter = 0;
        }

        // Starting the Process of Putting Zone Object Media Playable Contents To Work Once it was fetched
        if (universalIter < getMediaDataItemCount()) { // universalIter will reset to zero if it crosses the count so that it will protect it from crossing the limits
            timeBeforePlaybackStart = System.currentTimeMillis();
            MediaDataItem runningMediaDataItem;
            MediaDataItem.SlotMetaDataItem slotMetaDataItem;

            // Pushed items and promo content are used as given. Only the sequence path clears the
            // slot report data, so promo identity stays attached to the promo that follows it.
            if (newMediaDataItem != null) {
                runningMediaDataItem = newMediaDataItem;
            } else {
                mainPublicSlotAdReportMetaDataObject = null;

                runningMediaDataItem = sequenceObject.getArrayListMediaDataItem().get(universalIter); // pick up the item from the sequence by using the universal iterator
            }

            mainPublicCurrentRunningMediaDataItem = runningMediaDataItem;

            currentFilePropertiesDataObject.fileId = runningMediaDataItem.getMediaId();
            currentFilePropertiesDataObject.fileType = runningMediaDataItem.getMediaType();
            currentFilePropertiesDataObject.fileName = runningMediaDataItem.getMediaName();
            // Logged before type dispatch and display conditions, so every attempted item produces
            // this event, including items that are skipped later.
            realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.NEW_LOOP_FILE_VALIDATION_START);

            /*
                Defaulting Final Running Object Data Fields
             */
            String mediaType = runningMediaDataItem.getMediaType();
            String mediaRemotePath = runningMediaDataItem.getMediaRemotePath();


            // Configured duration in whole seconds. Zero or less means no timed advance for most
            // types, or a type-specific default.
            int duration = (int) runningMediaDataItem.getMediaDuration();
            boolean isMediaAudioDisabled = runningMediaDataItem.isAudioDisabled();
            boolean playAsFixedDurationEnabled = runningMediaDataItem.isPlayForFixedDurationEnabled();
            boolean finalIsMediaContentStretchToFitEnabled = runningMediaDataItem.isMediaContentStretchToFitEnabled;
            // One-element holder so the image UI runnable can capture it; its value is the
            // sequence-wide transition name, which is the same for every item.
            String[] tempTransitionSeq = new String[1]; // base sequence
            tempTransitionSeq[0] = sequenceObject.getSequenceConfig().getSequenceTransition();


            /*
                Defaulting Zone Property to change the given fields of promo according to it
             */
            boolean isAudioDisabled = checkIfContentAudioEnabledOrDisabledHelper.checkIfContentAudioDisabledAsPerZoneConfAndMediaConf(isMediaAudioDisabled);

            /*
                Stretcher to Apply
             */
            boolean isStretchToFitContentEnabled = stretchToFitContentMediaHelper.checkIfStretchToFitEnabledAsPerScreenZoneAndMediaConf(finalIsMediaContentStretchToFitEnabled);

            /*
                Displays Conditions To Validate If Content To Play Apart of LiveLoop or Should be Skipped
             */
            boolean isDisplayConditionSet = runningMediaDataItem.displayConditions != null;
            boolean isThisContentShouldPlay = true;

            if (isDisplayConditionSet) {
                isThisContentShouldPlay = DisplayConditionValidator.validateDisplayCondition(runningMediaDataItem.displayConditions);
            }

            shouldRunAnimation = false; // Global Reset

            if (isThisContentShouldPlay) {
                // For an NTP master with the websocket connected, a normally looped item is not
                // rendered: DISPLAY_CONDITION_PASSED is logged, the 15 s revival is armed and the
                // method returns. Rendering on such a device happens when an item arrives with
                // shouldSkipBackupLoopAdd set. Every other combination logs
                // DISPLAY_CONDITION_PASSED_TARGET and renders.
                if (ntpConfig != null) {
                    if (ntpConfig.isMaster) { // if it is the master device then it should go ahead to show the content
                        // A pushed item cancels the revival, so the backup loop does not fire on
                        // top of it.
                        if (shouldSkipBackupLoopAdd) {
                            Log.i(TAG, " *** Data Recieved in 30 seconds so doing cancel the backup Loop");
                            cancelNtpFunctionMasterLoopRevivalActionTask();
                            /*
                                Stop Backup Revival Loops
                             */
                            ntpFunctionRevivalHandler.removeCallbacks(ntpFunctionRevivalRunnable);
                        }

                         if (networkAndSocketConnectionStatusFetcher != null) {
                            if (networkAndSocketConnectionStatusFetcher.isWebSocketConnectedOnUi) {

                                if (!shouldSkipBackupLoopAdd) {
                                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.DISPLAY_CONDITION_PASSED);
                                    /*
                                        Start Backup Loop of Master
                                     */
                                    ntpFunctionMasterLoopRevivalActionTask();

                                    return;
                                } else {
                                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.DISPLAY_CONDITION_PASSED_TARGET);
                                }
                            } else {
                                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.DISPLAY_CONDITION_PASSED_TARGET);
                            }
                        } else {
                            realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.DISPLAY_CONDITION_PASSED_TARGET);
                        }
                    } else {
                        realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.DISPLAY_CONDITION_PASSED_TARGET);
                    }


                } else {
                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.DISPLAY_CONDITION_PASSED_TARGET);
                }


                // Forgets the last image view for any non-image item, so the next image starts on
                // the first image view without pairing for a cross transition.
                if (mediaType != null) {
                    if (!mediaType.equals(IMAGE)) {
                        lastActiveImageViewMediaObject = null;
                    }
                }


                if (mediaType != null) {
                    if (mediaType.equals(IMAGE)) {
                        // Set before getCorrectImageViewMediaObject, because that choice depends
                        // on whether the animator will run.
                        objectAnimatorMediaMaker.setTransitionAnimation(tempTransitionSeq[0]);

                        ImageViewMediaObject finalImageViewMediaObject = getCorrectImageViewMediaObject();

                        // Images play only from the local cache; a missing file is skipped after 5
                        // s.
                        File localMediaFile = getLocalFileIfAvailable(context, mediaRemotePath);


                        if (localMediaFile != null) {
                            Log.i(TAG, "Media Data Item Local Found: " + localMediaFile.getPath());

                            runningMediaDataItem.setMediaLocalPath(localMediaFile.getPath());
                            runningMediaDataItem.setMediaLocalFile(localMediaFile);
                        } else {
                            Log.i(TAG, "Media Data Item Local Not Found: " + mediaRemotePath);


                            realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.SKIPPED, "FILE_NOT_FOUND");
                            // Nulled so that the following showNextRunnable writes no impression
                            // for a file that never showed.
                            mainPublicCurrentRunningMediaDataItem = null;
                            contentChangeDurationValueInSecs = 5;
                            showNextAfterDelay();
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                stretchToFitContentMediaHelper.setStretchToFitFullScreenOnImageView(finalImageViewMediaObject.getImageView(), isStretchToFitContentEnabled);

                                // The first image ever shown has no predecessor, so both
                                // transition views point to it and nothing animates.
                                if (prevView == null) {
                                    prevView = finalImageViewMediaObject.getImageView();
                                    newView = finalImageViewMediaObject.getImageView();

                                    lastActiveImageViewMediaObject = finalImageViewMediaObject;
                                    showOrHideRelevantLayouts(mediaObjectsListView, prevView);
                                } else {

                                    objectAnimatorMediaMaker.setTransitionAnimation(tempTransitionSeq[0]);

                                    // Animated path: the previous incoming view becomes the
                                    // outgoing one. When the last item was also an image both stay
                                    // visible for the transition; otherwise only the new view is
                                    // kept.
                                    if (tempTransitionSeq[0] != null && objectAnimatorMediaMaker.shouldPlayAnimation()) {
                                        prevView = newView;
                                        newView = finalImageViewMediaObject.getImageView();

                                        if (lastActiveImageViewMediaObject == null) {
                                            showOrHideRelevantLayouts(mediaObjectsListView, finalImageViewMediaObject.getImageView());
                                        } else {
                                            showOrHideRelevantLayouts(mediaObjectsListView, prevView, newView);
                                        }

                                        lastActiveImageViewMediaObject = finalImageViewMediaObject;

                                        // Run InAnimations
                                        if (prevView != newView && objectAnimatorMediaMaker != null) {
                                            Log.i(TAG, "Animation Should Run.");
                                            shouldRunAnimation = true;
                                        }
                                    } else {
                                        // Non-animated path: both references point to the new
                                        // view, the alpha and translation left by earlier
                                        // transitions are reset, and its visibility is left for
                                        // the Picasso success callback to set.
                                        prevView = finalImageViewMediaObject.getImageView();
                                        newView = finalImageViewMediaObject.getImageView();
                                        ObjectAnimator.ofPropertyValuesHolder(finalImageViewMediaObject.getImageView(), DefinedTransitions.resetPVH_ALPHA, DefinedTransitions.resetPVHTranslateX, DefinedTransitions.resetPVHTranslateY).start();
                                        lastActiveImageViewMediaObject = null;
                                        showOrHideRelevantLayouts(mediaObjectsListView, prevView, true);
                                    }
                                }

                                // Decodes the local file with a hard cap: resize(2000, 2000) with
                                // onlyScaleDown and centerInside keeps the aspect ratio and never
                                // enlarges, so 4000x3000 becomes 2000x1500 and 800x600 stays the
                                // same. noFade and noPlaceholder leave all visual changes to the
                                // animator and the callback.
                                Picasso.get().load(localMediaFile)
                                        .noFade()
                                        .priority(Picasso.Priority.HIGH)
                                        .noPlaceholder()
                                        .resize(2000, 2000)
                                        .onlyScaleDown()
                                        .centerInside()
                                        .into(finalImageViewMediaObject.getImageView(), new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.i(TAG, "Image Load Success");
                                                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAYING);

                                                if (shouldRunAnimation) {
                                                    objectAnimatorMediaMaker.triggerAnimationOnGivenViews(newView, prevView);
                                                } else {
                                                    if (prevView != null) {
                                                        prevView.setVisibility(View.VISIBLE);
                                                    }
                                                }


                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.RENDER_ERROR, e.getMessage());
                                                Log.i(TAG, " ^^^^^^^^ Image Load Success" + e.getMessage());
                                                mainPublicCurrentRunningMediaDataItem = null;
                                            }
                                        });
                            }
                        });


                        // With one item, only the value 30 is stored and nothing is posted, so the
                        // lone image stays until the loop is restarted elsewhere. Otherwise a
                        // duration of 8 advances after 8000 ms, and 0 or less falls back to 3 s.
                        if (getMediaDataItemCount() == 1) {
                            contentChangeDurationValueInSecs = 30;
                        } else {
                            if (duration > 0) {
                                contentChangeDurationValueInSecs = duration;
                                showNextAfterDelay();
                            } else {
                                contentChangeDurationValueInSecs = 3;
                                showNextAfterDelay();
                            }
                        }
                    } else {

                        // Plain VIDEO goes to the texture view unless the external-ExoPlayer
                        // preference is on, in which case the LIVE branch below handles it.
                        if (mediaType.equals(VIDEO) && !SignageSharedPreferencesHelper.getIsUseExternalExoVideoPlayerEnabled(context)) {
                            getCorrectVideoViewMediaObject();

                            File localMediaFile = getLocalFileIfAvailable(context, mediaRemotePath);

                            if (localMediaFile != null) {
                                Log.i(TAG, "Media Data Item Local Found: " + localMediaFile.getPath());

                                runningMediaDataItem.setMediaLocalPath(localMediaFile.getPath());
                                runningMediaDataItem.setMediaLocalFile(localMediaFile);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The texture view keeps its current visibility;
                                        // TextureViewMediaObject decides when to show it.
                                        showOrHideRelevantLayouts(mediaObjectsListView, textureViewMediaObject.getTextureView(), true);

                                        destroyPuneMediaObjectInstance();
                                        // No timer is posted for this item; it ends through the
                                        // texture listener's completion or error callbacks.
                                        textureViewMediaObject.loadFileIntoTextureViewAsPerConfig(localMediaFile, false);

                                        textureViewMediaObject.setStretchToFitFullScreenOnTextureViewMediaObject(false);
                                        textureViewMediaObject.setResultIsStretchToFitContentEnabled(isStretchToFitContentEnabled);
                                        textureViewMediaObject.setMainBuiltInAppRotation(mainBuiltInAppRotation);

                                        textureViewMediaObject.setIsAudioDisabledOnTextureView(isAudioDisabled);

                                        realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.ASSIGNED_TO_RENDER);
                                    }
                                });
                            } else {
                                // A missing local video is skipped after 3 s.
                                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.SKIPPED, "FILE_NOT_FOUND");
                                contentChangeDurationValueInSecs = 3;
                                showNextAfterDelay();
                                return;
                            }
                        } else if (mediaType.equals(SLOT)) {
                            MediaDataItem.WidgetMetaDataObject widgetMetaDataObject = runningMediaDataItem.widgetMetaDataObject;
                            if (widgetMetaDataObject != null) {
                                if (widgetMetaDataObject.type != null) {
                                    if (widgetMetaDataObject.type.equals(SLOT)) {
                                        slotMetaDataItem = widgetMetaDataObject.slotMetaDataItem;
                                        if (slotMetaDataItem != null) {
                                            int campaignFlipIterator = slotMetaDataItem.campaignFlipIterator;
                                            ArrayList<MediaDataItem.PromoDataItem> promosArrayList = new ArrayList<>();
                                            MediaDataItem.CampaignObjectDataItem currentCampaignObjectDataItem = null;
                                            ArrayList<MediaDataItem.CampaignObjectDataItem> campaignObjectDataItemArrayList = slotMetaDataItem.campaignObjectDataItemArrayList;

                                            /*
                                                Keep only the campaign objects that pass their display conditions
                                             */
                                            if (campaignObjectDataItemArrayList != null) {
                                                campaignObjectDataItemArrayList = campaignObjectArrayListDisplayConditionsValidator(campaignObjectDataItemArrayList);

                                                if (!campaignObjectDataItemArrayList.isEmpty()) {
                                                    if (campaignFlipIterator >= campaignObjectDataItemArrayList.size()) {
                                                        campaignFlipIterator = 0;
                                                    }
                                                    MediaDataItem.CampaignObjectDataItem campaignObjectDataItem = campaignObjectDataItemArrayList.get(campaignFlipIterator);
                                                    currentCampaignObjectDataItem = campaignObjectDataItem;
                                                    promosArrayList = processCampaignObjectAndExtractTargetPromoArrayList(campaignObjectDataItem);
                                                    // Written onto the slot's own data object, so the
                                                    // rotation continues across loops while this
                                                    // sequence object is kept.
                                                    slotMetaDataItem.campaignFlipIterator =  campaignFlipIterator; // in case something has changed and needs updating
                                                    slotMetaDataItem.campaignFlipIterator++;
                                                }


                                            }

                                            // When the chosen campaign yields no valid promos, the
                                            // slot's filler campaign is used if present; otherwise
                                            // the code falls through to the 3 s skip.
                                            if (promosArrayList != null) {
                                                if (promosArrayList.isEmpty()) {
                                                    MediaDataItem.CampaignObjectDataItem slotDataValue = slotMetaDataItem.slotFillerCampaignObjectDataItem;
                                                    if (slotDataValue != null) {
                                                        renderTargetPromoFromTheCampaignList(slotDataValue, processCampaignObjectAndExtractTargetPromoArrayList(slotDataValue), slotDataValue.flipMode, slotDataValue.promoFlipIterator);
                                                        // The return matters:
                                                        // renderTargetPromoFromTheCampaignList already
                                                        // called basicMediaPlayer for the promo, which set
                                                        // its own advance.
                                                        return;
                                                    }

                                                } else {
                                                    if (currentCampaignObjectDataItem != null) {
                                                        renderTargetPromoFromTheCampaignList(currentCampaignObjectDataItem, promosArrayList,
                                                                currentCampaignObjectDataItem.flipMode, currentCampaignObjectDataItem.promoFlipIterator);
                                                        return;
                                                    }

                                                }



                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when the slot data is missing or yields nothing to play.
                            contentChangeDurationValueInSecs = 3;
                            showNextAfterDelay();

                        } else if (mediaType.equals(DOOH)) {
                            MediaDataItem.WidgetMetaDataObject widgetMetaDataObject = runningMediaDataItem.widgetMetaDataObject;
                            if (widgetMetaDataObject != null) {
                                if (widgetMetaDataObject.type != null) {
                                    if (widgetMetaDataObject.type.equals(DOOH)) {
                                        MediaDataItem.DOOHMetaDataItem doohMetaDataItem = widgetMetaDataObject.doohMetaDataItem;
                                        if (doohMetaDataItem != null) {
                                            // The listener is replaced for every DOOH item.
                                            // Progress events log PLAYING subtypes; completed and
                                            // loop-completed report the impression, hide the ad
                                            // view and advance.
                                            commonDOOHAdMediaObject.setOnCommonDOOHAdViewMediaObjectEventListener(new CommonDOOHAdMediaObject.OnCommonDOOHAdMediaObjectEventListener() {
                                                @Override
                                                public void onCommonDOOHAdViewPlaybackStateChanged(CommonDOOHAdMediaObject.CommonDOOHAdPlaybackEventInfo commonDOOHAdPlaybackEventInfo) {
                                                    // Common Ad Events
                                                    Log.d("exozone", " w : " + commonDOOHAdPlaybackEventInfo.ad_event);
                                                    switch (commonDOOHAdPlaybackEventInfo.ad_event) {

                                                        case COMMON_AD_LOADED:
                                                            realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAYING, "COMMON_AD_LOADED");
                                                            break;
                                                        case COMMON_AD_FIRST_QUARTILE:
                                                            realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAYING, "COMMON_AD_FIRST_QUARTILE");
                                                            break;
                                                        case COMMON_AD_MID_POINT:
                                                            realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAYING, "COMMON_AD_MID_POINT");
                                                            break;
                                                        case COMMON_AD_THIRD_QUARTILE:
                                                            realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAYING, "COMMON_AD_THIRD_QUARTILE");
                                                            break;
                                                        case COMMON_AD_COMPLETED:
                                                            Log.d(TAG, " Ad Completed %%%%% ");
                                                            realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAY_COMPLETED, "COMMON_AD_COMPLETED");

                                                            campaignRunImpressionReporting(
                                                                    mainPublicCurrentRunningMediaDataItem,
                                                                    mainPublicSlotAdReportMetaDataObject
                                                            );

                                                            commonDOOHAdMediaObject.getRootView().setVisibility(View.GONE);
                                                            universalMediaIteratorFunction();
                                                            break;
                                                        case COMMON_AD_LOOP_COMPLETED:
                                                            Log.d(TAG, " Ad Loop Completed! %%%%%  ");
                                                            realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAY_COMPLETED, "COMMON_AD_LOOP_COMPLETED");
                                                            campaignRunImpressionReporting(
                                                                    mainPublicCurrentRunningMediaDataItem,
                                                                    mainPublicSlotAdReportMetaDataObject
                                                            );
                                                            commonDOOHAdMediaObject.getRootView().setVisibility(View.GONE);
                                                            universalMediaIteratorFunction();
                                                            break;

                                                        default:
                                                            break;
                                                    }
                                                }

                                                @Override
                                                public void onCommonDOOHAdViewPlaybackError(CommonDOOHAdMediaObject.CommonDOOHAdPlaybackErrorInfo commonDOOHAdPlaybackErrorInfo) {


                                                    // On an error the ad is skipped after 4 s. Since 4
                                                    // is above the 1 s threshold, showNextRunnable will
                                                    // try to report, and the skip flag set here drops
                                                    // that one report.
                                                    contentChangeDurationValueInSecs = 4;
                                                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.RENDER_ERROR, "Playback Error on : "+ commonDOOHAdPlaybackErrorInfo.adProvider + " -- " +commonDOOHAdPlaybackErrorInfo.wilyerBaseProgrammaticErrorMessage);
                                                    Log.d("exozone", "Playback Error on : "+ commonDOOHAdPlaybackErrorInfo.adProvider + " -- " +commonDOOHAdPlaybackErrorInfo.wilyerBaseProgrammaticErrorMessage);
                                                    skipPlaybackReportOnError = true;
                                                    showNextAfterDelay();
                                                }
                                            });
                                            // Copy captured by the UI runnable.
                                            int finalDuration = duration;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    String adProvider = doohMetaDataItem.adProvider;
                                                    String adRenderingEngine = doohMetaDataItem.adRenderingEngine;
                                                    String adUrl = doohMetaDataItem.url;
                                                    String renderUrl = doohMetaDataItem.url;
                                                    ArrayList<String> appendParams = doohMetaDataItem.appendParams;
                                                    MediaDataItem doohFillerContentContent = doohMetaDataItem.doohFillerContent;


                                                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.ASSIGNED_TO_RENDER);

                                                    // Only the web rendering engine gets a timed
                                                    // advance: 30 s for a one-item sequence, 10 s when
                                                    // no duration is set, otherwise the duration. Other
                                                    // engines end through the ad events or the error
                                                    // callback.
                                                    if (adRenderingEngine != null) {
                                                        if (adRenderingEngine.equals(CommonDOOHAdMediaObject.RENDERING_ENGINE_WEB)) {
                                                            if (getMediaDataItemCount() == 1) {
                                                                contentChangeDurationValueInSecs = 30;
                                                                showNextAfterDelay();
                                                            } else {
                                                                if (finalDuration < 1) { // initial base
                                                                    contentChangeDurationValueInSecs = 10;
                                                                    showNextAfterDelay();

                                                                } else {
                                                                    contentChangeDurationValueInSecs = finalDuration;
                                                                    showNextAfterDelay();
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // Passes the custom-parameter values for publisher
                                                    // and ad unit to the ad object before rendering.
                                                    String puneDOOHPublisherId = customParametersManager.getValueOfGivenCustomDynamicMapKey("pune_publisher_id");
                                                    String puneAdUnitId = customParametersManager.getValueOfGivenCustomDynamicMapKey("pune_ad_unit_id");
                                                    Log.i(TAG, "puneDOOHPublisherId: " + puneDOOHPublisherId);
                                                    Log.i(TAG, "puneAdUnitId: " + puneAdUnitId);
                                                    commonDOOHAdMediaObject.setPuneAdMediaObjectPublisherAndAdUnitConfigIds(puneDOOHPublisherId, puneAdUnitId);

                                                    // Append parameters from the item are filled from
                                                    // the custom-parameter map into both the ad URL and
                                                    // the render URL.
                                                    if (appendParams != null) {
                                                        adUrl = UriCustomParameterHelper.extractAppendParamsAndUpdatePath(customParametersManager, adUrl, appendParams);
                                                        renderUrl = UriCustomParameterHelper.extractAppendParamsAndUpdatePath(customParametersManager, renderUrl, appendParams);
                                                    }

                                                    showOrHideRelevantLayouts(mediaObjectsListView, commonDOOHAdMediaObject.getRootView());
                                                    // A new renderer is created per ad item on the
                                                    // shared ad media object.
                                                    CommonDOOHAdRenderer commonDOOHAdRenderer = new CommonDOOHAdRenderer(context, commonDOOHAdMediaObject);
                                                    commonDOOHAdRenderer.renderDOOHAdMedia(adProvider, renderUrl, adUrl, adRenderingEngine);
                                                }
                                            });

                                            return;
                                        }
                                    }
                                }
                            }
                        } else if (mediaType.equals(LIVE) || mediaType.equals(VIDEO) && SignageSharedPreferencesHelper.getIsUseExternalExoVideoPlayerEnabled(context)) {

                                showOrHideRelevantLayouts(mediaObjectsListView, exoPlayerMediaObject.getPlayerView());

                                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.ASSIGNED_TO_RENDER);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            videoViewMediaObject.getVideoView().setVisibility(View.GONE);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }

                                        exoPlayerMediaObject.setResultIsStretchToFitContentEnabled(isStretchToFitContentEnabled);
                                        exoPlayerMediaObject.setMainBuiltInAppRotation(mainBuiltInAppRotation);


                                        // Video must be cached locally, otherwise it is skipped
                                        // after 3 s; LIVE streams play straight from the remote
                                        // path.
                                        if (mediaType.equals(VIDEO)) {

                                            File localMediaFile = getLocalFileIfAvailable(context, mediaRemotePath);

                                            if (localMediaFile != null) {
                                                Log.i(TAG, "Media Data Item Local Found for Exo: " + localMediaFile.getPath());
                                                runningMediaDataItem.setMediaLocalFile(localMediaFile);

                                                // Parsed from a bare file path, with no scheme
                                                // added.
                                                exoPlayerMediaObject.renderVideo(Uri.parse(localMediaFile.getPath()));
                                            } else {
                                                contentChangeDurationValueInSecs = 3;
                                                showNextAfterDelay();
                                            }
                                        } else {
                                            exoPlayerMediaObject.renderVideo(Uri.parse(mediaRemotePath));
                                        }
                                        exoPlayerMediaObject.enableOrDisableAudioOnExoPlayer(isAudioDisabled);

                                        exoPlayerMediaObject.getPlayerView().setVisibility(View.VISIBLE);
                                        exoPlayerMediaObject.getPlayerView().bringToFront();
                                    }
                                });


                                Log.i(TAG, "Live Video Render " + mediaRemotePath);

                                // Only LIVE with a positive duration gets a timed advance; without
                                // one, and for VIDEO, the ExoPlayer listener's STATE_ENDED or
                                // error ends the item.
                                if (mediaType.equals(LIVE)) {
                                    if (duration > 0) {
                                        contentChangeDurationValueInSecs = duration;
                                        showNextAfterDelay();
                                    }
                                }
                        } else if ((mediaType.equals(WEB)) || mediaType.equals(TICKER)) {
                            boolean isWebPageTransparent = false;

                                MediaDataItem.WebPageMetaDataItem webPageMetaDataItem;
                                MediaDataItem.WidgetMetaDataObject widgetMetaDataObject = runningMediaDataItem.widgetMetaDataObject;
                                if (widgetMetaDataObject != null) {
                                    if (widgetMetaDataObject.type != null) {
                                        if (widgetMetaDataObject.type.equals(WEB)) {
                                            webPageMetaDataItem = widgetMetaDataObject.webPageMetaDataItem;
                                            if (webPageMetaDataItem != null) {
                                                String webPageRenderType = webPageMetaDataItem.renderType;
                                                if (webPageRenderType.equals("webview")) {

                                                } else if (webPageRenderType.equals("native")) {
                                                }
                                                Log.i(TAG, "webPageMetaDataItem is set and using : " + "webView");
                                                // now check is it transparent or not
                                                if (webPageMetaDataItem.isWebPageTransparent) {
                                                    Log.i(TAG, "isWebPageTransparent : " + "true");
                                                    isWebPageTransparent = true;
                                                }
                                            } else {
                                                Log.i(TAG, "webPageMetaDataItem is Null and using : " + "webView");
                                            }
                                        } else {
                                            Log.i(TAG, "Widget Meta Object type is not web using : " + "webView");
                                            /*
                                                No webpage will be transparent in default
                                            */
                                        }
                                    } else {
                                        Log.i(TAG, "Widget Meta Object type is Null : " + "webView");

                                        /*
                                            No webpage will be transparent in default
                                        */
                                    }
                                } else {
                                    Log.i(TAG, "Widget Meta Object is null using" + " webView");
                                }

                            Log.i(TAG, "Widget Web Page using: " + "WEBVIEW");

                            // Loaded first, replacing the previous page's content before the
                            // target URL is requested.
                            final String webviewBgColorOnError = "<html><body style='background:black;'><h1></h1></body></html>";
                            // Keeps the web view's current visibility while the other views are
                            // hidden.
                            showOrHideRelevantLayouts(mediaObjectsListView, webViewMediaObject.getWebView(), true);

                            boolean finalIsWebPageTransparent = isWebPageTransparent;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webViewMediaObject.getWebView().loadData(webviewBgColorOnError, "text/html", "UTF-8");

                                    webViewMediaObject.getWebView().setElevation(-1);

                                    if (finalIsWebPageTransparent) {
                                        webViewMediaObject.getWebView().setBackgroundColor(Color.TRANSPARENT);
                                    }


                                    // When the API path does not use SSL, the content URL is
                                    // converted from https to http with convertHttpsToHttp before
                                    // loading.
                                    boolean enableSSL = SignageServerApiPathManager.isSSLConnectionEnabledInApiPath(context);


                                    String remoteFileUrl =  null;
                                    if (!enableSSL) {
                                        remoteFileUrl = SignageDownloadManager.convertHttpsToHttp(mediaRemotePath);
                                    } else {
                                        remoteFileUrl = mediaRemotePath;
                                    }
                                    Log.i("SSL Connection Target: ", "Loading: "+remoteFileUrl);
                                    webViewMediaObject.loadUrl(remoteFileUrl);

                                    // Both events are logged right after loadUrl is called, not
                                    // when the page has finished loading.
                                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.ASSIGNED_TO_RENDER);
                                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAYING);

                                    // Long Press Setup
                                    try {
                                        boolean isTabletModeEnabled = mainScreenSettingsConfigurationObject.isTabletModeEnabled;
                                        webViewMediaObject.enableOrDisableWebPageLongPress(isTabletModeEnabled);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });



                            // Without a positive duration no advance is posted, so the page stays
                            // until something else restarts the loop.
                            if (duration > 0) {
                                contentChangeDurationValueInSecs = duration;
                                showNextAfterDelay();
                            }

                        } else if ((mediaType.equals(WEBVIEW)) || mediaType.equals(TICKER + "OLDERRR")) {

                            showOrHideRelevantLayouts(mediaObjectsListView, webViewMediaObject.getWebView());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webViewMediaObject.getWebView().setVisibility(View.VISIBLE);
                                    webViewMediaObject.getWebView().bringToFront();

                                    if (mediaType.equals(TICKER + "NETWORK_BULLS")) {
                                        // Nothing is loaded for this ticker type
                                    } else {
                                        webViewMediaObject.loadUrl(mediaRemotePath);
                                    }
                                }
                            });
                            if (duration > 0) {
                                contentChangeDurationValueInSecs = duration;
                                showNextAfterDelay();
                            }
                        } else if (mediaType.equals(PDF)) {
                            File localPDFfile = getLocalFileIfAvailable(context, mediaRemotePath);

                            if (localPDFfile != null) {
                                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.ASSIGNED_TO_RENDER);
                                Log.e(TAG, "Local PDF Path: " + localPDFfile.getPath());
                                onPDFFinished = reason -> {
                                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAY_COMPLETED);
                                    Log.i(TAG, " Moving to Next Media: " + reason);
                                    contentChangeDurationValueInSecs = 1;
                                    showNextAfterDelay();
                                };
                                pdfViewerMediaObject.setOnPDFFinished(onPDFFinished);

                                // Per-page time defaults to 5 s and the overall limit to 5 s.
                                // Example: pdfPageDuration 0 with duration 20 gives 5 s per page
                                // and a 20 s limit.
                                int pdfPageDurationPerSlide = 5;
                                if (runningMediaDataItem.pdfPageDuration > 0) {
                                    pdfPageDurationPerSlide = runningMediaDataItem.pdfPageDuration;
                                }

                                int pdfTimeLimitDuration = duration;
                                if (duration <= 0) {
                                    pdfTimeLimitDuration = 5;
                                }
                                pdfViewerMediaObject.setPdfTimeLimitDuration(pdfTimeLimitDuration);
                                pdfViewerMediaObject.setPlayAsFixedDurationEnabled(playAsFixedDurationEnabled);
                                pdfViewerMediaObject.showLivePDF(localPDFfile.getPath(), pdfPageDurationPerSlide);
                                // Views are switched after showLivePDF has been called.
                                showOrHideRelevantLayouts(mediaObjectsListView, pdfViewerMediaObject.getPDFView());
                            } else {
                                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.SKIPPED, "FILE_NOT_FOUND");
                                contentChangeDurationValueInSecs = 1;
                                showNextAfterDelay();
                            }
                        } else if (mediaType.equals(YOUTUBE)) {
                            // YouTube content is not rendered here; like unknown types it is
                            // skipped after 2 s.
                            contentChangeDurationValueInSecs = 2;
                            showNextAfterDelay();
                        } else if (mediaType.equals(HDMI)) {

                            Log.d(TAG, "HDMI View Slot Detected:" + mediaType);

                            MediaDataItem mediaDataItemForHdmi = runningMediaDataItem;
                            int mediaDuration = duration;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.ASSIGNED_TO_RENDER);
                                    boolean isTvNativeHdmiViewModeEnabled = false;
                                    boolean isHdmiReopenEnabled = true;

                                    if (mediaDataItemForHdmi.widgetMetaDataObject != null) {
                                        if (mediaDataItemForHdmi.widgetMetaDataObject.hdmiViewerMetaDataItem != null) {
                                            isTvNativeHdmiViewModeEnabled = mediaDataItemForHdmi.widgetMetaDataObject.hdmiViewerMetaDataItem.isTvNativeHdmiViewModeEnabled;
                                            isHdmiReopenEnabled = mediaDataItemForHdmi.widgetMetaDataObject.hdmiViewerMetaDataItem.isHdmiReopenEnabled;

                                            Log.d(TAG, "HDMI isTvNativeHdmiViewModeEnabled : " + isTvNativeHdmiViewModeEnabled);
                                            Log.d(TAG, "HDMI isHdmiReopenEnabled : " + isHdmiReopenEnabled);

                                        } else {
                                            Log.d(TAG, " HDMI MetaData is null ");
                                        }
                                    } else {
                                        realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.RENDER_ERROR, "NULL HDMI WIDGET");
                                        Log.d(TAG, " HDMI Widget Media Object Null ");
                                    }

                                    showOrHideRelevantLayouts(mediaObjectsListView, hdmiViewerMediaObject.getTvView());

                                    int currentMediaDuration = 0;
                                    if (mediaDuration == 0) {
                                        // 10 seconds
                                        currentMediaDuration = 1000 * 10;
                                    } else {
                                        currentMediaDuration = mediaDuration * 1000;
                                    }
                                    hdmiViewerMediaObject.startHdmiInput(isTvNativeHdmiViewModeEnabled, isHdmiReopenEnabled, currentMediaDuration);
                                }
                            });

                            // Only a positive duration posts the timed advance from this class.
                            if (duration > 0) {
                                contentChangeDurationValueInSecs = duration;
                                showNextAfterDelay();
                            }
                        } else {
                            Log.d(TAG, "Unhandled Content Type:" + mediaType);
                            contentChangeDurationValueInSecs = 2;
                            showNextAfterDelay();
                        }
                    }
                } else {
                    // An item with a null media type is skipped after 5 s.
                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.SKIPPED);
                    Log.d(TAG, "Skipping File Null MediaType");
                    contentChangeDurationValueInSecs = 5;
                    showNextAfterDelay();
                }


            } else {
                // A failed display condition moves on with a 0 ms post, which runs on the next
                // main-loop pass; showNextRunnable's >1 check stops an impression for the skipped
                // item.
                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.SKIPPED_DISPLAY_CONDITION_FAILED);
                Log.d(TAG, "Skipping File" + mediaRemotePath);
                contentChangeDurationValueInSecs = 0;
                showNextAfterDelay();
            }
        }
    }

    /**
     * Keeps, in their original order, the campaigns that have no display conditions or that pass
     * them. A campaign whose check throws is dropped, and an empty input gives an empty list.
     */
    public ArrayList<MediaDataItem.CampaignObjectDataItem> campaignObjectArrayListDisplayConditionsValidator(ArrayList<MediaDataItem.CampaignObjectDataItem> campaignObjectDataItemArrayList) {
        ArrayList<MediaDataItem.CampaignObjectDataItem> availableCampaignObjects = new ArrayList<>();
        for (MediaDataItem.CampaignObjectDataItem campaignObjectDataItem : campaignObjectDataItemArrayList) {
            try {
                boolean isConditionSet = false;
                boolean isThisConditionPassed = true;
                if (campaignObjectDataItem.displayConditionsObject != null) {
                    isConditionSet = true;
                }

                if (isConditionSet) {
                    isThisConditionPassed = DisplayConditionValidator.validateDisplayCondition(campaignObjectDataItem.displayConditionsObject);
                }
                /*
                    Skip the Campaign Object If Validation Failed !
                 */
                if (isThisConditionPassed) {
                    availableCampaignObjects.add(campaignObjectDataItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return availableCampaignObjects;
    }

    /**
     * Same filter for promos, using the promo content's conditions; a promo with null content
     * throws inside the try and is dropped.
     */
    public ArrayList<MediaDataItem.PromoDataItem> promoDataArrayListDisplayConditionsValidator(ArrayList<MediaDataItem.PromoDataItem> promoDataItemArrayList) {
        ArrayList<MediaDataItem.PromoDataItem> availablePromoDataObjects = new ArrayList<>();
        for (MediaDataItem.PromoDataItem promoDataItem : promoDataItemArrayList) {
            try {
                boolean isConditionSet = false;
                boolean isThisConditionPassed = true;
                if (promoDataItem.promoContent.displayConditions != null) {
                    isConditionSet = true;
                }

                if (isConditionSet) {
                    isThisConditionPassed = DisplayConditionValidator.validateDisplayCondition(promoDataItem.promoContent.displayConditions);
                }
                /*
                    Skip the Promo Object If Validation Failed !
                 */
                if (isThisConditionPassed) {
                    availablePromoDataObjects.add(promoDataItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return availablePromoDataObjects;
    }

    /**
     * Returns the display-condition-valid promos of a campaign, or an empty list when it has none,
     * and never null. The id, name, flip mode and iterator read here are only logged.
     */
    public ArrayList<MediaDataItem.PromoDataItem> processCampaignObjectAndExtractTargetPromoArrayList(MediaDataItem.CampaignObjectDataItem campaignObjectDataItem) {
        ArrayList<MediaDataItem.PromoDataItem> displayConditionValidPromoArray = new ArrayList<>();
        String campaignId = campaignObjectDataItem.campaignId;
        String campaignName = campaignObjectDataItem.campaignName;
        String flipMode = campaignObjectDataItem.flipMode;
        int lastStoredPromoFlipIterator = campaignObjectDataItem.promoFlipIterator;
        Log.i(TAG, " --------------- Flip --------- ");
        Log.i(TAG, "LastStored Promo Flip id: " + lastStoredPromoFlipIterator);
        Log.i(TAG, "Current Campaign ID Flip id: " + campaignId);
        ArrayList<MediaDataItem.PromoDataItem> promosArrayList = campaignObjectDataItem.promosArrayList;
        if (promosArrayList != null) {
            if (!promosArrayList.isEmpty()) {
                /*
                    Validate the Conditions before the flip occurance !
                 */
                displayConditionValidPromoArray = promoDataArrayListDisplayConditionsValidator(promosArrayList);

                if (displayConditionValidPromoArray != null) {
                    return displayConditionValidPromoArray;
                }
            }
        }
        return displayConditionValidPromoArray;
    }

    /**
     * Picks one promo and plays its content. Random and shuffle both draw nextInt(size). Any other
     * mode, including a null one treated as "--", plays the stored position, wrapping to 0 when
     * out of range. Example: 4 promos and a stored 4 play promo 0 and store 1. With no promos or
     * null content the slot is skipped after 3 s.
     */
    public void renderTargetPromoFromTheCampaignList(
            MediaDataItem.CampaignObjectDataItem campaignObjectDataItem, ArrayList<MediaDataItem.PromoDataItem> promosArrayList,
            String flipMode, int lastStoredPromoFlipIterator) {

        final int promoSize = promosArrayList.size();
        if (promoSize >= 1) {

            if (flipMode == null) {
                flipMode = "--";
            }
            if (flipMode.equals("random") || flipMode.equals("shuffle")) {
                Random randomNoObj = new Random();
                lastStoredPromoFlipIterator = randomNoObj.nextInt(promoSize);
            } else {
                if (lastStoredPromoFlipIterator >= promoSize) {
                    lastStoredPromoFlipIterator = 0;
                }
            }
            MediaDataItem.PromoDataItem promoDataItem = promosArrayList.get(lastStoredPromoFlipIterator);
            MediaDataItem currentMediaDataItem = promoDataItem.promoContent;

            Log.i(TAG, "----- Used Promo Location Flip: " + lastStoredPromoFlipIterator);
            Log.i(TAG, " --------------- Flip Ends --------- ");

            campaignObjectDataItem.promoFlipIterator = lastStoredPromoFlipIterator; // in case something has changed and needs updating
            campaignObjectDataItem.promoFlipIterator++;
            if (currentMediaDataItem != null) {
                /*
                    Defaulting conditions :
                 */
                String promoId = promoDataItem.promoId;
                String promoName = promoDataItem.promoName;
                String campaignId = campaignObjectDataItem.campaignId;
                String campaignName = campaignObjectDataItem.campaignName;

                Log.i(TAG, " --------------- Report Logger --------- ");
                Log.i(TAG, "  promoId " + promoId);
                Log.i(TAG, "  promoName " + promoName);
                Log.i(TAG, "  campaignId " + campaignId);
                Log.i(TAG, "  campaignName " + campaignName);
                Log.i(TAG, " --------------- Report Ends --------- ");


                boolean isPlayedAsFiller = false;
                // Built before basicMediaPlayer runs, because that method clears it only on the
                // sequence path; filler is recorded as false and the DOOH-slot flag as true.
                mainPublicSlotAdReportMetaDataObject = new SlotAdReportMetaDataObject(promoId, promoName, campaignId, campaignName, isPlayedAsFiller, true);

                basicMediaPlayer(currentMediaDataItem);


            } else {
                contentChangeDurationValueInSecs = 3;
                showNextAfterDelay();
            }

        } else {
            contentChangeDurationValueInSecs = 3;
            showNextAfterDelay();
        }
    }

    /*
                   Resetting The Media Player
           */
    public void resetPastPlayers() {


        if (exoPlayerMediaObject.simpleExoPlayer.isPlaying() || exoPlayerMediaObject.simpleExoPlayer.isLoading()) {
            exoPlayerMediaObject.simpleExoPlayer.stop();
            exoPlayerMediaObject.getPlayerView().setVisibility(View.GONE);
        }

        try {
            commonDOOHAdMediaObject.getBaseDOOHAdProvidersObject().adEngineObjects.exoPlayerAdEngine.pauseExoPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        destroyPuneMediaObjectInstance();
        if (textureViewMediaObject != null) {
            if (textureViewMediaObject.mp != null) {
                if (textureViewMediaObject.mp.isPlaying()) {
                    textureViewMediaObject.mp.stop();
                    textureViewMediaObject.getTextureView().setVisibility(View.GONE);
                }
            }
        }
    }

    /*
        Channel Changing on NTP Websocket ShowTouched  Mode
            Out of range positions restart the universalIter at the first item.
     */

    public MediaDataItem getMediaDataItemFromPlayNextPreviousFile(int iteratorValue) {
        // Any position outside 0 to count-1 restarts at item 0 and resets universalIter, so
        // "previous" from the first item plays item 0 again rather than the last.
        if (iteratorValue < getMediaDataItemCount() && iteratorValue >= 0) {
            return sequenceObject.getArrayListMediaDataItem().get(iteratorValue);
        }
        universalIter = 0; // we restart the universalIter
        return sequenceObject.getArrayListMediaDataItem().get(universalIter);
    }

    /**
     * Cancels the timed advance, stops the players, then plays the previous item as a pushed item,
     * which bypasses the NTP master hold.
     */
    public void playPreviousUniversalIterator() {
        showNextHandler.removeCallbacks(showNextRunnable);

        resetPastPlayers();
        universalIter--;

        MediaDataItem mediaDataItem =
                getMediaDataItemFromPlayNextPreviousFile(universalIter);
        if (mediaDataItem != null) {
            basicMediaPlayer(mediaDataItem, true);
        }
    }

    /**
     * Moves one item forward; with 5 items, position 4 becomes 5, which is out of range, so item 0
     * plays.
     */
    public void playNextUniversalIterator() {
        showNextHandler.removeCallbacks(showNextRunnable);

        resetPastPlayers();
        universalIter++;

        MediaDataItem mediaDataItem =
                getMediaDataItemFromPlayNextPreviousFile(universalIter);
        if (mediaDataItem != null) {
            basicMediaPlayer(mediaDataItem, true);
        }
    }

    /**
     * Jumps to the file position from an NTP sync update. A position at or beyond the item count
     * is ignored. The item goes through the normal entry, so a connected master still holds it.
     */
    public void triggerNewNtpFilePlayValidation(NtpSyncDataObject.NtpSyncUpdate ntpSyncDataObject) {
        if (ntpSyncDataObject != null) {
            int newLocationFilePosition = ntpSyncDataObject.ntpSyncFileLocationData.filePosition;

            MediaDataItem mediaDataItem = getMediaDataItemFromZoneSequenceArrayListFilePosition(newLocationFilePosition);

            if (mediaDataItem != null) {
                universalIter = newLocationFilePosition;
                basicMediaPlayer(mediaDataItem);
            }
        }
    }


    /**
     * Cancels the timed advance, jumps to filePosition and passes the reported seek, in
     * milliseconds cast to int, to the texture view before playing the item as pushed; the players
     * are not reset here.
     */
    public void startShowingDirectFile(int filePosition, MediaDataItem mediaDataItem,
                                                       RealtimeEventCategory.PlaylistContentEventData currentPlaylistContentEventData) {
        showNextHandler.removeCallbacks(showNextRunnable);
        universalIter = filePosition;
        long videoCurrentSeekValue = currentPlaylistContentEventData.getPlaylistEvent().getSeek();

        Log.d(TAG, "getVideoSeekValue Seek Value: " + videoCurrentSeekValue);
        textureViewMediaObject.ntpSeekVideoMilliSeconds = (int) videoCurrentSeekValue;

        MediaDataItem newNtpMediaDataItem = getMediaDataItemFromZoneSequenceArrayListFilePosition(universalIter);
        if (newNtpMediaDataItem != null) {
            basicMediaPlayer(newNtpMediaDataItem, true);
        }
    }


    /**
     * Returns null for positions at or beyond the count; a negative position makes List.get throw.
     */
    public MediaDataItem getMediaDataItemFromZoneSequenceArrayListFilePosition(int iteratorValue) {
        if (iteratorValue < getMediaDataItemCount()) {
            return sequenceObject.getArrayListMediaDataItem().get(iteratorValue);
        }
        return null;
    }

    /*  ---------------------------------------------------------------------------------
                 Centralised Loop [Main]
        -- -------------------------------------------------------------------------------
    */
    public void universalMediaIteratorFunction() {
        Log.d(TAG, "NTPWEBSOCKET : Loop Started via universalMediaIteratorFunction");
        if (ntpConfig != null) {
            if (ntpConfig.isNtpEnabled) { // if the device supports the NTP mode !
                if (!ntpConfig.isMaster && networkAndSocketConnectionStatusFetcher != null) {
                    Log.d(TAG, "NTPWEBSOCKET : Is WebSocketConnectedOnUI: " + networkAndSocketConnectionStatusFetcher.isWebSocketConnectedOnUi + "\nIs internet connectedON UI: " + networkAndSocketConnectionStatusFetcher.isDeviceNetworkConnectedOnUi);

                    // device is not master
                    if (networkAndSocketConnectionStatusFetcher.isWebSocketConnectedOnUi) {
                        /*
                            Start the Revival and do not proceed with the loop here
                         */
                        ntpFunctionMasterLoopRevivalActionTask();
                        return;
                    }
                }
            } else {
                textureViewMediaObject.ntpSeekVideoMilliSeconds = 0;
            }
        } else {
            textureViewMediaObject.ntpSeekVideoMilliSeconds = 0;
        }

        // Removed so that a timer from the previous item cannot trigger a second advance.
        showNextHandler.removeCallbacks(showNextRunnable);

        universalIter++;
        if (universalIter >= getMediaDataItemCount()) {
            universalIter = 0; // loop the universal sequence
        }

        Log.i(TAG, " ----------Last Content Iterator --------- " + lastRunningZoneIterator);

        // Runs on the serial AsyncTask executor, so queued item renders execute one at a time in
        // order.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                basicMediaPlayer(null);
            }
        });

    }

    int getListCount() {
        if (arrayListPlayableDataItems != null) {
            return arrayListPlayableDataItems.size();
        } else {
            return 0;
        }
    }

    /**
     * Zero when no sequence has been set.
     */
    int getMediaDataItemCount() {
        if (sequenceObject != null) {
            return sequenceObject.getArrayListMediaDataItem().size();
        } else {
            return 0;
        }
    }

    ImageViewMediaObject lastActiveImageViewMediaObject;

    VideoViewMediaObject lastActiveVideoViewMediaObject;

    /**
     * Alternates between the two image views when a transition will run and stays on the same view
     * when it will not. From the first view: animation gives the second view, otherwise the first.
     * From the second: no animation keeps the second, animation returns to the first. With no
     * previous image it returns the first view.
     */
    public ImageViewMediaObject getCorrectImageViewMediaObject() {
        boolean shouldPlayAnimation = objectAnimatorMediaMaker.shouldPlayAnimation();

        if (lastActiveImageViewMediaObject != null) {

            if (lastActiveImageViewMediaObject == imageViewMediaObject) {
                if (shouldPlayAnimation) {
                    return imageViewMediaObject2;
                }
            } else if (lastActiveImageViewMediaObject == imageViewMediaObject2) {
                if (!shouldPlayAnimation) {
                    return imageViewMediaObject2;
                }
            }
            return imageViewMediaObject;
        } else {
            return imageViewMediaObject;
        }
    }

    public VideoViewMediaObject getCorrectVideoViewMediaObject() {
        if (lastActiveVideoViewMediaObject != null) {
            return videoViewMediaObject;
        } else {
            return videoViewMediaObject;
        }
    }

    /**
     * Writes one playback report in the background for an item with a positive configured
     * duration, using that duration and not the measured time. SLOT items and items with no
     * positive duration log PLAY_PROOF_SKIPPED instead; a null item does nothing; a pending error
     * skip drops one report and clears the flag.
     */
    void campaignRunImpressionReporting(
            MediaDataItem runningMediaDataItem,
            SlotAdReportMetaDataObject slotAdReportMetaDataObject) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long timeAfterPlaybackFinish = System.currentTimeMillis();
                    long timeBeforePlaybackStartFinal = timeBeforePlaybackStart;

                    final MediaDataItem useRelevantAvailableMediaDataItem = runningMediaDataItem;

                    // LOG THE Campaign Change - in case of Dooh Ads
                    if (useRelevantAvailableMediaDataItem != null) {
                        if (useRelevantAvailableMediaDataItem.getMediaDuration() > 0) {
                            String mediaType = useRelevantAvailableMediaDataItem.getMediaType();
                            if (!mediaType.equals(SLOT)) {
                                final int durationSecs = (int) useRelevantAvailableMediaDataItem.getMediaDuration();
                                Log.d(TAG, "Content PLAYBACKLOG Duration --: " + durationSecs);

                                if (!skipPlaybackReportOnError) {
                                    AsyncTask.execute(() -> setImpressionInReportsRoomDbTable(useRelevantAvailableMediaDataItem, durationSecs, slotAdReportMetaDataObject));
                                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAY_PROOF_STORED);
                                } else {
                                    Log.d(TAG, "Skipped Due to Error Once");
                                    skipPlaybackReportOnError = false;
                                    realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAY_PROOF_SKIPPED);
                                }
                            } else {
                                realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAY_PROOF_SKIPPED);
                                Log.d(TAG, "Content PLAYBACKLOG Skipped ");
                            }
                        } else {
                            realtimeEventSendHelper.logPlaylistEvent(currentFilePropertiesDataObject, RealtimeEventCategory.MediaRenderStatus.PLAY_PROOF_SKIPPED);
                            Log.d(TAG, "Content PLAYBACKLOG Skipped ");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        });


    }

    /**
     * Looks up the item at the given position and only logs its name when its duration is
     * positive; any failure, including an out-of-range position, is caught and logged.
     */
    void runImpressionReporting(final int timerStartedIterator) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long timeAfterPlaybackFinish = System.currentTimeMillis();
                    long timeBeforePlaybackStartFinal = timeBeforePlaybackStart;

                    MediaDataItem useMediaDataItem = null;
                    if (sequenceObject != null) {
                        useMediaDataItem = sequenceObject.getArrayListMediaDataItem().get(timerStartedIterator); // for this location


                        // LOG THE CONTENT PLAYED
                        if (useMediaDataItem.getMediaDuration() > 0) {
                            final int durationSecs = (int) useMediaDataItem.getMediaDuration();
                            Log.i(TAG, " ********LOG");


                            Log.i(TAG, " ***LOG PLAYBACK: " + useMediaDataItem.getMediaName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        });


    }

    /**
     * Inserts a report row only when screen settings exist, reporting is enabled and the duration
     * is positive. Missing layout or zone ids become "layout" and "zone". Image and video rows use
     * the remote file name, for example ".../x/promo.png" gives "promo.png", while other types use
     * the media name.
     */
    void setImpressionInReportsRoomDbTable(
            MediaDataItem useMediaDataItem, long duration, SlotAdReportMetaDataObject slotAdReportMetaDataObject) {

        if (mainScreenSettingsConfigurationObject != null) {
            if (mainScreenSettingsConfigurationObject.isPlaybackContentReportingEnabled) {
                long playbackTimeStamp = System.currentTimeMillis();
                String remotePath = useMediaDataItem.getMediaRemotePath();
                String remoteFileNameToSave = remotePath.substring(remotePath.lastIndexOf('/') + 1);
                String reportPlaylistId = playlistId;
                  /*
                                        Connection State Checks !
                 */
                boolean isWebSocketConnected = false;
                boolean isNetworkConnected = false;

                // Connection state is read when the row is built, not when playback started.
                if (networkAndSocketConnectionStatusFetcher != null) {
                    isWebSocketConnected  = networkAndSocketConnectionStatusFetcher.isWebSocketConnectedOnUi;
                    isNetworkConnected  = networkAndSocketConnectionStatusFetcher.isDeviceNetworkConnectedOnUi;
                }


                String promoId = null;
                String campaignId = null;
                String promoName = null;
                String campaignName = null;
                boolean isPlayedAsFiller = false;
                boolean isDOOHSlot = false;


                if (slotAdReportMetaDataObject != null) {
                    promoId = slotAdReportMetaDataObject.promoId;
                    promoName = slotAdReportMetaDataObject.promoName;
                    campaignId = slotAdReportMetaDataObject.campaignId;
                    campaignName = slotAdReportMetaDataObject.campaignName;
                    isPlayedAsFiller = slotAdReportMetaDataObject.isPlayedAsFiller;
                    isDOOHSlot = slotAdReportMetaDataObject.isDOOHSlot;
                }


                String reportLayoutId = layoutId;
                String reportZoneId = "zone"; // default if not present

                if (zoneObjectMain != null) {
                    // Replaces the "zone" default with the zone's id whenever a zone object is
                    // set, even if that id is null.
                    reportZoneId = zoneObjectMain.zoneId;
                }

                if (layoutId == null) {
                    reportLayoutId = "layout";
                }
                String reportAdFileName = remoteFileNameToSave;

                if (!useMediaDataItem.getMediaType().equals(VIDEO) && !useMediaDataItem.getMediaType().equals(IMAGE)) {
                    reportAdFileName = useMediaDataItem.getMediaName();
                } else {
                    reportAdFileName = remoteFileNameToSave;
                }

                ReportEntity localReportEntity =
                        new ReportEntity(reportPlaylistId, reportLayoutId, reportZoneId, useMediaDataItem.getMediaId(),
                                reportAdFileName, useMediaDataItem.getMediaRemotePath(),
                                useMediaDataItem.getMediaType(), playbackTimeStamp, (int) duration,
                                isNetworkConnected, isWebSocketConnected, promoId, promoName, campaignId, campaignName, isPlayedAsFiller,
                                isDOOHSlot);

                if (duration > 0) {
                    MainActivity.signageRoomDbViewModel.insertReportEntity(localReportEntity);
                    Log.i(TAG, " **LOG Playback INSERT: " + useMediaDataItem.getMediaName());
                }


            }
        }

    }


    /**
     * Re-runs sequence selection as a scheduling trigger when an alarm broadcast carries
     * scheduleOn equal to "sequence". Missing extras throw inside the try and the event is
     * dropped.
     */
    class SchedulesBroadcastReceiver extends BroadcastReceiver {
        public static final String SCHEDULE_TYPE_PERMANENT = "permanent";
        public static final String SCHEDULE_TYPE_ROUTINE = "routine";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.i("scheduleqwerty sequence", "************ --- SEQUENCE SCHEDULE TRIIGGGER - Action*********");
                Log.i("scheduleqwerty sequence", "scheduleOn : - " + intent.getExtras().getString("scheduleOn"));
                if (intent.getExtras().getString("scheduleOn").equals("sequence")) {
                    Log.i("scheduleqwerty sequence", "Sequence Schedule Process Checks");
                    try {
                        processZoneObjectToFetchRelevantSequence(zoneObjectMain, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("scheduleqwerty sequence", "Ignoring the Schedule Event!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Promo and campaign identity attached to report rows for slot and DOOH playback.
     */
    static class SlotAdReportMetaDataObject {
        public String promoId;
        public String promoName;
        public String campaignId;
        public String campaignName;
        public boolean isPlayedAsFiller;
        public boolean isDOOHSlot;
        public SlotAdReportMetaDataObject(String promoId, String promoName, String campaignId,
                                          String campaignName, boolean isPlayedAsFiller, boolean isDOOHSlot) {
            this.promoId = promoId;
            this.promoName = promoName;
            this.campaignId = campaignId;
            this.campaignName = campaignName;
            this.isPlayedAsFiller = isPlayedAsFiller;
            this.isDOOHSlot = isDOOHSlot;
        }
    }

    /**
     * onFinish posts reInitProcessRunnable after 100 ms on the main-looper handler; onTick does
     * nothing.
     */
    DynamicCountDownTimer.OnCountDownListener onCountDownListener = new DynamicCountDownTimer.OnCountDownListener() {
        @Override
        public void onTick(long milliSecTime) {
        }
        @Override
        public void onFinish() {
            handler.postDelayed(reInitProcessRunnable, 100);
        }
    };


}
