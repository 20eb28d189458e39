// Stand-in for media3's IMA extension (media3-exoplayer-ima), which no registry serves. Over the
// served IMA SDK's event types it reports an ad error for every ad tag, so the VAST engine moves
// on, and then tells the ads media source that there are no ads, so its content plays as with the
// real loader after a failed ad request. Only the members the ad engine calls.
package androidx.media3.exoplayer.ima;

import android.content.Context;
import android.util.Log;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.io.IOException;
import java.util.Arrays;

public final class ImaAdsLoader implements AdsLoader {

    private static final String TAG = "ImaAdsLoader";

    private final AdErrorEvent.AdErrorListener adErrorListener;
    private Player player;
    private int[] supportedContentTypes = new int[0];

    private ImaAdsLoader(AdErrorEvent.AdErrorListener adErrorListener) {
        this.adErrorListener = adErrorListener;
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        player = null;
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
        supportedContentTypes = contentTypes;
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        if (player == null) {
            throw new IllegalStateException("Set player using adsLoader.setPlayer before preparing the player.");
        }
        AdError adError = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS,
                "IMA ads cannot be requested in this build (ad tag " + adTagDataSpec.uri
                        + ", content types " + Arrays.toString(supportedContentTypes) + ")");
        Log.w(TAG, adError.getMessage());
        if (adErrorListener != null) {
            adErrorListener.onAdError(new AdErrorEvent() {
                @Override
                public AdError getError() {
                    return adError;
                }

                @Override
                public Object getUserRequestContext() {
                    return adsId;
                }
            });
        }
        eventListener.onAdLoadError(AdsMediaSource.AdLoadException.createForAllAds(adError), adTagDataSpec);
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    /**
     * start() leaves no ad request running, so there is nothing to stop.
     */
    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        Log.d(TAG, "Stopped; no ad request was running");
    }

    /**
     * Called for ad periods only; start() never schedules an ad.
     */
    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
        Log.d(TAG, "Ad " + adGroupIndex + "/" + adIndexInAdGroup + " prepared without an ad request");
    }

    /**
     * Called for ad periods only; start() never schedules an ad.
     */
    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
        Log.d(TAG, "Ad " + adGroupIndex + "/" + adIndexInAdGroup + " failed without an ad request: " + exception.getMessage());
    }

    public static final class Builder {

        private AdErrorEvent.AdErrorListener adErrorListener;

        /**
         * The context would host IMA's ad views; no ad is shown here.
         */
        public Builder(Context context) {
        }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            this.adErrorListener = adErrorListener;
            return this;
        }

        /**
         * No ad is ever loaded here, so there are no ad events to report to the listener.
         */
        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(adErrorListener);
        }
    }
}
