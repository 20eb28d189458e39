package client.signage.androidapp.utils.hdmiHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;
import android.util.Log;

/**
 * Hands the screen to the TV's own HDMI viewer. One instance serves the whole app; the caller tag
 * only names who asked for it in the log.
 */
public class HdmiWidgetHelper {

    private static final String TAG = "HdmiWidgetHelper";
    private static HdmiWidgetHelper INSTANCE = null;

    private final Context context;

    /**
     * True while the last HDMI request handed the screen to the TV's own viewer (legacy TV app or
     * TV input source), false when that request could not be started.
     */
    public boolean isTvNativeHdmiViewOpened = false;

    private HdmiWidgetHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HdmiWidgetHelper getInstance(Context context, String callerTag) {
        if (INSTANCE == null) {
            INSTANCE = new HdmiWidgetHelper(context);
        }
        Log.d(TAG, "Instance requested by " + callerTag);
        return INSTANCE;
    }

    /**
     * Legacy TVs have no TV input framework ids to tune, so the TV app itself is opened through
     * the TV channels content type and shows its HDMI source full screen.
     */
    public void openWisdomLegacyTvHdmiViewApp() {
        Intent legacyTvAppIntent = new Intent(Intent.ACTION_VIEW, TvContract.Channels.CONTENT_URI);
        isTvNativeHdmiViewOpened = startTvActivity(legacyTvAppIntent);
    }

    /**
     * Opens the passthrough channel of the given TV input (an HDMI port) in the TV's own viewer.
     */
    public void openTvNativeHdmiViewSourceOnTvInput(String tvInputId) {
        Uri passthroughInputChannelUri = TvContract.buildChannelUriForPassthroughInput(tvInputId);
        Intent tvInputIntent = new Intent(Intent.ACTION_VIEW, passthroughInputChannelUri);
        isTvNativeHdmiViewOpened = startTvActivity(tvInputIntent);
    }

    private boolean startTvActivity(Intent intent) {
        // The context is the application context, so the activity needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            Log.i(TAG, "HDMI view opened: " + intent.getData());
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No TV app handles " + intent.getData());
            return false;
        }
    }
}
