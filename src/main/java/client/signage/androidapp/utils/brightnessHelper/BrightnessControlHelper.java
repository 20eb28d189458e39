/*
 * Dims the screen on a daily timetable by changing the alpha of a black overlay view.
 * Server-supplied time ranges are parsed into BrightnessSchedule objects and stored with
 * setSchedules. assignBrightnessToSchedule then applies the start level at once if now falls
 * inside a range, and arms one start and one end TimerTask per schedule. Each task, when it fires,
 * posts the alpha change to the main thread and rearms itself for the same time tomorrow. A
 * generation counter, read and written under the object's lock, stops tasks left over from an
 * earlier assignment or a clear from rearming.
 */
package client.signage.androidapp.utils.brightnessHelper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.BrightnessScheduleObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Helper class to manage screen brightness using solid color overlay.
 */
public class BrightnessControlHelper {

    private final static String TAG=MainActivity.DEBUG_LOGS+"BrightnessControlHelper";
    private final Handler handler;
    private final View blackOverlayBrightnessStrengthView;
    private List<BrightnessSchedule> schedules;
    private Timer timer;
    /**
     * Bumped by every assignBrightnessToSchedule and clearSchedules call; each task captures the
     * value current when it was created and only rearms while the two still match.
     */
    private int generation;

    public BrightnessControlHelper(View blackOverlayBrightnessStrengthView) {
        this.blackOverlayBrightnessStrengthView = blackOverlayBrightnessStrengthView;
        // Bound to the main looper so overlay changes made from Timer threads run on the UI
        // thread, where views must be touched.
        this.handler = new Handler(Looper.getMainLooper());
        this.timer = new Timer();
    }

    public List<BrightnessSchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<BrightnessSchedule> schedules) {
        this.schedules = schedules;
    }

    /**
     * Posts rather than setting directly because callers include Timer threads. An alpha of 0
     * leaves the overlay transparent (full brightness), and 1 makes it fully black.
     */
    public void adjustBrightness(final float overlayAlpha) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(overlayAlpha!=1){
                    blackOverlayBrightnessStrengthView.setAlpha(overlayAlpha);
                }else{
                    blackOverlayBrightnessStrengthView.setAlpha(1);
                }
            }
        });
    }

    /**
     * Requires setSchedules to have been called first; a null list throws in the loop. With an
     * empty list nothing is armed and only the log lines run.
     */
    public synchronized void assignBrightnessToSchedule() {
        // A cancelled Timer cannot take new tasks, so a fresh one replaces it, which also drops
        // every task from the previous assignment.
        timer.cancel();
        timer = new Timer();
        final int taskGeneration = ++generation;
        long currentTimeMillis = System.currentTimeMillis();
        boolean acceptFlag=false;
        for (final BrightnessSchedule schedule : schedules) {
            TimerTask startTask = new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "Start Task Time Hits");
                    // Brightness maps inversely to overlay alpha: startBrightness 0.75 gives alpha
                    // 0.25.
                    adjustBrightness(1 - schedule.getStartBrightness());
                    synchronized (BrightnessControlHelper.this) {
                        // Without this check, a task from a replaced assignment could arm itself
                        // on the new timer, and after clearSchedules it would schedule on a
                        // cancelled timer and throw.
                        if (taskGeneration == generation) {
                            scheduleNextDay(this, schedule.getStartTimeMillis());
                        }
                    }
                }
            };
            TimerTask endTask = new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "End Task Time Hits");
                    adjustBrightness(1 - schedule.getEndBrightness());
                    synchronized (BrightnessControlHelper.this) {
                        if (taskGeneration == generation) {
                            scheduleNextDay(this, schedule.getEndTimeMillis());
                        }
                    }
                }
            };
            // Both instants are always strictly in the future. The end task is armed even when its
            // time comes before the start, as in a 22:00 to 06:00 range.
            long startTime = getNextOccurrenceMillis(currentTimeMillis, schedule.getStartTimeMillis());
            long endTime = getNextOccurrenceMillis(currentTimeMillis, schedule.getEndTimeMillis());

            // Both branches apply the start level when now is inside the range. Schedules later in
            // the list are posted last, so they win when ranges overlap.
            if (schedule.getStartTimeMillis() > schedule.getEndTimeMillis()) {
                Log.d(TAG, "Schedule crosses midnight.");
                if (isWithinRange(currentTimeMillis, schedule.getStartTimeMillis(), schedule.getEndTimeMillis())) {
                    Log.d(TAG, "Current time is within the brightness schedule range crossing midnight.");
                    acceptFlag=true;
                    adjustBrightness(1 - schedule.getStartBrightness());
                }
            } else if (isWithinRange(currentTimeMillis, schedule.getStartTimeMillis(), schedule.getEndTimeMillis())) {
                acceptFlag=true;
                Log.d(TAG, "Current time is within the brightness schedule range.");
                adjustBrightness(1 - schedule.getStartBrightness());
            }

            scheduleTask(startTime, startTask);
            scheduleTask(endTime, endTask);
        }
        if(!acceptFlag){
            Log.d(TAG,"No active schedule found for the current time.");
        }
        Log.d(TAG,"All the Tasks are assigned.");
    }

    private void scheduleTask(long timeMillis, TimerTask task) {
        Log.d(TAG,"Scheduling task for timeMillis: " + timeMillis);
        timer.schedule(task, new Date(timeMillis));
    }

    /**
     * Keeps only the time of day of timeMillis, puts it on today's date and pushes it one day
     * ahead if not later than now. At 14:00, a 09:00 value gives tomorrow 09:00, and an 18:00
     * value gives today 18:00.
     */
    private long getNextOccurrenceMillis(long currentTimeMillis, long timeMillis) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar scheduleCalendar = Calendar.getInstance();
        scheduleCalendar.setTimeInMillis(timeMillis);

        scheduleCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        scheduleCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        scheduleCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH));

        long resultTime = scheduleCalendar.getTimeInMillis();
        if (resultTime <= currentTimeMillis) {
            scheduleCalendar.add(Calendar.DAY_OF_YEAR, 1);
            resultTime = scheduleCalendar.getTimeInMillis();
            Log.d(TAG,"Latest Time for Trigger is Next Day: "+resultTime);
        }else{
            Log.d(TAG,"Trigger will be on this same day: "+resultTime);
        }
        return resultTime;
    }

    private boolean isWithinRange(long currentTimeMillis, long startTimeMillis, long endTimeMillis) {
        long startMillis = getTodayTimeMillis(startTimeMillis);
        long endMillis = getTodayTimeMillis(endTimeMillis);

        // Both ends are inclusive. For 22:00 to 06:00, a time of 23:00 or 03:00 is inside, and
        // 12:00 is not.
        if (startMillis > endMillis) {
            // Schedule crosses midnight
            return (currentTimeMillis >= startMillis || currentTimeMillis <= endMillis);
        } else {
            return (currentTimeMillis >= startMillis && currentTimeMillis <= endMillis);
        }
    }

    /**
     * Same date replacement as getNextOccurrenceMillis but with no day roll-over, so the result
     * may lie in the past.
     */
    private long getTodayTimeMillis(long timeMillis) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar scheduleCalendar = Calendar.getInstance();
        scheduleCalendar.setTimeInMillis(timeMillis);

        scheduleCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        scheduleCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        scheduleCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH));

        return scheduleCalendar.getTimeInMillis();
    }

    /**
     * A TimerTask cannot be scheduled twice, so the original is wrapped in a new task. Its run
     * calls scheduleNextDay again with itself, producing a fresh wrapper each day.
     */
    private void scheduleNextDay(final TimerTask task, final long timeMillis) {
        TimerTask nextTask = new TimerTask() {
            @Override
            public void run() {
                // The wrapped task schedules its own next run
                task.run();
            }
        };

        Calendar currentCalendar = Calendar.getInstance();
        // Uses tomorrow's date plus the schedule's time of day, independent of when the task
        // actually ran.
        currentCalendar.add(Calendar.DAY_OF_YEAR, 1);
        Calendar scheduleCalendar = Calendar.getInstance();
        scheduleCalendar.setTimeInMillis(timeMillis);
        scheduleCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        scheduleCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        scheduleCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH));

        long nextTimeMillis = scheduleCalendar.getTimeInMillis();
        Log.d(TAG, "Scheduling next day task for timeMillis: " + nextTimeMillis);
        timer.schedule(nextTask, new Date(nextTimeMillis));
    }

    /**
     * Does not reset the overlay, so the last applied alpha stays visible.
     * assignBrightnessToSchedule can follow, since it creates its own Timer.
     */
    public synchronized void clearSchedules() {
        Log.d(TAG, "Clearing all schedules.");
        timer.cancel();
        generation++;
    }

    /**
     * Only the hour and minute matter later, because the helpers overwrite the date fields.
     */
    public static long getTimeInMillis(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Accepts "H:mm"-style strings; "7:30" yields 7 and 30, while "07:30:00" splits into three
     * parts and is skipped. Any exception, including null fields or a non-numeric part, drops only
     * that entry and keeps the rest.
     */
    public static List<BrightnessSchedule> digestBrightnessSchedulesPropertyListFromSocketToReturnNativeScheduleList(ArrayList<BrightnessScheduleObject.BrightnessScheduleProperty> brightnessSchedulePropertyList) {
        List<BrightnessSchedule> schedules = new ArrayList<>();

        for (BrightnessScheduleObject.BrightnessScheduleProperty scheduleProperty : brightnessSchedulePropertyList) {
            try {
                String[] startTime = scheduleProperty.startTime.split(":");
                if (startTime.length != 2) {
                    Log.w(TAG, "Skipping entry due to invalid start time format: " + scheduleProperty.startTime);
                    continue;
                }

                int startHour = parseTimePart(startTime[0], "start hour");
                int startMinute = parseTimePart(startTime[1], "start minute");

                String[] endTime = scheduleProperty.endTime.split(":");
                if (endTime.length != 2) {
                    Log.w(TAG, "Skipping entry due to invalid end time format: " + scheduleProperty.endTime);
                    continue;
                }

                int endHour = parseTimePart(endTime[0], "end hour");
                int endMinute = parseTimePart(endTime[1], "end minute");

                // startBrightness arrives as a percentage, so 75 becomes 0.75. End brightness is
                // fixed at 1, making each end task restore a transparent overlay.
                schedules.add(
                        new BrightnessSchedule(
                                getTimeInMillis(startHour, startMinute),
                                getTimeInMillis(endHour, endMinute),
                                scheduleProperty.startBrightness / 100f,
                                1F
                        )
                );
            } catch (Exception e) {
                Log.e(TAG, "Skipping entry due to an error: " + e.getMessage());
            }
        }

        return schedules;
    }

    /**
     * Wraps the parse failure in an IllegalArgumentException so the caller's catch skips the whole
     * entry.
     */
    private static int parseTimePart(String part, String partName) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            Log.w(TAG, "Invalid " + partName + ": " + part + ". Skipping entry.");
            throw new IllegalArgumentException("Invalid " + partName);
        }
    }
}
