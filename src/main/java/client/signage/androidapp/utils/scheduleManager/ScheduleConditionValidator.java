package client.signage.androidapp.utils.scheduleManager;

import android.util.Log;

import client.signage.androidapp.jsonDataObjects.DisplayConditionsObject;
import client.signage.androidapp.jsonDataObjects.ScheduleConditionsObject;
import client.signage.androidapp.utils.DisplayConditionValidator;

/**
 * Says whether a schedule is active now. Schedule conditions are display conditions, so the date,
 * day and time rules are those of DisplayConditionValidator; only the type comes from the schedule.
 */
public class ScheduleConditionValidator {

    private static final String TAG = "ScheduleConditionValidator";

    /**
     * A null schedule type counts as "once", as ScheduleManager reads it when it sets the alarms.
     */
    public static boolean validateScheduleCondition(ScheduleConditionsObject scheduleConditionsObject, String scheduleType) {
        String filteredScheduleType = scheduleType != null ? scheduleType : ScheduleManager.PERMANENT_SCHEDULE_TYPE;
        boolean isScheduleConditionMatched = DisplayConditionValidator.validateDisplayCondition(
                new ScheduleConditionsObject(scheduleConditionsObject.id, scheduleConditionsObject.config, filteredScheduleType));
        Log.d(TAG, "Schedule " + scheduleConditionsObject.id + " (" + filteredScheduleType + ") matched: " + isScheduleConditionMatched);
        return isScheduleConditionMatched;
    }

    /**
     * True when today is from fromDate (included) to toDate (excluded), "yyyy-MM-dd"; an empty
     * bound places no limit. A "loop" condition with dates only gives exactly that rule.
     */
    public static boolean checkIfCurrentDateIsBetween(String fromDate, String toDate) {
        DisplayConditionsObject.DisplayConditionConfigObject dateOnlyConfig = new DisplayConditionsObject.DisplayConditionConfigObject(
                fromDate, toDate, null, null, null, null, null, 0, 0, null, null, 0, null);
        return DisplayConditionValidator.validateDisplayCondition(
                new DisplayConditionsObject(0, dateOnlyConfig, ScheduleManager.ROUTINE_SCHEDULE_TYPE));
    }
}
