/*
 * An earlier variant of the player wrapper that renders into a media3 PlayerView with its built-in
 * controls instead of a bare TextureView. It uses the player's default load control and applies no
 * view transform. It runs no live-edge catch-up and does not sort URIs by content type.
 * renderVideo builds a source through DefaultMediaSourceFactory, binds the player to the view, and
 * prepares it. Events reach the outside through playerListener, so the external listener must be
 * set before renderVideo.
 */
package client.signage.androidapp.mediaObjects;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.ui.PlayerView;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;

public class ExoPlayerMediaObjectOld {
    private static final String TAG = MainActivity.DEBUG_LOGS + ExoPlayerMediaObjectOld.class.getSimpleName();
    Context context;
    public ExoPlayer simpleExoPlayer;
    private PlayerView playerView;

    private OnExoPlayerViewMediaObjectEventListener onExoPlayerViewMediaObjectEventListener;

    public PlayerView getPlayerView() {
        return playerView;
    }

    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
    }


    /**
     * Static, so it cannot touch instance state. It only logs state names and ignores errors.
     */
    private static class PlayerEventListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            String stateString = "UNKNOWN_STATE  -";
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE: {
                    stateString = "ExoPlayer.STATE_IDLE -";
                    break;
                }
                case ExoPlayer.STATE_BUFFERING: {
                    stateString = "ExoPlayer.STATE_BUFFERING -";
                    break;
                }
                case ExoPlayer.STATE_READY: {
                    stateString = "ExoPlayer.STATE_READY -";
                    break;
                }

                case ExoPlayer.STATE_ENDED: {
                    stateString = "ExoPlayer.STATE_ENDED -";
                }
            }
            Log.i(TAG, "Current: " + stateString);

        }

        @Override
        public void onPlayerError(PlaybackException error) {
        }
    }

    public ExoPlayerMediaObjectOld(Context context) {
        this.context = context;

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context);

        simpleExoPlayer = new ExoPlayer.Builder(context)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        simpleExoPlayer.addListener(new PlayerEventListener());

        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.seekTo(0, 0);

        // Inflated without a parent, so getRootView returns the view itself. The layout's root
        // must be a PlayerView or the cast fails.
        playerView = (PlayerView) LayoutInflater.from(context).inflate(R.layout.pdooh_exoplayer_playerview,null,false).getRootView();

        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0,0,0,0);
        playerView.setLayoutParams(params);
        // Controls appear on their own when playback starts, pauses, ends or fails.
        playerView.setControllerAutoShow(true);

        // setupNeededPlayer binds the same player to the view again on each render.
        playerView.setPlayer(simpleExoPlayer);
    }

    /**
     * true mutes (volume 0) and false restores full volume (1). Only the unmute path catches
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
     * Sets the source and playback position, then prepare starts loading. playerListener is added
     * in between and calls the external listener unchecked, so that listener must be set first.
     */
    public void renderVideo(Uri uri) {
        MediaSource mediaSource = buildMediaSource(uri, null);
        setupNeededPlayer(mediaSource, simpleExoPlayer, playerView);

        simpleExoPlayer.prepare();
    }

    private MediaSource buildMediaSource(Uri uri, String adTag) {
        DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context);
        MediaSource mediaSource;

        // Every URI goes through DefaultMediaSourceFactory, which picks the format itself. The
        // PlayerView is passed as the ad view provider for any ads loader.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(uri)
                .build();

        mediaSource = new DefaultMediaSourceFactory(dataSourceFactory)
                .setAdViewProvider(playerView).
                createMediaSource(mediaItem);
        return mediaSource;
    }

    private void setupNeededPlayer(MediaSource mediaSource, ExoPlayer simpleExoPlayer, PlayerView playerView) {
        playerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.setMediaSource(mediaSource);
        // From here on, each state change and error is forwarded to the external listener.
        simpleExoPlayer.addListener(playerListener);
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.seekTo(0, 0L);
    }

    /**
     * Forwards events without changing the view. If the external listener is still null, the first
     * event throws NullPointerException.
     */
    Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            onExoPlayerViewMediaObjectEventListener.onExoPlayerViewPlaybackStateChanged(playbackState);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            onExoPlayerViewMediaObjectEventListener.onExoPlayerViewPlaybackError(error);
        }
    };

    public OnExoPlayerViewMediaObjectEventListener getOnExoPlayerViewMediaObjectEventListener() {
        return onExoPlayerViewMediaObjectEventListener;
    }

    public void setOnExoPlayerViewMediaObjectEventListener(OnExoPlayerViewMediaObjectEventListener onExoPlayerViewMediaObjectEventListener) {
        this.onExoPlayerViewMediaObjectEventListener = onExoPlayerViewMediaObjectEventListener;
    }

    /**
     * This interface is separate from the same-named one in ExoPlayerMediaObject, so a class
     * serving both players must implement each one.
     */
    public interface OnExoPlayerViewMediaObjectEventListener {
        void onExoPlayerViewPlaybackStateChanged(int playbackState);

        void onExoPlayerViewPlaybackError(PlaybackException error);
    }

}
