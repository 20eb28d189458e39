/*
 * Keeps a local record of how long the screen has run, as session rows in the Room database. A
 * static call inserts a new session row with both of its times set to now. A Handler loop first
 * fires after 2 seconds and then every 90 seconds, each time handing the update to AsyncTask's
 * background executor. That update fetches the most recent session rows through the view model,
 * stamps their last event time, adds to their elapsed seconds and writes each row back.
 */
package client.signage.androidapp.utils.screenRunSessionReportHelper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.roomdbmodel.ScreenRunSessionEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.roomdbmodel.SignageRoomDbViewModel;

import java.util.List;

/**
 * Purpose Of This Class: 1.  Maintain Report of Signage Screen Run Session Time locally
 */
public class ScreenRunSessionLogger {
    private static final String TAG = MainActivity.DEBUG_LOGS +"ScreenRunSessionLogger";

    // 1.5 MINUTES
    public static int SCREEN_RUN_SESSION_LOG_INTERVAL_MILLI = 90000;

    private SignageRoomDbRepository signageRoomDbRepository;
    private SignageRoomDbViewModel signageRoomDbViewModel;

    private Context context;

    /**
     * Bound to the looper of the constructing thread, which is where the loop runnable runs.
     */
    final Handler screenRunSessionLoggerHandler = new Handler();


    public ScreenRunSessionLogger(Context context, SignageRoomDbRepository signageRoomDbRepository,
                                  SignageRoomDbViewModel signageRoomDbViewModel){
        this.context = context;
        this.signageRoomDbRepository = signageRoomDbRepository;
        this.signageRoomDbViewModel = signageRoomDbViewModel;
    }

    final Runnable actionGetCurrentSessionUpdateFunctionRunnable = this::getCurrentSessionAndUpdateSessionLastEventTime;



    /*******
     ******  SIGNAGE SCREEN SESSION LOGGER RUNNABLE CLASS
     ******
     ****** RUNNING LOOP TO UPDATE THE SCREEN SESSION TIME
     *****/

    final Runnable screenRunSessionLoggerRunnable = new Runnable() {
        @Override
        public void run() {
            // UPDATE THE CURRENT SESSION IN BACKGROUND
            AsyncTask.execute(actionGetCurrentSessionUpdateFunctionRunnable);
            // AFTER THE LOG INTERVAL RECALL THIS RUNNABLE
            screenRunSessionLoggerHandler.postDelayed(this,SCREEN_RUN_SESSION_LOG_INTERVAL_MILLI);
        }
    };


    public void startScreenRunSessionLoggerAtRegularInterval () {
        // Cancelling any pending tick first keeps repeated starts from running two loops.
        stopScreenRunSessionLoggerHandler();

        // The first tick waits only 2 seconds, so a newly inserted session gets its first update
        // almost at once.
        screenRunSessionLoggerHandler.postDelayed(screenRunSessionLoggerRunnable,2000);
        Log.i(TAG, "Initiated the Screen Session Logger.");

    }



    public void stopScreenRunSessionLoggerHandler () {
        screenRunSessionLoggerHandler.removeCallbacks(screenRunSessionLoggerRunnable);
    }

    /**
     * Both overloads pass the same timestamp twice, so a new row starts with equal times, and the
     * loop then advances it.
     */
    public static void logStartOfNewScreenRunSession (SignageRoomDbRepository signageRoomDbRepository) {
        long currentRecordTimeRightNow = System.currentTimeMillis();
        signageRoomDbRepository.insertScreenRunSessionEntity(new ScreenRunSessionEntity(
                currentRecordTimeRightNow, currentRecordTimeRightNow
        ));
    }

    /**
     * Same as the repository overload, but the insert goes through the view model.
     */
    public static void logStartOfNewScreenRunSession (SignageRoomDbViewModel signageRoomDbViewModel) {
        long currentRecordTimeRightNow = System.currentTimeMillis();
        signageRoomDbViewModel.insertScreenRunSessionEntity(new ScreenRunSessionEntity(
                currentRecordTimeRightNow, currentRecordTimeRightNow
        ));
    }




    /** UPDATE THE LAST RECENT SESSION DETAILS IN DB **/
    private void getCurrentSessionAndUpdateSessionLastEventTime () {

        // Every row in the returned list is updated, not just one, and a null list skips the tick.
        List<ScreenRunSessionEntity> lastRecentScreenRunSessionEntityList = signageRoomDbViewModel
                .getLastRecentScreenRunSessionEntity();
        if (lastRecentScreenRunSessionEntityList != null) {
            for (int i =0;  i<lastRecentScreenRunSessionEntityList.size();i++) {
                // UPDATE SESSION END TIME RIGHT NOW
                lastRecentScreenRunSessionEntityList.get(i).lastSessionEventTime = System.currentTimeMillis();
                // IF EQUAL 0 Make it 1 Second
                if (lastRecentScreenRunSessionEntityList.get(i).elapsedSeconds == 0) {
                    // A fresh row counts as 1 second rather than 90 on its first tick, so
                    // successive ticks give 1, 91, 181.
                    lastRecentScreenRunSessionEntityList.get(i).elapsedSeconds = 1;
                } else {
                    // Adds the fixed interval, 90000 / 1000 = 90 seconds, rather than measured
                    // time.
                    lastRecentScreenRunSessionEntityList.get(i).elapsedSeconds += SCREEN_RUN_SESSION_LOG_INTERVAL_MILLI/1000;
                }

                // UPDATE IN DB
                signageRoomDbViewModel.updateScreenRunSessionEntity(lastRecentScreenRunSessionEntityList.get(i));

            }
        }
    }








}
