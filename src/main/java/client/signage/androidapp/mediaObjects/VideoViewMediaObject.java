/*
 * Plays a local video file in a VideoView inflated from a layout and forwards its prepared,
 * completed and error events to one registered listener. The VideoView's own player does the
 * loading: loadFileIntoVideoViewAsPerConfig only hands it a URI, and the three player listeners
 * registered in the constructor serve every later load. onPrepared keeps the reported MediaPlayer
 * in mp, optionally starts a main-thread timer that reports completion after a fixed number of
 * seconds, and sets the volume. Completion and errors cancel that timer.
 */
package client.signage.androidapp.mediaObjects;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import client.signage.androidapp.R;

import java.io.File;

public class VideoViewMediaObject {
    private VideoView videoView;
    private boolean isVideoPlayAsFixedDurationEnabled,isAudioDisabled;
    private int videoDuration;
    /**
     * Null until the first onPrepared; the timer runnable passes it to the listener, and that
     * timer is only posted from onPrepared, after mp is set.
     */
    private MediaPlayer mp;

    private OnVideoViewMediaObjectListener onVideoViewMediaObjectListener =null;

    public VideoViewMediaObject(Context context) {
        // The layout's root must be a VideoView, or this cast throws ClassCastException.
        this.videoView=(VideoView)LayoutInflater.from(context).inflate(R.layout.video_view, null, false).getRootView();
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.setMargins(0, 0, 0, 0);
        this.getVideoView().setLayoutParams(params2);
        // Registered once here, so every URI later set on this VideoView reports through the same
        // listeners.
        this.getVideoView().setOnCompletionListener(videoCompleteListener);
        this.getVideoView().setOnErrorListener(videoErrorListener);
        this.getVideoView().setOnPreparedListener(videoPreparedListener);
    }

    public void setIsAudioDisabledOnVideoView(boolean isAudioDisabled) {
        this.isAudioDisabled = isAudioDisabled;
    }

    /**
     * Main-looper handler, so the timeout runs on the UI thread.
     */
    final Handler videoViewPlaybackTimeHandler = new Handler(Looper.getMainLooper());
    final Runnable videoViewPlaybackTimeRunnable = new Runnable(){
        public void run(){
            if(onVideoViewMediaObjectListener!=null) { onVideoViewMediaObjectListener.onVideoViewMediaPlayerBackCompletion(mp); }
        }
    };

    MediaPlayer.OnPreparedListener videoPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            if (mp != null) {
                VideoViewMediaObject.this.mp = mp;
            }
            if(isVideoPlayAsFixedDurationEnabled) {
                videoViewPlaybackTimeHandler.removeCallbacks(videoViewPlaybackTimeRunnable);
                // A negative duration becomes 10 seconds, so -1 gives a 10000 ms delay; the 1000L
                // keeps the product in long.
                if(videoDuration<0) { videoDuration=10; }
                videoViewPlaybackTimeHandler.postDelayed(videoViewPlaybackTimeRunnable, videoDuration * 1000L);
            } else {
                videoViewPlaybackTimeHandler.removeCallbacks(videoViewPlaybackTimeRunnable);
            }

            Log.d("video", "prepared ");
            if(onVideoViewMediaObjectListener!=null)
            {
                onVideoViewMediaObjectListener.onVideoViewMediaPlayerBackPrepared(mp);
                // Volume is set only when a listener is registered, and this listener makes no
                // start call.
                if(isAudioDisabled){
                    mp.setVolume(0, 0);
                }else{
                    mp.setVolume(15,15);
                }
            }
        }
    };

    MediaPlayer.OnCompletionListener videoCompleteListener = new MediaPlayer.OnCompletionListener() {

        public void onCompletion(MediaPlayer mp) {
            Log.d("videoflipper", "Completed ");
            // Cancelling the timer keeps a fixed-duration timeout from reporting completion a
            // second time.
            videoViewPlaybackTimeHandler.removeCallbacks(videoViewPlaybackTimeRunnable);
            if(onVideoViewMediaObjectListener!=null) { onVideoViewMediaObjectListener.onVideoViewMediaPlayerBackCompletion(mp); }
        }
    };

    MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {

        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.d("video", "setOnErrorListener ");
            videoViewPlaybackTimeHandler.removeCallbacks(videoViewPlaybackTimeRunnable);
            if(onVideoViewMediaObjectListener!=null) { onVideoViewMediaObjectListener.onVideoViewMediaPlayerBackError(mp, what, extra); }
            // Returning true marks the error handled, so MediaPlayer does not also report
            // completion for it.
            return true;
        }
    };

    public void loadFileIntoVideoViewAsPerConfig(File localMediaFile, boolean isPlaybackLimitedToTimeSlotDuration)  {
        try {
            // setVideoURI makes the VideoView open and prepare the file; an exception here is only
            // printed, and the listener is not told.
            getVideoView().setVideoURI(Uri.parse(localMediaFile.getPath()));
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public OnVideoViewMediaObjectListener getOnVideoViewMediaObjectListener() {
        return onVideoViewMediaObjectListener;
    }

    public void setOnVideoViewMediaObjectListener(OnVideoViewMediaObjectListener onVideoViewMediaObjectListener) {
        this.onVideoViewMediaObjectListener = onVideoViewMediaObjectListener;
    }

    public void setIsVideoPlayAsFixedDurationEnabled(boolean isVideoPlayAsFixedDurationEnabled) {
        this.isVideoPlayAsFixedDurationEnabled = isVideoPlayAsFixedDurationEnabled;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * The casts require the RelativeLayout params set in the constructor.
     */
    public void setStretchToFitFullScreenOnVideoViewMediaObject(boolean isStretchEnabled) {
        if(isStretchEnabled) {
            ((RelativeLayout.LayoutParams)getVideoView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)getVideoView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)getVideoView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)getVideoView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        }
        else  {
            ((RelativeLayout.LayoutParams)getVideoView().getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((RelativeLayout.LayoutParams)getVideoView().getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams)getVideoView().getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_START);
            ((RelativeLayout.LayoutParams)getVideoView().getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_END);
        }
    }

    /**
     * Completion covers both a natural end and a fixed-duration timeout.
     */
    public interface OnVideoViewMediaObjectListener {
        void onVideoViewMediaPlayerBackCompletion(MediaPlayer mp);
        void onVideoViewMediaPlayerBackPrepared(MediaPlayer mp);
        void onVideoViewMediaPlayerBackError(MediaPlayer mp,int what, int extra);
    }
}
