/*
 * Shows an HDMI source either by handing it to the TV's own HDMI viewer or by tuning an embedded
 * TvView to a passthrough channel for the first connected HDMI input. The constructor inflates a
 * full-screen TvView and gets the HdmiWidgetHelper and the TvInputManager. startHdmiInput picks
 * the path from its flags and BuildConfig.IS_LEGACY_TV, getHdmiInputId chooses the input, and
 * releaseHdmiView resets and hides the view. On the native-viewer paths, an optional timer on the
 * main looper brings this app back after the given timeout. tvViewCurrentState holds the last
 * input event and is read only for logging.
 */
package client.signage.androidapp.mediaObjects;

import android.content.Context;
import android.media.tv.TvContentRating;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.R;
import client.signage.androidapp.utils.AndroidHelperFunctions;
import client.signage.androidapp.utils.SignageDeviceInfoHelper;
import client.signage.androidapp.utils.hdmiHelper.HdmiWidgetHelper;
import client.signage.androidapp.utils.signageAppEventTriggerManager.SignageAppEventTriggerManager;

public class HdmiViewerMediaObject {

    private TvView tvView;
    private Context context;
    public HdmiWidgetHelper hdmiWidgetHelper;
    /**
     * Owns the pending hdmiTimeoutEventRunnable; startHdmiInput removes any pending run before
     * posting, so repeated calls from this class leave a single reopen queued.
     */
    Handler hdmiTimeoutMainLooperEventHandler;
    /**
     * Set by the TvInputCallback in startHdmiInput to the event name followed by the input id; it
     * keeps this initial text until a callback fires.
     */
    private String tvViewCurrentState = "--Unused HDMI View--";
    /**
     * Null when the TV input service is unavailable; startHdmiInput and getHdmiInputId check it
     * before use.
     */
    private TvInputManager tvInputManager;

    public HdmiViewerMediaObject(Context context) {
        this.context = context;
        // Inflated with no parent, so getRootView returns the TvView itself, and the caller must
        // add it to a layout before it can be seen.
        tvView = (TvView) LayoutInflater.from(context)
                .inflate(R.layout.hdmi_viewer, null, false).getRootView();
        RelativeLayout.LayoutParams relativeLayoutParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.setMargins(0, 0, 0, 0);
        tvView.setLayoutParams(relativeLayoutParams);
        hdmiWidgetHelper = HdmiWidgetHelper.getInstance(context, "HdmiViewerMediaObject");
        // Bound to the main looper so the reopen runnable runs on the UI thread whichever thread
        // calls startHdmiInput.
        hdmiTimeoutMainLooperEventHandler = new Handler(Looper.getMainLooper());
        tvInputManager = (TvInputManager) context.getSystemService(Context.TV_INPUT_SERVICE);
    }

    public TvView getTvView() {
        return tvView;
    }

    /**
     * Does nothing when tvView is null; otherwise reset ends the view's session first, and
     * clearing the callback afterwards stops later input events from overwriting
     * tvViewCurrentState.
     */
    public void releaseHdmiView() {
        if (tvView != null) {
            Log.i("HDMIINPUT", "---------------------");
            Log.i("HDMIINPUT", "HDMI Before view released: " + tvViewCurrentState);
            tvView.reset();
            tvView.setCallback(null);
            tvView.setVisibility(View.GONE);
            Log.i("HDMIINPUT", "HDMI After view released: " + tvViewCurrentState);
            Log.i("HDMIINPUT", "---------------------");

        }
    }

    /**
     * Brings this app back to the foreground by its package id once the native HDMI viewer has
     * been shown for the timeout duration.
     */
    Runnable hdmiTimeoutEventRunnable = new Runnable() {
        @Override
        public void run() {
            SignageAppEventTriggerManager.openApp(context, BuildConfig.APPLICATION_ID);
        }
    };

    /**
     * hdmiTimeOutDurationInMilliSeconds is used only when both native mode and isHdmiReopenEnabled
     * are true; for example 30000 reopens this app 30 seconds after the native viewer is opened.
     */
    public void startHdmiInput(boolean isTvNativeHdmiViewModeEnabled, boolean isHdmiReopenEnabled, int hdmiTimeOutDurationInMilliSeconds) {
        if (isTvNativeHdmiViewModeEnabled) {
            if (BuildConfig.IS_LEGACY_TV) {
                hdmiWidgetHelper.openWisdomLegacyTvHdmiViewApp();
                if (isHdmiReopenEnabled) {
                    // Cancelling first means a second call inside the timeout restarts the
                    // countdown instead of queuing two reopens.
                    hdmiTimeoutMainLooperEventHandler.removeCallbacks(hdmiTimeoutEventRunnable);
                    hdmiTimeoutMainLooperEventHandler.postDelayed(hdmiTimeoutEventRunnable, hdmiTimeOutDurationInMilliSeconds);
                }
            } else {
                if (tvInputManager == null) {
                    Log.i("HDMIINPUT", "tvInputManager is Null but isTvNativeHdmiViewModeEnabled is true");
                    // Returns before opening anything, so no reopen timer is scheduled on this
                    // path.
                    return;
                }
                // tvInputManager is non-null here, so the result is the first connected HDMI
                // input's id or the "HDMI 1" fallback, never the empty id.
                String videoInputHdmiId = getHdmiInputId("");
                hdmiWidgetHelper.openTvNativeHdmiViewSourceOnTvInput(videoInputHdmiId);
                if (isHdmiReopenEnabled) {
                    hdmiTimeoutMainLooperEventHandler.removeCallbacks(hdmiTimeoutEventRunnable);
                    hdmiTimeoutMainLooperEventHandler.postDelayed(hdmiTimeoutEventRunnable, hdmiTimeOutDurationInMilliSeconds);
                }
            }
        } else if (tvInputManager != null) {
            String videoInputHdmiId = getHdmiInputId("");
            // HDMI is a passthrough input with no channel list, so the URI is built from the input
            // id itself and passed to tune along with that same id.
            Uri channelIdForPassthroughInput = TvContract.buildChannelUriForPassthroughInput(videoInputHdmiId);
            Log.d("HDMIINPUT", "Channel URI: " + channelIdForPassthroughInput.toString());
            tvView.tune(videoInputHdmiId, channelIdForPassthroughInput);
            tvView.setVisibility(View.VISIBLE);

            // Activate view of the Tv
            tvView.bringToFront();

            // Set callbacks to detect state of the input
            tvView.setCallback(new TvView.TvInputCallback() {
                // Every override below stores its event name followed directly by the input id,
                // with no separator, and logs it; only onVideoAvailable also changes the view.
                @Override
                public void onConnectionFailed(String inputId) {
                    super.onConnectionFailed(inputId);

                    tvViewCurrentState = "onConnectionFailed" + inputId;
                    Log.i("HDMIINPUT", "onConnectionFailed" + inputId);
                }

                @Override
                public void onDisconnected(String inputId) {
                    super.onDisconnected(inputId);
                    tvViewCurrentState = "onDisconnected" + inputId;
                    Log.i("HDMIINPUT", "onDisconnected" + inputId);
                }

                @Override
                public void onChannelRetuned(String inputId, Uri channelUri) {
                    super.onChannelRetuned(inputId, channelUri);
                    tvViewCurrentState = "onChannelRetuned" + inputId;
                    Log.i("HDMIINPUT", "onChannelRetuned" + inputId);
                }

                @Override
                public void onContentAllowed(String inputId) {
                    super.onContentAllowed(inputId);
                    tvViewCurrentState = "onContentAllowed" + inputId;
                    Log.i("HDMIINPUT", "onContentAllowed" + inputId);

                }

                @Override
                public void onContentBlocked(String inputId, TvContentRating rating) {
                    super.onContentBlocked(inputId, rating);
                    tvViewCurrentState = "onContentBlocked" + inputId;
                    Log.i("HDMIINPUT", "onContentBlocked" + inputId);
                }

                @Override
                public void onVideoAvailable(String inputId) {
                    super.onVideoAvailable(inputId);

                    // Repeats the visibility and z-order changes once video arrives, so the view
                    // ends up on top even if other views were brought forward after tuning.
                    tvView.setVisibility(View.VISIBLE);
                    tvView.bringToFront();

                    tvViewCurrentState = "onVideo-Available" + inputId;
                    Log.i("HDMIINPUT", "onVideo-Available : " + inputId);
                }

                @Override
                public void onVideoUnavailable(String inputId, int reason) {
                    // reason is one of the TvInputManager VIDEO_UNAVAILABLE_REASON codes and is
                    // logged as a plain number.
                    super.onVideoUnavailable(inputId, reason);
                    tvViewCurrentState = "onVideo-Not-available" + inputId;
                    Log.i("HDMIINPUT", "onVideo-Not-available" + inputId + " Reason: " + reason);
                }
            });
            Log.i("HDMIINPUT", "tune " + videoInputHdmiId);
        } else {
            Log.i("HDMIINPUT", "tvInputManager is Null ");
        }
    }

    /**
     * Returns the id of the first TYPE_HDMI input that reports a connection, in the order
     * getTvInputList gives; "HDMI 1" if none does; and an empty string when tvInputManager is
     * null.
     */
    private String getHdmiInputId(String defaultInputHdmiId) {
        // Use Android's Tv Input Service to get HDMI input information and select HDMI view
        // Fall back to "HDMI 1" when no connected HDMI input is found
        String videoInputHdmiId = "HDMI 1";

        if (tvInputManager != null) {
            // Set Hdmi input id if a hdmi cable is detected in hdmi inputs
            List<TvInputInfo> tvInputList = tvInputManager.getTvInputList();

            // An empty list is only logged; the loop then runs zero times and the "HDMI 1"
            // fallback is returned.
            if (tvInputList.isEmpty()) {
                Log.d("HDMIINPUT", "No Input Device Detected");
            }

            for (TvInputInfo inputInfo : tvInputList) {
                if (inputInfo.getType() == TvInputInfo.TYPE_HDMI) {
                    Log.d("HDMIINPUT", "Input ID: " + inputInfo.getId());
                    Log.d("HDMIINPUT", "Input Type: " + inputInfo.getType());
                    Log.d("HDMIINPUT", "Input Label: " + inputInfo.loadLabel(context));

                    // Check if HDMI is connected to this input
                    boolean isHDMIConnected = SignageDeviceInfoHelper.SignageDeviceAndroidInfo.isHdmiInputConnected(tvInputManager, inputInfo);
                    // break keeps the first connected match, so with two cables attached the input
                    // listed earlier wins.
                    if (isHDMIConnected) {
                        videoInputHdmiId = inputInfo.getId();
                        Log.d("HDMIINPUT", "Selected to Render  Label: " + inputInfo.loadLabel(context) + " ID " + videoInputHdmiId);
                        break;
                    }
                }
            }
        } else {
            Log.e(AndroidHelperFunctions.NetworkStateReceiver.TAG, "Failed to get TvInputManager. Ensure you are running on an Android TV device.");
            Log.d("HDMIINPUT", "tvInputManager was null");
            // Unlike the "HDMI 1" fallback, an empty id is returned when there is no input
            // manager.
            videoInputHdmiId = "";
        }

        return videoInputHdmiId;
    }

}
