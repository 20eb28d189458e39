/*
 * Supplies one lazily created AdsLoader whose methods all have empty bodies, so a player using it
 * gets a loader that does nothing on setup, start, stop, prepare results or release. The same
 * loader is returned for every ads configuration.
 */
package client.signageplayer.androidapp.pdooh.adViewProvider;

import androidx.annotation.Nullable;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import java.io.IOException;

public class CustomAdsLoaderProvider implements AdsLoader.Provider {

    /**
     * Created on the first request and reused after that.
     */
    private AdsLoader adsLoader;

    @Nullable
    @Override
    public AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        // The adsConfiguration argument is not inspected, so every configuration shares this
        // loader.
        if (adsLoader == null) {
            adsLoader = new AdsLoader() {
                @Override
                public void setPlayer(Player player) {

                }

                @Override
                public void setSupportedContentTypes(int... contentTypes) {

                }

                @Override
                public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId, AdViewProvider adViewProvider, EventListener eventListener) {

                }

                @Override
                public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {

                }

                @Override
                public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {

                }

                @Override
                public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {

                }

                @Override
                public void release() {

                }



            };
        }
        // Never null once the first call has run, despite the Nullable annotation on the method.
        return adsLoader;
    }

}
