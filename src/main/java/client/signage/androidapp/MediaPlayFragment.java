/*
 * Plays signage content on screen and applies the screen-level settings around it. The view
 * observes two Room-backed LiveData sources. The settings row sets the brightness overlay, the
 * screen turn-off schedules and the NTP and status indicators, and then starts listening to the
 * foreground service. The playable content list is turned into layouts by the view model on the
 * main thread. Playback is paused in onPause and when the screen turns off, and it is rebuilt on
 * resume or when a turn-off ends; marker strings written into the previous-response fields make
 * the next pass count as new.
 */
package client.signage.androidapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;

import client.signage.androidapp.jsonDataObjects.ResponseMetaObject;
import client.signage.androidapp.roomdbmodel.ScreenPlayableContentEntity;
import client.signage.androidapp.services.SignageAppService;
import client.signage.androidapp.utils.NetworkAndSocketConnectionStatusFetcher;
import client.signage.androidapp.utils.ScreenTurnOffHelper.ScreenTurnOffControlHelper;
import client.signage.androidapp.utils.brightnessHelper.BrightnessControlHelper;
import client.signage.androidapp.utils.brightnessHelper.BrightnessSchedule;
import client.signage.androidapp.utils.hoverEffectHelper.HoverMaterialButton;
import client.signage.androidapp.utils.logsHelper.LogOverlay;
import client.signage.androidapp.utils.propertyClasses.PropertyClass;
import client.signage.androidapp.utils.realtimeEventSendHelper.RealtimeEventCategory;
import client.signage.androidapp.utils.signageAppEventTriggerManager.SignageAppEventTriggerManager;
import client.signage.androidapp.viewmodels.MainActivityViewModel;
import client.signage.androidapp.viewmodels.MediaPlayFragmentViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view fields are assigned in onViewCreated and stay null until then, so any callback that
 * touches them must run after that method.
 */
public class MediaPlayFragment extends Fragment {
    View mediaPlayFragmentView;
    HoverMaterialButton playPreviousFileButton;
    HoverMaterialButton playNextFileButton;
    ImageView isDeviceOnlineOrOfflineStatusIndicatorImageView;
    ImageView isConnectedToWebSocketServerStatusIndicatorImageView;
    ImageView isFileDownloadingStatusIndicatorImageView;
    ImageView isDeviceNtpMasterImageView;
    TextView deviceInfoText;
    /**
     * The tag carries MainActivity.DEBUG_LOGS as a prefix, so this fragment's logs can be filtered
     * together with the rest of the app's debug output.
     */
    private static final String TAG = MainActivity.DEBUG_LOGS + "MediaPlayFragment";
    ArrayList<PropertyClass.LayoutItemData> arrayListLayoutItemData = new ArrayList<>();
    public NavController navController;
    /**
     * The handler is bound to the main looper, so content work posted from observers or helper
     * callbacks runs on the UI thread. It also runs after any work already queued there.
     */
    final Handler processSignagePlayableContentHandler = new Handler(Looper.getMainLooper());
    MediaPlayFragmentViewModel mediaPlayFragmentViewModel;
    MainActivityViewModel mainActivityViewModel;
    /**
     * Holds the raw settings JSON from the last emission, which is compared with equals on the
     * next one. The marker strings set in onPause and onResume never equal a stored response, so
     * the pass after them re-applies every setting.
     */
    String previousScreenSettingsConfResponse;
    /**
     * Parsed from the first settings row. The service-connection observer also reads it to decide
     * whether the dot indicators appear, so the indicators depend on settings having loaded.
     */
    ResponseMetaObject.ScreenSettingsConfigurationObject mainScreenSettingsConfigurationObject;
    /**
     * Set true by the websocket observer when the socket reports disconnected. It is acted on only
     * in the unchanged-settings branch, and only when the device is an NTP master; every other
     * path clears it.
     */
    boolean isWebSocketConnectionChanged = false;
    /**
     * Rebuilt on each content-list emission, capturing that emission's list; only the most recent
     * one is kept here.
     */
    Runnable processSignagePlayableContentRunnable;
    AudioManager audioManager;
    LogOverlay logOverlay;
    View blackOverlayBrightnessStrengthView;
    View blackPageScreenTurnOffModeView;
    public NetworkAndSocketConnectionStatusFetcher networkAndSocketConnectionStatusFetcher;
    BrightnessControlHelper brightnessControlHelper;
    ScreenTurnOffControlHelper screenTurnOffControlHelper;
    /**
     * The observers that listeningToAppForegroundServiceAndGettingEvents registered last. Each
     * registration first removes the one it replaces, so they do not pile up.
     */
    Observer<Boolean> appServiceConnectionObserver, fileDownloadingObserver, deviceNetworkObserver, webSocketObserver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onPause() {
        Log.i(TAG, "OnPause MediaPlay Activity");
        try {
            // Removing the view-lifecycle observers here pairs with the observe call in onResume.
            // Because of this, each pause and resume cycle leaves exactly one observer on the
            // content list instead of adding another.
            MainActivity.signageRoomDbViewModel.getLiveScreenPlayableContentLiveList().removeObservers(getViewLifecycleOwner());
            Log.i(TAG, "Are there any Observers: " + MainActivity.signageRoomDbViewModel.getLiveScreenPlayableContentLiveList().hasObservers());
            Log.i(TAG, "Are there any Active Observers: " + MainActivity.signageRoomDbViewModel.getLiveScreenPlayableContentLiveList().hasActiveObservers());
            // Both previous-response fields get marker strings. For the settings one, the equals
            // check in observeScreenSettingsConfFromRoomDb then fails on the next emission, and
            // the full apply branch runs again.
            mediaPlayFragmentViewModel.previousPlayableDataResponseJson = "---Pause Content---";
            previousScreenSettingsConfResponse = "----Pause Screen Settings---";

            // Pausing shares the try with the observer removal. Any exception is printed, and
            // super.onPause still runs afterwards.
            mediaPlayFragmentViewModel.layoutArrayLoopManager.pauseAllPlaybackOfLayoutsAndZoneContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Called by the turn-off listener when the mode is off. It only pauses;
     * replayAllContentPlaybackAfterScreenTurnOffEventEnds is what restarts playback later.
     */
    public void pauseAllContentPlaybackForScreenTurnOff() {
        mediaPlayFragmentViewModel.layoutArrayLoopManager.pauseAllPlaybackOfLayoutsAndZoneContent()    ;
    }

    /**
     * Posts to the main-thread handler so the reprocessing runs on the UI thread even when it is
     * called from a helper callback. It reads the non-live entities from the database, resets each
     * zone's iterator, and then feeds those entities back to the view model.
     */
    public void replayAllContentPlaybackAfterScreenTurnOffEventEnds() {
        processSignagePlayableContentHandler.post(new Runnable() {
            @Override public void run() {
                List<ScreenPlayableContentEntity> screenPlayableContentEntityList = MainActivity.signageRoomDbViewModel.getNonLiveScreenPlayableContentEntities();
                mediaPlayFragmentViewModel.layoutArrayLoopManager.resetIteratorValueOnAllZoneContent();
                mediaPlayFragmentViewModel.processScreenPlayableContentEntities(screenPlayableContentEntityList,true, true);
            }
        });
    }
    /**
     * Only key-down events are handled, so the matching key-up always returns false. Power and
     * media-pause return true with no action, which swallows them at this view. Any key not listed
     * returns false, so normal handling continues.
     */
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                case KeyEvent.KEYCODE_VOLUME_UP:
                    makeVolumeUp();
                    return true;


                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    makeVolumeDown();
                    return true;


                case KeyEvent.KEYCODE_POWER:
                    return true;

                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    return true;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    mediaPlayFragmentViewModel.layoutArrayLoopManager.playNextZoneFile();
                    return true;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    mediaPlayFragmentViewModel.layoutArrayLoopManager.playPreviousZoneFile();
                    return true;

                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Sets STREAM_MUSIC to the given index with flags 0, so no system volume UI is shown. The
     * AudioManager is fetched again on every call, and any exception from setStreamVolume is
     * printed and ignored.
     */
    public void setVolumeOnPhysicalButton(int volumePhysicalButtonValue) {
        audioManager = (AudioManager) requireActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumePhysicalButtonValue, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the current music index and passes that index plus one to setVolumeOnPhysicalButton;
     * for example, 7 becomes 8.
     */
    public void makeVolumeUp() {
        audioManager = (AudioManager) requireActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            int newVolume = currentVolume + 1;
            setVolumeOnPhysicalButton(newVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Works like makeVolumeUp but subtracts one; for example, index 7 becomes 6.
     */
    public void makeVolumeDown() {
        audioManager = (AudioManager) requireActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            int newVolume = currentVolume - 1;
            setVolumeOnPhysicalButton(newVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "OnResume MediaPlay Activity");
        try{
            // The hide-navigation flag is cleared by the system once the user touches the screen,
            // so it is set again on every resume.
            requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.i(TAG, "Are there any Observers: " + MainActivity.signageRoomDbViewModel.getLiveScreenPlayableContentLiveList().hasObservers());
        try{
            // These markers play the same role as the ones in onPause. They make sure that
            // whatever Room emits after the observers are re-registered is not treated as
            // unchanged settings.
            mediaPlayFragmentViewModel.previousPlayableDataResponseJson = "---Reload Content---";
            previousScreenSettingsConfResponse = "----Reload Screen Settings---";

        } catch(Exception e) {
            e.printStackTrace();
        }

        // Registered again on every resume after onPause removed it. On each emission a new
        // runnable is built around that list and posted to the main handler, so list changes that
        // arrive quickly are handled in order.
        MainActivity.signageRoomDbViewModel.getLiveScreenPlayableContentLiveList().observe(getViewLifecycleOwner(),screenPlayableContentEntities -> {

            Log.i(TAG,"Starting the Processing of New Data: " + screenPlayableContentEntities.size());


            processSignagePlayableContentRunnable = new Runnable() {
                @Override
                public void run() {
                    // Iterators are reset before the UI is rebuilt, so the new layouts do not
                    // continue from positions left over by the old content.
                    mediaPlayFragmentViewModel.layoutArrayLoopManager.resetIteratorValueOnAllZoneContent();
                    // The completion callback runs once the UI elements for the entities exist.
                    // Only then are the non-live entities fed in, so the content has views to play
                    // into.
                    mediaPlayFragmentViewModel.processPlayableContentDataWithUiElements(mediaPlayFragmentView,screenPlayableContentEntities, () -> {
                        Log.d(TAG, "UI setup completed, now processing content entities.");
                        mediaPlayFragmentViewModel.processScreenPlayableContentEntities(MainActivity.signageRoomDbViewModel.getNonLiveScreenPlayableContentEntities(), false, true);
                        try {
                            // After content is set up, an ntpSeek message with an empty data field
                            // is sent to the websocket server. A JSONException from put is printed
                            // and the object is sent as built. A failure to reach the service or
                            // its socket helper is caught by the outer try.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("type", "ntpSeek");
                                jsonObject.put("data", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mainActivityViewModel.signageServiceManager.getAppService().socketIOHelper.sendStringPayLoadToWebSocketServer(jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                }
            };
            processSignagePlayableContentHandler.post(processSignagePlayableContentRunnable);

        });
        // The turn-off listener is replaced on every resume. The helper is created in
        // onViewCreated, which runs before onResume, so it exists here. Mode "off" writes a marker
        // into lastProcessedPlaylistId, shows the black page and pauses playback. Any other mode
        // hides the page and replays content from the database.
        screenTurnOffControlHelper.setScreenTurnOffListener(new ScreenTurnOffControlHelper.ScreenTurnOffListener() {
            @Override
            public void onScreenTurnOff(String mode) {
                Log.d(TAG, "Screen turned off with mode: " + mode);
                if (mode.equals("off")) {
                    try {
                        mediaPlayFragmentViewModel.lastProcessedPlaylistId = "---SCREEN_TURNOFF_MODE_STARTED---";

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    blackPageScreenTurnOffModeView.setVisibility(View.VISIBLE);
                    pauseAllContentPlaybackForScreenTurnOff();

                } else {
                    // Handle other modes
                    blackPageScreenTurnOffModeView.setVisibility(View.GONE);
                    replayAllContentPlaybackAfterScreenTurnOffEventEnds();
                }
            }
        });

        Log.i(TAG,"Are there any Active Observers: " + MainActivity.signageRoomDbViewModel.getLiveScreenPlayableContentLiveList().hasActiveObservers());
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof MainActivity) {
                // A ViewModelProvider scoped to this fragment returns the same
                // MediaPlayFragmentViewModel instance that onViewCreated fetches later. Because of
                // that, the activity's media callbacks act on the loop manager that is actually
                // playing. Only a MainActivity host receives the handler.
                MediaPlayFragmentViewModel mediaPlayFragmentViewModel = new ViewModelProvider(this).get(MediaPlayFragmentViewModel.class);
                MediaActionHandler mediaActionHandler = new MediaActionHandler(mediaPlayFragmentViewModel);
                ((MainActivity) context).setMediaActionCallback(mediaActionHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Clears the activity's callback so that next and previous actions no longer reach this
        // fragment's view model once it is detached.
        super.onDetach();
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setMediaActionCallback(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Forwards the activity's next and previous media actions to the loop manager. These are the
     * same calls that the media-next and media-previous keys make in handleKeyEvent.
     */
    public class MediaActionHandler implements MainActivity.MediaActionCallback {
        private final MediaPlayFragmentViewModel viewModel;

        public MediaActionHandler(MediaPlayFragmentViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void onNextFile() {
            viewModel.layoutArrayLoopManager.playNextZoneFile();
        }

        @Override
        public void onPreviousFile() {
            viewModel.layoutArrayLoopManager.playPreviousZoneFile();
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_media_play, container, false);
    }
    /**
     * On this screen the previous button lowers music volume and the next button raises it.
     * Stepping between zone files goes through the media keys and MediaActionHandler instead.
     */
    private void setupButtonListeners() {
        playPreviousFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeVolumeDown();
            }
        });

        playNextFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeVolumeUp();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View models are fetched first because every later step reads them. The activity-scoped
        // one is shared with the host activity and gives access to the service manager and Room
        // view model.
        mediaPlayFragmentViewModel = new ViewModelProvider(this).get(MediaPlayFragmentViewModel.class);
        mainActivityViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        Log.i(TAG, "Media Player View Created");
        mediaPlayFragmentView = view;

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        try {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The root view has to be focusable and hold focus for setOnKeyListener to receive
        // hardware key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {

            return handleKeyEvent(keyCode, event);
        });

        // The observer is bound to the view lifecycle, so LiveData delivers nothing until the view
        // reaches STARTED, which happens after this method returns. The indicator views and
        // helpers assigned below are therefore set before the callback reads them. Each emission
        // also re-runs listeningToAppForegroundServiceAndGettingEvents.
        observeScreenSettingsConfFromRoomDb(() -> {
            Log.d(TAG, "Database query completed, now starting WebSocket listener");
            listeningToAppForegroundServiceAndGettingEvents();
        });

        playPreviousFileButton =  view.findViewById(R.id.playPreviousFileButton);
        playNextFileButton =  view.findViewById(R.id.playNextFileButton);
        setupButtonListeners();

        isDeviceOnlineOrOfflineStatusIndicatorImageView = view.findViewById(R.id.isDeviceOnlineOrOfflineStatusIndicatorImageView);
        isConnectedToWebSocketServerStatusIndicatorImageView = view.findViewById(R.id.isConnectedToWebSocketServerStatusIndicatorImageView);
        isFileDownloadingStatusIndicatorImageView = view.findViewById(R.id.isFileDownloadingStatusIndicatorImageView);
        isDeviceNtpMasterImageView = view.findViewById(R.id.isDeviceNtpMasterImageView);
        blackOverlayBrightnessStrengthView = view.findViewById(R.id.blackOverlayBrightnessStrengthView);
        blackPageScreenTurnOffModeView = view.findViewById(R.id.blackPageScreenTurnOffModeView);
        brightnessControlHelper = new BrightnessControlHelper(blackOverlayBrightnessStrengthView);
        screenTurnOffControlHelper = new ScreenTurnOffControlHelper(blackPageScreenTurnOffModeView);
        logOverlay = new LogOverlay(view.findViewById(R.id.logOverlayView), R.id.logOverlayView);

        // An enabled callback with an empty body consumes back presses, so Back does nothing while
        // this view exists. Because it is registered with the view lifecycle owner, it is removed
        // together with the view.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {


            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        // Device info is sent on a background thread so the socket call stays off the main thread.
        // Any exception is printed and not retried.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SignageAppEventTriggerManager.sendAllDeviceInfoToServer(getContext(), mainActivityViewModel.signageServiceManager.getAppService().socketIOHelper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Created and started here, then handed to the loop manager on every settings emission
        // that has at least one row.
        networkAndSocketConnectionStatusFetcher = new NetworkAndSocketConnectionStatusFetcher(getViewLifecycleOwner(), mainActivityViewModel);
        networkAndSocketConnectionStatusFetcher.startListeningLiveData();

        // Each realtime conditional event the service passes on runs the current triggers.
        mainActivityViewModel.signageServiceManager._triggerRealtimeEventHolderData.observe(getViewLifecycleOwner(),
                realtimeEventHolderData -> mediaPlayFragmentViewModel.processRealtimeTriggerEventData(realtimeEventHolderData));
    }

    /**
     * Only the first row of each emission is read. Its JSON is parsed and handed to the loop
     * manager. If it differs from previousScreenSettingsConfResponse, brightness, turn-off
     * schedules and the NTP indicator are applied and the view model is notified; otherwise a
     * pending websocket drop may still send that notice. The callback runs after every emission,
     * even an empty one.
     */
    public void observeScreenSettingsConfFromRoomDb(Runnable onDatabaseLoadComplete) {

        mainActivityViewModel.signageRoomDbViewModel.getLiveScreenSettingsConfigurationEntity().observe(getViewLifecycleOwner(),list -> {
            Gson gson = new Gson();
            int sizeOfQueryList = list.size();
            String lastScreenSettingsConfResponse = null;
            if (sizeOfQueryList != 0 ) {
                Log.i(TAG, " Signage Settings Query List: " + sizeOfQueryList);

                for (int i = 0; i < sizeOfQueryList; i++) {
                    if (i == 0) {
                        lastScreenSettingsConfResponse = list.get(i).getLastScreenSettingsConfResponse();
                        mainScreenSettingsConfigurationObject = gson.fromJson(lastScreenSettingsConfResponse.toString(), new TypeToken<ResponseMetaObject.ScreenSettingsConfigurationObject>(){}.getType());
                        mediaPlayFragmentViewModel.layoutArrayLoopManager.setSignageScreenSettingsConfigurationsObject(mainScreenSettingsConfigurationObject);
                        // A null previous value is replaced with a marker so equals can be called
                        // on it. Any stored JSON then differs, so the first emission, and the
                        // first one after an empty list left the field null, counts as changed.
                        if(previousScreenSettingsConfResponse == null) {
                            previousScreenSettingsConfResponse = "---null---";
                        }
                        // For example, identical JSON in two emissions in a row takes the else
                        // branch, while any edit, or a marker from onPause or onResume, takes this
                        // branch.
                        if (!previousScreenSettingsConfResponse.equals(lastScreenSettingsConfResponse))
                        {
                            mediaPlayFragmentViewModel.layoutArrayLoopManager.sendTheScreenSettingsConfigurationsToEachZoneConfig();

                            if (mainScreenSettingsConfigurationObject != null) {
                                if (mainScreenSettingsConfigurationObject.brightnessScheduleObject != null) {
                                    int defaultBrightness = mainScreenSettingsConfigurationObject.brightnessScheduleObject.defaultBrightness;
                                    // Dividing by 100.0f keeps the math in float. A
                                    // defaultBrightness of 80 gives 0.8 and an overlay strength of
                                    // 0.2, whereas integer division would give 0 and an overlay of
                                    // 1.0.
                                    brightnessControlHelper.adjustBrightness(1.0f - (defaultBrightness  / 100.0f)); // Overlay strength is the inverse of the default brightness percentage

                                    if (mainScreenSettingsConfigurationObject.brightnessScheduleObject.brightnessSchedulePropertyList != null) {
                                        List<BrightnessSchedule> brightnessSchedules = BrightnessControlHelper.digestBrightnessSchedulesPropertyListFromSocketToReturnNativeScheduleList(mainScreenSettingsConfigurationObject.brightnessScheduleObject.brightnessSchedulePropertyList);
                                        brightnessControlHelper.setSchedules(brightnessSchedules);
                                        // Clear old.
                                        brightnessControlHelper.clearSchedules();

                                        brightnessControlHelper.assignBrightnessToSchedule();
                                    } else {
                                        brightnessControlHelper.clearSchedules();
                                        Log.d(TAG, "Found the Brightness Schedule PropertyList Null");
                                    }
                                } else {
                                    brightnessControlHelper.clearSchedules();
                                    Log.d(TAG, "Brightness Schedule Object in Screen Settings Configurations is Null");
                                }

                            } else {
                                brightnessControlHelper.clearSchedules();
                                Log.d(TAG, "Main Screen Settings Config Object is Null");
                            }

                            if (mainScreenSettingsConfigurationObject != null) {
                                if (mainScreenSettingsConfigurationObject.screenTurnOffScheduleObject != null) {
                                    String screenOffMode = mainScreenSettingsConfigurationObject.screenTurnOffScheduleObject.mode;

                                    if (mainScreenSettingsConfigurationObject.screenTurnOffScheduleObject.screenTurnOffSchedulePropertyList != null) {
                                        List<ScreenTurnOffControlHelper.ScreenTurnOffSchedule> screenTurnOffSchedules = ScreenTurnOffControlHelper.digestScreenTurnOffSchedulesPropertyListFromSocketToReturnNativeScheduleList(mainScreenSettingsConfigurationObject.screenTurnOffScheduleObject.screenTurnOffSchedulePropertyList);
                                        screenTurnOffControlHelper.setSchedules(screenTurnOffSchedules);
                                        // Clear old.
                                        screenTurnOffControlHelper.clearSchedules();

                                        screenTurnOffControlHelper.assignScreenTurnOffScheduleToSchedule();
                                    } else {
                                        // With no turn-off schedule list, the black page is hidden
                                        // and content is replayed. This ends any turn-off that was
                                        // in force before the schedules are cleared.
                                        blackPageScreenTurnOffModeView.setVisibility(View.GONE);
                                        replayAllContentPlaybackAfterScreenTurnOffEventEnds();

                                        screenTurnOffControlHelper.clearSchedules();
                                        Log.d(TAG, "Found the Screen Turn Off Schedule PropertyList Null");
                                    }
                                } else {
                                    screenTurnOffControlHelper.clearSchedules();

                                    Log.d(TAG, "Screen Turn Off Schedule Object in Screen Settings Configurations is Null");
                                }
                            } else {
                                screenTurnOffControlHelper.clearSchedules();

                                Log.d(TAG, "Main Screen Settings Config Object is Null");
                            }

                            if (mainScreenSettingsConfigurationObject != null && mainScreenSettingsConfigurationObject.ntpConfig != null) {
                                // The NTP-master indicator shows only when the device is master
                                // and the log-overlay build flag is on. When ntpConfig or the
                                // settings object is null, the indicator keeps whatever visibility
                                // it had.
                                if (mainScreenSettingsConfigurationObject.ntpConfig.isMaster) {
                                    if(BuildConfig.IS_LOGOVERLAY_ENABLED){
                                        isDeviceNtpMasterImageView.setVisibility(View.VISIBLE);
                                    } else {
                                        isDeviceNtpMasterImageView.setVisibility(View.GONE);
                                    }
                                } else {
                                    isDeviceNtpMasterImageView.setVisibility(View.GONE);
                                }
                            }

                            Log.i(TAG,"Observe isNewScreenSettingsDataDetected: true");

                            // The view model is notified only after every setting above has been
                            // applied.
                            mediaPlayFragmentViewModel.screenSettingsConfUpdateDetected(true);
                        } else {

                            // In the unchanged branch, a pending websocket drop is kept only for
                            // an NTP master; every other case clears the flag. Example: the socket
                            // drops on a master, and a later emission with the same JSON arrives
                            // here. It finds the flag true, notifies the view model once, and
                            // resets the flag.
                            if (mainScreenSettingsConfigurationObject != null ) {
                                if (mainScreenSettingsConfigurationObject.ntpConfig != null) {
                                    if (mainScreenSettingsConfigurationObject.ntpConfig.isMaster) {
                                        Log.d(TAG, "The device is configured as Master.");
                                    } else {
                                        isWebSocketConnectionChanged = false;
                                        Log.d(TAG, "The device is not configured as Master.");
                                    }
                                } else {
                                    isWebSocketConnectionChanged = false;
                                    Log.e(TAG, "ntpConfig is null in mainScreenSettingsConfigurationObject.");
                                }
                            } else {
                                isWebSocketConnectionChanged = false;
                                Log.e(TAG, "mainScreenSettingsConfigurationObject is null.");
                            }

                            if (isWebSocketConnectionChanged) {
                                Log.d(TAG, "Websocket Settings Changed = TRUE");
                                mediaPlayFragmentViewModel.screenSettingsConfUpdateDetected(true);
                                isWebSocketConnectionChanged = false;
                            } else {
                                Log.e(TAG, "Websocket Settings Changed As per NTP Settings= FALSE");
                            }
                            Log.i(TAG," isNewScreenSettingsDataDetected: false");

                        }

                        // The status fetcher is handed to the loop manager on every emission that
                        // has a first row, whether or not the settings changed.
                        mediaPlayFragmentViewModel.layoutArrayLoopManager.setNetworkAndSocketConnectionStatusFetcher(networkAndSocketConnectionStatusFetcher);


                    }
                }

            }
            // This runs for every emission, so an empty list stores null here. The next non-empty
            // pass then turns that null into the marker and treats its settings as changed.
            previousScreenSettingsConfResponse = lastScreenSettingsConfResponse;
            // The callback runs after every emission, not only the first one, so the service
            // listeners it sets up are rebuilt each time.
            if (onDatabaseLoadComplete != null) {
                onDatabaseLoadComplete.run();
            }
        });

    }

    /**
     * Turns on the drawing cache for the root view and copies the cached bitmap with createBitmap,
     * so the copy outlives the cache. It then disables the cache again and returns the copy.
     */
    public static Bitmap getScreenShotUsingAppView(View view) {
        View v = view.getRootView();
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bmp;
    }

    public void  listeningToAppForegroundServiceAndGettingEvents() {
        // Each observer field is removed before a new observer is stored in it. This method runs
        // on every settings emission, and all the LiveData are observed with the same view
        // lifecycle owner.
        mainActivityViewModel.signageServiceManager.appServiceConnectionStateListener.removeObserver(appServiceConnectionObserver);
        mainActivityViewModel.signageServiceManager.appServiceConnectionStateListener.observe(getViewLifecycleOwner(), appServiceConnectionObserver = isAppForegroundServiceConnected -> {
            Log.i(TAG, " isAppForegroundServiceConnected: " + isAppForegroundServiceConnected);

            if (isAppForegroundServiceConnected) {
                // The dot indicators are set up only when the service is connected, the settings
                // are loaded and isDotIndicatorEnabled is true. With null settings they keep their
                // current state.
                if (mainScreenSettingsConfigurationObject != null) {
                    if (mainScreenSettingsConfigurationObject.isDotIndicatorEnabled) {
                        isDeviceOnlineOrOfflineStatusIndicatorImageView.setVisibility(View.VISIBLE);
                        isConnectedToWebSocketServerStatusIndicatorImageView.setVisibility(View.VISIBLE);
                        isFileDownloadingStatusIndicatorImageView.setVisibility(View.VISIBLE);

                        mainActivityViewModel.signageServiceManager._isAnyFileDownloading.removeObserver(fileDownloadingObserver);
                        // The download indicator turns orange while any file is downloading and
                        // green otherwise.
                        mainActivityViewModel.signageServiceManager._isAnyFileDownloading.observe(getViewLifecycleOwner(), fileDownloadingObserver = isAnyFileDownloading -> {
                            if (isAnyFileDownloading) {
                                isFileDownloadingStatusIndicatorImageView.setBackgroundColor(getResources().getColor(R.color.colorOrange));
                                isFileDownloadingStatusIndicatorImageView.setVisibility(View.VISIBLE);
                            } else {
                                isFileDownloadingStatusIndicatorImageView.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                            }
                        });

                        mainActivityViewModel.signageServiceManager._isDeviceNetworkConnected.removeObserver(deviceNetworkObserver);
                        // The network indicator turns green when the device is online. When it is
                        // offline, the indicator is made visible and turned red.
                        mainActivityViewModel.signageServiceManager._isDeviceNetworkConnected.observe(getViewLifecycleOwner(), deviceNetworkObserver = isDeviceNetworkConnected -> {
                            if (isDeviceNetworkConnected) {
                                isDeviceOnlineOrOfflineStatusIndicatorImageView.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                            } else {
                                isDeviceOnlineOrOfflineStatusIndicatorImageView.setVisibility(View.VISIBLE);
                                isDeviceOnlineOrOfflineStatusIndicatorImageView.setBackgroundColor(getResources().getColor(R.color.colorRed));
                            }
                        });

                        mainActivityViewModel.signageServiceManager._isWebSocketConnected.removeObserver(webSocketObserver);
                        // Besides coloring the socket indicator, this also recolors the online
                        // indicator from the service's isDeviceConnectedToNetwork flag. Both
                        // indicators therefore stay current on socket changes even if the network
                        // LiveData has not emitted.
                        mainActivityViewModel.signageServiceManager._isWebSocketConnected.observe(getViewLifecycleOwner(), webSocketObserver = isWebSocketConnected -> {
                            Log.d(TAG, "From Listener Android Device Connectivity Status \n" + "Is WebSocketConnected: " + isWebSocketConnected + "\nIs internet connected: " + mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork);
                            if (isWebSocketConnected) {
                                isConnectedToWebSocketServerStatusIndicatorImageView.setVisibility(View.VISIBLE);
                                isConnectedToWebSocketServerStatusIndicatorImageView.setBackgroundColor(getResources().getColor(R.color.colorGreen));


                                if (mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork) {
                                    isDeviceOnlineOrOfflineStatusIndicatorImageView.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                                    isDeviceOnlineOrOfflineStatusIndicatorImageView.setVisibility(View.VISIBLE);
                                } else {
                                    isDeviceOnlineOrOfflineStatusIndicatorImageView.setVisibility(View.VISIBLE);
                                    isDeviceOnlineOrOfflineStatusIndicatorImageView.setBackgroundColor(getResources().getColor(R.color.colorRed));
                                }
                            } else {
                                // Marks the drop so the next settings pass re-applies the configuration
                                isWebSocketConnectionChanged = true;
                                isConnectedToWebSocketServerStatusIndicatorImageView.setVisibility(View.VISIBLE);
                                isConnectedToWebSocketServerStatusIndicatorImageView.setBackgroundColor(getResources().getColor(R.color.colorRed));

                                if (mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork) {
                                    isDeviceOnlineOrOfflineStatusIndicatorImageView.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                                } else {
                                    isDeviceOnlineOrOfflineStatusIndicatorImageView.setVisibility(View.VISIBLE);
                                    isDeviceOnlineOrOfflineStatusIndicatorImageView.setBackgroundColor(getResources().getColor(R.color.colorRed));
                                }
                            }
                        });
                    } else {
                        isDeviceOnlineOrOfflineStatusIndicatorImageView.setVisibility(View.GONE);
                        isConnectedToWebSocketServerStatusIndicatorImageView.setVisibility(View.GONE);
                        isFileDownloadingStatusIndicatorImageView.setVisibility(View.GONE);
                    }
                }


                // The message handler is set again on each connected emission. Every message is
                // added to the log overlay first. Only JSON whose type is playlistEvent is parsed
                // and sent on; other types are logged, messages without a type are ignored, and
                // invalid JSON is caught by the outer catch.
                mainActivityViewModel.signageServiceManager.setOnWebSocketMessageHandler(new SignageAppService.HandleWebSocketMessage() {
                    @Override
                    public void onWebSocketMessage(String messageData) {
                        logOverlay.addLog(messageData);
                        Log.d(TAG, "SyncNTP Data in MediaPlayer Fragment: " + " \n" + messageData);
                        JSONObject messageJson;
                        try {
                            messageJson = new JSONObject(messageData);


                            if (messageJson.has("type")) {
                                String wilyerNTPMessageDataType = messageJson.getString("type");


                                if (wilyerNTPMessageDataType.equals("playlistEvent")) {
                                    try {

                                        // Directly parse the JSON string into PlaylistContentEventData
                                        RealtimeEventCategory.PlaylistContentEventData playlistContentEventData = new Gson().fromJson(messageData, RealtimeEventCategory.PlaylistContentEventData.class);
                                        Log.d(TAG, "Parsed PlaylistContentEventData: " + playlistContentEventData.toString());
                                        // Gson maps the whole message onto
                                        // PlaylistContentEventData, and the result is sent to
                                        // every layout list. A JsonSyntaxException is logged and
                                        // that message is dropped.
                                        mediaPlayFragmentViewModel.layoutArrayLoopManager.sendNtpPlaylistEventToAllLayoutsList(playlistContentEventData);
                                    } catch (JsonSyntaxException e) {
                                        Log.e(TAG, "Failed to parse JSON into PlaylistContentEventData: " + e.getMessage());
                                    }

                                } else {
                                    Log.e(TAG, "SyncNTP Recieved Data Type " + wilyerNTPMessageDataType);

                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
