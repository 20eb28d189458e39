/*
 * Turns daily from/to times, each limited to named weekdays, into timed screen-off and screen-on
 * events. Entries arrive as "HH:MM" strings and are parsed into ScreenTurnOffSchedule objects that
 * hold epoch times on today's date. They are handed over with setSchedules before
 * assignScreenTurnOffScheduleToSchedule is called. That call replaces the shared Timer and queues
 * a start task and an end task for each schedule. It also sends "off" at once when now already
 * falls inside a schedule on a listed weekday. Each task passes "off" or "on" to the listener
 * through a main-thread Handler, then queues itself for the same time tomorrow while the Timer it
 * was created under is still current.
 */
package client.signage.androidapp.utils.ScreenTurnOffHelper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.ScreenTurnOffScheduleObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ScreenTurnOffControlHelper {
    private static final String TAG = MainActivity.DEBUG_LOGS + "ScreenTurnOffControlHelper";

    private final String defaultScreenOffMode = "blackScreen";

    private View blackPageScreenTurnOffModeView;
    /**
     * Runs every start and end task on its one background thread. Each assign call replaces it
     * with a fresh Timer, and running tasks compare against this field to decide whether to
     * requeue themselves.
     */
    private Timer timer;

    public ScreenTurnOffListener getListener() {
        return listener;
    }

    private ScreenTurnOffListener listener;
    /**
     * Read only by assignScreenTurnOffScheduleToSchedule, so setSchedules must be called first;
     * the loop there dereferences it with no null check.
     */
    private List<ScreenTurnOffSchedule> schedules;

    public void setListener(ScreenTurnOffListener listener) {
        this.listener = listener;
    }

    /**
     * Bound to the main looper so listener callbacks run on the UI thread rather than on the Timer
     * thread.
     */
    private final Handler handler;

    public interface ScreenTurnOffListener {
        /**
         * The code here passes "off" when a schedule starts or is already active and "on" when it
         * ends.
         */
        void onScreenTurnOff(String screenTurnOffMode);
    }

    public ScreenTurnOffControlHelper(View blackPageScreenTurnOffView) {
        this.blackPageScreenTurnOffModeView = blackPageScreenTurnOffView;
        this.handler = new Handler(Looper.getMainLooper());
        this.timer = new Timer();
    }

    /**
     * Can be called from the Timer thread. The listener is read when the posted block runs, not
     * when it is posted, so a listener set in between still gets the event; with no listener the
     * event is dropped.
     */
    public void triggerScreenTurnOffEventShowBlankViewAndStopContentPlayback(String screenModeOff) {
        handler.post(() -> {
            ScreenTurnOffListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onScreenTurnOff(screenModeOff);
            }
        });
    }

    public void assignScreenTurnOffScheduleToSchedule() {
        // The swap happens under the same lock the tasks take before requeueing, so a task from
        // the old Timer sees a different object and stops repeating. cancel also drops everything
        // still queued on the old Timer.
        synchronized (this) {
            this.timer.cancel();
            this.timer = new Timer();
        }
        // Captured so each task below can tell whether it still belongs to the current assign run.
        final Timer taskTimer = this.timer;
        long currentTimeMillis = System.currentTimeMillis();
        boolean scheduleTriggered = false; // Track if any schedule triggers

        for (ScreenTurnOffSchedule schedule : schedules) {
            long startTimeMillis = schedule.getFromTimeMillis();
            long endTimeMillis = schedule.getToTimeMillis();

            // Both values come from getTimeInMillis on the same date, so a start later than the
            // end means a window such as 22:00–06:00 that wraps past midnight. Equal start and end
            // takes the same-day branch.
            boolean isOvernight = startTimeMillis > endTimeMillis; // Check if schedule crosses midnight

            TimerTask startTask = new TimerTask() {
                @Override
                public void run() {
                    // The day check uses the date at the moment the task runs. For an overnight
                    // schedule, the end task runs the next morning and is checked against the
                    // previous day, when it started.
                    if (isScheduleForToday(schedule)) {
                        Log.d(TAG, "Start Task Time Hits");
                        triggerScreenTurnOffEventShowBlankViewAndStopContentPlayback("off");
                    } else {
                        Log.d(TAG, "Start Task skipped as today is not in the schedule's day list.");
                    }
                    // Requeues only if no later assign call has swapped the Timer. The weekday
                    // check runs first, so a skipped weekday still requeues for tomorrow.
                    synchronized (ScreenTurnOffControlHelper.this) {
                        if (taskTimer == timer) {
                            scheduleNextDay(this, schedule.getFromTimeMillis());
                        }
                    }
                }
            };

            TimerTask endTask = new TimerTask() {
                @Override
                public void run() {
                    // An overnight window ends the morning after it started, so yesterday's
                    // weekday is checked. For 22:00–06:00 listing only friday, the Saturday 06:00
                    // run sends "on" and the Friday 06:00 run is skipped.
                    if (isOvernight ? isScheduleForPreviousDay(schedule) : isScheduleForToday(schedule)) {
                        Log.d(TAG, "End Task Time Hits");
                        triggerScreenTurnOffEventShowBlankViewAndStopContentPlayback("on");
                    } else {
                        Log.d(TAG, "End Task skipped as today is not in the schedule's day list.");
                    }
                    synchronized (ScreenTurnOffControlHelper.this) {
                        if (taskTimer == timer) {
                            scheduleNextDay(this, schedule.getToTimeMillis());
                        }
                    }
                }
            };
            if (isOvernight) {
                // Schedule for today
                scheduleTask(getNextOccurrenceMillis(currentTimeMillis, startTimeMillis), startTask);
                // getNextOccurrenceMillis replaces the date with today's, so the added day drops
                // out. The end task lands on the next 06:00 after now, which is later today when
                // assigning at 02:00.
                scheduleTask(getNextOccurrenceMillis(currentTimeMillis, endTimeMillis + TimeUnit.DAYS.toMillis(1)), endTask); // Schedule for tomorrow

                // Check if current time is within the range
                if (isWithinRangeAcrossDays(currentTimeMillis, startTimeMillis, endTimeMillis)
                        && (currentTimeMillis >= getTodayTimeMillis(startTimeMillis) ? isScheduleForToday(schedule) : isScheduleForPreviousDay(schedule))) {
                    // For 22:00–06:00 this is reached at 23:00 when today is listed, or at 02:00
                    // when yesterday is listed; the comparison with today's start time picks which
                    // half of the night now falls in.
                    Log.d(TAG, "Current time is within the overnight screen turn-off schedule range.");
                    scheduleTriggered = true;
                    triggerScreenTurnOffEventShowBlankViewAndStopContentPlayback("off");
                }
            } else {
                // Same day schedule
                long latestStartTimeInMillis = getNextOccurrenceMillis(currentTimeMillis, startTimeMillis);
                long latestEndTimeInMillis = getNextOccurrenceMillis(currentTimeMillis, endTimeMillis);

                // Both tasks are queued even when today is not listed, because each checks the
                // weekday again when it fires.
                scheduleTask(latestStartTimeInMillis, startTask);
                scheduleTask(latestEndTimeInMillis, endTask);

                // Both ends are inclusive here, so for 09:00–17:00, assigning at exactly 09:00 or
                // 17:00 counts as inside.
                if (isScheduleForToday(schedule) && isWithinRange(currentTimeMillis, startTimeMillis, endTimeMillis)) {
                    Log.d(TAG, "Current time is within the screen turn-off schedule range.");
                    scheduleTriggered = true;
                    triggerScreenTurnOffEventShowBlankViewAndStopContentPlayback("off");
                }
            }
        }

        if (!scheduleTriggered) {
            Log.d(TAG, "No active schedule found for the current time.");
        }

        Log.d(TAG, "All the Tasks are assigned.");
    }

    /**
     * Uses the current timer field, so it must run after the swap at the top of the assign call.
     */
    private void scheduleTask(long timeMillis, TimerTask task) {
        Log.d(TAG, "Scheduling task for timeMillis: " + timeMillis);
        timer.schedule(task, new Date(timeMillis));
    }


    /**
     * Matches today's weekday name against dayList, so entries must be full lowercase English
     * names such as "monday". A null schedule or dayList counts as not scheduled.
     */
    private boolean isScheduleForToday(ScreenTurnOffSchedule schedule) {
        Calendar calendar = Calendar.getInstance();
        String todayDayOfWeek = getDayOfWeekString(calendar.get(Calendar.DAY_OF_WEEK));
        if (schedule != null) {
            if (schedule.dayList != null) {
                boolean isMatch = schedule.dayList.contains(todayDayOfWeek.toLowerCase());
                Log.d(TAG, "Checking if schedule applies today: " + todayDayOfWeek + " -> " + isMatch);
                return isMatch;
            } else {
                Log.d(TAG, "day list Null");
            }
        } else {
            Log.d(TAG, " schedule list Null");
        }
        return false;
    }

    /**
     * Same lookup for the day before now, used for the morning half of overnight windows;
     * getDayOfWeekString already returns lowercase names.
     */
    private boolean isScheduleForPreviousDay(ScreenTurnOffSchedule schedule) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return schedule != null && schedule.dayList != null
                && schedule.dayList.contains(getDayOfWeekString(calendar.get(Calendar.DAY_OF_WEEK)));
    }

    /**
     * Puts the time of day of timeMillis on today's date and rolls to tomorrow when that moment is
     * not after currentTimeMillis. At 14:00, 09:00 gives tomorrow 09:00, 18:00 gives today 18:00,
     * and 14:00 itself gives tomorrow.
     */
    private long getNextOccurrenceMillis(long currentTimeMillis, long timeMillis) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar scheduledCalendar = Calendar.getInstance();
        scheduledCalendar.setTimeInMillis(timeMillis);

        // Keep the scheduled time but move it to today's date
        scheduledCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        scheduledCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        scheduledCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH));

        long scheduledTimeMillis = scheduledCalendar.getTimeInMillis();

        if (scheduledTimeMillis <= currentTimeMillis) {
            scheduledCalendar.add(Calendar.DAY_OF_YEAR, 1); // Move to next day
            long nextDayMillis = scheduledCalendar.getTimeInMillis();
            Log.d(TAG, "Latest Time for Trigger is Next Day: " + nextDayMillis);
            return nextDayMillis;
        }
        Log.d(TAG, "Trigger will be on this same day: " + scheduledTimeMillis);
        return scheduledTimeMillis;
    }

    /**
     * Same-day window test with both ends inclusive: for 09:00–17:00, 09:00 and 17:00 are inside
     * and 17:01 is not.
     */
    private boolean isWithinRange(long currentTimeMillis, long startTimeMillis, long endTimeMillis) {
        long todayStartTimeMillis = getTodayTimeMillis(startTimeMillis);
        long todayEndTimeMillis = getTodayTimeMillis(endTimeMillis);
        boolean isWithinRange = currentTimeMillis >= todayStartTimeMillis && currentTimeMillis <= todayEndTimeMillis;

        Log.d(TAG, "Checking range: currentTimeMillis: " + currentTimeMillis
                + ", startTimeMillis: " + todayStartTimeMillis
                + ", endTimeMillis: " + todayEndTimeMillis
                + ", withinRange: " + isWithinRange);

        return isWithinRange;
    }

    /**
     * Same re-dating as getNextOccurrenceMillis without the roll to tomorrow, so the result may
     * lie in the past.
     */
    private long getTodayTimeMillis(long timeMillis) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar scheduledCalendar = Calendar.getInstance();
        scheduledCalendar.setTimeInMillis(timeMillis);

        // Update only the date to today while keeping the time
        scheduledCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        scheduledCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        scheduledCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH));

        return scheduledCalendar.getTimeInMillis();
    }

    /**
     * A TimerTask that has been scheduled once cannot be scheduled again, so the original is
     * wrapped in a new task each day. Running the wrapper runs the original body, which requeues
     * itself again in the same way.
     */
    private void scheduleNextDay(TimerTask task, long timeMillis) {
        TimerTask nextDayTask = new TimerTask() {
            @Override
            public void run() {
                // The wrapped task reschedules itself for the following day
                task.run();
            }
        };

        Calendar calendar = Calendar.getInstance();
        // Tomorrow is counted from the moment the task fires, and only the time of day of
        // timeMillis is kept.
        calendar.add(Calendar.DAY_OF_YEAR, 1); // Move to the next day
        Calendar nextDayScheduledTime = Calendar.getInstance();
        nextDayScheduledTime.setTimeInMillis(timeMillis);
        nextDayScheduledTime.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        nextDayScheduledTime.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        nextDayScheduledTime.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));

        long nextDayMillis = nextDayScheduledTime.getTimeInMillis();
        Log.d(TAG, "Scheduling next day task for timeMillis: " + nextDayMillis);

        // The caller holds the lock and has checked that this field is still the task's own Timer.
        timer.schedule(nextDayTask, new Date(nextDayMillis));
    }

    /**
     * A cancelled Timer drops its queued tasks and takes no new ones; a later assign call creates
     * a fresh Timer.
     */
    public void clearSchedules() {
        Log.d(TAG, "Clearing all schedules.");
        timer.cancel();
    }

    /**
     * Today's date at hour:minute, with seconds and milliseconds zeroed. Values are not
     * range-checked here; Calendar's default lenient mode rolls 24:30 over to 00:30 on the next
     * day.
     */
    public static long getTimeInMillis(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns "" for any other value; Calendar.DAY_OF_WEEK yields only the seven constants listed.
     */
    private String getDayOfWeekString(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return "sunday";
            case Calendar.MONDAY:
                return "monday";
            case Calendar.TUESDAY:
                return "tuesday";
            case Calendar.WEDNESDAY:
                return "wednesday";
            case Calendar.THURSDAY:
                return "thursday";
            case Calendar.FRIDAY:
                return "friday";
            case Calendar.SATURDAY:
                return "saturday";
            default:
                return "";
        }
    }

    /**
     * Entries without exactly one colon, such as "08:30:00", and entries with a non-numeric part
     * or a null field or time are logged and left out. The remaining entries keep their order. The
     * list argument itself must not be null, because the loop is outside the try.
     */
    public static List<ScreenTurnOffSchedule> digestScreenTurnOffSchedulesPropertyListFromSocketToReturnNativeScheduleList(ArrayList<ScreenTurnOffScheduleObject.ScreenTurnOffScheduleProperty> screenTurnOffSchedulePropertyList) {
        List<ScreenTurnOffSchedule> nativeScreenTurnOffSchedulesList = new ArrayList<>();

        for (ScreenTurnOffScheduleObject.ScreenTurnOffScheduleProperty property : screenTurnOffSchedulePropertyList) {
            try {
                // Split time into hours and minutes using the colon as a delimiter
                String[] fromTimeParts = property.fromTime.split(":");
                String[] toTimeParts = property.toTime.split(":");

                // Check if time parts are valid (hours:minutes)
                if (fromTimeParts.length == 2 && toTimeParts.length == 2) {
                    // Parse time parts safely
                    int fromHour = parseTimePart(fromTimeParts[0], "start hour");
                    int fromMinute = parseTimePart(fromTimeParts[1], "start minute");
                    int toHour = parseTimePart(toTimeParts[0], "end hour");
                    int toMinute = parseTimePart(toTimeParts[1], "end minute");

                    // Add schedule to the list if all times are parsed successfully
                    nativeScreenTurnOffSchedulesList.add(
                            new ScreenTurnOffSchedule(
                                    ScreenTurnOffControlHelper.getTimeInMillis(fromHour, fromMinute),
                                    ScreenTurnOffControlHelper.getTimeInMillis(toHour, toMinute),
                                    property.dayList
                            )
                    );
                } else {
                    Log.w(TAG, "Skipping entry due to invalid time format.");
                }
            } catch (Exception e) {
                // Handle any unexpected errors
                Log.e(TAG, "Skipping entry due to error: " + e.getMessage());
            }
        }
        return nativeScreenTurnOffSchedulesList;
    }

    // Helper method to parse time parts and log invalid values
    private static int parseTimePart(String part, String partName) {
        try {
            // Surrounding spaces such as " 8" also fail. The IllegalArgumentException thrown below
            // is caught for each entry by the caller.
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            Log.w(TAG, "Invalid " + partName + ": " + part);
            throw new IllegalArgumentException("Invalid " + partName);
        }
    }

    /**
     * Fields are final; dayList is stored as given, not copied. Scheduling keeps only the time of
     * day of each value.
     */
    public static class ScreenTurnOffSchedule {
        private final long fromTimeMillis;

        public long getFromTimeMillis() {
            return fromTimeMillis;
        }

        public long getToTimeMillis() {
            return toTimeMillis;
        }

        public ArrayList<String> getDayList() {
            return dayList;
        }

        private final long toTimeMillis;
        private final ArrayList<String> dayList;

        public ScreenTurnOffSchedule(long fromTimeMillis, long toTimeMillis, ArrayList<String> dayList) {
            this.fromTimeMillis = fromTimeMillis;
            this.toTimeMillis = toTimeMillis;
            this.dayList = dayList;
        }
    }

    public void setBlackPageScreenTurnOffModeView(View blackPageScreenTurnOffModeView) {
        this.blackPageScreenTurnOffModeView = blackPageScreenTurnOffModeView;
    }

    public void setSchedules(List<ScreenTurnOffSchedule> schedules) {
        this.schedules = schedules; }

    /**
     * Writes the same field as setListener, so either setter replaces the listener set by the
     * other.
     */
    public void setScreenTurnOffListener(ScreenTurnOffListener screenTurnOffListener) {
        this.listener = screenTurnOffListener;
    }

    /**
     * Inside from the start time until midnight, or from midnight until the end time. For
     * 22:00–06:00, 23:00 and 02:00 fall inside.
     */
    private boolean isWithinRangeAcrossDays(long currentTimeMillis, long startTimeMillis, long endTimeMillis) {
        long todayStartTimeMillis = getTodayTimeMillis(startTimeMillis);

        long todayEndTimeMillis = getTodayTimeMillis(endTimeMillis);

        // OR rather than AND because the window wraps; both ends are inclusive, so 22:00 and 06:00
        // both count as inside.
        boolean isWithinRange = currentTimeMillis >= todayStartTimeMillis || currentTimeMillis <= todayEndTimeMillis;

        Log.d(TAG, "Checking overnight range: currentTimeMillis: " + currentTimeMillis
                + ", startTimeMillis: " + todayStartTimeMillis
                + ", endTimeMillis: " + todayEndTimeMillis
                + ", withinRange: " + isWithinRange);

        return isWithinRange;
    }
    // end of the ScreenTurnOffControlHelper
}
