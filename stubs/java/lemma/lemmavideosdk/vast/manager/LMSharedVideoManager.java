// Stand-in for the Lemma video SDK, which no registry serves. The shared manager cannot fetch an
// ad here, so prefetch reports failure (on the main thread, as the SDK reports) and the zone moves
// on; rendering without a prefetched ad reports an ad error. Only the members the ad module calls.
package lemma.lemmavideosdk.vast.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import lemma.lemmavideosdk.vast.listeners.AdManagerCallback;

public class LMSharedVideoManager {

    private static final String TAG = "LMSharedVideoManager";
    private static LMSharedVideoManager INSTANCE = null;

    private final Handler mainLooperHandler = new Handler(Looper.getMainLooper());
    private LMAdRequest adRequest;
    private LMConfig config;
    private int retryCount;
    private boolean isNextLoopPrefetched;

    public static synchronized LMSharedVideoManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LMSharedVideoManager();
        }
        return INSTANCE;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPrefetchNextLoop(boolean isNextLoopPrefetched) {
        this.isNextLoopPrefetched = isNextLoopPrefetched;
    }

    public void prepare(Context context, LMAdRequest adRequest, LMConfig config) {
        this.adRequest = adRequest;
        this.config = config;
    }

    public void prefetch(LMSharedVideoManagerPrefetchCallback prefetchCallback) {
        Log.w(TAG, "No ad: the Lemma SDK is not available in this build (" + getCurrentAdLoopStat() + ")");
        mainLooperHandler.post(prefetchCallback::onFailure);
    }

    public void renderAdInView(ViewGroup adContainerView, AdManagerCallback adManagerCallback) {
        mainLooperHandler.post(() -> adManagerCallback.onAdError(null, new Error("No prefetched ad to render")));
    }

    public String getCurrentAdLoopStat() {
        if (adRequest == null) {
            return "not prepared";
        }
        return "publisher " + adRequest.publisherId + ", ad unit " + adRequest.adUnitId + ", server " + adRequest.adServerBaseURL
                + ", retries " + retryCount + ", next loop prefetch " + isNextLoopPrefetched
                + ", impressions in web container " + config.isImpressionExecutedInWebContainer;
    }

    public void destroySharedInstance() {
        synchronized (LMSharedVideoManager.class) {
            if (INSTANCE == this) {
                INSTANCE = null;
            }
        }
    }

    public interface LMSharedVideoManagerPrefetchCallback {
        void onSuccess();

        void onFailure();
    }
}
