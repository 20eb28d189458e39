/*
 * Decides whether content may be shown at the current moment, based on a DisplayConditionsObject's
 * type and config. A "once" type is checked as one window from a start date-time to an end
 * date-time. Every other type is checked as a date range, then a set of active weekdays, then a
 * daily time window, each step running only if the one before passed. The helpers compare the
 * device clock, formatted and parsed back, against the configured strings. Missing values and most
 * parse errors count as a match, while the from-date, from-time and weekday checks first fail when
 * the device date is before limitDate.
 */
package client.signage.androidapp.utils;

import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.DisplayConditionsObject;
import client.signage.androidapp.utils.scheduleManager.ScheduleManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DisplayConditionValidator {

    private static final String TAG = MainActivity.DEBUG_LOGS + "DisplayConditionValidator";

    // A device date before this one is treated as a wrongly set clock
    private static String limitDate = "2022-11-01";

    public static boolean validateDisplayCondition(DisplayConditionsObject displayConditionsObject) {
        // A null config means there are no conditions, so the content is shown.
        if (displayConditionsObject.config != null) {
            // A missing type is treated as "loop", so every value other than "once" takes the
            // recurring path below.
            String displayType = displayConditionsObject.type != null ? displayConditionsObject.type : "loop";
            if (displayType.equals("once")) {
                // so we have to check the dates and times to check what can be correctly done with this content or not
                try {
                    boolean isPermanentScheduleConditionMatched = checkIfCurrentDateAndTimeIsBetweenPermanentScheduleDateTime(displayConditionsObject.config.fromDate, displayConditionsObject.config.toDate, displayConditionsObject.config.fromTime, displayConditionsObject.config.toTime);
                    Log.i(TAG, "isPermanentScheduleConditionMatched: " + isPermanentScheduleConditionMatched);
                    return isPermanentScheduleConditionMatched;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when the window check throws; an error therefore lets the content
                // play rather than hiding it.
                return true;
            } else {
                try {
                    // The checks run in order: date range, weekday, time of day. The weekday and
                    // time checks run only once the date range holds, and the time check only on
                    // an active day.
                    boolean validateDateValidity = checkIfCurrentDateIsBetween(displayConditionsObject.config.fromDate, displayConditionsObject.config.toDate);
                    boolean validateTimeValidity;
                    boolean validateActiveDaysValidity;
                    if (validateDateValidity) {
                        Log.i(TAG, "Between Current date or Date Conditions Link Validated to be True ");
                        validateActiveDaysValidity = checkIfCurrentDayIsInActiveDaysArrayList(displayConditionsObject.config.activeDaysArrayList);
                        if (validateActiveDaysValidity) {
                            validateTimeValidity = checkIfCurrentTimeIsBetween(displayConditionsObject.config.fromTime, displayConditionsObject.config.toTime);

                            if (validateTimeValidity) {
                                Log.i(TAG, "Time Condition Matched ");
                                return true;
                            } else {
                                Log.i(TAG, "Time Condition Not Matched ");
                            }
                        }
                    } else {
                        Log.i(TAG, "Date Conditions Didn't Match so Validation result is false.");
                    }

                    // Reached when any of the three checks fails; only the catch below turns an
                    // error into true.
                    return false;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            }
        } else {
            return true;
        }

    }

    /**
     * This function returns us a boolean value if the permanent schedule is supposed to be played or not.
     * If the result is true, payer should play this content
     * If the result is false, player should ignore playing this content
     * It also takes in as parameters the start and end dates and start and endTimes
     */
    public static boolean checkIfCurrentDateAndTimeIsBetweenPermanentScheduleDateTime(String startDate, String endDate, String startTime, String endTime) {
        // If any of the four bounds is null or empty, the schedule is treated as unbounded and the
        // content plays.
        if (startDate == null || endDate == null || startTime == null || endTime == null || startDate.equals("") || endDate.equals("") || startTime.equals("") || endTime.equals("")) {
            return true;
        }
        // if I ever reach to here, I need to validate these values first in the right order of the parameters therefore generating the string values
        String startDateWithTime = ScheduleManager.convertStringDateTimeToCompleteDateTimeFormatString(startDate, startTime);
        String endDateWithTime = ScheduleManager.convertStringDateTimeToCompleteDateTimeFormatString(endDate, endTime);


        // Start is inclusive and end exclusive, to the minute. For a 09:00 to 17:00 window on one
        // day, at 09:00 the start test passes. At 17:00 the end test also reports the minute as
        // reached, its negation is false, and the method returns false. Seconds are dropped first,
        // so 16:59:59 still plays.
        if (isCurrentDateMoreThanOrEqualToFromDate(startDateWithTime, "yyyy-MM-dd HH:mm")) {

            Log.i(TAG, "\n" + "****START DATE VALIDATION  TRUE");
            Log.i(TAG, "NOW CHECKING END DATE VALIDATION***** \n");

            if (!isCurrentDateMoreThanOrEqualToFromDate(endDateWithTime, "yyyy-MM-dd HH:mm")) {
                Log.i(TAG, "Both Date Conditions Met");
                return true;
            }
        }
        return false;
    }

    /**
     * This method takes in Date and time in String Format and joins them to a "yyyy-MM-dd HH:mm" String
     * arguments: dateString must be in yyyy-MM-dd format
     * timeString must be in HH:mm format
     * Missing or unparsable values are replaced by "2012-01-01" and "00:00"
     */
    public static String convertStringDateTimeToCompleteDateTimeFormatString(String dateString, String timeString) {
        SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm", Locale.getDefault());

        String updatedDateString = "2012-01-01";
        if (dateString == null || dateString.equals("")) {
            dateString = updatedDateString;
        } else {
            try {
                simpleDateFormatDate.parse(dateString);
                updatedDateString = dateString;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // now do the same thing with the time string
        String updatedTimeString = "00:00";
        if (timeString == null || timeString.equals("")) {
            timeString = updatedTimeString;
        } else {
            try {
                simpleDateFormatTime.parse(timeString);
                updatedTimeString = timeString;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // For example, a null date with "08:15" returns the default date followed by " 08:15".
        return updatedDateString + " " + updatedTimeString;
    }

    /**
     * Returns true when the given date-time string is at or before now, compared at the precision
     * of the given pattern. Null, empty or unparsable input also returns true. The formatter uses
     * the default locale and time zone.
     */
    private static boolean isCurrentDateMoreThanOrEqualToFromDate(String startDateStringWithTime, String targetSimpleDateFormatString) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(targetSimpleDateFormatString);
        // Now is formatted and parsed back, so both sides hold only the fields the pattern keeps
        // and the seconds of the current time are dropped.
        String dateString = simpleDateFormat.format(new Date());

        try {
            if (startDateStringWithTime == null || startDateStringWithTime.equals("")) {
                Log.i(TAG, "From Date String is null means condtion false");
                return true;
            } else {
                Date curDate = simpleDateFormat.parse(dateString);
                Date startDate = simpleDateFormat.parse(startDateStringWithTime);

                Log.i(TAG, "Current Date: " + curDate);
                Log.i(TAG, "Start From Date: " + startDate);


                if (startDate != null) {
                    // A positive result means the start still lies ahead; zero or negative means
                    // it has been reached.
                    int compareResult = startDate.compareTo(curDate);
                    if (compareResult > 0) {
                        Log.i(TAG, "curr < start date - Start Date yet to come.");
                        return false;
                    } else if (compareResult == 0) {
                        Log.i(TAG, "curr < start date - Start Date is Today.");
                        return true;
                    } else {
                        //  returns -1
                        Log.i(TAG, "curr > start date - Start Date has gone in past.");
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * True when the device date is on or after limitDateString, compared by whole days. A null,
     * empty or unparsable limit counts as a correct clock.
     */
    private static boolean checkIfTheAndroidDeviceClockTimeIsCorrectlyWorking(String limitDateString) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(new Date());

        if (limitDateString == null || (limitDateString.equals(""))) {
            return true;

        } else {

            try {
                Date curDate = simpleDateFormat.parse(dateString);
                Date limitDateObject = simpleDateFormat.parse(limitDateString);


                if (limitDateObject != null) {
                    return limitDateObject.compareTo(curDate) <= 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    /**
     * Day-level start check, inclusive: a from-date equal to today compares as 0 and passes. A
     * device date before limitDate fails the check even when the from-date is long past. An empty
     * from-date skips that clock test and passes.
     */
    private static boolean isCurrentDateMoreThanFromDate(String startDateString) {


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(new Date());

        try {
            if (startDateString == null || startDateString.equals("")) {
                Log.d(TAG, "From Date String is null means condtion true");
                return true;
            } else {
                boolean androidClockCorrectResult = checkIfTheAndroidDeviceClockTimeIsCorrectlyWorking(limitDate);
                if (!androidClockCorrectResult) {
                    Log.d(TAG, "***** Today's Date is less than " + limitDate);
                    return false;
                } else {
                    Log.d(TAG, "***** Today's Date is more than " + limitDate);
                    Date curDate = simpleDateFormat.parse(dateString);
                    Date startDate = simpleDateFormat.parse(startDateString);

                    Log.d(TAG, "Current Date: " + curDate);
                    Log.d(TAG, "Start From Date: " + startDate);


                    if (startDate != null) {
                        int compareResult = startDate.compareTo(curDate);
                        if (compareResult > 0) {
                            Log.d(TAG, "Current Date is less than start From Date");
                            return false;
                        } else {
                            Log.d(TAG, "Current Date is more than start From Date");
                            return true;
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Day-level end check, exclusive: a to-date equal to today compares as 0 and returns false, so
     * the last day on which content shows is the day before the to-date. This check does no clock
     * test.
     */
    private static boolean isCurrentDateLessThanToDate(String endDateString) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(new Date());

        try {
            if (endDateString == null || endDateString.equals("")) {
                Log.d(TAG, "To Date String is null means condtion true");
                return true;
            } else {
                Date curDate = simpleDateFormat.parse(dateString);
                Date endDate = simpleDateFormat.parse(endDateString);

                Log.d(TAG, "Current Date: " + curDate);
                Log.d(TAG, "End To Date: " + endDate);


                if (endDate != null) {
                    int compareResult = endDate.compareTo(curDate);
                    if (compareResult > 0) {
                        Log.d(TAG, "Current Date is less than end To Date");
                        return true;
                    } else {
                        Log.d(TAG, "Current Date is more than end To Date");
                        return false;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Both sides are parsed with "HH:mm" alone, so they fall on the same base day and only hour
     * and minute are compared. The start is inclusive. As in the from-date check, a device date
     * before limitDate makes this fail.
     */
    private static boolean isCurrentTimeMoreThanFromTime(String startTimeString) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String timeString = simpleDateFormat.format(new Date());

        try {
            if (startTimeString == null || startTimeString.equals("")) {
                Log.d(TAG, "From Time String is null means condition true");
                return true;
            } else {
                boolean androidClockCorrectResult = checkIfTheAndroidDeviceClockTimeIsCorrectlyWorking(limitDate);
                if (!androidClockCorrectResult) {
                    Log.d(TAG, "***** Today's Date is less than " + limitDate);
                    return false;
                } else {
                    Log.d(TAG, "Input time Time: " + startTimeString);

                    Date curTime = simpleDateFormat.parse(timeString);
                    Date startTime = simpleDateFormat.parse(startTimeString);

                    Log.d(TAG, "Current Time: " + curTime);
                    Log.d(TAG, "From Time Time: " + startTime);


                    if (startTime != null) {
                        int compareResult = startTime.compareTo(curTime);
                        if (compareResult > 0) {
                            Log.d(TAG, "Current Time is less than start from Time");
                            return false;
                        } else {
                            Log.d(TAG, " Current Time is more than start from Time");
                            return true;
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * The end is exclusive: with a to-time of 17:00, the minute 17:00 fails. A window whose end is
     * earlier than its start, such as 22:00 to 06:00, never matches, because no minute is both at
     * or after 22:00 and before 06:00.
     */
    private static boolean isCurrentTimeLessThanToTime(String toTimeString) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String timeString = simpleDateFormat.format(new Date());

        try {
            if (toTimeString == null || toTimeString.equals("")) {
                Log.d(TAG, "To Time String is null means condition true");
                return true;
            } else {
                Log.d(TAG, "Input time Time: " + toTimeString);

                Date curTime = simpleDateFormat.parse(timeString);
                Date toTime = simpleDateFormat.parse(toTimeString);

                Log.d(TAG, "Current Time: " + curTime);
                Log.d(TAG, "To Time Time: " + toTime);


                if (toTime != null) {
                    int compareResult = toTime.compareTo(curTime);
                    if (compareResult > 0) {
                        Log.d(TAG, "Current Time is less than end to Time");
                        return true;
                    } else {
                        Log.d(TAG, "Current Time is more than end to Time");
                        return false;
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private static String getDayStringFromCurrentDate() {
        Date now = new Date();

        String[] strDays = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1. For example, 2
        // selects "MONDAY", which becomes "monday"; Locale.ROOT keeps the lowercasing independent
        // of the device language.
        String day = strDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
        day = day.toLowerCase(Locale.ROOT);
        return day;
    }

    private static boolean checkIfCurrentTimeIsBetween(String fromTimeString, String toTimeString) {
        boolean isFromTimeSuccess = DisplayConditionValidator.isCurrentTimeMoreThanFromTime(fromTimeString);
        // The && skips the to-time check once the from-time check has failed.
        boolean isToTimeSuccess = isFromTimeSuccess && isCurrentTimeLessThanToTime(toTimeString);

        if (isFromTimeSuccess && isToTimeSuccess) {
            Log.d(TAG, "Both Conditions Time Met");

            return true;
        }

        return false;
    }

    private static boolean checkIfCurrentDateIsBetween(String fromDateString, String toDateString) {
        boolean isFromDateSuccess = DisplayConditionValidator.isCurrentDateMoreThanFromDate(fromDateString);
        // The && skips the to-date check once the from-date check has failed.
        boolean isToDateSuccess = isFromDateSuccess && DisplayConditionValidator.isCurrentDateLessThanToDate(toDateString);

        if (isFromDateSuccess && isToDateSuccess) {
            Log.d(TAG, "Both Conditions Met");

            return true;
        }


        return false;
    }

    /**
     * A null or empty list means every day is active. Entries must be lowercase English day names,
     * as produced by getDayStringFromCurrentDate, because contains is case-sensitive. A device
     * date before limitDate makes every day inactive.
     */
    private static boolean checkIfCurrentDayIsInActiveDaysArrayList(ArrayList<String> activeDaysArrayList) {
        if (activeDaysArrayList == null) {
            return true;
        }

        try {

            if (activeDaysArrayList.size() > 0) {
                boolean androidClockCorrectResult = checkIfTheAndroidDeviceClockTimeIsCorrectlyWorking(limitDate);
                if (androidClockCorrectResult) {
                    String dayOfTheWeekString = getDayStringFromCurrentDate();
                    if (activeDaysArrayList.contains(dayOfTheWeekString)) {
                        Log.d(TAG, "Found:" + dayOfTheWeekString);
                        return true;
                    } else {
                        Log.d(TAG, "Not Found:" + dayOfTheWeekString);
                        return false;
                    }
                } else {
                    Log.d(TAG, "clock is behind:" + limitDate);
                    return false;
                }

            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
