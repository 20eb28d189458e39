/*
 * Plays an IMA ad tag through a Media3 ExoPlayer onto a TextureView and reports ad progress to
 * listeners. The constructor builds the player and inflates the TextureView. The view's surface
 * callbacks attach the player's video output to it and detach it again. renderVideo wraps a blank
 * local clip with the ad tag URI, so the media source factory asks the provider for a new IMA
 * loader and the ad plays over the blank content. IMA ad events are mapped onto COMMON_AD_EVENT
 * values and go to the ad-engine listener, while raw player states and errors go to the separate
 * media-object listener. The pause, skip, completion and release paths all act on whichever loader
 * the adsLoader field currently holds.
 */
package client.signageplayer.androidapp.pdooh.renderingEngines;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ads.AdsLoader;

import client.signageplayer.androidapp.pdooh.CommonDOOHAdMediaObject;
import client.signageplayer.androidapp.pdooh.R;
import client.signageplayer.androidapp.pdooh.adViewProvider.CustomAdViewProvider;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;

public class ExoPlayerAdEngine implements TextureView.SurfaceTextureListener{

    private static final String TAG = "ExoPlayerAdEngine";
    /**
     * Used for the blank clip's resource URI and for every loader and factory built in
     * renderVideo.
     */
    Context context;

    private static final String FILLER_CONTENT = "http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4";

    private TextureView playerView;
    private ExoPlayer simpleExoPlayer;
    /**
     * Starts as the listener-less loader from the constructor. The provider in renderVideo
     * overwrites it, and from then on it is the loader whose error and event listeners fire.
     */
    private ImaAdsLoader adsLoader;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed, so the same
     * Surface can be cleared from the player and released.
     */
    private Surface textureViewSurface;
    private OnExoPlayerAdEngineEventListener onExoPlayerAdEngineEventListener;
    private OnExoPlayerViewMediaObjectEventListener onExoPlayerViewMediaObjectEventListener;


    /**
     * Only stores the reference. Unlike the constructor, it does not register this engine as the
     * view's SurfaceTextureListener.
     */
    public void setPlayerView(TextureView playerView) {
        this.playerView = playerView;
    }

    public TextureView getPlayerView() {
        return playerView;
    }

    public ExoPlayerAdEngine(Context context, RelativeLayout relativeLayout) {
        this.context = context;

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context);
        simpleExoPlayer = new ExoPlayer.Builder(context)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();

        adsLoader = new ImaAdsLoader.Builder(context)
                .build();

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is passed as parent so the XML layout params resolve as RelativeLayout
        // params, but attachToRoot is false. AdEngineObjects adds the view itself.
        View view = inflater.inflate(R.layout.texture_view_adengine, relativeLayout, false);
        playerView = view.findViewById(R.id.textureView);
        // Video output is not connected here. It is set only once the view is attached and its
        // SurfaceTexture exists, in onSurfaceTextureAvailable.
        playerView.setSurfaceTextureListener(this);

    }

    /**
     * Each call builds a new media source factory and a new IMA loader, registers playerListener
     * on the player, and starts playback from the start of the first item.
     */
    public void renderVideo(Uri adUri){
        // A blank local clip serves as content so that only the ad is shown
        String blankfile="android.resource://"+context.getPackageName()+"/" + R.raw.blankfiller;
        // The AdsConfiguration carries the ad tag URI. Its presence makes the factory wrap the
        // blank clip in an ads media source, using the provider passed below.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(blankfile)
                .setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(adUri).build())
                .build();
        adsLoader.setPlayer(simpleExoPlayer);

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context)
                .setLocalAdInsertionComponents(new AdsLoader.Provider() {
                    @Nullable
                    @Override
                    public AdsLoader getAdsLoader(@Nullable MediaItem.AdsConfiguration adsConfiguration) {
                        // This loader replaces the field. Its listeners are the ones that
                        // fire for this playback.
                        adsLoader = new ImaAdsLoader.Builder(context)
                                .setAdErrorListener(new AdErrorEvent.AdErrorListener(){
                                    @Override
                                    public void onAdError(AdErrorEvent adErrorEvent) {
                                    Log.d(TAG, "Ads Loader Error: "+adErrorEvent.getError().getMessage());
                                    if(getOnExoPlayerAdEngineEventListener()!=null){
                                        getOnExoPlayerAdEngineEventListener().onExoPlayerAdEnginePlaybackError(adErrorEvent.getError().getMessage());
                                    }
                                }}).setAdEventListener(adEventListener)
                                .build();

                        // The IMA loader needs the player set before playback starts. Here that
                        // happens inside the provider, before createMediaSource returns.
                        adsLoader.setPlayer(simpleExoPlayer);
                        // Ad media is limited to DASH and other (e.g. progressive) content. HLS and
                        // SmoothStreaming ad media are not accepted.
                        adsLoader.setSupportedContentTypes(C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_OTHER);
                        return adsLoader;
                    }
                }, new CustomAdViewProvider(context));

        // createMediaSource calls the provider above, so the adsLoader field already points at the
        // new loader when prepare runs.
        MediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);
        simpleExoPlayer.prepare();
        simpleExoPlayer.setMediaSource(mediaSource);
        simpleExoPlayer.addListener(playerListener);
        simpleExoPlayer.setPlayWhenReady(true);
        // Seeks to item 0 at position 0 ms, so a repeated call restarts from the beginning.
        simpleExoPlayer.seekTo(0,0);

    }

    /**
     * Translates IMA event types into COMMON_AD_EVENT values. For example, AD_PROGRESS and any
     * unlisted type, such as LOADED, both become COMMON_AD_STARTED, so the listener receives
     * STARTED many times during one ad.
     */
    AdEvent.AdEventListener adEventListener = new AdEvent.AdEventListener() {
        @Override
        public void onAdEvent(AdEvent adEvent) {

            AdEvent.AdEventType adEventType = adEvent.getType();
            CommonDOOHAdMediaObject.COMMON_AD_EVENT commonAdEvent;
            if(adEventType == AdEvent.AdEventType.AD_PROGRESS){
                commonAdEvent = CommonDOOHAdMediaObject.COMMON_AD_EVENT.COMMON_AD_STARTED;
            }else if(adEventType == AdEvent.AdEventType.AD_BUFFERING){
                commonAdEvent = CommonDOOHAdMediaObject.COMMON_AD_EVENT.COMMON_AD_LOADED;
            }else if(adEventType == AdEvent.AdEventType.FIRST_QUARTILE){
                commonAdEvent = CommonDOOHAdMediaObject.COMMON_AD_EVENT.COMMON_AD_FIRST_QUARTILE;
            }else if(adEventType.equals(AdEvent.AdEventType.MIDPOINT)){
                commonAdEvent = CommonDOOHAdMediaObject.COMMON_AD_EVENT.COMMON_AD_MID_POINT;
            }else if(adEventType.equals(AdEvent.AdEventType.THIRD_QUARTILE)){
                commonAdEvent = CommonDOOHAdMediaObject.COMMON_AD_EVENT.COMMON_AD_THIRD_QUARTILE;
            }else if(adEventType.equals(AdEvent.AdEventType.ALL_ADS_COMPLETED)){
                Log.d(TAG,"Ad Event Complete Captured !!! "+adEvent);
                adsLoader.release();
                if(simpleExoPlayer!=null){
                    simpleExoPlayer.pause();
                }
                commonAdEvent = CommonDOOHAdMediaObject.COMMON_AD_EVENT.COMMON_AD_COMPLETED;
            }else{
                commonAdEvent = CommonDOOHAdMediaObject.COMMON_AD_EVENT.COMMON_AD_STARTED; //Default
            }

            if(getOnExoPlayerAdEngineEventListener()!=null){
                getOnExoPlayerAdEngineEventListener().onExoPlayerAdEnginePlaybackStateChanged(commonAdEvent);
            }
            // Progress events fire repeatedly while an ad plays, so they are not logged.
            if(adEvent.getType() != AdEvent.AdEventType.AD_PROGRESS){
                Log.d(TAG, "Ads Loader Event: "+adEvent);
            }
        }
    };



    /**
     * Passes the raw Player.STATE_* integer and the PlaybackException through unchanged, without
     * mapping them to COMMON_AD_EVENT.
     */
    Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if(getOnExoPlayerViewMediaObjectEventListener()!=null){
                getOnExoPlayerViewMediaObjectEventListener().onExoPlayerViewPlaybackStateChanged(playbackState);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if(getOnExoPlayerViewMediaObjectEventListener()!=null){
                getOnExoPlayerViewMediaObjectEventListener().onExoPlayerViewPlaybackError(error);
            }
        }
    };


    public static interface OnExoPlayerViewMediaObjectEventListener{
        void onExoPlayerViewPlaybackStateChanged( int playbackState);
        void onExoPlayerViewPlaybackError(PlaybackException error);
    }

    public OnExoPlayerViewMediaObjectEventListener getOnExoPlayerViewMediaObjectEventListener() {
        return onExoPlayerViewMediaObjectEventListener;
    }

    public void setOnExoPlayerViewMediaObjectEventListener(OnExoPlayerViewMediaObjectEventListener listener) {
        this.onExoPlayerViewMediaObjectEventListener = listener;
    }


    /**
     * Logs a readable name for each of the four Player states. Any other value logs as
     * UNKNOWN_STATE.
     */
    private static class PlayerEventListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(@Player.State int playbackState) {

            String stateString = "UNKNOWN_STATE  -";
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    stateString = "ExoPlayer.STATE_IDLE -";
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    stateString = "ExoPlayer.STATE_BUFFERING -";
                    break;
                case ExoPlayer.STATE_READY:
                    stateString = "ExoPlayer.STATE_READY -";
                    break;
                case ExoPlayer.STATE_ENDED:
                    stateString = "ExoPlayer.STATE_ENDED -";
                    break;
            }
            Log.i(TAG, "Current: ".concat(stateString));

        }

        /**
         * Errors are ignored here.
         */
        @Override
        public void onPlayerError(PlaybackException error) {
        }
    }


    /**
     * Wraps the texture in a Surface the player can render into. It is kept in textureViewSurface
     * so the destroy callback can release that same object.
     */
    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {

        textureViewSurface = new Surface(surface);

        simpleExoPlayer.setVideoSurface(textureViewSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

    }

    /**
     * The Surface is cleared from the player before it is released, so the player is not left
     * holding a released surface. Returning true lets the TextureView release the SurfaceTexture
     * itself. The null check covers a destroy that comes without a prior available callback.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if(textureViewSurface!=null){
            simpleExoPlayer.clearVideoSurface(textureViewSurface);
            textureViewSurface.release();
            textureViewSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }



    /**
     * Detaches the player from the current loader first, then releases the player. A released
     * ExoPlayer cannot be prepared again, so a new engine is needed after this.
     */
    public void releasePlayer() {
        adsLoader.setPlayer(null);
        simpleExoPlayer.release();
    }

    public OnExoPlayerAdEngineEventListener getOnExoPlayerAdEngineEventListener() {
        return onExoPlayerAdEngineEventListener;
    }

    public void setOnExoPlayerAdEngineEventListener(OnExoPlayerAdEngineEventListener listener) {
        this.onExoPlayerAdEngineEventListener = listener;
    }

    public static interface OnExoPlayerAdEngineEventListener{
        void onExoPlayerAdEnginePlaybackStateChanged(CommonDOOHAdMediaObject.COMMON_AD_EVENT commonAdMediaObjectEvent);
        /**
         * Receives the IMA error's message text, not an exception object.
         */
        void onExoPlayerAdEnginePlaybackError(String message);
    }

    /**
     * true sets the volume to 0 (silent), false sets it to 1 (full volume).
     */
    public void enableOrDisableAudioOnExoPlayer(boolean isMute){

        if(isMute){

            simpleExoPlayer.setVolume(0);

        }else{

            try {

                simpleExoPlayer.setVolume(1);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Stops the player and both stops and releases the current loader. The next playback therefore
     * depends on renderVideo building a new loader.
     */
    public void pauseExoPlayer() {

        if(simpleExoPlayer!=null)
            simpleExoPlayer.pause();

        if(simpleExoPlayer!=null)
            simpleExoPlayer.stop();

        if(adsLoader!=null){
            adsLoader.stop(null,null);
            adsLoader.release();
        }

    }

    /**
     * Stops the player only. The ads loader is left as it is.
     */
    public void stopExoPlayer() {
        if(simpleExoPlayer!=null)
            simpleExoPlayer.stop();
    }

    /**
     * The null check on adsLoader also guards the player calls. If no loader exists, nothing is
     * paused or stopped.
     */
    public void skipAdLoader() {

        if(adsLoader!=null) {
            adsLoader.release();
            simpleExoPlayer.pause();
            simpleExoPlayer.stop();
            adsLoader.stop(null, null);
        }

    }
}
