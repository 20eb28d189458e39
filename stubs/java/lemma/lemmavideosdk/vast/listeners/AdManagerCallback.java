// Stand-in for the Lemma video SDK, which no registry serves: the callback that an ad rendered in
// a view reports to.
package lemma.lemmavideosdk.vast.listeners;

import lemma.lemmavideosdk.vast.manager.LMVideoAdManager;

public abstract class AdManagerCallback {

    public abstract void onAdError(LMVideoAdManager videoAdManager, Error error);

    public abstract void onAdEvent(AD_EVENT adEvent);

    public enum AD_EVENT {
        AD_LOADED,
        AD_STARTED,
        AD_PAUSED,
        AD_RESUMED,
        AD_FIRST_QUARTILE,
        AD_MID_POINT,
        AD_THIRD_QUARTILE,
        AD_LOOP_COMPLETED,
        AD_COMPLETED
    }
}
