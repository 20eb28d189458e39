/*
 * Wraps the Lemma video SDK so that one ad is fetched and played inside a frame layout inflated
 * from a layout resource. The constructor inflates the container and initialises the SDK. A caller
 * then sets the publisher id, the ad unit id and the listener, and calls
 * loadPuneAdMediaObjectWithPrefetchAndRenderSync. That method prefetches through the shared video
 * manager and, on success, renders into the container. Errors and most playback events go to the
 * listener, and destroySharedViewManagerInstance releases the manager kept after a successful
 * prefetch.
 */
package client.signageplayer.androidapp.pdooh.adMediaObjects;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import client.signageplayer.androidapp.pdooh.R;

import lemma.lemmavideosdk.common.LMLog;
import lemma.lemmavideosdk.common.LemmaSDK;
import lemma.lemmavideosdk.vast.listeners.AdManagerCallback;
import lemma.lemmavideosdk.vast.manager.LMAdRequest;
import lemma.lemmavideosdk.vast.manager.LMConfig;
import lemma.lemmavideosdk.vast.manager.LMSharedVideoManager;
import lemma.lemmavideosdk.vast.manager.LMVideoAdManager;

public class PuneAdMediaObject {

    /**
     * Receives errors and playback events; some callbacks below call it without checking for null,
     * so it should be set before loading.
     */
    private OnPuneAdViewMediaObjectEventListener onPuneAdViewMediaObjectEventListener;
    private static final String TAG = "QWERTYPuneAdMediaObject";
    /**
     * Both ids default to "0"; setters may store null, which prefetchAd turns back into "0" before
     * building the request.
     */
    private String punePublisherId = "0";
    private String puneAdUnitId = "0";
    /**
     * Passed to every ad request as the ad server base URL.
     */
    private final String puneAdServerBaseURL = "http://lemmamedia.com/lemma/servad";
    /**
     * Set only when a prefetch succeeds, and cleared by destroySharedViewManagerInstance.
     */
    LMSharedVideoManager sharedVideoManagerInstance;
    Context context;
    /**
     * The container the ad is rendered into, and the view getView hands to callers.
     */
    FrameLayout frameLayout;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;
    public PuneAdMediaObject(Context context){
       this.context = context;


        // Inflated without attaching to a parent, so the caller must add getView() to a visible
        // hierarchy for the ad to show.
        frameLayout = LayoutInflater.from(context).inflate(
                R.layout.pune_ad_media_framelayout, null, false).findViewById(R.id.ad_linear_container);

        // MATCH_PARENT on both axes with zero margins makes the ad fill whatever parent the
        // container is placed in.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        params.setMargins(0, 0, 0, 0); // Set margins to 0
        frameLayout.setLayoutParams(params);

        // The SDK is initialised once per object, at construction, so it is ready before any
        // prefetch.
        initPuneAdMediaSDK();

    }


    private void initPuneAdMediaSDK(){

        Log.d("lemma","init process");
        LemmaSDK.init(context, false);
    }

    public interface OnPuneAdViewMediaObjectEventListener {
        void onPuneAdViewPlaybackError(LMVideoAdManager videoAdManager,
                                       Error error);
        void onPuneAdViewPlaybackStateChanged(AdManagerCallback.AD_EVENT playbackState);
    }

    /**
     * On API level 22 (LOLLIPOP_MR1) and above, prefetchAd runs whatever the permission state. On
     * older levels neither branch runs and nothing is loaded. Rendering happens later, inside the
     * prefetch success callback.
     */
    public void loadPuneAdMediaObjectWithPrefetchAndRenderSync() {
        // Check permissions; the ad is prefetched either way.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

            // Both branches call prefetchAd, so the check only picks a branch; missing permissions
            // are not requested here.
            if (ContextCompat.checkSelfPermission(context, permissions[0])
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, permissions[1])
                    == PackageManager.PERMISSION_GRANTED) {

                //once the permissions are granted prefetch
                prefetchAd();

            } else {
                prefetchAd();

            }
        }
    }
    /**
     * Builds a request from the current ids and the fixed base URL, configures the shared manager,
     * prepares it and starts an asynchronous prefetch. With no ids set, the request goes out with
     * publisher "0" and ad unit "0".
     */
    private void prefetchAd() {

        LMSharedVideoManager sharedVideoManager = LMSharedVideoManager.getInstance();
        // Setup the ad request
        Log.d("lemma", punePublisherId + "  " + puneAdUnitId);
        // Guards against setters having stored null, since the request is built from these values.
        if (punePublisherId == null){punePublisherId = "0";}
        if (puneAdUnitId == null){puneAdUnitId = "0";}

        LMAdRequest request = new LMAdRequest(punePublisherId,puneAdUnitId);

        // SDK Config
        LMConfig config = new LMConfig();

        // ---------- Advanced Integration Area ----------
        request.setAdServerBaseURL(puneAdServerBaseURL);

        // Executes the impression URL inside the app WebContainer
        config.setExecuteImpressionInWebContainer(true);

        // Number of VAST retries
        sharedVideoManager.setRetryCount(3);

        // Don't prefetch the next loop
        sharedVideoManager.setPrefetchNextLoop(false);

        // ---------- Advanced Integration Area Ends----------

        // Prepare the ad manager
        sharedVideoManager.prepare(context, request, config);


        // Success renders at once; failure reports to the listener with null for both arguments.
        sharedVideoManager.prefetch(new LMSharedVideoManager.LMSharedVideoManagerPrefetchCallback(){
            @Override
            public void onSuccess(){
                LMLog.d("ON-Success","ON-Success");
                Log.d("lemma","ON-Success");
                // Stored before rendering so that destroySharedViewManagerInstance can release the
                // manager even if renderAd throws.
                sharedVideoManagerInstance = sharedVideoManager;
                try
                {
                    renderAd(sharedVideoManagerInstance);
                }catch (Exception e){
                    e.printStackTrace();
                    if (getOnPuneAdViewMediaObjectEventListener() != null){
                        // The exception is wrapped in an Error, and no ad manager is passed
                        // because none is tied to this failure.
                        getOnPuneAdViewMediaObjectEventListener().onPuneAdViewPlaybackError(null, new Error(e));
                    }
                }
            }
            @Override
            public void onFailure() {
                LMLog.d("ON-Failure","ON-Failure");
                Log.d("lemma","ON-Failure");
                // Report the failed prefetch to the listener
                getOnPuneAdViewMediaObjectEventListener().onPuneAdViewPlaybackError(null,null);
            }
        });
    }



    /**
     * Hands the container to the SDK together with a callback. Errors pass straight to the
     * listener. AD_LOOP_COMPLETED destroys the shared instance, and every event except
     * AD_COMPLETED is forwarded. Exceptions thrown while the render starts are caught and reported
     * as wrapped errors.
     */
    private void renderAd(LMSharedVideoManager sharedVideoManagerInstance){
        try {
            sharedVideoManagerInstance.renderAdInView(frameLayout, new AdManagerCallback() {
                @Override
                public void onAdError(LMVideoAdManager videoAdManager, Error error) {
                    // This event will execute the moment any error is detected during ad rendering workflow

                    Log.d("lemma", "Error Detected by Event Listener");
                    // Calls the listener without a null check, so a listener must be set before
                    // rendering begins.
                    getOnPuneAdViewMediaObjectEventListener().onPuneAdViewPlaybackError(videoAdManager, error);
                }

                @Override
                public void onAdEvent(AD_EVENT adEvent) {
                    Log.i("TAG", adEvent.name());

                    Log.i("TAG","MainActivity"+sharedVideoManagerInstance.getCurrentAdLoopStat());
                    switch (adEvent) {
                        case AD_STARTED:
                            Log.d("AD_STARTED","AD_STARTED");
                            break;
                        case AD_COMPLETED:
                            Log.d("AD_COMPLETE","AD_COMPLETE");
                            break;
                        case AD_LOOP_COMPLETED:
                            Log.d("AD_LOOP_COMPLETED","AD_LOOP_COMPLETED");
                            // Destroys the SDK instance but leaves the sharedVideoManagerInstance
                            // field set, so a later destroySharedViewManagerInstance calls
                            // destroySharedInstance on it again.
                            sharedVideoManagerInstance.destroySharedInstance();
                            break;
                        default:
                            break;
                    }

                    // AD_COMPLETED is only logged. For example, AD_STARTED and AD_LOOP_COMPLETED
                    // reach the listener, the latter after the instance has been destroyed.
                    if(!adEvent.equals(AD_EVENT.AD_COMPLETED)){
                        if (getOnPuneAdViewMediaObjectEventListener() != null){
                            getOnPuneAdViewMediaObjectEventListener().onPuneAdViewPlaybackStateChanged(adEvent);
                        }
                    }

                }
            });
        }
        catch (Exception e){
            Log.e("LEMMA_ERROR", e.getLocalizedMessage());
            e.printStackTrace();
            if (getOnPuneAdViewMediaObjectEventListener() != null){
                getOnPuneAdViewMediaObjectEventListener().onPuneAdViewPlaybackError(null, new Error(e));
            }
        }
    }





    /**
     * The null check and the reset to null make repeated calls do nothing after the first.
     */
    public void destroySharedViewManagerInstance(){
        if (sharedVideoManagerInstance != null ){
            sharedVideoManagerInstance.destroySharedInstance();
            sharedVideoManagerInstance = null;
        }

    }

    public OnPuneAdViewMediaObjectEventListener getOnPuneAdViewMediaObjectEventListener() {
        return onPuneAdViewMediaObjectEventListener;
    }

    public void setOnPuneAdViewMediaObjectEventListener(OnPuneAdViewMediaObjectEventListener onPuneAdViewMediaObjectEventListener) {
        this.onPuneAdViewMediaObjectEventListener = onPuneAdViewMediaObjectEventListener;
    }

    public View getView() {
        return frameLayout;
    }

    public String getPunePublisherId() {
        return punePublisherId;
    }

    /**
     * Accepts null; the value is read only when prefetchAd builds the next request.
     */
    public void setPunePublisherId(String punePublisherId) {
        this.punePublisherId = punePublisherId;
    }

    public String getPuneAdUnitId() {
        return puneAdUnitId;
    }

    /**
     * Accepts null, which prefetchAd replaces with "0".
     */
    public void setPuneAdUnitId(String puneAdUnitId) {
        this.puneAdUnitId = puneAdUnitId;
    }
}
