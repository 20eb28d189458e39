/*
 * Counts how long the screen has run without a socket connection and shows a warning panel once
 * that count passes a limit. A Handler loop fires every 120 seconds and hands the increment to
 * AsyncTask's background executor. The increment reads the stored seconds from shared preferences,
 * adds 120, checks the limit and writes the sum back. The count grows on every tick whatever the
 * connection state, and only resetOfflineSessionTimeOnSocketConnection returns it to zero and
 * hides the panel. The increment and the reset are both synchronized on this object, and the panel
 * is only changed on the main looper.
 */
package client.signage.androidapp.utils.screenOfflineSessionTimeHelper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;

/**
 * Purpose Of This Class: 1.  Maintain the Signage Screen Offline Session Time
 * and show a warning when the offline usage limit is exceeded
 *
 */
public class ScreenOfflineSessionTimeLogger {
    private static final String TAG = MainActivity.DEBUG_LOGS +"ScreenOfflineSessionTimeLogger";

    // 2 MINUTES
    public static int SCREEN_OFFLINE_SESSION_LOG_INTERVAL_MILLI = 120000;

    private Context context;

    private RelativeLayout noNetworkConnectionErrorRelativeLayout;
    // DEFAULT LIMIT IS 15 DAYS AND
    // IT CAN BE OVERWRITTEN WITH THE LIMIT FROM THE SIGNAGE SETTINGS SERVER
    private final static  long SECONDS_IN_ONE_MINUTE = 60;
    private final static long MINUTES_IN_ONE_HOUR = 60;
    private final static long SECONDS_IN_ONE_HOUR = SECONDS_IN_ONE_MINUTE*MINUTES_IN_ONE_HOUR;
    private final static long SECONDS_IN_ONE_DAY = 24*SECONDS_IN_ONE_HOUR;
    /**
     * 15 × 24 × 3600 = 1,296,000 seconds.
     */
    private final static long SECONDS_IN_15_DAYS = 15*SECONDS_IN_ONE_DAY;
    private final static  long SECONDS_IN_7_DAYS = 7*SECONDS_IN_ONE_DAY;

    /**
     * Compared in seconds against the stored total. With the 15-day default and 120-second ticks,
     * 10,800 ticks reach exactly 1,296,000, so the warning first shows on tick 10,801 because the
     * test is strictly greater.
     */
    private long offlineTimeUsageLimitFromSignageSettingsServer = SECONDS_IN_15_DAYS;



    /**
     * Set on start and cleared on stop so that triggerSessionLoggerIfNotRunning can skip a restart
     * while the loop is pending.
     */
    boolean isRunnableActive =  false;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs this
     * object, and the loop runnable runs on that thread.
     */
    final Handler screenOfflineSessionLoggerHandler = new Handler();

    /**
     * Every change to the warning panel goes through the main looper, because the limit check can
     * run on a background thread.
     */
    final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    public ScreenOfflineSessionTimeLogger(Context context){
        this.context = context;
    }

    final Runnable actionGetCurrentSessionUpdateFunctionRunnable = this::getCurrentOfflineSessionTimeAndUpdateLastStoredOfflineSessionTime;


    /*******
     ******  SIGNAGE SCREEN OFFLINE SESSION LOGGER RUNNABLE CLASS
     ******
     ****** RUNNING LOOP TO UPDATE THE SCREEN OFFLINE SESSION TIME
     *****/

    final Runnable screenOfflineSessionLoggerRunnable = new Runnable() {
        @Override
        public void run() {
            // UPDATE THE STORED OFFLINE SESSION TIME IN BACKGROUND
            AsyncTask.execute(actionGetCurrentSessionUpdateFunctionRunnable);
            // AFTER THE LOG INTERVAL RECALL THIS RUNNABLE
            screenOfflineSessionLoggerHandler.postDelayed(this, SCREEN_OFFLINE_SESSION_LOG_INTERVAL_MILLI);
        }
    };


    public void startScreenOfflineSessionLoggerAtRegularInterval () {
        // Removing any pending tick first keeps repeated calls from running two loops at double
        // the rate.
        stopScreenOfflineSessionLoggerHandler();
        // The stored total is read before the first tick, so a count already over the limit at
        // launch shows the warning at once rather than 120 seconds later.
        long previousOfflineSessionTimeSeconds = SignageSharedPreferencesHelper.getStoredScreenOfflineSessionTimeSecondsLong(context);
        // CHECK AND COMPARE AFTER APP RELAUNCH
        checkIfOfflineTimeUsageLimitReachedAndTakeUiWarningAction(previousOfflineSessionTimeSeconds);

        isRunnableActive = true;
        // The first increment comes one full interval after start, not immediately.
        screenOfflineSessionLoggerHandler.postDelayed(screenOfflineSessionLoggerRunnable,
                SCREEN_OFFLINE_SESSION_LOG_INTERVAL_MILLI);
        Log.i(TAG, "Initiated the Offline Session Logger Runnable");

    }

    public void stopScreenOfflineSessionLoggerHandler (){
        screenOfflineSessionLoggerHandler.removeCallbacks(screenOfflineSessionLoggerRunnable);
        isRunnableActive =  false;
        Log.i(TAG, "Stopped the Offline Session Logger Runnable");

    }

    public void triggerSessionLoggerIfNotRunning () {
        if (isRunnableActive == false) {
            Log.i(TAG, " Requesting Initialization of Offline Session Time Logger " );

            startScreenOfflineSessionLoggerAtRegularInterval();
        }
    }




    /**
     * Writes zero and then hides the panel. Because this is synchronized, it cannot land between
     * the read and the write of a running increment, so a tick cannot write back the old total.
     */
    public synchronized void resetOfflineSessionTimeOnSocketConnection () {
        SignageSharedPreferencesHelper.setStoredScreenOfflineSessionTimeSecondsLong(context, 0l);
        uiThreadHandler.post(() -> {
            // The panel may not be set yet. In that case the stored count is still cleared, but
            // nothing on screen changes.
            if (noNetworkConnectionErrorRelativeLayout != null) {
                noNetworkConnectionErrorRelativeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void detectedOvertimeOfflineTimeUsage () {
        uiThreadHandler.post(() -> {
            if (noNetworkConnectionErrorRelativeLayout != null) {
                noNetworkConnectionErrorRelativeLayout.setVisibility(View.VISIBLE);
            }
        });
    }



    private void checkIfOfflineTimeUsageLimitReachedAndTakeUiWarningAction (long storedScreenOfflineSessionTimeSeconds) {
        // A total equal to the limit does not warn. This only shows the panel, and hiding it
        // happens only on reset.
        if (storedScreenOfflineSessionTimeSeconds > offlineTimeUsageLimitFromSignageSettingsServer) {
            detectedOvertimeOfflineTimeUsage();

        }
    }


    private synchronized void getCurrentOfflineSessionTimeAndUpdateLastStoredOfflineSessionTime () {
        long previousOfflineSessionTimeSeconds = SignageSharedPreferencesHelper.getStoredScreenOfflineSessionTimeSecondsLong(context);

        // Adds the fixed interval in whole seconds, 120000 / 1000 = 120, so each tick counts 120
        // whatever time actually passed.
        long currentOfflineSessionTimeSeconds = previousOfflineSessionTimeSeconds + (SCREEN_OFFLINE_SESSION_LOG_INTERVAL_MILLI/1000);
        // The new total is checked before it is stored.
        checkIfOfflineTimeUsageLimitReachedAndTakeUiWarningAction(currentOfflineSessionTimeSeconds);
        Log.i(TAG," Offline Session Used for: "+ currentOfflineSessionTimeSeconds + " \n Given Usage Limit:  "+ offlineTimeUsageLimitFromSignageSettingsServer);
        SignageSharedPreferencesHelper.setStoredScreenOfflineSessionTimeSecondsLong(context, currentOfflineSessionTimeSeconds);

    }


    /**
     * Takes seconds. The new limit applies from the next check, and setting it does not re-check
     * the total already stored.
     */
    public void setOfflineTimeUsageLimitFromSignageSettingsServer(long offlineTimeUsageLimitFromSignageSettingsServer) {
        this.offlineTimeUsageLimitFromSignageSettingsServer = offlineTimeUsageLimitFromSignageSettingsServer;
    }

    /**
     * Until this is called, warnings and resets leave the screen unchanged.
     */
    public void setNoNetworkConnectionErrorRelativeLayout(RelativeLayout noNetworkConnectionErrorRelativeLayout) {
        this.noNetworkConnectionErrorRelativeLayout = noNetworkConnectionErrorRelativeLayout;
    }
}
