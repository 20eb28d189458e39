/*
 * Chooses which provider and rendering engine play an ad in a zone, then starts the load. Each
 * render first rewires the zone's event translation. It then shows the chosen provider's view,
 * hides the others and calls that provider's load method. For the Wilyer provider, a selection tag
 * and two URL tags decide between the ExoPlayer (VAST) engine and the WebView engine.
 */
package client.signageplayer.androidapp.pdooh;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class CommonDOOHAdRenderer {

    Context context;
    private CommonDOOHAdMediaObject commonDOOHAdMediaObject;
    CommonDOOHAdMediaObject.BaseDOOHAdProvidersObject baseDOOHAdProvidersObject;

    public CommonDOOHAdRenderer(Context context, CommonDOOHAdMediaObject commonDOOHAdMediaObject) {
        this.context = context;
        this.commonDOOHAdMediaObject = commonDOOHAdMediaObject;

        // Caches the providers object. renderDOOHAdMedia toggles views through
        // commonDOOHAdMediaObject but loads through this field, so the setters must keep both
        // pointing at the same object.
        baseDOOHAdProvidersObject = commonDOOHAdMediaObject.baseDOOHAdProvidersObject;
    }

    public CommonDOOHAdMediaObject getCommonDOOHAdMediaObject() {
        return commonDOOHAdMediaObject;
    }

    public void setCommonDOOHAdMediaObject(CommonDOOHAdMediaObject commonDOOHAdMediaObject) {
        this.commonDOOHAdMediaObject = commonDOOHAdMediaObject;
    }

    public CommonDOOHAdMediaObject.BaseDOOHAdProvidersObject getBaseDOOHAdProvidersObject() {
        return baseDOOHAdProvidersObject;
    }

    public void setBaseDOOHAdProvidersObject(CommonDOOHAdMediaObject.BaseDOOHAdProvidersObject baseDOOHAdProvidersObject) {
        this.baseDOOHAdProvidersObject = baseDOOHAdProvidersObject;
    }

    /**
     * Callers pass the provider key and, for the Wilyer path, both URL tags and an engine key; a
     * provider other than the Pune or Wilyer keys, such as locad, gets only the listener rewiring
     * and nothing else.
     */
    public void renderDOOHAdMedia(String adProvider, String wilyerEngineWebUrlTag, String wilyerEngineVastUrlTag, String wilyerEngineSelectionTag){

        // Rewired on every call so that the current common listener receives this render's events.
        commonDOOHAdMediaObject.assignPuneAdMediaObjectEventListenerUsingBaseDOOHAdObject();

        // A null provider falls back to the Wilyer key, so the programmatic path is the default.
        if(adProvider == null)
            adProvider = CommonDOOHAdMediaObject.AD_PROVIDER_WILYER;

        // Select the Ad Provider based on adProvider value
        if(adProvider.equals(CommonDOOHAdMediaObject.AD_PROVIDER_PUNE)){

            commonDOOHAdMediaObject.baseDOOHAdProvidersObject.puneAdMediaObject.getView().setVisibility(View.VISIBLE);

            // Hide the player and web engine views
            commonDOOHAdMediaObject.baseDOOHAdProvidersObject.adEngineObjects.exoPlayerAdEngine.getPlayerView().setVisibility(View.GONE);
            commonDOOHAdMediaObject.baseDOOHAdProvidersObject.adEngineObjects.webViewAdEngine.getWebView().setVisibility(View.GONE);

            baseDOOHAdProvidersObject.puneAdMediaObject.loadPuneAdMediaObjectWithPrefetchAndRenderSync();
        }
        else if(adProvider.equals(CommonDOOHAdMediaObject.AD_PROVIDER_WILYER)){

            commonDOOHAdMediaObject.baseDOOHAdProvidersObject.puneAdMediaObject.getView().setVisibility(View.GONE);
            String  wilyerEngineSelection, wilyerUrlTag;

            // Default: vastplayer
            wilyerEngineSelection = CommonDOOHAdMediaObject.RENDERING_ENGINE_VAST_PLAYER;
            wilyerUrlTag = wilyerEngineVastUrlTag;

            // Only the web key switches engine and URL; vastplayer, any other value or null keeps
            // the VAST default, so for example a tag of lemma plays the VAST URL in the ExoPlayer
            // view.
            if(wilyerEngineSelectionTag != null){

                if(wilyerEngineSelectionTag.equals(CommonDOOHAdMediaObject.RENDERING_ENGINE_WEB)){

                    wilyerEngineSelection = CommonDOOHAdMediaObject.RENDERING_ENGINE_WEB;
                    wilyerUrlTag = wilyerEngineWebUrlTag;
                }
                else if(wilyerEngineSelectionTag.equals(CommonDOOHAdMediaObject.RENDERING_ENGINE_VAST_PLAYER)){
                    // Do Nothing (already default: vastplayer)
                }
            }

            if(wilyerEngineSelection.equals(CommonDOOHAdMediaObject.RENDERING_ENGINE_VAST_PLAYER)){

                commonDOOHAdMediaObject.baseDOOHAdProvidersObject.adEngineObjects.exoPlayerAdEngine.getPlayerView().setVisibility(View.VISIBLE);
                commonDOOHAdMediaObject.baseDOOHAdProvidersObject.adEngineObjects.webViewAdEngine.getWebView().setVisibility(View.GONE);
            }
            else {
                commonDOOHAdMediaObject.baseDOOHAdProvidersObject.adEngineObjects.exoPlayerAdEngine.getPlayerView().setVisibility(View.GONE);
                commonDOOHAdMediaObject.baseDOOHAdProvidersObject.adEngineObjects.webViewAdEngine.getWebView().setVisibility(View.VISIBLE);
            }

            // The null check tests the selected engine's URL, but both tags and the selection are
            // passed on, which leaves the choice of URL to the programmatic ad object.
            if(wilyerUrlTag != null){

                Log.i("TAG","Vendor URL: "+wilyerUrlTag);

                baseDOOHAdProvidersObject.wilyerBaseProgrammaticAdMediaObject.loadWilyerBaseProgrammaticAd(wilyerEngineWebUrlTag, wilyerEngineVastUrlTag, wilyerEngineSelection);
            }
            else {

                // Used when the chosen engine has no URL: the web engine loads a fixed URL
                // instead. Both a web selection with a null web tag and the default VAST engine
                // with a null VAST tag end here.
                wilyerUrlTag = "https://signage-vendor.example";
                wilyerEngineSelection = CommonDOOHAdMediaObject.RENDERING_ENGINE_WEB;
                commonDOOHAdMediaObject.baseDOOHAdProvidersObject.adEngineObjects.exoPlayerAdEngine.getPlayerView().setVisibility(View.GONE);
                commonDOOHAdMediaObject.baseDOOHAdProvidersObject.adEngineObjects.webViewAdEngine.getWebView().setVisibility(View.VISIBLE);

                baseDOOHAdProvidersObject.wilyerBaseProgrammaticAdMediaObject.loadWilyerBaseProgrammaticAd(wilyerUrlTag, wilyerEngineVastUrlTag, wilyerEngineSelection);
            }
        }
    }
}
