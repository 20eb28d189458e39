/*
 * Sends an ad to one of two rendering engines taken from an engine bundle. The web view engine
 * loads the ad URL; any other engine choice plays a video URL, or a fixed VAST tag URL, through
 * the ExoPlayer engine. setAdEnginingInstanceAllocation must run before loading, because both
 * engine fields start as null.
 */
package client.signageplayer.androidapp.pdooh.adMediaObjects;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import client.signageplayer.androidapp.pdooh.CommonDOOHAdMediaObject;
import client.signageplayer.androidapp.pdooh.instances.AdEnginesInstanceManager;
import client.signageplayer.androidapp.pdooh.renderingEngines.ExoPlayerAdEngine;
import client.signageplayer.androidapp.pdooh.renderingEngines.WebViewAdEngine;

import lemma.lemmavideosdk.vast.listeners.AdManagerCallback;
import lemma.lemmavideosdk.vast.manager.LMVideoAdManager;

public class WilyerBaseProgrammaticAdMediaObject {

    /**
     * Played by the ExoPlayer path whenever no programmatic video URL is given.
     */
    private static final String SAMPLE_VAST_TAG_URL =
            "https://pub.lmx.ai/ssp-project/api/v2/rest/dv/a?refId=MYS-KLI-D-0000-0108&deal=GD-00000-01006&lineItemId=632937c70d798a4d0159cbe8";
    /**
     * Always returns the same fixed error string.
     */
    public static String getWilyerBaseProgrammaticsDummyError(){ return "MW_ERROR"; }
    private OnWilyerBaseProgrammaticAdViewMediaObjectEventListener onWilyerBaseProgrammaticAdViewMediaObjectEventListener;
    ExoPlayerAdEngine exoPlayerAdEngine;
    WebViewAdEngine webViewAdEngine;
    /**
     * Kept alongside the two engines copied out of it.
     */
    AdEnginesInstanceManager.AdEngineObjects adEngineObjects;
    private  WebView webView;
    Context context;

    public WilyerBaseProgrammaticAdMediaObject(Context context) {
        this.context = context;

    }



    /**
     * A null renderingEngine becomes RENDERING_ENGINE_VAST_PLAYER, and any value other than
     * RENDERING_ENGINE_WEB takes the video path. For example, null engine and null video URL make
     * the ExoPlayer engine render the sample VAST tag. adUrl is used only on the web path.
     */
    public void loadWilyerBaseProgrammaticAd(String adUrl, String programmaticVideoUrl, String renderingEngine){

        String filteredRenderingEngine = renderingEngine;
        if (renderingEngine == null){
            filteredRenderingEngine = CommonDOOHAdMediaObject.RENDERING_ENGINE_VAST_PLAYER;
        }

        // The null case was replaced above, so calling equals here cannot fail on a null receiver.
        if(filteredRenderingEngine.equals(CommonDOOHAdMediaObject.RENDERING_ENGINE_WEB)){
            webViewAdEngine.loadUrl(adUrl);
        }else {
            if (programmaticVideoUrl != null) {
                exoPlayerAdEngine.renderVideo(Uri.parse(programmaticVideoUrl));
            }else {
                exoPlayerAdEngine.renderVideo(Uri.parse(SAMPLE_VAST_TAG_URL));
            }
        }
    }


    /**
     * Copies the engine references at call time, so later changes to the bundle's fields are not
     * seen. It must run before loadWilyerBaseProgrammaticAd, which calls into these engines.
     */
    public void setAdEnginingInstanceAllocation(AdEnginesInstanceManager.AdEngineObjects adEngineObjects){
        this.adEngineObjects = adEngineObjects;
        this.exoPlayerAdEngine = adEngineObjects.exoPlayerAdEngine;
        this.webViewAdEngine = adEngineObjects.webViewAdEngine;

    }

    public interface OnWilyerBaseProgrammaticAdViewMediaObjectEventListener {
            void onWilyerBaseProgrammaticAdViewPlaybackError(LMVideoAdManager videoAdManager,
                                                 Error error);
            void onWilyerBaseProgrammaticAdViewPlaybackStateChanged(AdManagerCallback.AD_EVENT playbackState);
    }

    public OnWilyerBaseProgrammaticAdViewMediaObjectEventListener getOnWilyerBaseProgrammaticAdViewMediaObjectEventListener() {
        return onWilyerBaseProgrammaticAdViewMediaObjectEventListener;
    }

    public void setOnWilyerBaseProgrammaticAdViewMediaObjectEventListener(OnWilyerBaseProgrammaticAdViewMediaObjectEventListener onWilyerBaseProgrammaticAdViewMediaObjectEventListener) {
        this.onWilyerBaseProgrammaticAdViewMediaObjectEventListener = onWilyerBaseProgrammaticAdViewMediaObjectEventListener;
    }

    public View getView() {
        return webView;
    }

}
