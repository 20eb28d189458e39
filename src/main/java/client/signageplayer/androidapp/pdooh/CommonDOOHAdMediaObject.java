/*
 * Wraps one ad zone: a RelativeLayout that holds the provider ad objects and rendering engines,
 * plus one listener that receives playback events from them. Constructing it builds the providers
 * object, which fills the layout. A renderer then calls
 * assignPuneAdMediaObjectEventListenerUsingBaseDOOHAdObject, which turns provider-specific
 * callbacks into CommonDOOHAdPlaybackEventInfo and CommonDOOHAdPlaybackErrorInfo tagged with a
 * provider key. The listener is read on each callback rather than captured, so it can be set or
 * replaced after wiring, and events are dropped while it is null.
 */
package client.signageplayer.androidapp.pdooh;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import client.signageplayer.androidapp.pdooh.adMediaObjects.LocadNetAdMediaObject;
import client.signageplayer.androidapp.pdooh.adMediaObjects.PuneAdMediaObject;
import client.signageplayer.androidapp.pdooh.adMediaObjects.WilyerBaseProgrammaticAdMediaObject;
import client.signageplayer.androidapp.pdooh.instances.AdEnginesInstanceManager;
import client.signageplayer.androidapp.pdooh.renderingEngines.ExoPlayerAdEngine;

import lemma.lemmavideosdk.vast.listeners.AdManagerCallback;
import lemma.lemmavideosdk.vast.manager.LMVideoAdManager;

public class CommonDOOHAdMediaObject {

    Context context;
    RelativeLayout relativeLayout;

    BaseDOOHAdProvidersObject baseDOOHAdProvidersObject;

    /**
     * The single outbound sink for translated events and errors from this zone's providers; it may
     * be null.
     */
    private OnCommonDOOHAdMediaObjectEventListener onCommonDOOHAdViewMediaObjectEventListener;

    public static final String DEBUG_LOGS = "QWERTY";
    /**
     * Provider keys are matched with equals against the renderer's adProvider argument, so they
     * must agree with whatever supplies that argument; they are not final, so reassigning one
     * changes matching for every instance.
     */
    public static String AD_PROVIDER_PUNE= "adp2";
    public static String AD_PROVIDER_WILYER = "adp1";
    public static String AD_PROVIDER_LOCAD = "locad";
    public static String AD_PROVIDER_WILYER_BASE_PROGRAMMATIC = "wilyerBaseProgrammatic";

    /**
     * Engine keys are compared against the renderer's selection tag, and only the vastplayer and
     * web keys are tested there.
     */
    public static String RENDERING_ENGINE_VAST_PLAYER = "vastplayer";
    public static String RENDERING_ENGINE_WEB = "web";
    public static String RENDERING_ENGINE_LEMMA = "lemma";

    public static String RENDERING_ENGINE_DEFAULT = "default";


    /**
     * The root layout is built first because the providers object adds its views into it; callers
     * place that layout on screen through getRootView.
     */
    public CommonDOOHAdMediaObject(Context context) {
        this.context = context;

        relativeLayout = new RelativeLayout(context);

        baseDOOHAdProvidersObject = new BaseDOOHAdProvidersObject(context, relativeLayout);
    }

    public View getRootView() {

        return this.relativeLayout;
    }

    public BaseDOOHAdProvidersObject getBaseDOOHAdProvidersObject() {
        return baseDOOHAdProvidersObject;
    }

    public OnCommonDOOHAdMediaObjectEventListener getOnCommonDOOHAdViewMediaObjectEventListener() {
        return onCommonDOOHAdViewMediaObjectEventListener;
    }

    public void setOnCommonDOOHAdViewMediaObjectEventListener(OnCommonDOOHAdMediaObjectEventListener onCommonDOOHAdViewMediaObjectEventListener) {
        this.onCommonDOOHAdViewMediaObjectEventListener = onCommonDOOHAdViewMediaObjectEventListener;
    }

    /**
     * Installs translating listeners on the Pune ad object and, when the engines exist, on the
     * ExoPlayer engine; the renderer calls this at the start of every render.
     */
    public void assignPuneAdMediaObjectEventListenerUsingBaseDOOHAdObject(){

        baseDOOHAdProvidersObject.puneAdMediaObject.setOnPuneAdViewMediaObjectEventListener(new PuneAdMediaObject.OnPuneAdViewMediaObjectEventListener() {

            @Override
            public void onPuneAdViewPlaybackStateChanged(AdManagerCallback.AD_EVENT ad_event) {

                COMMON_AD_EVENT commonAdEvent;

                // Maps each listed Lemma SDK event one-to-one to its COMMON_AD_ counterpart, and
                // any unlisted SDK event becomes COMMON_AD_UNKNOWN_EVENT instead of failing.
                switch (ad_event){
                    case AD_LOADED:
                        commonAdEvent = COMMON_AD_EVENT.COMMON_AD_LOADED;
                        break;
                    case AD_STARTED:
                        commonAdEvent = COMMON_AD_EVENT.COMMON_AD_STARTED;
                        break;
                    case AD_PAUSED:
                        commonAdEvent = COMMON_AD_EVENT.COMMON_AD_PAUSED;
                        break;
                    case AD_RESUMED:
                        commonAdEvent = COMMON_AD_EVENT.COMMON_AD_RESUMED;
                        break;
                    case AD_FIRST_QUARTILE:
                        commonAdEvent = COMMON_AD_EVENT.COMMON_AD_FIRST_QUARTILE;
                        break;
                    case AD_MID_POINT:
                        commonAdEvent = COMMON_AD_EVENT.COMMON_AD_MID_POINT;
                        break;
                    case AD_THIRD_QUARTILE:
                        commonAdEvent = COMMON_AD_EVENT.COMMON_AD_THIRD_QUARTILE;
                        break;
                    case AD_LOOP_COMPLETED:
                        commonAdEvent = COMMON_AD_EVENT.COMMON_AD_LOOP_COMPLETED;
                        break;
                    case AD_COMPLETED:
                        commonAdEvent = COMMON_AD_EVENT.COMMON_AD_COMPLETED;
                        break;
                    default:
                        commonAdEvent = COMMON_AD_EVENT.COMMON_AD_UNKNOWN_EVENT;
                }

                // The getter is read when the event fires, so a listener set after wiring still
                // receives it, and a null listener silently drops it.
                if(getOnCommonDOOHAdViewMediaObjectEventListener() != null)
                    getOnCommonDOOHAdViewMediaObjectEventListener().onCommonDOOHAdViewPlaybackStateChanged(new CommonDOOHAdPlaybackEventInfo(AD_PROVIDER_PUNE, commonAdEvent));
            }

            @Override
            public void onPuneAdViewPlaybackError(LMVideoAdManager lmVideoAdManager, Error error) {

                // Pune errors carry the SDK manager and Error and leave the message null, while
                // the ExoPlayer path below fills only the message, so consumers should check
                // adProvider before reading fields.
                if(getOnCommonDOOHAdViewMediaObjectEventListener() != null)
                    getOnCommonDOOHAdViewMediaObjectEventListener().onCommonDOOHAdViewPlaybackError(new CommonDOOHAdPlaybackErrorInfo(AD_PROVIDER_PUNE, lmVideoAdManager, error, null));
            }
        });

        // Engine events already arrive as COMMON_AD_EVENT and need no mapping; they are reported
        // under AD_PROVIDER_WILYER, not under the programmatic key.
        if(baseDOOHAdProvidersObject.adEngineObjects != null){

            if(baseDOOHAdProvidersObject.adEngineObjects.exoPlayerAdEngine != null){

                baseDOOHAdProvidersObject.adEngineObjects.exoPlayerAdEngine.setOnExoPlayerAdEngineEventListener(new ExoPlayerAdEngine.OnExoPlayerAdEngineEventListener() {

                    @Override
                    public void onExoPlayerAdEnginePlaybackStateChanged(COMMON_AD_EVENT commonAdEvent) {

                        if(getOnCommonDOOHAdViewMediaObjectEventListener() != null)
                            getOnCommonDOOHAdViewMediaObjectEventListener().onCommonDOOHAdViewPlaybackStateChanged(new CommonDOOHAdPlaybackEventInfo(AD_PROVIDER_WILYER, commonAdEvent));
                    }

                    @Override
                    public void onExoPlayerAdEnginePlaybackError(String errorMessage) {

                        if(getOnCommonDOOHAdViewMediaObjectEventListener() != null)
                            getOnCommonDOOHAdViewMediaObjectEventListener().onCommonDOOHAdViewPlaybackError(new CommonDOOHAdPlaybackErrorInfo(AD_PROVIDER_WILYER, null, null, errorMessage));
                    }
                });
            }
        }
    }

    public void setPuneAdMediaObjectPublisherAndAdUnitConfigIds(String pune_publisher_id, String pune_ad_unit_id){

        // Only the providers object is null-checked, because its constructor always assigns
        // puneAdMediaObject.
        if(baseDOOHAdProvidersObject != null){

            baseDOOHAdProvidersObject.puneAdMediaObject.setPuneAdUnitId(pune_ad_unit_id);
            baseDOOHAdProvidersObject.puneAdMediaObject.setPunePublisherId(pune_publisher_id);
        }
    }

    /**
     * Holds one zone's provider ad objects and rendering engines, all drawing into the single
     * layout passed to the constructor.
     */
    public static class BaseDOOHAdProvidersObject {

        public PuneAdMediaObject puneAdMediaObject;
        public LocadNetAdMediaObject locadNetAdMediaObject;
        public WilyerBaseProgrammaticAdMediaObject wilyerBaseProgrammaticAdMediaObject;

        public AdEnginesInstanceManager.AdEngineObjects adEngineObjects;

        public BaseDOOHAdProvidersObject(Context context, RelativeLayout relativeLayout) {

            // Init Base Ad Providers Instances here
            puneAdMediaObject = new PuneAdMediaObject(context);

            wilyerBaseProgrammaticAdMediaObject = new WilyerBaseProgrammaticAdMediaObject(context);

            // The Pune view is added before the engine objects are created, and RelativeLayout
            // draws later children on top, so any views added to this layout afterwards stack
            // above it; the renderer toggles visibility so that only one shows.
            relativeLayout.addView(puneAdMediaObject.getView());

            // Create the ad engine objects and hand them to the programmatic ad object
            adEngineObjects = new AdEnginesInstanceManager.AdEngineObjects(context, relativeLayout);

            // Hands this zone's engine objects to the programmatic ad object, so that object and
            // the renderer's visibility toggles act on the same engine instances.
            wilyerBaseProgrammaticAdMediaObject.setAdEnginingInstanceAllocation(adEngineObjects);
        }
    }

    /**
     * Event payload that pairs the key of the provider that produced the event with its
     * provider-neutral event.
     */
    public static class CommonDOOHAdPlaybackEventInfo {

        public String adProvider;
        public COMMON_AD_EVENT ad_event;

        public CommonDOOHAdPlaybackEventInfo(String adProvider, COMMON_AD_EVENT ad_event) {
            this.adProvider = adProvider;
            this.ad_event = ad_event;
        }
    }

    /**
     * Error payload whose filled fields depend on adProvider: the Lemma manager and Error for
     * Pune, or only the message string for the ExoPlayer engine path.
     */
    public static class CommonDOOHAdPlaybackErrorInfo {

        public String adProvider;
        public LMVideoAdManager lmVideoAdManager;
        public Error error;
        public String wilyerBaseProgrammaticErrorMessage;

        public CommonDOOHAdPlaybackErrorInfo(String adProvider, LMVideoAdManager lmVideoAdManager, Error error, String wilyerBaseProgrammaticErrorMessage) {
            this.adProvider = adProvider;
            this.lmVideoAdManager = lmVideoAdManager;
            this.error = error;
            this.wilyerBaseProgrammaticErrorMessage = wilyerBaseProgrammaticErrorMessage;
        }
    }

    /**
     * Provider-neutral playback events; COMMON_AD_UNKNOWN_EVENT is the fallback for SDK events
     * that have no mapping.
     */
    public enum COMMON_AD_EVENT {
        COMMON_AD_LOADED,
        COMMON_AD_STARTED,
        COMMON_AD_PAUSED,
        COMMON_AD_RESUMED,
        COMMON_AD_FIRST_QUARTILE,
        COMMON_AD_MID_POINT,
        COMMON_AD_THIRD_QUARTILE,
        COMMON_AD_LOOP_COMPLETED,
        COMMON_AD_COMPLETED,
        COMMON_AD_UNKNOWN_EVENT
    }

    /**
     * Receives every translated event and error of a zone; it can be registered before or after
     * the listeners are wired.
     */
    public interface OnCommonDOOHAdMediaObjectEventListener {

        void onCommonDOOHAdViewPlaybackStateChanged(CommonDOOHAdPlaybackEventInfo commonDOOHAdPlaybackEventInfo);

        void onCommonDOOHAdViewPlaybackError(CommonDOOHAdPlaybackErrorInfo commonDOOHAdPlaybackErrorInfo);
    }
}
