// Stand-in for the Lemma video SDK, which no registry serves: with it no ad is ever fetched, so
// every prefetch reports failure and the zone moves on. Only the members the ad module calls.
package lemma.lemmavideosdk.common;

import android.content.Context;
import android.util.Log;

public class LemmaSDK {

    private static final String TAG = "LemmaSDK";

    public static void init(Context context, boolean isDebugLogEnabled) {
        Log.i(TAG, "Stand-in SDK for " + context.getPackageName() + " (debug logs " + isDebugLogEnabled + "): ad requests report failure");
    }
}
