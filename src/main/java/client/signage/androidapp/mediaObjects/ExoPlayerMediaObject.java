/*
 * Wraps a media3 ExoPlayer that draws video into a TextureView and plays one URI at a time. The
 * constructor builds the player with a small buffer and live speed control, inflates the texture
 * view and connects the two. renderVideo then builds a MediaSource from the URI's inferred content
 * type, attaches it and prepares the player. An internal listener starts and stops a 30-second
 * live-edge catch-up loop on the shared Handler. playerListener forwards state changes and errors
 * to the external listener, so that listener must be set before renderVideo; it also sets the view
 * transform to identity (stretch) or letterboxed.
 */
package client.signage.androidapp.mediaObjects;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;

public class ExoPlayerMediaObject implements TextureView.SurfaceTextureListener {
    private static final String TAG = MainActivity.DEBUG_LOGS + ExoPlayerMediaObject.class.getSimpleName();
    Context context;
    public ExoPlayer simpleExoPlayer;
    private TextureView playerView;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object. The
     * catch-up loop runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Holds a rotation in degrees, compared only with 90 and 270. It is read only in
     * playerListener.
     */
    private int mainBuiltInAppRotation;

    // Periodically jumps a live stream forward to the newest buffered frame.
    private final Runnable liveEdgeCatchUpRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears every pending copy before re-posting. Each BUFFERING state posts another
            // copy, so without this the loop could multiply; with it, exactly one delayed run
            // stays queued after each run.
            handler.removeCallbacks(liveEdgeCatchUpRunnable);
            resetStreamCurrentPositionToLatestFrame();
            // Re-arms itself every 30 000 ms until the IDLE or ENDED state removes it.
            handler.postDelayed(this, 30_000);
        }
    };


    /**
     * Receives forwarded events. It is null until its setter runs, and playerListener dereferences
     * it without a check.
     */
    private OnExoPlayerViewMediaObjectEventListener onExoPlayerViewMediaObjectEventListener;

    public TextureView getPlayerView() {
        return playerView;
    }

    public void setPlayerView(TextureView playerView) {
        this.playerView = playerView;
    }


    /**
     * Registered once in the constructor. It logs each state and drives the catch-up loop, so the
     * loop runs from the first buffering until the player goes idle or ends.
     */
    private class PlayerEventListener implements Player.Listener {


        @Override
        public void onPlaybackStateChanged(int playbackState) {
            String stateString = "UNKNOWN_STATE  -";
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE: {
                    // Idle means no media is loaded, so seeking to the live edge is stopped.
                    handler.removeCallbacks(liveEdgeCatchUpRunnable);
                    stateString = "ExoPlayer.STATE_IDLE -";
                    break;
                }
                case ExoPlayer.STATE_BUFFERING: {
                    // Starts the catch-up loop. READY does not stop it, so it keeps checking
                    // during playback.
                    handler.post(liveEdgeCatchUpRunnable);
                    stateString = "ExoPlayer.STATE_BUFFERING -";
                    break;
                }
                case ExoPlayer.STATE_READY: {
                    stateString = "ExoPlayer.STATE_READY -";
                    break;
                }

                case ExoPlayer.STATE_ENDED: {
                    handler.removeCallbacks(liveEdgeCatchUpRunnable);
                    stateString = "ExoPlayer.STATE_ENDED -";
                }
            }
            Log.i(TAG, "Current: " + stateString);

        }

        @Override
        public void onPlayerError(PlaybackException error) {
        }

    }

    public ExoPlayerMediaObject(Context context) {
        this.context = context;


        // renderVideo passes its own MediaSource, so this factory only serves MediaItems given to
        // the player directly.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context);

        // Both the minimum and maximum buffer are 1000 ms, and playback starts or resumes after
        // 500 ms is buffered, which keeps live latency low. Prioritizing time means these
        // durations decide when loading stops, even before the byte target is reached.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(1000,
                        1000,
                        500, 500)
                .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        // The live speed control nudges the playback speed to hold the stream's target live
        // offset.
        simpleExoPlayer = new ExoPlayer.Builder(context)
                .setLivePlaybackSpeedControl(
                        new DefaultLivePlaybackSpeedControl.Builder().build())
                .setLoadControl(loadControl)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        simpleExoPlayer.addListener(new PlayerEventListener());

        // Playback starts as soon as a source is ready, from window 0 at position 0.
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.seekTo(0, 0);


        // The view is inflated without a parent, so getRootView returns the view itself. The cast
        // requires the layout's root to be a TextureView.
        playerView = (TextureView) LayoutInflater.from(context).inflate(R.layout.texture_view, null, false).getRootView();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        playerView.setLayoutParams(params);

        // This object receives the view's surface callbacks so that onSurfaceTextureAvailable can
        // hand the surface to the player.
        playerView.setSurfaceTextureListener(this);

        // The player now takes its video output from this view. No media is set until renderVideo.
        simpleExoPlayer.setVideoTextureView(playerView);
    }

    /**
     * true sets the volume to 0 (mute) and false sets it to 1 (full). Only the unmute path catches
     * exceptions.
     */
    public void enableOrDisableAudioOnExoPlayer(boolean disableAudio) {
        if (disableAudio) {
            simpleExoPlayer.setVolume(0f);
        } else {
            try {
                simpleExoPlayer.setVolume(1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The media source is set first, then prepare starts loading. Because setupNeededPlayer also
     * adds playerListener, the external listener must already be set.
     */
    public void renderVideo(Uri uri) {
        MediaSource mediaSource = buildMediaSource(uri, null);
        setupNeededPlayer(mediaSource, simpleExoPlayer);

        simpleExoPlayer.prepare();
    }

    /**
     * Picks the MediaSource type from the URI. DASH, SmoothStreaming, HLS and progressive sources
     * share one DefaultDataSource factory, which reads http(s), file, asset and content URIs.
     */
    private MediaSource buildMediaSource(Uri uri, String adTag) {
        DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context);
        // Inference uses the URI's extension and scheme, for example a path ending in .m3u8 gives
        // HLS, .mpd gives DASH, and the rtsp scheme gives RTSP.
        int contentType = Util.inferContentType(uri);
        MediaSource mediaSource;
        switch (contentType) {
            case C.CONTENT_TYPE_DASH: {
                Log.d(TAG, "Current Video Type Stream:CONTENT_TYPE_DASH");
                mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            case C.CONTENT_TYPE_SS: {
                Log.d(TAG, "Current Video Type Stream:CONTENT_TYPE_SS");
                mediaSource = new SsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            case C.CONTENT_TYPE_HLS: {
                Log.d(TAG, "Current Video Type Stream:CONTENT_TYPE_HLS");
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            case C.CONTENT_TYPE_RTSP: {
                Log.d(TAG, "Current Video Type Stream:CONTENT_TYPE_RTSP");
                // RTSP uses its own transport, so this is the only branch that does not use
                // dataSourceFactory.
                mediaSource = new RtspMediaSource.Factory()
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            case C.CONTENT_TYPE_OTHER: {
                Log.d(TAG, "Current Video Type Stream:CONTENT_TYPE_OTHER");
                // Plain files such as an .mp4 path or a URI with no recognized extension land here
                // and are read progressively.
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            // For any other content type value, DefaultMediaSourceFactory decides from the
            // MediaItem itself.
            default: {
                Log.d(TAG, "Current Video Type Stream:default");
                MediaSource.Factory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
                mediaSource = mediaSourceFactory.createMediaSource(
                        MediaItem.fromUri(uri));
                break;
            }
        }
        return mediaSource;
    }

    /**
     * Replaces any previous media, then rewinds to window 0 at position 0 with autoplay on, so
     * each renderVideo starts the new URI from its beginning.
     */
    private void setupNeededPlayer(MediaSource mediaSource, ExoPlayer simpleExoPlayer) {
        simpleExoPlayer.setMediaSource(mediaSource);
        simpleExoPlayer.addListener(playerListener);
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.seekTo(0, 0L);
    }

    /**
     * Runs on every state change of the current media. It forwards the state first, then
     * recomputes the view transform from the current video size.
     */
    Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            onExoPlayerViewMediaObjectEventListener.onExoPlayerViewPlaybackStateChanged(playbackState);

            // getVideoFormat is null until a video track is selected, so letterboxing only takes
            // effect on a later state change such as READY.
            if (!isResultIsStretchToFitContentEnabled()) {
                Format videoFormat = simpleExoPlayer.getVideoFormat();
                if (videoFormat != null) {
                    int width = videoFormat.width;
                    int height = videoFormat.height;
                    // Both branches make the same call, and calculateScale never reads its
                    // rotation argument, so the transform is the same for every
                    // mainBuiltInAppRotation.
                    if (mainBuiltInAppRotation == 90 || mainBuiltInAppRotation == 270) {
                        calculateScale(playerView, width, height, mainBuiltInAppRotation);
                    } else {
                        calculateScale(playerView, width, height, mainBuiltInAppRotation);
                    }
                }
            } else {
                // Stretch mode is the default. The identity transform lets the TextureView scale
                // the frame to fill the whole view, ignoring aspect ratio.
                showEdgeToEdgeRendering(playerView);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            onExoPlayerViewMediaObjectEventListener.onExoPlayerViewPlaybackError(error);
        }
    };


    /**
     * A 1x1 scale is the identity matrix, which drops any letterbox transform set earlier.
     */
    public static void showEdgeToEdgeRendering(TextureView textureView) {
        Matrix newMatrix = new Matrix();
        newMatrix.setScale(1f, 1f);
        textureView.setTransform(newMatrix);
    }

    // Letterboxes the content inside the view while keeping its aspect ratio.
    public static void calculateScale(final TextureView textureView, int videoWidth, int videoHeight, int rotation) {
        // Returns without changing the transform when there is no view, no video size, or when the
        // view is not yet laid out (width or height 0).
        if (textureView == null || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int frameWidth = textureView.getWidth();
        int frameHeight = textureView.getHeight();


        Log.d(TAG, " llllll Content Width " + videoWidth + " -- Frame Width" + frameWidth);
        Log.d(TAG, " llllll Content Height " + videoHeight + " -- Frame Height" + frameHeight);

        if (frameWidth == 0 || frameHeight == 0) {
            return;
        }
        float scaleX = 1f;
        float scaleY = 1f;
        float translateX = 0f;
        float translateY = 0f;


        // Example with a 1920x1080 view (ratio 1.778): 640x480 video (1.333) is narrower, so
        // scaleX = 1.333/1.778 = 0.75 and translateX = (1920 - 1440)/2 = 240, giving bars left and
        // right. A 2.35 video is wider, so scaleY = 1.778/2.35 ≈ 0.756 and translateY ≈ (1080 -
        // 817)/2 ≈ 132, giving bars top and bottom.
        float frameAspectRatio = (float) frameWidth / frameHeight;
        float videoAspectRatio = (float) videoWidth / videoHeight;
        Matrix matrix = new Matrix();

        if (videoAspectRatio > frameAspectRatio) {

            scaleY = frameAspectRatio / videoAspectRatio;
            translateY = (frameHeight - (frameHeight * scaleY)) / 2f;
        } else {
            scaleX = videoAspectRatio / frameAspectRatio;
            translateX = (frameWidth - (frameWidth * scaleX)) / 2f;
        }

        matrix.setScale(scaleX, scaleY);
        // postTranslate applies after the scale, so the offsets are in view pixels and are not
        // shrunk by the scale.
        matrix.postTranslate(translateX, translateY);


        textureView.setTransform(matrix);
    }

    /**
     * For 90 or 270 the view's width and height are swapped before comparing. The matrix only ever
     * scales Y; X stays at 1. A null view throws NullPointerException.
     */
    public static void calculateScaleWithRotation(final TextureView textureView, int videoWidth, int videoHeight, int rotation) {
        int frameWidth = rotation == 90 || rotation == 270 ? textureView.getHeight() : textureView.getWidth();
        int frameHeight = rotation == 90 || rotation == 270 ? textureView.getWidth() : textureView.getHeight();

        float scaleX, scaleY, translateX, translateY;
        if (frameHeight > videoHeight) {

            // With rotation 0, a 1920x1080 view and 1280x720 video give scaledHeight = 1920/1.778
            // = 1080, so scaleY = 1 and the offset is 0 (identity). With 640x480 video,
            // scaledHeight = 1440, so scaleY ≈ 1.333 with no offset, stretching the height.
            float scaledHeight = getLandscapeHeight(videoWidth, videoHeight, frameWidth);
            float effectiveViewWidth = frameHeight;
            scaleY = (scaledHeight / effectiveViewWidth);

            // centering offset uses the clamped scale, the matrix the unclamped one
            float offset = 1 - Math.min(1, scaleY);
            translateX = offset * 1 / 2f;
            // translateX uses 1 rather than a view width, so it moves at most half a pixel; only
            // translateY centers in pixels.
            translateY = offset * effectiveViewWidth / 2f;

        } else {
            // This branch always ends at scale 1 with zero offsets, so the resulting matrix is the
            // identity.
            scaleX = 1;
            scaleY = 1;
            translateX = 0;
            translateY = 0;

            Log.d(TAG, " llllll Content Width " + videoWidth + " -- Frame Width" + frameWidth);
            Log.d(TAG, " llllll Content Height " + videoHeight + " -- Frame Height" + frameHeight);


            scaleX = Math.min(scaleX, 1);
            scaleY = Math.min(scaleY, 1);

            translateX = 1 - scaleX;
            translateX *= (float) 1 / 2f;

            translateY = 1 - (scaleY);
            translateY *= frameHeight / 2f;
        }

        Matrix matrix = new Matrix();

        matrix.setScale(1f, scaleY);
        matrix.postTranslate(translateX, translateY);  // translate at the end to win over the effect of scale.

        textureView.setTransform(matrix);
    }

    /**
     * Three cases. A portrait view with portrait video scales Y by
     * (videoHeight²/frameHeight)/videoWidth. A portrait view with landscape video matches the
     * first branch of calculateScaleWithRotation. A landscape view scales X by half the video's
     * aspect ratio and centers it horizontally.
     */
    public static void calculateScaleOld(final TextureView textureView, int videoWidth, int videoHeight) {
        int frameWidth = textureView.getWidth();
        int frameHeight = textureView.getHeight();

        float scaleX, scaleY, translateX, translateY;
        if (frameHeight > frameWidth) {
            float minContentHeight = Math.min(videoHeight, frameHeight);
            Log.d(TAG, " llllll Frame Width " + frameWidth + " -- Frame Height" + frameHeight);
            Log.d(TAG, " llllll Content Width " + videoWidth + " -- Content Height" + videoHeight);
            if (videoHeight > videoWidth) {
                // For a 1080x1920 view with 1080x1920 video: getPortraitWidth(1920, 1920, 1920) =
                // 1920, so scaleY = 1920/1080 ≈ 1.778 and the offset is 0.
                float scaledWidth = getPortraitWidth(videoHeight, frameHeight, videoHeight);
                float effectiveViewWidth = videoWidth;

                scaleY = scaledWidth / effectiveViewWidth;

                // centering offset uses the clamped scale, the matrix the unclamped one
                float offset = 1 - Math.min(1, scaleY);
                translateX = offset * 1 / 2f;
                translateY = offset * frameHeight / 2f;

                Matrix matrix = new Matrix();

                matrix.setScale(1f, scaleY);
                matrix.postTranslate(translateX, translateY);  // translate at the end to win over the effect of scale.

                textureView.setTransform(matrix);
            } else {

                float scaledHeight = getLandscapeHeight(videoWidth, videoHeight, frameWidth);
                float effectiveViewWidth = frameHeight;
                scaleY = (scaledHeight / effectiveViewWidth);

                float offset = 1 - Math.min(1, scaleY);
                translateX = offset * 1 / 2f;
                translateY = offset * effectiveViewWidth / 2f;


                Matrix matrix = new Matrix();
                matrix.setScale(1f, scaleY);
                matrix.postTranslate(translateX, translateY);  // translate at the end to win over the effect of scale.

                textureView.setTransform(matrix);
            }
        } else {
            float minViewWidth = Math.min(videoWidth, frameWidth);

            // For 1920x1080 video, scaleX = 1.778/2 ≈ 0.889. In a 1920-wide view, offset ≈ 0.111,
            // so translateX ≈ 1920 × 0.111 / 2 ≈ 107.
            scaleX = ((float) videoWidth / videoHeight) / 2f;

            float offset = 1 - Math.min(scaleX, 1);
            translateX = frameWidth * offset / 2f;
            translateY = offset * 1 / 2f;

            Matrix matrix = new Matrix();

            matrix.setScale(scaleX, 1);
            matrix.postTranslate(translateX, translateY);  // translate at the end to win over the effect of scale.

            textureView.setTransform(matrix);
        }
    }

    public OnExoPlayerViewMediaObjectEventListener getOnExoPlayerViewMediaObjectEventListener() {
        return onExoPlayerViewMediaObjectEventListener;
    }

    public void setOnExoPlayerViewMediaObjectEventListener(OnExoPlayerViewMediaObjectEventListener onExoPlayerViewMediaObjectEventListener) {
        this.onExoPlayerViewMediaObjectEventListener = onExoPlayerViewMediaObjectEventListener;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // Wraps the new SurfaceTexture in a Surface and makes it the player's video output each
        // time the texture becomes available.
        simpleExoPlayer.setVideoSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself, which
        // leaves its release to the app.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    public int getMainBuiltInAppRotation() {
        return mainBuiltInAppRotation;
    }

    public void setMainBuiltInAppRotation(int mainBuiltInAppRotation) {
        this.mainBuiltInAppRotation = mainBuiltInAppRotation;
    }

    /**
     * Starts as true, so playerListener stretches video to fill the view until this is set to
     * false.
     */
    private boolean resultIsStretchToFitContentEnabled = true;

    public boolean isResultIsStretchToFitContentEnabled() {
        return resultIsStretchToFitContentEnabled;
    }

    public void setResultIsStretchToFitContentEnabled(boolean resultIsStretchToFitContentEnabled) {
        this.resultIsStretchToFitContentEnabled = resultIsStretchToFitContentEnabled;
    }

    /**
     * Runs from the catch-up loop. Example: position 10 000 ms and buffered 10 800 ms give a gap
     * of 800 > 500, so it seeks to 10 800; a gap of 400 leaves playback alone. Non-live media is
     * never moved. Exceptions are caught so a failing call does not escape the Handler.
     */
    public void resetStreamCurrentPositionToLatestFrame() {
        try {
            if (simpleExoPlayer != null) {
                long playedDuration = simpleExoPlayer.getCurrentPosition();
                long bufferedPosition = simpleExoPlayer.getBufferedPosition();
                if (simpleExoPlayer.isCurrentMediaItemLive() && bufferedPosition - playedDuration > 500) {

                    simpleExoPlayer.seekTo(bufferedPosition);
                }
            } else {
                Log.d(TAG, "ExoPlayer is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the height that keeps the video's aspect ratio at the target width, for example 1920
     * wide at 16:9 gives 1080. A target width of 0 falls back to 250, and square video returns the
     * width unchanged.
     */
    public static float getLandscapeHeight(float videoWidth, float videoHeight, float targetWidth) {
        float width = targetWidth;
        if (width == 0) {
            width = 250;
        }
        if (videoWidth == videoHeight) {
            return width;
        }
        return width / (videoWidth / videoHeight);
    }

    /**
     * Evaluates minContentHeight × maxViewHeightXtra / minViewHeight, with 250 used when the third
     * argument is 0.
     */
    public static float getPortraitWidth(float minContentHeight, float minViewHeight, float maxViewHeightXtra) {
        float maxViewHeightXtr = maxViewHeightXtra;
        if (maxViewHeightXtr == 0) {
            maxViewHeightXtr = 250;
        }
        return minContentHeight / (getScalePoint(maxViewHeightXtr, minViewHeight));
    }

    /**
     * Evaluates maxViewHeightXtr × maxViewHeight / viewHeight, through getScalePoint.
     */
    public static float getScaledHeightPortrait(float viewHeight, float maxViewHeightXtr, float maxViewHeight) {
        return maxViewHeightXtr / getScalePoint(maxViewHeight, viewHeight);
    }

    /**
     * This is plain float division, so a zero videoSource gives Infinity or NaN instead of
     * throwing.
     */
    public static float getScalePoint(float videoSource, float minViewHeight) {
        return minViewHeight / videoSource;
    }

    /**
     * Implemented by the owner of this object. It receives every playback state and error that
     * playerListener forwards.
     */
    public interface OnExoPlayerViewMediaObjectEventListener {
        void onExoPlayerViewPlaybackStateChanged(int playbackState);

        void onExoPlayerViewPlaybackError(PlaybackException error);
    }
}
