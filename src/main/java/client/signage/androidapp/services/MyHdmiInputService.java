/*
 * Supplies a TV input whose sessions only log the framework callbacks; tuning to any channel URI
 * reports video as available and succeeds, while every surface handed to a session is refused.
 */
package client.signage.androidapp.services;

import android.media.tv.TvInputService;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

public class MyHdmiInputService extends TvInputService {
    @Override
    public Session onCreateSession(String inputId) {
        Log.i("HDMIINPUT","onCreateSession");
        // A fresh session per call, with no state shared between sessions.
        return new MySession(MyHdmiInputService.this);
    }
    private static class MySession extends TvInputService.Session {

        public MySession(TvInputService context) {
            super(context);
            Log.i("HDMIINPUT","MySession");

        }

        @Override
        public void onRelease() {
            Log.i("HDMIINPUT","onRelease");

        }

        @Override
        public boolean onSetSurface(Surface surface) {
            Log.i("HDMIINPUT","onSetSurface");

            // Returning false tells the framework the surface was not accepted.
            return false;
        }

        @Override
        public void onSetStreamVolume(float volume) {
            Log.i("HDMIINPUT","onSetStreamVolume");
        }

        @Override
        public boolean onTune(Uri channelUri) {
            // Tells the app showing this input that video can be displayed, before the tune is
            // reported as successful.
            notifyVideoAvailable();
            Log.i("HDMIINPUT","onTune"+channelUri);
            return true;
        }

        @Override
        public void onSurfaceChanged(int format, int width, int height) {
            Log.i("HDMIINPUT","onSurfaceChanged: "+width);
        }

        @Override
        public void onSetCaptionEnabled(boolean enabled) {
            Log.i("HDMIINPUT","onSetCaptionEnabled"+enabled);
        }
    }
}
