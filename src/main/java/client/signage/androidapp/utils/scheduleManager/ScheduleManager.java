/*
 * Turns downloaded schedule records into wake-up alarms, and gathers the playlists, layouts,
 * sequences and media those records refer to. processSchedulesDataForAlarmManager walks the list
 * and hands each playlist, layout or sequence entry to
 * convertScheduleConditionsDataObjectToAlarmManagerDigestFormat. That method builds start and end
 * times in milliseconds from the date and time strings and derives a numeric request code with
 * scheduleIdBuilderAsPerScheduleOnData. It then passes each future time to
 * SchedulesAlarmManager.submitScheduleToAlarmManager. Separately, the two static methods collect
 * content lists into a ScheduleDataObjectProcessResult, and only processScheduleDataObject filters
 * entries through ScheduleConditionValidator. All date strings are formatted and parsed in the
 * device's default locale and time zone.
 */
package client.signage.androidapp.utils.scheduleManager;

import android.content.Context;
import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.DisplayConditionsObject;
import client.signage.androidapp.jsonDataObjects.LayoutObject;
import client.signage.androidapp.jsonDataObjects.MediaDataItem;
import client.signage.androidapp.jsonDataObjects.PlaylistObject;
import client.signage.androidapp.jsonDataObjects.ScheduleConditionsObject;
import client.signage.androidapp.jsonDataObjects.ScheduleDataObject;
import client.signage.androidapp.jsonDataObjects.SequenceObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleManager {

    private static final String TAG = MainActivity.DEBUG_LOGS + ScheduleManager.class.getSimpleName();
    /**
     * Patterns shared by the formatting and parsing helpers; the combined pattern is the date and
     * time patterns joined by one space, which is exactly the shape
     * convertStringDateTimeToCompleteDateTimeFormatString produces.
     */
    public static final String SDF_DATE_ONLY = "yyyy-MM-dd";
    public static final String SDF_TIME_ONLY = "HH:mm";
    public static final String SDF_DATE_AND_TIME = "yyyy-MM-dd HH:mm";

    /**
     * getCurrentDate and getNextDate format with this pattern, and their output is later parsed
     * with SDF_DATE_AND_TIME, so the two must keep the same date part.
     */
    public static final String DATE_FORMAT = SDF_DATE_ONLY;

    /**
     * Middle digits of an alarm request code, telling a start alarm from an end alarm for the same
     * entry.
     */
    public static final String START_SCHEDULE_ID = "10";
    public static final String END_SCHEDULE_ID = "20";

    /**
     * Values compared against scheduleOn in the switch statements; the matching value also travels
     * as the alarm intent's "scheduleOn" extra.
     */
    public static final String MEDIA = "media";
    public static final String PLAYLIST = "playlist";
    public static final String LAYOUT = "layout";
    public static final String SEQUENCE = "sequence";
    /**
     * A null schedule type is treated as this value, and any type other than this value takes the
     * routine branch.
     */
    public static final String PERMANENT_SCHEDULE_TYPE = "once";
    public static final String ROUTINE_SCHEDULE_TYPE = "loop";
    /**
     * Only the start value is compared; any other event type string yields an end request code.
     */
    public static final String SCHEDULE_EVENT_TYPE_START = "start";
    public static final String SCHEDULE_EVENT_TYPE_END = "end";

    /**
     * Fixed request code for the midnight re-trigger alarm; because every routine entry reuses it
     * with the same intent action, each new submission replaces the previously pending midnight
     * alarm rather than adding another.
     */
    public static final int EVERY_DAY_12_AM_SCHEDULE_ID = 12121212;

    /**
     * Four-digit prefixes that lead the request code, one per kind of scheduled content.
     */
    public static final String PLAYLIST_SCHEDULE_ID_PREFIX = "1001";
    public static final String LAYOUT_SCHEDULE_ID_PREFIX = "2001";
    public static final String SEQUENCE_SCHEDULE_ID_PREFIX = "3001";

    private final Context context;

    /**
     * Its alarmManager field is read directly when alarms are submitted; the constructor must run
     * first so that field is set.
     */
    SchedulesAlarmManager schedulesAlarmManager;

    public ScheduleManager(Context mContext) {
        this.context = mContext;
        schedulesAlarmManager = new SchedulesAlarmManager(this.context);
    }

    /**
     * Formats the current instant with DATE_FORMAT, giving today's date in the default time zone;
     * routine schedules pair this with their configured times.
     */
    public static String getCurrentDate() {

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

        sdf.setTimeZone(TimeZone.getDefault());

        return sdf.format(new Date());
    }

    /**
     * Adds one day via Calendar, which rolls past month and year ends in its default lenient mode,
     * then formats with DATE_FORMAT; used for the midnight re-trigger.
     */
    public static String getNextDate() {

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        Date dateInstance = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dateInstance);
        c.add(Calendar.DAY_OF_YEAR, 1);

        return sdf.format(c.getTime());
    }

    /**
     * Passes the config's from and to dates to
     * ScheduleConditionValidator.checkIfCurrentDateIsBetween and returns nothing; a null config
     * makes it do nothing.
     */
    public void getTheDateToTriggerEventOn(ScheduleConditionsObject scheduleConditionsObject) {

        if (scheduleConditionsObject.config != null) {

            String fromDate = scheduleConditionsObject.config.fromDate;
            String toDate = scheduleConditionsObject.config.toDate;
            ScheduleConditionValidator.checkIfCurrentDateIsBetween(fromDate, toDate);
        }
    }

    /**
     * Normalises the two strings, parses them as one date-time in the default zone and returns
     * epoch milliseconds; -1 is returned when parsing throws or yields null, and callers treat any
     * value not above zero as no time.
     */
    public static long convertStringDateTimeToMilliseconds(String fromDate, String fromTime) {

        long dateTimeInMilliseconds = -1;
        SimpleDateFormat sdf = new SimpleDateFormat(SDF_DATE_AND_TIME, Locale.getDefault());

        // The normalising step already replaced missing or invalid parts with defaults, so failure
        // here needs an input that passed the separate checks yet fails the combined pattern.
        String stringDate = convertStringDateTimeToCompleteDateTimeFormatString(fromDate, fromTime);

        try {
            Date startFromDate = sdf.parse(stringDate);

            Log.e(TAG, "Start From Date: " + startFromDate);
            Log.e(TAG, "String Date: " + stringDate);
            if (startFromDate != null) {
                dateTimeInMilliseconds = startFromDate.getTime();
                Log.d(TAG, "*****Date to millis: " + startFromDate.getTime());
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return dateTimeInMilliseconds;
    }

    /**
     * Checks the date and the time each against its own pattern; a part that parses is kept as the
     * caller's original string, not reformatted. For example, (null, "") gives the default date
     * followed by " 00:00".
     */
    public static String convertStringDateTimeToCompleteDateTimeFormatString(String fromDate, String fromTime) {

        SimpleDateFormat sdfDateOnly = new SimpleDateFormat(SDF_DATE_ONLY, Locale.getDefault());
        SimpleDateFormat sdfTimeOnly = new SimpleDateFormat(SDF_TIME_ONLY, Locale.getDefault());

        // Falls back to the default date when the value is missing or unparsable
        String startFromDate = "2012-01-01";
        if (fromDate != null) {
            try {

                if (!fromDate.equals("")) {
                    // The parsed value is not used; the parse only decides whether the input
                    // replaces the default, and a ParseException leaves the default in place.
                    Date startDateOnly = sdfDateOnly.parse(fromDate);
                    startFromDate = fromDate;
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        // Falls back to midnight when the value is missing or unparsable
        String startFromTime = "00:00";
        if (fromTime != null) {
            try {
                if (!fromTime.equals("")) {
                    Date startTimeOnly = sdfTimeOnly.parse(fromTime);
                    startFromTime = fromTime;
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        String finalDateString = startFromDate + " " + startFromTime;

        return finalDateString;
    }

    /**
     * Concatenates content prefix, event digits and entry index as decimal text and parses the
     * result. Example: start, k = 3, layout gives "2001" + "10" + "3" = 2001103. The same entry
     * index and type always give the same code. Integer.parseInt throws NumberFormatException once
     * the text exceeds int range; for example, prefix "9999", "20" and k = 1000 give 9999201000.
     */
    private int scheduleIdBuilderAsPerScheduleOnData(String scheduleEventType, int k, String scheduleOn) {

        String scheduleEventId;
        if (scheduleEventType.equals(SCHEDULE_EVENT_TYPE_START)) {
            scheduleEventId = START_SCHEDULE_ID;
        } else {
            scheduleEventId = END_SCHEDULE_ID;
        }
        String scheduleID = PLAYLIST_SCHEDULE_ID_PREFIX;
        if (scheduleOn.equals(PLAYLIST)) {
            scheduleID = PLAYLIST_SCHEDULE_ID_PREFIX;
        } else if (scheduleOn.equals(LAYOUT)) {
            scheduleID = LAYOUT_SCHEDULE_ID_PREFIX;
        } else if (scheduleOn.equals(SEQUENCE)) {
            scheduleID = SEQUENCE_SCHEDULE_ID_PREFIX;
        } else {
            // Any scheduleOn outside the three known kinds gets this prefix; the assignment before
            // the if chain is always overwritten.
            scheduleID = "9999";
        }

        String scheduleIdString = scheduleID + scheduleEventId + k;

        return Integer.parseInt(scheduleIdString);
    }

    /**
     * Schedules up to three alarms for entry k: start, end and, for non-permanent types, the next
     * midnight. It does nothing when config is null; times that fail to parse or are not in the
     * future are skipped, so no past alarm is ever set.
     */
    public void convertScheduleConditionsDataObjectToAlarmManagerDigestFormat(ScheduleConditionsObject scheduleConditionsObject, int k, String scheduleOn, String scheduleTypeParam) {

        if (scheduleConditionsObject.config != null) {

            String scheduleType = scheduleTypeParam;

            // A missing type is handled as a one-off schedule using the config's full dates.
            if (scheduleType == null) {
                scheduleType = PERMANENT_SCHEDULE_TYPE;
            }

            Log.d(TAG, "Schedule Type-- :" + scheduleType);

            long startFromDateInMilliseconds;
            long endTillDateInMilliseconds;

            if (scheduleType.equals(PERMANENT_SCHEDULE_TYPE)) {
                /**
                 * For Schedule Type: "Permanent"
                 */
                String startFromDate = scheduleConditionsObject.config.fromDate;
                String startFromTime = scheduleConditionsObject.config.fromTime;
                String endTillDate = scheduleConditionsObject.config.toDate;
                String endTillTime = scheduleConditionsObject.config.toTime;

                startFromDateInMilliseconds = convertStringDateTimeToMilliseconds(startFromDate, startFromTime);
                endTillDateInMilliseconds = convertStringDateTimeToMilliseconds(endTillDate, endTillTime);
            } else {
                /**
                 * For Schedule Type : "Routine"
                 */
                String startDate = getCurrentDate();
                String startFromTime = scheduleConditionsObject.config.fromTime;

                String endDate = getCurrentDate();
                String endTillTime = scheduleConditionsObject.config.toTime;

                startFromDateInMilliseconds = convertStringDateTimeToMilliseconds(startDate, startFromTime);
                endTillDateInMilliseconds = convertStringDateTimeToMilliseconds(endDate, endTillTime);
            }

            // Filters out the -1 parse-failure value before comparing with the clock.
            if (startFromDateInMilliseconds > 0) {

                if (startFromDateInMilliseconds > System.currentTimeMillis()) {
                    // Request codes repeat for the same index and content type, so submitting
                    // again replaces the earlier alarm instead of stacking another one.
                    int schedule_id = scheduleIdBuilderAsPerScheduleOnData(SCHEDULE_EVENT_TYPE_START, k, scheduleOn);

                    SchedulesAlarmManager
                            .submitScheduleToAlarmManager(context,
                                    schedulesAlarmManager.alarmManager,
                                    startFromDateInMilliseconds,
                                    scheduleOn,
                                    schedule_id);
                } else {
                    Log.d(TAG, " Skipped the Schedule Assignmnet Start Time");
                }
            }

            // End alarms follow the same rules as start alarms, only with the end event digits in
            // the request code.
            if (endTillDateInMilliseconds > 0) {
                if (endTillDateInMilliseconds > System.currentTimeMillis()) {
                    int schedule_id = scheduleIdBuilderAsPerScheduleOnData(SCHEDULE_EVENT_TYPE_END, k, scheduleOn);
                    SchedulesAlarmManager
                            .submitScheduleToAlarmManager(context,
                                    schedulesAlarmManager.alarmManager,
                                    endTillDateInMilliseconds,
                                    scheduleOn,
                                    schedule_id);
                } else {
                    Log.d(TAG, " Skipped the Schedule Assignmnet End time");
                }

            }

            // Routine entries also get an alarm for the next day's 00:00 in the default zone, so
            // the schedule can be rebuilt each day with the new current date.
            if (!scheduleType.equals(PERMANENT_SCHEDULE_TYPE)) {
                // Routine schedules are re-triggered every day at midnight

                long nextDayStartFromDate = convertStringDateTimeToMilliseconds(getNextDate(), "00:00");
                Log.d(TAG, "***** NEXT Day Schedule Trigger : " + nextDayStartFromDate);
                if (nextDayStartFromDate > 0) {
                    if (nextDayStartFromDate > System.currentTimeMillis()) {
                        SchedulesAlarmManager
                                .submitScheduleToAlarmManager(context,
                                        schedulesAlarmManager.alarmManager,
                                        nextDayStartFromDate,
                                        scheduleOn,
                                        EVERY_DAY_12_AM_SCHEDULE_ID);
                    } else {
                        Log.d(TAG, "Skipped the Every Day Trigger Schedule.");
                    }
                }
            } else {
                Log.d(TAG, "Not Going to Trigger at 12 PM as Schedule Type is Permanent");
            }

        }

    }

    /**
     * Iterates by index so that k, the position in the list, becomes part of every request code.
     * The condition check is only logged here, and alarms are registered whether or not it
     * matched. Media entries register no alarm, and a null scheduleOn makes the String switch
     * throw NullPointerException.
     */
    public void processSchedulesDataForAlarmManager(ArrayList<ScheduleDataObject> scheduleDataObjectArrayList) {

        Log.d(TAG, "*************************************************");
        Log.i(TAG, "Starting Alarm Manager Schedule Assigner.");

        if (scheduleDataObjectArrayList != null && scheduleDataObjectArrayList.size() > 0) {
            for (int k = 0, listSize = scheduleDataObjectArrayList.size(); k < listSize; k++) {

                ScheduleDataObject scheduleDataObject = scheduleDataObjectArrayList.get(k);
                ScheduleConditionsObject scheduleConditionsObject = scheduleDataObject.scheduleConditionsObject;
                DisplayConditionsObject.DisplayConditionConfigObject config = scheduleConditionsObject.config;
                boolean isDisplayConditionMatched = ScheduleConditionValidator.validateScheduleCondition(scheduleConditionsObject, scheduleDataObject.scheduleType);
                Log.i(TAG, "Schedule isDisplayConditionMatched: " + isDisplayConditionMatched);

                Log.i(TAG, "isDisplayConditionMatched: " + isDisplayConditionMatched);

                switch (scheduleDataObject.scheduleOn) {
                    case MEDIA:
                        if (scheduleDataObject.mediaDataItemArrayList != null) {
                            ArrayList<MediaDataItem> mediaDataItemArrayList = scheduleDataObject.mediaDataItemArrayList;
                        }

                        break;
                    case PLAYLIST:

                        convertScheduleConditionsDataObjectToAlarmManagerDigestFormat(scheduleConditionsObject, k, PLAYLIST, scheduleDataObject.scheduleType);


                        if (scheduleDataObject.playlistObjectArrayList != null) {

                            ArrayList<PlaylistObject> playlistObjectArrayList = scheduleDataObject.playlistObjectArrayList;
                        }
                        break;

                    case LAYOUT:
                        convertScheduleConditionsDataObjectToAlarmManagerDigestFormat(scheduleConditionsObject, k, LAYOUT, scheduleDataObject.scheduleType);


                        if (scheduleDataObject.layoutObjectArrayList != null) {
                            ArrayList<LayoutObject> layoutObjectArrayList = scheduleDataObject.layoutObjectArrayList;
                        }
                        break;
                    case SEQUENCE:
                        convertScheduleConditionsDataObjectToAlarmManagerDigestFormat(scheduleConditionsObject, k, SEQUENCE, scheduleDataObject.scheduleType);


                        if (scheduleDataObject.sequenceObjectArrayList != null) {

                            ArrayList<SequenceObject> sequenceObjectArrayList = scheduleDataObject.sequenceObjectArrayList;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Collects content from every entry without checking conditions. Playlists and layouts from
     * all entries are appended into lists that are never null. Media keeps the last non-null list
     * seen. Each sequence entry replaces the sequence result with that entry's own list, so only
     * the last sequence entry counts. The sequence and media results stay null when no such
     * entries exist.
     */
    public static ScheduleDataObjectProcessResult extractDownloadableDataObjectsFromScheduleDataObjects(ArrayList<ScheduleDataObject> scheduleDataObjectsArrayList, String processFunctionCallSource) {

        ArrayList<PlaylistObject> extractedPlaylistObjectsArrayList = new ArrayList<>();
        ArrayList<LayoutObject> extractedLayoutObjectsArrayList = new ArrayList<>();
        ArrayList<SequenceObject> extractedSequenceObjectsArrayList = null;
        ArrayList<MediaDataItem> mediaDataItemArrayList = null;


        if (scheduleDataObjectsArrayList != null && scheduleDataObjectsArrayList.size() > 0) {
            for (ScheduleDataObject scheduleDataObject : scheduleDataObjectsArrayList) {

                switch (scheduleDataObject.scheduleOn) {
                    case MEDIA:
                        if (scheduleDataObject.mediaDataItemArrayList != null) {
                            mediaDataItemArrayList = scheduleDataObject.mediaDataItemArrayList;
                        }
                        break;
                    case PLAYLIST:

                        if (scheduleDataObject.playlistObjectArrayList != null && scheduleDataObject.playlistObjectArrayList.size() > 0) {

                            extractedPlaylistObjectsArrayList.addAll(scheduleDataObject.playlistObjectArrayList);
                        }
                        break;

                    case LAYOUT:
                        if (scheduleDataObject.layoutObjectArrayList != null && scheduleDataObject.layoutObjectArrayList.size() > 0) {

                            extractedLayoutObjectsArrayList.addAll(scheduleDataObject.layoutObjectArrayList);

                        }
                        break;
                    case SEQUENCE:
                        // A new single-item list wraps the entry's sequenceObject (a null object
                        // becomes one null element), and the entry's sequence list replaces it
                        // when present.
                        extractedSequenceObjectsArrayList = new ArrayList<>();
                        extractedSequenceObjectsArrayList.add(scheduleDataObject.sequenceObject);

                        if (scheduleDataObject.sequenceObjectArrayList != null) {
                            extractedSequenceObjectsArrayList = scheduleDataObject.sequenceObjectArrayList;
                        }

                        break;
                }
            }

        }
        return new ScheduleDataObjectProcessResult(processFunctionCallSource, extractedPlaylistObjectsArrayList, extractedLayoutObjectsArrayList, extractedSequenceObjectsArrayList, mediaDataItemArrayList);
    }

    /**
     * Keeps only entries whose conditions pass the validator, and for each content type holds the
     * list from the last matching entry, without merging. Example: matching playlist entries A
     * then B leave only B's list. Any of the four results is null when no matching entry of that
     * type exists.
     */
    public static ScheduleDataObjectProcessResult processScheduleDataObject(ArrayList<ScheduleDataObject> scheduleDataObjectsArrayList, String processFunctionCallSource) {

        ArrayList<PlaylistObject> playlistObjectArrayList = null;
        ArrayList<LayoutObject> layoutObjectArrayList = null;
        ArrayList<SequenceObject> sequenceObjectArrayList = null;
        ArrayList<MediaDataItem> mediaDataItemArrayList = null;

        if (scheduleDataObjectsArrayList != null && scheduleDataObjectsArrayList.size() > 0) {
            for (ScheduleDataObject scheduleDataObject : scheduleDataObjectsArrayList) {

                ScheduleConditionsObject scheduleConditionsObject = scheduleDataObject.scheduleConditionsObject;
                DisplayConditionsObject.DisplayConditionConfigObject config = scheduleConditionsObject.config;

                boolean isDisplayConditionMatched = ScheduleConditionValidator.validateScheduleCondition(scheduleConditionsObject, scheduleDataObject.scheduleType);

                Log.i(TAG, "isDisplayConditionMatched: " + isDisplayConditionMatched);

                if (isDisplayConditionMatched) {

                    Log.i(TAG, "isDisplayConditionMatched: " + isDisplayConditionMatched);

                    switch (scheduleDataObject.scheduleOn) {
                        case MEDIA:
                            if (scheduleDataObject.mediaDataItemArrayList != null) {
                                mediaDataItemArrayList = scheduleDataObject.mediaDataItemArrayList;
                            }
                            break;
                        case PLAYLIST:
                            if (scheduleDataObject.playlistObjectArrayList != null) {
                                Log.i(TAG, "Playlist Schedule Data Object Araray List");
                                playlistObjectArrayList = scheduleDataObject.playlistObjectArrayList;

                            } else {
                                Log.i(TAG, "Playlist Schedule Array list object is null");
                            }
                            break;

                        case LAYOUT:
                            if (scheduleDataObject.layoutObjectArrayList != null) {
                                layoutObjectArrayList = scheduleDataObject.layoutObjectArrayList;
                            }
                            break;
                        case SEQUENCE:
                            // Each matching sequence entry replaces the result with a one-element
                            // list of its sequenceObject; the entry's sequence list is not used
                            // here.
                            sequenceObjectArrayList = new ArrayList<>();
                            sequenceObjectArrayList.add(scheduleDataObject.sequenceObject);
                            break;
                    }
                }
            }

        }

        return new ScheduleDataObjectProcessResult(processFunctionCallSource, playlistObjectArrayList, layoutObjectArrayList, sequenceObjectArrayList, mediaDataItemArrayList);
    }

    /**
     * Carries the outcome of the two static collectors together with the caller-supplied source
     * label, which is passed through unchanged; which lists may be null depends on the method that
     * built it.
     */
    public static class ScheduleDataObjectProcessResult {
        public String processFunctionCallSource;
        public ArrayList<PlaylistObject> playlistObjectArrayList;
        public ArrayList<LayoutObject> layoutObjectArrayList;
        public ArrayList<SequenceObject> sequenceObjectArrayList;
        public ArrayList<MediaDataItem> mediaDataItemArrayList;

        public ScheduleDataObjectProcessResult(String processFunctionCallSource,
                                               ArrayList<PlaylistObject> playlistObjectArrayList,
                                               ArrayList<LayoutObject> layoutObjectArrayList,
                                               ArrayList<SequenceObject> sequenceObjectArrayList,
                                               ArrayList<MediaDataItem> mediaDataItemArrayList) {

            this.processFunctionCallSource = processFunctionCallSource;
            this.playlistObjectArrayList = playlistObjectArrayList;
            this.layoutObjectArrayList = layoutObjectArrayList;
            this.sequenceObjectArrayList = sequenceObjectArrayList;
            this.mediaDataItemArrayList = mediaDataItemArrayList;
        }
    }

}
