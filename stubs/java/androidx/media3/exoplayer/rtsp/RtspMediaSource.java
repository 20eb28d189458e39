// Stand-in for media3's RTSP module (media3-exoplayer-rtsp), which no registry serves. Its media
// source never produces a timeline: the player asks it for a source error and gets one saying that
// RTSP cannot be played here, which reaches the player's listeners as a PlaybackException (media3's
// normal error path for a source that fails to prepare). Only the members the player code calls.
package androidx.media3.exoplayer.rtsp;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

public final class RtspMediaSource extends BaseMediaSource {

    private final MediaItem mediaItem;

    private RtspMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    /**
     * Nothing is opened: the error is reported through maybeThrowSourceInfoRefreshError.
     */
    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        String uri = mediaItem.localConfiguration != null ? String.valueOf(mediaItem.localConfiguration.uri) : mediaItem.mediaId;
        throw new IOException("RTSP cannot be played in this build: " + uri);
    }

    /**
     * Periods are created only for a timeline, which this source never gives.
     */
    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new UnsupportedOperationException("RTSP cannot be played in this build");
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    protected void releaseSourceInternal() {
    }

    /**
     * Also loaded by DefaultMediaSourceFactory (by name) for the RTSP content type.
     */
    public static final class Factory implements MediaSource.Factory {

        /**
         * Nothing is played, so there is no protected content.
         */
        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            return this;
        }

        /**
         * Nothing is loaded, so there is no load to retry.
         */
        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[]{C.CONTENT_TYPE_RTSP};
        }

        @Override
        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }
}
