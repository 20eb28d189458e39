package client.signage.androidapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.DisplayConditionsObject;
import client.signage.androidapp.jsonDataObjects.LayoutObject;
import client.signage.androidapp.jsonDataObjects.MediaDataItem;
import client.signage.androidapp.jsonDataObjects.ResponseMetaObject;
import client.signage.androidapp.jsonDataObjects.SequenceObject;
import client.signage.androidapp.jsonDataObjects.ZoneObject;
import client.signage.androidapp.utils.playlistManager.ZoneInstanceObjectManager;
import client.signage.androidapp.utils.propertyClasses.PropertyClass;
import client.signage.androidapp.utils.realtimeEventSendHelper.RealtimeEventCategory;

import java.util.ArrayList;
import java.util.Random;

/**
 * ----- Layout Array Loop Manager -----
 * This class handles the basic layout playback with it handling the runnable thread to actively rotate the slides
 * Also this class holds the responsibility to update the zone playback managers and update them with the data packets.
 * This class will receive a direct layout object and in turn find out which is the appropriate zone structure to render.
 * Redundancy mechanism to check if the zone instance already exists or not.
 * In order to avoid redundancy
 *
 **/

public class LayoutArrayLoopManager {

    //flag to decide whether to send the playPrevious or next shall be tracked inside
    public boolean shouldTrackZoneUniversalIterator = true;

    private static final String TAG = MainActivity.DEBUG_LOGS + "LayoutArrayLoopManager";

    private final Context context;
    /**
     * The rotation handler is bound to the main looper, so the timer fires on the main thread and
     * only hands the heavy work off to AsyncTask.
     */
    private final Handler showNextLayoutHandler = new Handler(Looper.getMainLooper());

    private final Runnable showNextLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            universalLayoutLoopIteratorFunction();
        }
    };

    //store the incremental parameters of the layout object
    private ArrayList<LayoutObject> layoutObjectArrayList;
    private int universalLayoutIterator, layoutChangeDurationValueInSecs = 5;
    //incremented on every new layout list so that tasks from an older rotation are skipped
    private int layoutRotationGeneration;

    //store the reference of the zone instance array manager
    private final ZoneInstanceObjectManager zoneInstanceObjectManager;

    //screen settings configurations
    private ResponseMetaObject.ScreenSettingsConfigurationObject mainScreenSettingsConfigurationObject;

    private String playlistId;
    private NetworkAndSocketConnectionStatusFetcher networkAndSocketConnectionStatusFetcher;


    /**
     * This handler is kept apart from the rotation handler. Cancelling the rotation runnable
     * leaves zone updates that are already queued here in place.
     */
    Handler processRunOnUiThreadHandler = new Handler(Looper.getMainLooper());

    /*
     * ---------- Layout Array Loop Manager Constructor ----------
     */
    public LayoutArrayLoopManager(Context context, ZoneInstanceObjectManager zoneInstanceObjectManager) {
        this.context = context;
        this.zoneInstanceObjectManager = zoneInstanceObjectManager;
    }


    /**
     * This always queues the runnable, even when called on the main thread. Zone updates therefore
     * run after the current message, in the order they were posted.
     */
    public void runOnUiThread(Runnable runnable) {
        processRunOnUiThreadHandler.post(runnable);
    }

    private void showNextLayoutAfterDelay() {
        // The long multiplier keeps the millisecond value from overflowing int, e.g. 5 secs
        // becomes 5000L ms. A zero or negative duration makes the next layout run as soon as the
        // main looper is free.
        showNextLayoutHandler.postDelayed(showNextLayoutRunnable, layoutChangeDurationValueInSecs * 1000L);
    }

    public void setShouldTrackZoneUniversalIterator(boolean shouldTrackZoneUniversalIterator) {
        this.shouldTrackZoneUniversalIterator = shouldTrackZoneUniversalIterator;
    }


    /**
     * ---------- Layout Array Loop Manager Runner ----------
     */
    public void updateLayoutArrayLoopManagerRunner(ArrayList<LayoutObject> layoutObjectArrayList, boolean shouldTrackZoneUniversalIterator) {
        //store the value of the passed parameter inside the zone instance
        this.shouldTrackZoneUniversalIterator = shouldTrackZoneUniversalIterator;

        setShouldTrackZoneUniversalIterator(shouldTrackZoneUniversalIterator);

        synchronized (this) {
            setLayoutObjectArrayList(layoutObjectArrayList);

            // Cancel any pending rotation first, or an old timer would fire and advance the iterator
            // over the newly set list.
            showNextLayoutHandler.removeCallbacks(showNextLayoutRunnable);
            layoutRotationGeneration++;
            // Starting at -1 lets the pre-increment in universalLayoutLoopIteratorFunction land on
            // index 0, so a new list always begins with its first layout.
            universalLayoutIterator = -1;
            universalLayoutLoopIteratorFunction();
        }
    }


    public void pauseAllPlaybackOfLayoutsAndZoneContent() {
        try {
            //stop running instance of any existing layout
            showNextLayoutHandler.removeCallbacks(showNextLayoutRunnable);

            if (getLayoutObjectArrayList() != null) {
                for (LayoutObject layoutObject : getLayoutObjectArrayList()) {
                    //we need to fetch a list of all the zone objects currently inside the layout
                    ArrayList<ZoneInstanceObjectManager.ZoneInstanceObject> zoneInstanceObjectArrayList = zoneInstanceObjectManager.getZoneInstanceObjectArrayList();
                    for (int i = 0; i < zoneInstanceObjectArrayList.size(); i++) {
                        ZoneInstanceObjectManager.ZoneInstanceObject zoneInstanceObject = zoneInstanceObjectArrayList.get(i);
                        zoneInstanceObject.zoneMediaPlayHandler.updateZoneMediaPlayHandler(null,
                                0, layoutObject.layoutId
                                , null
                                , mainScreenSettingsConfigurationObject
                                , playlistId
                                , networkAndSocketConnectionStatusFetcher, shouldTrackZoneUniversalIterator);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ----- Reset Iterator on All Zone Content -----
     */
    public void resetIteratorValueOnAllZoneContent() {
        try {
            if (getLayoutObjectArrayList() != null) {
                for (LayoutObject layoutObject : getLayoutObjectArrayList()) {
                    //we need to fetch a list of all the zone objects currently inside the layout
                    ArrayList<ZoneInstanceObjectManager.ZoneInstanceObject> zoneInstanceObjectArrayList = zoneInstanceObjectManager.getZoneInstanceObjectArrayList();
                    for (int i = 0; i < zoneInstanceObjectArrayList.size(); i++) {
                        ZoneInstanceObjectManager.ZoneInstanceObject zoneInstanceObject = zoneInstanceObjectArrayList.get(i);
                        if (zoneInstanceObject.zoneMediaPlayHandler != null) {
                            zoneInstanceObject.zoneMediaPlayHandler.resetLastRunningZoneIteratorToZero();
                        } else {
                            Log.e(TAG, "***** zoneMediaPlayHandler is Null");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * ----- Event Wrapper -----
     * This function will trigger a new running event and force the old one to reset
     */
    public void sendNewEventToAllInternalSequences() {
        try {
            // Only a non-null layout list lets the event through. The true flag makes each zone
            // fetch its sequence again and reset what it was playing.
            if (getLayoutObjectArrayList() != null) {

                //we need to fetch a list of all the zone objects currently inside the layout
                ArrayList<ZoneInstanceObjectManager.ZoneInstanceObject> zoneInstanceObjectArrayList = zoneInstanceObjectManager.getZoneInstanceObjectArrayList();
                for (int i = 0; i < zoneInstanceObjectArrayList.size(); i++) {
                    ZoneInstanceObjectManager.ZoneInstanceObject zoneInstanceObject = zoneInstanceObjectArrayList.get(i);

                    //important generate call to the event handler to forcefully an event
                    //so that it can reset the previous running layout before continuing with new one
                    zoneInstanceObject.zoneMediaPlayHandler.processZoneObjectToFetchRelevantSequence(zoneInstanceObject.zoneMediaPlayHandler.zoneObjectMain, true);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //play the previous zone file
    public void playPreviousZoneFile() {
        //get a list of all the zone objects which is currently active within current layout
        ArrayList<ZoneInstanceObjectManager.ZoneInstanceObject> zoneInstanceObjectArrayList = zoneInstanceObjectManager.getZoneInstanceObjectArrayList();
        for (int i = 0; i < zoneInstanceObjectArrayList.size(); i++) {
            ZoneInstanceObjectManager.ZoneInstanceObject zoneInstanceObject = zoneInstanceObjectArrayList.get(i);
            // This steps every existing zone instance back by one, whichever layout it was created
            // for.
            zoneInstanceObject.zoneMediaPlayHandler.playPreviousUniversalIterator();
        }
    }


    //play the next zone file
    public void playNextZoneFile() {
        //get a list of all the zone objects which is currently active within current layout
        ArrayList<ZoneInstanceObjectManager.ZoneInstanceObject> zoneInstanceObjectArrayList = zoneInstanceObjectManager.getZoneInstanceObjectArrayList();
        for (int i = 0; i < zoneInstanceObjectArrayList.size(); i++) {
            ZoneInstanceObjectManager.ZoneInstanceObject zoneInstanceObject = zoneInstanceObjectArrayList.get(i);
            zoneInstanceObject.zoneMediaPlayHandler.playNextUniversalIterator();
        }
    }

    //play the file at the zone and file position given by a playlist sync event
    public void sendNtpPlaylistEventToAllLayoutsList(RealtimeEventCategory.PlaylistContentEventData playlistContentEventData) {
        try {
            if (getLayoutObjectArrayList() != null && playlistContentEventData != null) {

                //fetch the index positions of the layout, zone and zone instance
                int layoutIndexPosition = 80000, zoneIndex = 80000, filePosition = 80000;

                if (playlistContentEventData.getPlaylistEvent() != null) {
                    layoutIndexPosition = playlistContentEventData.getPlaylistEvent().getLayoutPosition();
                    zoneIndex = playlistContentEventData.getPlaylistEvent().getZonePosition();
                    filePosition = playlistContentEventData.getPlaylistEvent().getFilePosition();
                }

                // The status is compared with the exact string "PLAY". Any other status is only
                // logged and nothing is played.
                if (playlistContentEventData.getPlaylistEvent() != null && playlistContentEventData.getPlaylistEvent().getCurrentStatus().equals("PLAY")) {
                    //we need to fetch a list of all the zone objects currently inside the layout
                    ArrayList<ZoneInstanceObjectManager.ZoneInstanceObject> zoneInstanceObjectArrayList = zoneInstanceObjectManager.getZoneInstanceObjectArrayList();
                    for (int i = 0; i < zoneInstanceObjectArrayList.size(); i++) {
                        if (i == zoneIndex) {
                            ZoneInstanceObjectManager.ZoneInstanceObject zoneInstanceObject = zoneInstanceObjectArrayList.get(zoneIndex);
                            // A file position outside the zone's media list throws here, and the
                            // catch below ends the event without playing anything.
                            MediaDataItem mediaDataItem = zoneInstanceObject.zoneMediaPlayHandler.zoneObjectMain.sequenceObject.getArrayListMediaDataItem().get(filePosition);
                            zoneInstanceObject.zoneMediaPlayHandler.startShowingDirectFile(filePosition, mediaDataItem, playlistContentEventData);
                            break;
                        }
                    }
                } else if (playlistContentEventData.getPlaylistEvent() != null) {
                    Log.d(TAG, "Skipping: Status " + playlistContentEventData.getPlaylistEvent().getCurrentStatus());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ---------- Send Screen Settings Configurations Data to Each Zone ----------
     */
    public void sendTheScreenSettingsConfigurationsToEachZoneConfig() {
        try {
            //get a list of all the zone objects which is currently active within current layout
            ArrayList<ZoneInstanceObjectManager.ZoneInstanceObject> zoneInstanceObjectArrayList = zoneInstanceObjectManager.getZoneInstanceObjectArrayList();
            for (int i = 0; i < zoneInstanceObjectArrayList.size(); i++) {
                ZoneInstanceObjectManager.ZoneInstanceObject zoneInstanceObject = zoneInstanceObjectArrayList.get(i);
                // The zone handlers only receive the current settings object. Zones created later
                // get it through updateZoneMediaPlayHandler instead.
                zoneInstanceObject.zoneMediaPlayHandler.updateMainScreenConfigurationObject(mainScreenSettingsConfigurationObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //simple layout player function
    private void basicLayoutPlayer() { //here we create the layout of the entire player
        //check whether we have reached out the max layout length or not
        if (universalLayoutIterator >= getLayoutObjectArrayListLength()) {
            universalLayoutIterator = 0;
        }

        //additionally if the length is only 1 then send that directly
        if (getLayoutObjectArrayListLength() == 1) {
            universalLayoutIterator = 0;
        }

        //get the layout object by index
        //it is based on the incremental increase value of the parameter of universal iterator
        final int layoutIndex = universalLayoutIterator;
        final LayoutObject layoutObject = getLayoutObjectByIndex(layoutIndex);

        if (layoutObject != null) {

            Log.d(TAG, "Reading LayoutId: " + layoutObject.layoutId + " Layout Index: " + universalLayoutIterator);

            //check layout display conditions
            DisplayConditionsObject displayConditions = layoutObject.displayConditions;
            if (displayConditions != null) {
                // The validator result is only logged, and the layout plays whether it passes or
                // not.
                Log.d(TAG, "Layout DisplayCondition Validator Result:" + DisplayConditionValidator.validateDisplayCondition(displayConditions));
            } else {
                Log.d(TAG, "Layout DisplayCondition is Null: true");
            }

            //increment zone position to access zones from 0 to last iterator
            ArrayList<ZoneObject> zoneObjectArrayList = layoutObject.zoneObjectArrayList;

            if (zoneObjectArrayList != null) {
                for (int i = 0; i < zoneObjectArrayList.size(); i++) {
                    Log.i(TAG, "----------- Zone Iterator Start ---------- ");

                    ZoneObject zoneObject = zoneObjectArrayList.get(i);
                    String zoneContentType = zoneObject.zoneContentType;
                    ZoneObject.ZoneConfig zoneConfig = zoneObject.zoneConfig;
                    SequenceObject sequenceObject = zoneObject.sequenceObject;

                    // Without screen settings, zones are sized with a rotation of 0.
                    int builtInRotation = 0;
                    if (mainScreenSettingsConfigurationObject != null) {
                        builtInRotation = mainScreenSettingsConfigurationObject.builtInRotation;
                    }

                    //compute the pixel size and position of the zone
                    PropertyClass.ZoneSplitPixelData zoneSplitPixelData = ZoneInstanceObjectManager.extractZoneSplitPixelDataFromZoneObject(context, zoneObject
                            , builtInRotation);

                    int zoneWidthPx = zoneSplitPixelData.zoneWidthPx;
                    int zoneHeightPx = zoneSplitPixelData.zoneHeightPx;

                    int zoneXPositionPx = zoneSplitPixelData.zoneXPositionPx;
                    int zoneYPositionPx = zoneSplitPixelData.zoneYPositionPx;
                    // The z index is truncated to int before being applied as translationZ.
                    int currentZ = (int) zoneSplitPixelData.zoneZIndex;

                    RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(
                            zoneWidthPx, zoneHeightPx);
                    // Zones are positioned by left and top margins from the parent's top-left
                    // corner; the right and bottom margins stay 0.
                    layout_description.setMargins(zoneXPositionPx, zoneYPositionPx, 0, 0);

                    //play up the media sequence inside the zone
                    ArrayList<MediaDataItem> arrayListMediaDataItem = sequenceObject.getArrayListMediaDataItem();
                    if (arrayListMediaDataItem != null) {
                        // The instance is looked up by the zone's position i. Zones with a null
                        // media list create no instance, and their previous instance is neither
                        // updated nor cleared by the recycling step below.
                        final ZoneInstanceObjectManager.ZoneInstanceObject zoneInstanceObject = zoneInstanceObjectManager.getOrCreateNewZoneObjectInstance(i, zoneObject, builtInRotation
                                , layoutIndex);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //set the layout params and size, shape of a zone
                                zoneInstanceObject.relativeLayout.setTranslationZ(currentZ);
                                zoneInstanceObject.relativeLayout.setLayoutParams(layout_description);
                                zoneInstanceObject.relativeLayout.requestLayout();

                                //generate a random color
                                Random random = new Random();
                                Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
                                Color.argb(255, 0, 0, 0);
                                zoneInstanceObject.relativeLayout.setVisibility(View.VISIBLE);
                                Log.i(TAG, "Height : " + zoneInstanceObject.relativeLayout.getLayoutParams().height);

                                //now update the zone media play handler and the zone play object
                                zoneInstanceObject.zoneMediaPlayHandler.updateZoneMediaPlayHandler(zoneObject, layoutIndex
                                        , layoutObject.layoutId
                                        , zoneSplitPixelData
                                        , mainScreenSettingsConfigurationObject
                                        , playlistId
                                        , networkAndSocketConnectionStatusFetcher, shouldTrackZoneUniversalIterator);
                            }
                        });
                    }

                    Log.i(TAG, "----------- Zone Iterator Ends ---------- ");
                }

                //recycle unused zone views
                //zone instances beyond the zone count of the current layout are cleared out
                if (zoneInstanceObjectManager.getZoneObjectInstanceArrayListLength() > zoneObjectArrayList.size()) {
                    ArrayList<ZoneInstanceObjectManager.ZoneInstanceObject> zoneInstanceObjectArrayList = zoneInstanceObjectManager.getZoneInstanceObjectArrayList();

                    //clear out the unused zone content
                    for (int z = 0; z < zoneInstanceObjectArrayList.size(); z++) {
                        final ZoneInstanceObjectManager.ZoneInstanceObject zoneInstanceObject = zoneInstanceObjectArrayList.get(z);

                        if (z >= zoneObjectArrayList.size()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //now update the zone media play handler with an empty zone
                                    zoneInstanceObject.zoneMediaPlayHandler.updateZoneMediaPlayHandler(null, 0
                                            , layoutObject.layoutId
                                            , null
                                            , mainScreenSettingsConfigurationObject
                                            , playlistId
                                            , networkAndSocketConnectionStatusFetcher, shouldTrackZoneUniversalIterator);
                                }
                            });
                        }
                    }
                }
            }

            //now update the layout change duration value in seconds
            //important properly set the value of the duration
            int layoutDuration = 3; //default layout to 3 secs
            try {
                // The cast to int drops any fractional part of the duration. A value of 0 or less
                // makes the rotation restart almost at once.
                layoutDuration = (int) layoutObject.layoutDuration;
            } catch (Exception e) {
                e.printStackTrace();
            }

            layoutChangeDurationValueInSecs = layoutDuration;


        } else {
            //send a dummy value to record it
            layoutChangeDurationValueInSecs = 3; //value in secs
        }

        // A single layout is never rescheduled. It stays on screen until
        // updateLayoutArrayLoopManagerRunner is called again.
        if (getLayoutObjectArrayListLength() == 1) {
            //reset iterator
            universalLayoutIterator = 0;
        } else {
            //call only if the layout count is not 1
            //show the next layout via handler
            showNextLayoutAfterDelay();
        }
    }


    /**
     * ---------- UI Runner for Layout Rollover ----------
     */
    private void universalLayoutLoopIteratorFunction() {
        // The iterator wraps to 0 past the end, e.g. with 3 layouts the order is 0, 1, 2, 0.
        final int generation;
        synchronized (this) {
            universalLayoutIterator++;
            //check whether we have reached out the max layout length or not
            if (universalLayoutIterator >= getLayoutObjectArrayListLength()) {
                universalLayoutIterator = 0;
            }
            generation = layoutRotationGeneration;
        }

        // Zone sizing and lookup run on a background thread from AsyncTask's shared executor.
        // Every view change is posted back to the main thread through runOnUiThread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (LayoutArrayLoopManager.this) {
                    if (generation != layoutRotationGeneration) {
                        return;
                    }
                    //now send to the basic layout runner
                    basicLayoutPlayer();
                }
            }
        });
    }

    /**
     * -------------------------------- LAYOUT OBJECT ARRAY LIST --------------------------------
     */

    private int getLayoutObjectArrayListLength() {
        // A null list counts as length 0, so callers never need their own null check.
        if (getLayoutObjectArrayList() != null) {
            return getLayoutObjectArrayList().size();
        } else {
            return 0;
        }
    }

    private LayoutObject getLayoutObjectByIndex(int index) {
        // The size check returns null rather than throwing when the index is at or past the end of
        // the list.
        if (getLayoutObjectArrayList() != null && (getLayoutObjectArrayList().size() > index)) {
            return getLayoutObjectArrayList().get(index);
        }
        return null;
    }

    private ArrayList<LayoutObject> getLayoutObjectArrayList() {
        return layoutObjectArrayList;
    }

    private void setLayoutObjectArrayList(ArrayList<LayoutObject> layoutObjectArrayList) {
        this.layoutObjectArrayList = layoutObjectArrayList;
    }

    /**
     * ---------- Screen Settings Configurations Object ----------
     */

    public void setSignageScreenSettingsConfigurationsObject(ResponseMetaObject.ScreenSettingsConfigurationObject settingsConfigurationObject) {
        this.mainScreenSettingsConfigurationObject = settingsConfigurationObject;
        Log.d(TAG, "Screen Settings Data Update Event Received");
    }

    public void setPlaylistId(String mPlaylistId) {
        this.playlistId = mPlaylistId;
    }


    public void setNetworkAndSocketConnectionStatusFetcher(NetworkAndSocketConnectionStatusFetcher networkAndSocketConnectionStatusFetcher) {
        this.networkAndSocketConnectionStatusFetcher = networkAndSocketConnectionStatusFetcher;
    }

    //--------------------------------------------------------------------------
    public NetworkAndSocketConnectionStatusFetcher getNetworkAndSocketConnectionStatusFetcher() {
        return networkAndSocketConnectionStatusFetcher;
    }

}
