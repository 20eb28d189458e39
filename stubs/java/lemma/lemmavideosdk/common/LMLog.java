// Stand-in for the Lemma video SDK, which no registry serves: its log writes to the Android log.
package lemma.lemmavideosdk.common;

import android.util.Log;

public class LMLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
