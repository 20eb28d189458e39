/*
 * Turns the stored playable-content response into what the signage screen shows, choosing between
 * scheduled and base content and drawing a full-screen error image when nothing can play.
 * processScreenPlayableContentEntities parses the first stored entity on a background thread and
 * handles plan status and playlist schedules. It passes a playlist list to
 * processArrayListOfPlaylistObjectOnSignagePlayerHandler, which applies layout schedules and calls
 * layoutArrayListProcessForSignagePlayerHandler to post the layouts to the loop manager on the
 * main thread. Schedule broadcasts, the countdown listener and realtime trigger events all
 * re-enter this chain. The last response JSON, the last playlist id and the was/is layout schedule
 * flags carry over between passes so unchanged content is not reloaded.
 */
package client.signage.androidapp.viewmodels;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;
import client.signage.androidapp.jsonDataObjects.LayoutObject;
import client.signage.androidapp.jsonDataObjects.PlaylistObject;
import client.signage.androidapp.jsonDataObjects.ResponseMetaObject;
import client.signage.androidapp.jsonDataObjects.ScheduleDataObject;
import client.signage.androidapp.mediaObjects.ImageViewMediaObject;
import client.signage.androidapp.roomdbmodel.ScreenPlayableContentEntity;
import client.signage.androidapp.utils.AndroidHelperFunctions;
import client.signage.androidapp.utils.LayoutArrayLoopManager;
import client.signage.androidapp.utils.MediaPlayerPusher;
import client.signage.androidapp.utils.RootChecker;
import client.signage.androidapp.utils.deviceAdminManager.DeviceAdminReceiver;
import client.signage.androidapp.utils.deviceAdminManager.DeviceOwner;
import client.signage.androidapp.utils.deviceAdminManager.DevicePolicyManagerHelper;
import client.signage.androidapp.utils.deviceAdminManager.HomeLauncherManager;
import client.signage.androidapp.utils.dynamicCountDownTimer.DynamicCountDownTimer;
import client.signage.androidapp.utils.hdmiHelper.HdmiWidgetHelper;
import client.signage.androidapp.utils.logicalConditionsHelper.ConditionEvaluator;
import client.signage.androidapp.utils.playlistManager.ZoneInstanceObjectManager;
import client.signage.androidapp.utils.propertyClasses.PropertyClass;
import client.signage.androidapp.utils.scheduleManager.ScheduleManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class  MediaPlayFragmentViewModel extends AndroidViewModel {


    private static final String TAG = MainActivity.DEBUG_LOGS + MediaPlayFragmentViewModel.class.getSimpleName();
    /**
     * Read and filled only by setupLayoutsDynamicallyOLdd, together with the split-ratio list
     * below and the three playable-item lists.
     */
    ArrayList<PropertyClass.LayoutItemData> arrayListLayoutItemData = new ArrayList<>();
    ArrayList<PropertyClass.ZoneSplitRatioData> dummyArrayListLayoutSplitRatioData = new ArrayList<>();
    ArrayList<PropertyClass.ZoneSplitPixelData> zoneSplitPixelDataArrayList = new ArrayList<>();
    ArrayList<PlaylistObject> previousPlaylistObjectArrayList = new ArrayList<>();
    ResponseMetaObject.ScreenSettingsConfigurationObject mainScreenSettingsConfigurationObject;
    ArrayList<PlaylistObject> newPlaylistObjectArrayList;
    /**
     * lastProcessedPlaylistId is written at the end of each non-empty playlist pass and drives the
     * skip rule for schedule-triggered passes. previousPlayableDataResponseJson holds the
     * re-serialized response of the previous pass, so an identical response can be detected.
     */
    public String lastProcessedPlaylistId = null,previousPlayableDataResponseJson=null;
    /**
     * Each "currently" flag is set during a pass and copied into its "previously" partner at the
     * end. The next pass uses the layout pair to notice that a layout schedule has just ended.
     */
    boolean isAnyPlaylistScheduleActiveCurrently =false,wasAnyPlaylistScheduleActivePreviously = false,isAnyLayoutScheduleActiveCurrently=false,wasAnyLayoutScheduleActivePreviously=false;

    public DeviceOwner deviceOwner = null;
    /**
     * The first flag keeps the single error image view from being added to a parent twice, because
     * Android throws when a view that already has a parent is added again. The second flag forces
     * one reload of unchanged content after a screen-settings update.
     */
    boolean isBasicErrorImageViewAddedToRelativeLayout=false,isNewScreenSettingsDataDetected;
    ArrayList<MediaPlayerPusher.PlayableDataItems> arrayListPlayableDataItems = new ArrayList<>();
    ArrayList<MediaPlayerPusher.PlayableDataItems> arrayListPlayableDataItems2 = new ArrayList<>();
    ArrayList<MediaPlayerPusher.PlayableDataItems> arrayListPlayableDataItems3 = new ArrayList<>();
    /**
     * One shared ImageView shows every error or status image. It is only shown, hidden or
     * re-imaged, never recreated.
     */
    ImageView basicErrorImageView;
    SchedulesBroadcastReceiver scheduleBroadcastReciever;
    /**
     * Main-looper handler behind runOnUiThread, because the processing methods run on AsyncTask's
     * background executor and views may only be touched on the main thread.
     */
    Handler processRunOnUiThreadHandler = new Handler(Looper.getMainLooper());
    boolean isCurrentlyPlayingTouchTriggeredLayout = false;
    /**
     * Main-looper handler for the delayed re-init and return-from-trigger runnables.
     * removeCallbacks on it cancels a pending return before a new one is posted.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reprocesses the stored content as if a schedule had fired and keeps the zone universal
     * iterator, so the loop continues rather than restarting.
     */
    Runnable reInitProcessRunnable = new Runnable() {
        @Override
        public void run() {
            processScreenPlayableContentEntities(MainActivity.signageRoomDbViewModel.getNonLiveScreenPlayableContentEntities(),true,true);
        }
    };
    // Re-runs the content processing shortly after the countdown finishes
    DynamicCountDownTimer.OnCountDownListener onCountDownListener = new DynamicCountDownTimer.OnCountDownListener() {
        @Override
        public void onFinish() {
            // The 100 ms delay posts the reprocess to the queue instead of running it inside the
            // timer callback.
            handler.postDelayed(reInitProcessRunnable,100L);
        }

        @Override
        public void onTick(long timeRemaining) {
        }
    };
    ScheduleManager scheduleManager;
    Context context;
    public DevicePolicyManager devicePolicyManager;
    public ComponentName deviceAdminReceiverComponent;
    public DevicePolicyManagerHelper devicePolicyManagerHelper;
    public RootChecker rootChecker;
    public HomeLauncherManager homeLauncherManager;
    /**
     * The zone manager is shared with the layout loop manager built from it in the constructor. It
     * receives the root layout in processPlayableContentDataWithUiElements.
     */
    ZoneInstanceObjectManager zoneInstanceObjectManager;
    public LayoutArrayLoopManager layoutArrayLoopManager;
    DynamicCountDownTimer dynamicCountDownTimer;
    HdmiWidgetHelper hdmiWidgetHelper;
    /**
     * Always posts, even when already on the main thread, so the runnable runs after the current
     * message. Runnables posted from different threads still run in posting order.
     */
    public void runOnUiThread(Runnable runnable) {
        processRunOnUiThreadHandler.post(runnable);
    }
    /**
     * The order matters in two places: devicePolicyManager and the receiver component must exist
     * before DeviceOwner is built, and the zone manager before the layout loop manager that wraps
     * it.
     */
    public MediaPlayFragmentViewModel(@NonNull Application application) {
        super(application);
        dummyArrayListLayoutSplitRatioData.clear();
        arrayListLayoutItemData.clear();
        context = getApplication().getApplicationContext();
        scheduleManager = new ScheduleManager(context);
        devicePolicyManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);


        devicePolicyManagerHelper = new DevicePolicyManagerHelper(context);
        deviceAdminReceiverComponent = new ComponentName(context, DeviceAdminReceiver.class);
        deviceOwner = new DeviceOwner(devicePolicyManager, deviceAdminReceiverComponent,new ComponentName(context,MainActivity.class),new IntentFilter(Intent.ACTION_MAIN));

        rootChecker = new RootChecker();
        homeLauncherManager = new HomeLauncherManager(deviceOwner,context , new Intent(Intent.ACTION_MAIN));
        zoneInstanceObjectManager = new ZoneInstanceObjectManager(context);
        layoutArrayLoopManager = new LayoutArrayLoopManager(context,zoneInstanceObjectManager);
        ImageViewMediaObject myImg = new ImageViewMediaObject(context);
        basicErrorImageView = myImg.getImageView();

        scheduleBroadcastReciever = new SchedulesBroadcastReceiver();
        // The countdown is built with 3*1000L and onCountDownListener, whose onFinish schedules a
        // reprocess of the stored content.
        dynamicCountDownTimer = new DynamicCountDownTimer(3*1000L,onCountDownListener);

        hdmiWidgetHelper = HdmiWidgetHelper.getInstance(context,"MediaPlayFragmentViewModel");

        // From Tiramisu on, registerReceiver takes an export flag. RECEIVER_EXPORTED lets a "JSON"
        // broadcast sent from outside the app reach the schedule receiver as well.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplication().registerReceiver(scheduleBroadcastReciever, new IntentFilter("JSON"), Context.RECEIVER_EXPORTED);
        } else {
            getApplication().registerReceiver(scheduleBroadcastReciever, new IntentFilter("JSON"));
        }

    }

    @Override
    protected void onCleared() {
        // Pairs with the single registration in the constructor. Unregistering a receiver that is
        // no longer registered throws IllegalArgumentException.
        getApplication().unregisterReceiver(scheduleBroadcastReciever);
        super.onCleared();
    }
    /**
     * Adds the shared error image to the root layout only on the first call. Later calls, even
     * with a different root, do nothing.
     */
    public void singleErrorImageViewBuilder(RelativeLayout rootView)
    {
        if(!this.isBasicErrorImageViewAddedToRelativeLayout)
        {
            rootView.addView(basicErrorImageView);
            this.isBasicErrorImageViewAddedToRelativeLayout = true;
        }
    }

    /**
     * Only records the flag. It is read and cleared by the next pass that was not triggered by a
     * schedule, forcing a reload even when the response JSON is identical.
     */
    public void screenSettingsConfUpdateDetected(boolean isNewScreenSettingsDataDetected)
    {
        this.isNewScreenSettingsDataDetected = isNewScreenSettingsDataDetected;
        Log.i(TAG," isNewScreenSettingsDataDetected: "+isNewScreenSettingsDataDetected);
    }

    /**
     * The root layout must be handed to the zone manager before onUiReady runs, because layout
     * loading places zones inside it.
     */
    public void processPlayableContentDataWithUiElements(View rootView, List<ScreenPlayableContentEntity> screenPlayableContentEntities, final Runnable onUiReady)
    {
       // The error image and the zone root must both sit in this same RelativeLayout, so the error
       // image can be brought in front of zones.
       RelativeLayout rootRelativeLayout = rootView.findViewById(R.id.mainLinearlayout);
       singleErrorImageViewBuilder(rootRelativeLayout);
       this.zoneInstanceObjectManager.setRootRelativeLayoutView(rootRelativeLayout);
        if (onUiReady != null) {
            onUiReady.run();
        }
    }

    /**
     * isProcessFunctionTriggeredFromSchedulingTriggerEvent true bypasses the identical-response
     * check and always reaches the playlist step. shouldTrackZoneUniversalIterator is handed down
     * to the loop manager. Only the first entity's stored response is used.
     */
    public void processScreenPlayableContentEntities(List<ScreenPlayableContentEntity> screenPlayableContentEntities,boolean isProcessFunctionTriggeredFromSchedulingTriggerEvent,boolean shouldTrackZoneUniversalIterator)
    {
        // AsyncTask.execute runs on AsyncTask's default serial executor. Passes submitted here and
        // from processRealtimeTriggerEventData therefore run one at a time, in submission order.
        AsyncTask.execute(new Runnable() {
            public void run() {

                int screenPlayableDataSize = screenPlayableContentEntities.size();
                // If the orientation lookup throws, the portrait variant of every status image is
                // used.
                String orientation =  "portrait";
                try {
                    orientation = AndroidHelperFunctions.getOrientation(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This placeholder is what gets stored as the previous response when there are no
                // entities or parsing fails. The next successful pass then always differs from it.
                String responseFetchedFromApiService = " ------- ";
                if(screenPlayableDataSize > 0)
                {
                    String rawJsonStringResponse = screenPlayableContentEntities.get(0).getLastPlayableDataResponse();
                    try {
                        Gson gson = new Gson();
                        // Re-serializing the parsed object gives a normalized string. Whitespace,
                        // field order and fields the class does not map no longer affect the
                        // comparison below. For example, two raw responses that differ only in
                        // spacing compare equal.
                        ResponseMetaObject responseMetaObject = gson.fromJson(rawJsonStringResponse,new TypeToken<ResponseMetaObject>(){}.getType());
                        responseFetchedFromApiService = gson.toJson(responseMetaObject);

                        // The first pass replaces null with a marker that no serialized response
                        // equals, so that pass reloads.
                        if(MediaPlayFragmentViewModel.this.previousPlayableDataResponseJson==null){

                            MediaPlayFragmentViewModel.this.previousPlayableDataResponseJson = "--empty--";

                        }

                        // A null playable-data object or status throws here. The catch below
                        // prints it, and the previous-response field is still updated afterwards.
                        if(responseMetaObject.getPlayableDataObject().status.equals("deactivated"))
                        {

                            // Playback is paused first. A failing pause is printed but does not
                            // stop the status image from being shown.
                            try {
                                layoutArrayLoopManager.pauseAllPlaybackOfLayoutsAndZoneContent();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Any orientation string other than "landscape" selects the portrait
                            // image.
                            if(orientation.equals("landscape"))
                            {
                                showRelevantErrorsIfPlayableDataUnprepared(R.drawable.plan_deactivated_wilyer_landscape);
                            }
                            else
                            {
                                showRelevantErrorsIfPlayableDataUnprepared(R.drawable.plan_deactivated_wilyer_portrait);
                            }


                        }
                        else if(responseMetaObject.getPlayableDataObject().status.equals("expired"))
                        {

                            try {
                                layoutArrayLoopManager.pauseAllPlaybackOfLayoutsAndZoneContent();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if(orientation.equals("landscape"))
                            {
                                showRelevantErrorsIfPlayableDataUnprepared(R.drawable.plan_expired_wilyer_landscape);
                            }
                            else
                            {
                                showRelevantErrorsIfPlayableDataUnprepared(R.drawable.plan_expired_wilyer_portrait);
                            }

                        }
                        else
                        {

                            // The base playlists. They are replaced by the scheduled list when a
                            // playlist schedule is currently active.
                            ArrayList<PlaylistObject> _newPlaylistObjectArrayList = responseMetaObject.getPlayableDataObject().playlistObjectArrayList;
                            ArrayList<ScheduleDataObject> scheduleDataObjectArrayList = responseMetaObject.getPlayableDataObject().scheduleDataObjectArrayList;
                            // A null or empty schedule list marks no playlist schedule as active.
                            // Schedules are registered with the alarm manager before the active
                            // one is picked.
                            if(scheduleDataObjectArrayList!=null)
                            {
                                if(scheduleDataObjectArrayList.size()>0)
                                {


                                    if(scheduleManager!=null)
                                    {
                                        Log.i(TAG,"*************Schedule Assigning to Alarm Manager Process*************");
                                        //Schedules should be set or deleted irrespective of source of function.
                                        scheduleManager.processSchedulesDataForAlarmManager(scheduleDataObjectArrayList);
                                        Log.i(TAG,"*************Schedule Assigning to Alarm Manager Task Ends*************");


                                    }


                                    ScheduleManager.ScheduleDataObjectProcessResult scheduleDataObjectProcessResult=ScheduleManager.processScheduleDataObject(scheduleDataObjectArrayList,"playlist");
                                    // When the result's source is not "playlist", the base
                                    // playlist plays but isAnyPlaylistScheduleActiveCurrently
                                    // keeps its value from the previous pass.
                                    if(scheduleDataObjectProcessResult.processFunctionCallSource.equals("playlist"))
                                    {
                                        if(scheduleDataObjectProcessResult.playlistObjectArrayList!=null)
                                        {

                                            // Schedule Should play first
                                            Log.i(TAG,"Scheduled Playlist should play.");

                                            _newPlaylistObjectArrayList = scheduleDataObjectProcessResult.playlistObjectArrayList;
                                            isAnyPlaylistScheduleActiveCurrently =true;

                                        }
                                        else
                                        {
                                            isAnyPlaylistScheduleActiveCurrently =false;
                                            Log.i(TAG,"Base Playlist should play. Scheduled Playlist is null");

                                        }
                                    }
                                    else
                                    {
                                        Log.i(TAG,"Base Playlist should play. ProcessFunctionCall Mismatch Expected: PLAYLIST");

                                    }

                                }
                                else
                                {
                                    isAnyPlaylistScheduleActiveCurrently =false;

                                }
                            }
                            else
                            {
                                isAnyPlaylistScheduleActiveCurrently =false;

                            }

                            // Schedule-triggered passes always continue. Whether layouts really
                            // reload is decided by the skip rule in the playlist handler.
                            if(isProcessFunctionTriggeredFromSchedulingTriggerEvent) {

                                processArrayListOfPlaylistObjectOnSignagePlayerHandler(_newPlaylistObjectArrayList,true,shouldTrackZoneUniversalIterator);

                            }
                            else
                            {
                                // Reload only when the content or the screen settings changed
                                if(responseFetchedFromApiService.equals(previousPlayableDataResponseJson) && !isNewScreenSettingsDataDetected)
                                {

                                    Log.d(TAG,"******************** Same prev Content as current.");

                                }
                                else {
                                    // The flag is cleared before processing, so one settings
                                    // update causes exactly one forced reload.
                                    MediaPlayFragmentViewModel.this.isNewScreenSettingsDataDetected = false;
                                    processArrayListOfPlaylistObjectOnSignagePlayerHandler(_newPlaylistObjectArrayList,false,shouldTrackZoneUniversalIterator);
                                }


                            }

                            Log.d(TAG,"*********************Loaded**********************");
                            MediaPlayFragmentViewModel.this.wasAnyPlaylistScheduleActivePreviously = MediaPlayFragmentViewModel.this.isAnyPlaylistScheduleActiveCurrently;


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                else
                {
                    // An empty entity list shows the orientation-matched image in place of
                    // content.
                    if(orientation.equals("landscape"))
                    {
                        showRelevantErrorsIfPlayableDataUnprepared(R.drawable.screen_live_wilyer_landscape);
                    }
                    else
                    {
                        showRelevantErrorsIfPlayableDataUnprepared(R.drawable.screen_live_wilyer_portrait);
                    }
                    Log.i(TAG,"No Playlist or Data Assigned to Signage App.");
                }
                // Runs on every path, including deactivated, expired and failed passes, so the
                // next comparison is always against the latest attempt.
                MediaPlayFragmentViewModel.this.previousPlayableDataResponseJson = responseFetchedFromApiService;
            }
        });

    }




    /**
     * Only the first playlist in the list is played. A null list and an empty list each show their
     * own error image and leave the last playlist id and the layout flags untouched.
     */
    public void processArrayListOfPlaylistObjectOnSignagePlayerHandler(ArrayList<PlaylistObject> _newPlaylistObjectArrayList,boolean isProcessFunctionTriggeredFromSchedulingTriggerEvent,boolean shouldRetainUniversalIterator)
    {

        Log.i(TAG,"IN THE Playlist processor");


        if(_newPlaylistObjectArrayList==null)
        {

            showRelevantErrorsIfPlayableDataUnprepared(R.drawable.null_playlist_yellow_dots);
            return;
        }

        if(_newPlaylistObjectArrayList.size() > 0)
        {

            String playlistId = _newPlaylistObjectArrayList.get(0).playlistId;
            // Stored before any layout choice, because the realtime trigger code checks this
            // playlist's layout triggers.
            currentPlaylistObject = _newPlaylistObjectArrayList.get(0);
            ArrayList<LayoutObject> layoutObjectArrayList = _newPlaylistObjectArrayList.get(0).layoutObjectArrayList;
            boolean isScheduledLayoutSelected = false;

            Log.i(TAG,"Reading PlaylistId: "+playlistId);
            // Hiding is posted, so it runs after any show that was posted earlier from this
            // thread.
            runOnUiThread(new Runnable() {
                public void run() {

                    basicErrorImageView.setVisibility(View.GONE);
                }
            });

            // Mirrors the playlist schedule selection one level down. An active layout schedule
            // replaces the playlist's own layouts.
            ArrayList<ScheduleDataObject> layoutScheduleDataObjectArrayList = _newPlaylistObjectArrayList.get(0).layoutScheduleDataObjectArrayList;
            if(layoutScheduleDataObjectArrayList!=null)
            {
                if(layoutScheduleDataObjectArrayList.size()>0)
                {

                    if(scheduleManager!=null)
                    {
                        Log.i(TAG,"*************Layout Schedule Assigning to Alarm Manager Process*************");
                        //Schedules should be set or deleted irrespective of source of function.
                        scheduleManager.processSchedulesDataForAlarmManager(layoutScheduleDataObjectArrayList);
                        Log.i(TAG,"*************Layout Schedule Assigning to Alarm Manager Task Ends*************");


                    }


                    ScheduleManager.ScheduleDataObjectProcessResult scheduleDataObjectProcessResult= ScheduleManager.processScheduleDataObject(layoutScheduleDataObjectArrayList,"layout");
                    // When the source does not match, the base layouts play and
                    // isAnyLayoutScheduleActiveCurrently keeps its previous value.
                    if(scheduleDataObjectProcessResult.processFunctionCallSource.equals("layout"))
                    {
                        if(scheduleDataObjectProcessResult.layoutObjectArrayList!=null)
                        {

                            // Schedule Should play first
                            Log.i(TAG,"Scheduled Layout should play.");

                            layoutObjectArrayList = scheduleDataObjectProcessResult.layoutObjectArrayList;
                            isScheduledLayoutSelected = true;
                            isAnyLayoutScheduleActiveCurrently =true;

                        }
                        else
                        {
                            isAnyLayoutScheduleActiveCurrently =false;
                            Log.i(TAG,"Base Layout should play. Scheduled Layout is null");

                        }
                    }
                    else
                    {
                        Log.i(TAG,"Base Layout should play. ProcessFunctionCall Mismatch Expected: Layout");

                    }

                }
                else
                {
                    isAnyLayoutScheduleActiveCurrently =false;
                    Log.i(TAG,"Base Layout should play. Scheduled Layout are Empty");

                }
            }
            else
            {
                isAnyLayoutScheduleActiveCurrently =false;
                Log.i(TAG,"Null Schedule Layout Found");

            }

            // Schedule-triggered passes reload only when something may have changed. Example: the
            // last id was "A" and is "A" again, with no layout schedule now or before, so nothing
            // reloads. If the previous pass had a scheduled layout and this one has none, it
            // reloads to return to the base layouts.
            if(isProcessFunctionTriggeredFromSchedulingTriggerEvent)
            {

                // The playlist id stored at the end of the previous call. No layout id takes part in
                // the comparison.
                String previousPlaylistId = this.lastProcessedPlaylistId;
                // With no previous id, for instance on the first pass, the playlist counts as
                // changed.
                boolean isPlaylistIdChanged = true;

                if(previousPlaylistId!=null)
                {
                    isPlaylistIdChanged = !previousPlaylistId.equals(playlistId);

                }


                // Skip reloading when no layout schedule is or was active and the playlist is unchanged
                if(!isScheduledLayoutSelected && !wasAnyLayoutScheduleActivePreviously && !isPlaylistIdChanged){
                    Log.i(TAG,"Nothing New Event Validation Worked.");

                } else{

                    Log.i(TAG,"New Layout Updated Event");

                    layoutArrayListProcessForSignagePlayerHandler(layoutObjectArrayList,playlistId,shouldRetainUniversalIterator);

                }
            }
            else
            {
                // A pass not triggered by a schedule gets here only after the response or screen
                // settings changed, so it always reloads.
                layoutArrayListProcessForSignagePlayerHandler(layoutObjectArrayList,playlistId,shouldRetainUniversalIterator);

            }

            // Saved even when the reload was skipped, so the next pass compares against this one.
            this.wasAnyLayoutScheduleActivePreviously = this.isAnyLayoutScheduleActiveCurrently;
            this.lastProcessedPlaylistId = playlistId;



        }
        else
        {

            showRelevantErrorsIfPlayableDataUnprepared(R.drawable.empty_playlist_reddots);
        }
    }

    /**
     * The playlist whose layouts were last handed to the loop manager; its layout triggers are the
     * ones a realtime event is checked against.
     */
    PlaylistObject currentPlaylistObject;
    /**
     * Ends triggered content: the marker makes the schedule pass reload the normal layouts even
     * when the playlist id has not changed.
     */
    Runnable returnFromTriggeredContentRunnable = new Runnable() {
        @Override
        public void run() {
            lastProcessedPlaylistId = "---Triggered Content Ended---";
            // Reprocesses through the schedule path without keeping the universal iterator. The
            // marker id makes isPlaylistIdChanged true, so the normal layouts load again.
            processScreenPlayableContentEntities(MainActivity.signageRoomDbViewModel.getNonLiveScreenPlayableContentEntities(),true,false);
        }
    };

    /**
     * Runs the playlist triggers, then the current playlist's layout triggers, against the trigger
     * data stored from the realtime events. A match plays like a schedule result; "loopends" goes
     * back to the normal content after one pass of the triggered layouts, any other action (or a
     * loop of no length) after timeoutDuration seconds. The holder's initial "{}" is no event.
     */
    public void processRealtimeTriggerEventData(String realtimeEventHolderData)
    {
        if(realtimeEventHolderData==null || realtimeEventHolderData.equals("{}"))
        {
            return;
        }
        // Shares the serial executor with processScreenPlayableContentEntities, so a trigger is
        // evaluated after any content pass queued before it.
        AsyncTask.execute(new Runnable() {
            public void run() {
                try {
                    List<ScreenPlayableContentEntity> screenPlayableContentEntities = MainActivity.signageRoomDbViewModel.getNonLiveScreenPlayableContentEntities();
                    if(screenPlayableContentEntities==null || screenPlayableContentEntities.isEmpty())
                    {
                        return;
                    }
                    // Parses the same stored response as the content pass. A null playable-data
                    // object throws and is printed by the catch.
                    ResponseMetaObject responseMetaObject = new Gson().fromJson(screenPlayableContentEntities.get(0).getLastPlayableDataResponse(),ResponseMetaObject.class);
                    // A deactivated or expired plan keeps its full-screen image; no trigger plays over it.
                    String status = responseMetaObject.getPlayableDataObject().status;
                    if("deactivated".equals(status) || "expired".equals(status))
                    {
                        Log.i(TAG,"Triggers skipped, plan status: "+status);
                        return;
                    }
                    // Playlist-level triggers are checked first, and a match wins over any layout
                    // trigger.
                    ConditionEvaluator.TriggerDataObjectProcessResult triggerDataObjectProcessResult = ConditionEvaluator.processTriggerDataObject(responseMetaObject.getPlayableDataObject().playlistTriggerDataObjectArrayList,"playlist",context);
                    ArrayList<LayoutObject> triggeredLayoutObjectArrayList;
                    if(triggerDataObjectProcessResult.playlistObjectArrayList!=null && !triggerDataObjectProcessResult.playlistObjectArrayList.isEmpty())
                    {
                        Log.i(TAG,"Triggered Playlist should play.");
                        triggeredLayoutObjectArrayList = triggerDataObjectProcessResult.playlistObjectArrayList.get(0).layoutObjectArrayList;
                        // The triggered playlists go through the path for passes not triggered by
                        // a schedule. Layouts always reload, and currentPlaylistObject and
                        // lastProcessedPlaylistId switch to the triggered playlist. The duration
                        // below uses that playlist's own layout list, even if a layout schedule
                        // swapped in other layouts.
                        processArrayListOfPlaylistObjectOnSignagePlayerHandler(triggerDataObjectProcessResult.playlistObjectArrayList,false,false);
                    }
                    else
                    {
                        // A playlist-level trigger may name layouts too; otherwise the current
                        // playlist's layout triggers are checked.
                        if(triggerDataObjectProcessResult.layoutObjectArrayList.isEmpty() && currentPlaylistObject!=null)
                        {
                            triggerDataObjectProcessResult = ConditionEvaluator.processTriggerDataObject(currentPlaylistObject.layoutTriggerDataObjectArrayList,"layout",context);
                        }
                        triggeredLayoutObjectArrayList = triggerDataObjectProcessResult.layoutObjectArrayList;
                        if(triggeredLayoutObjectArrayList.isEmpty())
                        {
                            Log.i(TAG,"No Trigger Matched.");
                            return;
                        }
                        Log.i(TAG,"Triggered Layout should play.");
                        // Layout triggers keep the current playlist id, or null when no playlist
                        // has been processed yet.
                        layoutArrayListProcessForSignagePlayerHandler(triggeredLayoutObjectArrayList,currentPlaylistObject!=null ? currentPlaylistObject.playlistId : null,false);
                    }

                    // Seconds to wait before normal content returns, taken from the matched
                    // trigger result.
                    long returnAfterSecs = triggerDataObjectProcessResult.timeOutDuration;
                    // For "loopends" the wait is the sum of the triggered layouts' durations.
                    // Example: durations of 10.5 and 20 give 30.5, cast to 30 s. A sum of 0 keeps
                    // timeOutDuration.
                    if("loopends".equals(triggerDataObjectProcessResult.actionAfterTrigger) && triggeredLayoutObjectArrayList!=null)
                    {
                        float loopDurationSecs = 0;
                        for(LayoutObject layoutObject : triggeredLayoutObjectArrayList)
                        {
                            loopDurationSecs += layoutObject.layoutDuration;
                        }
                        if(loopDurationSecs > 0)
                        {
                            returnAfterSecs = (long) loopDurationSecs;
                        }
                    }
                    Log.i(TAG,"Normal content returns after "+returnAfterSecs+" s ("+triggerDataObjectProcessResult.actionAfterTrigger+")");
                    // Only the latest trigger's return counts. Example: a 30 s trigger at t=0
                    // followed by another 30 s trigger at t=10 returns at t=40, not at t=30.
                    handler.removeCallbacks(returnFromTriggeredContentRunnable);
                    // Seconds are converted to milliseconds. A wait of 0 runs the return as soon
                    // as the main queue reaches it.
                    handler.postDelayed(returnFromTriggeredContentRunnable,returnAfterSecs*1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null list and an empty list each show their own error image. A non-empty list replaces
     * what the loop manager is playing.
     */
    public void layoutArrayListProcessForSignagePlayerHandler(ArrayList<LayoutObject> layoutObjectArrayList, String playlistId, boolean shouldRetainUniversalIterator)
    {
        if(layoutObjectArrayList!=null)
        {
            if(layoutObjectArrayList.size() > 0)
            {
                // Runs on the main thread because the loop manager changes views. The playlist id
                // is set before the layouts are updated so the runner sees the matching id.
                runOnUiThread(new Runnable() {
                    public void run() {
                        basicErrorImageView.setVisibility(View.GONE);
                        layoutArrayLoopManager.setPlaylistId(playlistId);
                        Log.i(TAG,"Updated Layout Selection.");
                        layoutArrayLoopManager.updateLayoutArrayLoopManagerRunner(layoutObjectArrayList,shouldRetainUniversalIterator);
                    }
                });

            }
            else
            {
                showRelevantErrorsIfPlayableDataUnprepared(R.drawable.empty_layout_array_green_dots);
                Log.i(TAG,"Empty layouts array");

            }
        } else {
            showRelevantErrorsIfPlayableDataUnprepared(R.drawable.null_layouts_array_white_dots);
        }
    }

    /**
     * Posted to the main thread so any caller thread may use it. The image ends up visible, in
     * front of the zones, and scaled fit-center. Exceptions inside are printed and swallowed.
     */
    public void showRelevantErrorsIfPlayableDataUnprepared(int errorImageDrawableResourceValue)
    {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    basicErrorImageView.setVisibility(View.VISIBLE);
                    basicErrorImageView.bringToFront();

                    basicErrorImageView.setImageResource(errorImageDrawableResourceValue);
                    basicErrorImageView.setVisibility(View.VISIBLE);
                    basicErrorImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    basicErrorImageView.bringToFront();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds two fixed zones from screen ratios and starts a MediaPlayerPusher in each. The item
     * lists are fields that are not cleared here, so each call appends further zones.
     */
    public void setupLayoutsDynamicallyOLdd(View rootView, Context ctxt)
    {

        /*
        Attach into it the arrayListLayoutItemData then loop through it and set all the params sizes and dimensions and also attach
        mediaPlayerPusher instances to it.
        * */
        RelativeLayout rootRelativeLayout = rootView.findViewById(R.id.mainLinearlayout);


        MediaPlayerPusher.PlayableDataItems  firstPlayableDataItems = new MediaPlayerPusher.PlayableDataItems(2,"https://www.whatismybrowser.com/", MediaPlayerPusher.WEB);
        MediaPlayerPusher.PlayableDataItems secondPlayableDataItems = new MediaPlayerPusher.PlayableDataItems(2,"https://signage-vendor.example", MediaPlayerPusher.WEB);
        MediaPlayerPusher.PlayableDataItems thirdPlayableDataItems =new MediaPlayerPusher.PlayableDataItems(2,"https://ndtv24x7elemarchana.akamaized.net/hls/live/2003678/ndtv24x7/masterp_480p@3.m3u8", MediaPlayerPusher.LIVE);

        arrayListPlayableDataItems.add(firstPlayableDataItems);
        arrayListPlayableDataItems2.add(secondPlayableDataItems);
        arrayListPlayableDataItems3.add(thirdPlayableDataItems);


        // Each ratio set is width, height, x, y and z. The first zone spans full width and the top
        // 0.6666 of the height, and the second spans the 0.3333 starting at y 0.666.
        dummyArrayListLayoutSplitRatioData.add(new PropertyClass.ZoneSplitRatioData(1.0, 0.6666,0.0, 0.0,0.0,arrayListPlayableDataItems));
        dummyArrayListLayoutSplitRatioData.add(new PropertyClass.ZoneSplitRatioData(1.0, 0.3333,0.0, .666,0.0,arrayListPlayableDataItems2));

        int[] dimension = AndroidHelperFunctions.getScreenSizeIncludingTopBottomBar(getApplication().getApplicationContext());


        int displayWidth = dimension[0];
        int displayHeight = dimension[1];

        for (int i=0;i<dummyArrayListLayoutSplitRatioData.size();i++)
        {

            // Ratios are multiplied by the full screen size and truncated. Example: on a 1920x1080
            // screen the first zone is 1920x719 at (0,0) and the second is 1920x359 at (0,719).
            int lwidth = (int)(displayWidth*dummyArrayListLayoutSplitRatioData.get(i).layoutWidth);
            int lheight = (int) (displayHeight * dummyArrayListLayoutSplitRatioData.get(i).layoutHeight);

            int lxposition = (int) (displayWidth * dummyArrayListLayoutSplitRatioData.get(i).layoutXPosition);
            int lyposition = (int) (displayHeight * dummyArrayListLayoutSplitRatioData.get(i).layoutYPosition);
            int layoutZIndex = (int)dummyArrayListLayoutSplitRatioData.get(i).layoutZIndex;
            PropertyClass.LayoutItemData layoutItemData = new PropertyClass.LayoutItemData(lwidth,lheight,lxposition,lyposition,layoutZIndex);


            layoutItemData.setArrayListPlayableDataItems(dummyArrayListLayoutSplitRatioData.get(i).layoutArrayListPlayableDataItems);
            arrayListLayoutItemData.add(layoutItemData);

        }


        for (int i=0;i<arrayListLayoutItemData.size();i++)
        {

            System.out.println(arrayListLayoutItemData.get(i));
            int lheight = arrayListLayoutItemData.get(i).layoutHeight;
            int lwidth = arrayListLayoutItemData.get(i).layoutWidth;
            int lxposition = arrayListLayoutItemData.get(i).layoutXPosition;
            int lyposition = arrayListLayoutItemData.get(i).layoutYPosition;
            float layoutZIndex = arrayListLayoutItemData.get(i).layoutZIndex;

            RelativeLayout dynamicLayout = new RelativeLayout(ctxt);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    lwidth,
                    lheight

            );
            // Zones are placed by top and left margins inside the RelativeLayout, so x and y are
            // pixel offsets from its corner.
            params.setMargins(lxposition, lyposition, 0, 0);


            // Random background colour per zone
            Random rnd = new Random();
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));


            dynamicLayout.setLayoutParams(params);
            dynamicLayout.setBackgroundColor(color);
            // translationZ stacks zones by their z index, so a higher value draws over a lower
            // one.
            dynamicLayout.setTranslationZ(layoutZIndex);
            // The item keeps its zone view so the pusher built next can place media inside it.
            arrayListLayoutItemData.get(i).setRelativeLayoutIdentifier(dynamicLayout);

            rootRelativeLayout.addView(dynamicLayout);

            MediaPlayerPusher mediaPlayerPusher = new MediaPlayerPusher(ctxt, dynamicLayout, arrayListLayoutItemData.get(i));
            // Playback in the zone starts as soon as its view has been added to the root.
            mediaPlayerPusher.basicMediaPlayer();

        }




    }

    /*
     *
     * Schedules Broadcast Receiver basic structure
     * */
    class SchedulesBroadcastReceiver extends BroadcastReceiver
    {
        public static final String SCHEDULE_TYPE_PERMANENT = "permanent";
        public static final String SCHEDULE_TYPE_ROUTINE = "routine";
        @Override
        public void onReceive(Context context, Intent intent) {

            /*
             * Reprocess the stored content when a playlist, layout or sequence schedule fires.
             *
             * */

            try
            {

                Log.i(TAG,"************Schedule - Action*********");
                // Missing extras or a missing "scheduleOn" value throws a NullPointerException,
                // which the catch below prints without reprocessing.
                String scheduleOn = intent.getExtras().getString("scheduleOn");

                Log.i(TAG,"scheduleID : "+scheduleOn);

                // "playlist", "layout" and "sequence" all cause the same reprocessing. Any other
                // value is only logged.
                boolean isKnownScheduleType = false;

                if (scheduleOn.equals("playlist") )
                {
                    isKnownScheduleType =true;
                }
                else if (scheduleOn.equals("layout") || scheduleOn.equals("sequence"))
                {
                    isKnownScheduleType =true;

                }
                if(isKnownScheduleType)
                {
                    Log.i(TAG,"scheduleID : "+scheduleOn);

                    // Reprocesses as a schedule-triggered pass, which skips the identical-response
                    // check, and restarts the zone iterator because false is passed.
                    processScreenPlayableContentEntities(MainActivity.signageRoomDbViewModel.getNonLiveScreenPlayableContentEntities(),true,false);
                }
                else
                {
                    Log.i(TAG,"Skipped Due to scheduleID : "+scheduleOn);


                }

            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }

        }
    }

}
