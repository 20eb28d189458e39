/*
 * Plays a local video file with MediaPlayer onto a TextureView that the constructor inflates, and
 * reports prepared, completed and error events to one registered listener. A caller sets options
 * such as muting, fixed duration, seek offset, rotation and stretch mode, then calls
 * loadFileIntoTextureViewAsPerConfig, which resets the single shared player and prepares it
 * asynchronously. Once the player is prepared, it seeks and sets volume when a listener is
 * registered, then starts and sizes the view. The surface listener attaches the view's surface to
 * the player whenever it becomes available, so loading and surface creation may happen in either
 * order. In fixed-duration mode a main-thread timer reports completion after the set number of
 * seconds, and natural completion or an error cancels that timer.
 */
package client.signage.androidapp.mediaObjects;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import client.signage.androidapp.R;

import java.io.File;

public class TextureViewMediaObject {
    private Context context;
    private TextureView textureView;
    /**
     * Both flags are read only in onPrepared, so changing them affects the next prepare, not a
     * video already playing.
     */
    private boolean isVideoPlayAsFixedDurationEnabled,isAudioDisabled;
    /**
     * Length of the fixed-duration window in seconds; onPrepared multiplies it by 1000 for the
     * timer delay and replaces a negative value with 10.
     */
    private int videoDuration;

    private OnTextureViewMediaObjectListener onTextureViewMediaObjectListener;
    /**
     * Created once in the constructor and reused for every load; onPrepared reassigns it to the
     * player passed to that callback when that player is non-null.
     */
    public MediaPlayer mp;
    /**
     * Offset in milliseconds passed to seekTo right after prepare; it is applied only when a
     * listener is registered, and it stays set for later loads until changed.
     */
    public int ntpSeekVideoMilliSeconds;
    /**
     * Null until onSurfaceTextureAvailable runs; loads made before then prepare without a surface
     * and have it attached later.
     */
    Surface surfaceMain;

    public TextureViewMediaObject(Context context) {
        this.context=context;
        this.onTextureViewMediaObjectListener =null;
        // The layout's root must be a TextureView, otherwise this cast throws ClassCastException.
        this.textureView=(TextureView)LayoutInflater.from(context).inflate(R.layout.texture_view, null, false).getRootView();
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.setMargins(0, 0, 0, 0);
        // RelativeLayout params are needed because
        // setStretchToFitFullScreenOnTextureViewMediaObject casts the view's params to this type.
        this.getTextureView().setLayoutParams(params2);
        mp = new MediaPlayer();
        this.getTextureView().setSurfaceTextureListener(new TextureViewMediaObjectSurfaceListener());
        try {
            AudioManager am= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Field initializers run before this body, so totalAndroidVolumeLimit already holds
            // 15; if the AudioManager lookup throws, that default stays.
            totalAndroidVolumeLimit=am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public void setIsAudioDisabledOnTextureView(boolean isAudioDisabled) {
        this.isAudioDisabled = isAudioDisabled;
    }

    /**
     * Bound to the main looper, so the timeout runnable and the delayed visibility change both run
     * on the UI thread.
     */
    final Handler textureViewPlaybackTimeHandler = new Handler(Looper.getMainLooper());
    final Runnable textureViewPlaybackTimeRunnable = new Runnable(){
        public void run(){
            // A timeout is reported through the same completion callback as a natural end, passing
            // whatever player mp holds when it fires.
            if(onTextureViewMediaObjectListener!=null) { onTextureViewMediaObjectListener.onTextureViewMediaPlayerBackCompletion(mp); }
        }
    };

    float totalAndroidVolumeLimit=15;
    /**
     * When true, onPrepared calls showEdgeToEdgeRendering instead of calculateScale; this flag is
     * separate from the layout rules set by setStretchToFitFullScreenOnTextureViewMediaObject.
     */
    private boolean resultIsStretchToFitContentEnabled =true;
    /**
     * Rotation in degrees handed to calculateScale.
     */
    private int mainBuiltInAppRotation=0;

    public boolean isResultIsStretchToFitContentEnabled() {
        return resultIsStretchToFitContentEnabled;
    }

    public void setResultIsStretchToFitContentEnabled(boolean resultIsStretchToFitContentEnabled) {
        this.resultIsStretchToFitContentEnabled = resultIsStretchToFitContentEnabled;
    }

    public int getMainBuiltInAppRotation() {
        return mainBuiltInAppRotation;
    }

    public void setMainBuiltInAppRotation(int mainBuiltInAppRotation) {
        this.mainBuiltInAppRotation = mainBuiltInAppRotation;
    }

    MediaPlayer.OnPreparedListener videoPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer preparedPlayer) {
            if (preparedPlayer != null) {
                TextureViewMediaObject.this.mp = preparedPlayer;
            }
            if(isVideoPlayAsFixedDurationEnabled) {
                // Clearing any pending timer first keeps a single deadline, so a timer left from
                // an earlier video cannot end this one early.
                textureViewPlaybackTimeHandler.removeCallbacks(textureViewPlaybackTimeRunnable);
                // Example: a duration of -3 becomes 10, giving a 10000 ms delay; 0 is kept and the
                // timer fires on the next loop pass. The 1000L makes the product long, so large
                // values do not overflow int.
                if(videoDuration<0) { videoDuration=10; }
                textureViewPlaybackTimeHandler.postDelayed(textureViewPlaybackTimeRunnable, videoDuration * 1000L);
            } else {
                textureViewPlaybackTimeHandler.removeCallbacks(textureViewPlaybackTimeRunnable);
            }
            Log.d("videoppp", "prepared ");
            if(onTextureViewMediaObjectListener!=null)
            {
                // The listener is told before the seek and start, so it sees the player in the
                // prepared state.
                onTextureViewMediaObjectListener.onTextureViewMediaPlayerBackPrepared(preparedPlayer);
                // Seek and volume are applied only when a listener is registered; with none,
                // playback starts from position 0 at the player's current volume.
                mp.seekTo(ntpSeekVideoMilliSeconds);
                Log.d("videoppp", "ntpSeekVideoMilliSeconds: "+ntpSeekVideoMilliSeconds);
                if(isAudioDisabled)
                {
                    mp.setVolume(0, 0);
                }
                else
                {
                    mp.setVolume(totalAndroidVolumeLimit,totalAndroidVolumeLimit);
                }
            }
            // Playback starts whether or not a listener is registered.
            mp.start();
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            // resultIsStretchToFitContentEnabled chooses the sizing: false scales by the video's
            // pixel size and the rotation, true renders edge to edge.
            if (!resultIsStretchToFitContentEnabled) {
                if (mainBuiltInAppRotation == 90 || mainBuiltInAppRotation == 270) {
                    ExoPlayerMediaObject.calculateScale(textureView, videoWidth, videoHeight, mainBuiltInAppRotation);
                }
                else
                {
                    ExoPlayerMediaObject.calculateScale(textureView, videoWidth, videoHeight, mainBuiltInAppRotation);
                }
            }
            else { ExoPlayerMediaObject.showEdgeToEdgeRendering(textureView); }
        }
    };

    private final MediaPlayer.OnInfoListener videoInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The view is made visible 40 ms after the first frame is rendered; other info codes
            // are ignored but still return true.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                textureViewPlaybackTimeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTextureView().setVisibility(View.VISIBLE);
                    }
                },40);
                Log.d("videoppp", "Firsst Frame Live ");
            }
            return true;
        }
    };

    MediaPlayer.OnCompletionListener videoCompleteListener = new MediaPlayer.OnCompletionListener() {

        public void onCompletion(MediaPlayer mp) {
            Log.d("videoppp", "Completed ");
            // Cancelling the pending timer stops a fixed-duration timeout from reporting a second
            // completion after this one.
            textureViewPlaybackTimeHandler.removeCallbacks(textureViewPlaybackTimeRunnable);
            if(onTextureViewMediaObjectListener!=null) { onTextureViewMediaObjectListener.onTextureViewMediaPlayerBackCompletion(mp); }
        }
    };

    MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {

        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.d("videoppp", "setOnErrorListener ");
            textureViewPlaybackTimeHandler.removeCallbacks(textureViewPlaybackTimeRunnable);
            if(onTextureViewMediaObjectListener!=null) { onTextureViewMediaObjectListener.onTextureViewMediaPlayerBackError(mp, what, extra); }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    /**
     * Resets the shared player and prepares it asynchronously; the outcome arrives through the
     * listeners. An exception thrown here is printed and reported to the listener as an error.
     */
    public void loadFileIntoTextureViewAsPerConfig(File localMediaFile, boolean isPlaybackLimitedToTimeSlotDuration)  {
        // localMediaFile must not be null: getName runs before the try block, so a null file
        // throws to the caller instead of reaching the error listener.
        Log.d("videoppp","new URL Setting "+localMediaFile.getName());
        try {
            mp.setOnInfoListener(videoInfoListener);
            // reset returns the shared player to idle, so setDataSource is accepted again after an
            // earlier load or playback.
            mp.reset();
            // The path is parsed as a URI with no scheme, which MediaPlayer opens as a file path.
            mp.setDataSource(context, Uri.parse(localMediaFile.getPath()));
            // Without a surface here, the surface is attached once it becomes available.
            if(surfaceMain!=null){
                mp.setSurface(surfaceMain);
                Log.d("videoppp", "surface found ");
            }
            else { Log.d("videoppp", "surface not found "); }
            // prepareAsync returns at once; the result arrives later through videoPreparedListener
            // or videoErrorListener.
            mp.prepareAsync();
            mp.setOnCompletionListener(videoCompleteListener);
            mp.setOnErrorListener(videoErrorListener);
            mp.setOnPreparedListener(videoPreparedListener);
        } catch (Exception exception){
            exception.printStackTrace();
            // An exception carries no MediaPlayer codes, so the listener gets MEDIA_ERROR_UNKNOWN
            // with extra 0.
            if(onTextureViewMediaObjectListener!=null) { onTextureViewMediaObjectListener.onTextureViewMediaPlayerBackError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0); }
        }
    }

    public OnTextureViewMediaObjectListener getOnTextureViewMediaObjectListener() {
        return onTextureViewMediaObjectListener;
    }

    public void setOnTextureViewMediaObjectListener(OnTextureViewMediaObjectListener onTextureViewMediaObjectListener) {
        this.onTextureViewMediaObjectListener = onTextureViewMediaObjectListener;
    }

    public void setIsVideoPlayAsFixedDurationEnabled(boolean isVideoPlayAsFixedDurationEnabled) {
        this.isVideoPlayAsFixedDurationEnabled = isVideoPlayAsFixedDurationEnabled;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    /**
     * Adds or removes the four align-parent rules; the view's params must still be
     * RelativeLayout.LayoutParams, as set in the constructor, or the casts throw.
     */
    public void setStretchToFitFullScreenOnTextureViewMediaObject(boolean isStretchEnabled) {
        if(isStretchEnabled) {
            ((RelativeLayout.LayoutParams)getTextureView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)getTextureView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)getTextureView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)getTextureView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        }
        else  {
            ((RelativeLayout.LayoutParams)getTextureView().getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((RelativeLayout.LayoutParams)getTextureView().getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams)getTextureView().getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_START);
            ((RelativeLayout.LayoutParams)getTextureView().getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_END);
        }
    }

    /**
     * Completion is called both for a natural end and for a fixed-duration timeout; error is
     * called for player errors and for exceptions during load.
     */
    public interface OnTextureViewMediaObjectListener {
        void onTextureViewMediaPlayerBackCompletion(MediaPlayer mp);
        void onTextureViewMediaPlayerBackPrepared(MediaPlayer mp);
        void onTextureViewMediaPlayerBackError(MediaPlayer mp,int what, int extra);
    }
    public class TextureViewMediaObjectSurfaceListener implements  TextureView.SurfaceTextureListener{

    /**
     * Each time a texture becomes available, a new Surface wraps it and replaces surfaceMain for
     * later loads.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The new surface is also attached to the player, so a video loaded earlier is shown.
        surfaceMain= new Surface(surface);
        mp.setSurface(surfaceMain);

        Log.d("videoppp", "surface Texture Alloted "+surface.getTimestamp());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Size changes are only logged; scaling is computed once, in onPrepared.
        Log.d("videoppp", "texture size changed ");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d("videoppp", "texture Destroyed  ");
        // Returning false tells TextureView not to release the SurfaceTexture itself, and
        // surfaceMain keeps referring to it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
}
