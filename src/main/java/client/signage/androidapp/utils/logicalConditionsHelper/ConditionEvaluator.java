/*
 * Decides which triggers fire by evaluating condition trees against a key-value map stored in
 * shared preferences, and gathers the content attached to the triggers that fire.
 * processTriggerDataObject reloads the stored map for each trigger and calls evaluate. On a match
 * it records that trigger's content and calls computeAllKeyValuePairs, which strips the matched
 * keys from the map and writes it back, so later triggers in the same pass see the reduced data.
 * extractDownloadableDataObjectsFromTriggerDataObjects ignores conditions and collects content
 * from every trigger. Both methods return a TriggerDataObjectProcessResult holding the lists, plus
 * the action and timeout to apply afterwards.
 */
package client.signage.androidapp.utils.logicalConditionsHelper;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.LayoutObject;
import client.signage.androidapp.jsonDataObjects.MediaDataItem;
import client.signage.androidapp.jsonDataObjects.PlaylistObject;
import client.signage.androidapp.jsonDataObjects.SequenceObject;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;
import client.signage.androidapp.utils.triggerEventHelper.TriggerLocalDataHelper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ConditionEvaluator {

    private static final String TAG = MainActivity.DEBUG_LOGS + "ConditionEvaluator";

    /**
     * Result holder filled through its constructor, which stores the given list references without
     * copying them. Lists no trigger supplied stay null, except the layout list, and in extraction
     * also the playlist list, which are always created empty.
     */
    public static class TriggerDataObjectProcessResult {
        public String processFunctionCallSource;

        public String actionAfterTrigger;
        public int timeOutDuration;
        public ArrayList<PlaylistObject> playlistObjectArrayList;
        public ArrayList<LayoutObject> layoutObjectArrayList;
        public ArrayList<SequenceObject> sequenceObjectArrayList;
        public ArrayList<MediaDataItem> mediaDataItemArrayList;

        public TriggerDataObjectProcessResult(String processFunctionCallSource, String actionAfterTrigger, int timeOutDuration,
                                              ArrayList<PlaylistObject> playlistObjectArrayList,
                                              ArrayList<LayoutObject> layoutObjectArrayList,
                                              ArrayList<SequenceObject> sequenceObjectArrayList,
                                              ArrayList<MediaDataItem> mediaDataItemArrayList) {
            this.processFunctionCallSource = processFunctionCallSource;
            this.actionAfterTrigger = actionAfterTrigger;
            this.timeOutDuration = timeOutDuration;
            this.playlistObjectArrayList = playlistObjectArrayList;
            this.layoutObjectArrayList = layoutObjectArrayList;
            this.sequenceObjectArrayList = sequenceObjectArrayList;
            this.mediaDataItemArrayList = mediaDataItemArrayList;
        }
    }


    /**
     * A condition with a non-null conditions list is a group. Every child is evaluated first, with
     * no short-circuit, and the results are then combined by the group's logic. An empty "and"
     * gives true, an empty "or" gives false, and any other logic string gives false; the logic
     * must be non-null, or equals throws. Otherwise the condition is a leaf that compares
     * data.get(key) with its value using its operator. A missing key, an unknown operator or a
     * value type other than String, Integer or Double yields false.
     */
    public static boolean evaluate(ConditionObject condition, Map<String, Object> data) {
        // Handle multiple conditions with and/or logic
        if(condition.getConditions()!=null){
            // Children are all evaluated even when an earlier result already decides the group.
            List<Boolean> results = new ArrayList<>();
            for (ConditionObject innerCondition : condition.getConditions()) {
                results.add(evaluate(innerCondition, data));
            }

            if (condition.getLogic().equals("and")) {
                for (boolean r : results) {
                    if (!r) {
                        return false;
                    }
                }
                return true;
            } else if (condition.getLogic().equals("or")) {
                for (boolean r : results) {
                    if (r) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }


        Object value = data.get(condition.getKey());
        if (value == null) {
            return false;
        }
        // Handle different data types based on key type
        switch (value.getClass().getName()) {
            case "java.lang.String":
                // Only these four keys get temporal parsing; a String under any other key is
                // compared only for equality.
                if (condition.getKey().equals("geofence") || condition.getKey().equals("date") || condition.getKey().equals("time") || condition.getKey().equals("datetime")) {
                    // Evaluate date and time
                    Date date = null;
                    Date time = null;
                    Date conditionDate = null;

                    switch (condition.getKey()) {
                        case "geofence":
                            // Geofence parameters are parsed but not used; the value is then compared as a date
                            String[] parts = "28.478284,77.047494,50".split(",");
                            Double.parseDouble(parts[0]);
                            Double.parseDouble(parts[1]);
                            Integer.parseInt(parts[2]);
                            // fall through
                        case "date":
                            // An unparsable value on either side makes the condition false.
                            // SimpleDateFormat is lenient by default and ignores trailing text, so
                            // out-of-range fields roll over instead of failing.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                 date = dateFormat.parse(value.toString());
                                 // String.valueOf turns any condition value into text for the
                                 // parser. A value that does not match the pattern takes the
                                 // ParseException path and gives false.
                                 conditionDate = dateFormat.parse(String.valueOf(condition.getValue()));
                            } catch (ParseException e) {
                                return false;
                            }

                            // Evaluate date condition
                            switch (condition.getOperator()) {
                                case "==":
                                    return date.equals(conditionDate);
                                case "!=":
                                    return !date.equals(conditionDate);
                                case ">":
                                    return date.after(conditionDate);
                                case "<":
                                    return date.before(conditionDate);
                                case ">=":
                                    return date.after(conditionDate) || date.equals(conditionDate);
                                case "<=":
                                    return date.before(conditionDate) || date.equals(conditionDate);
                            }
                            break;
                        case "time":
                            // Only the time of day is parsed, so both Dates land on the epoch day
                            // in the default time zone and compare by time of day.
                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                            try {
                                // Both sides land on the same day, so only the clock time decides.
                                // For example, "12:30:00" against "09:00:00" with ">" gives true.
                                time = timeFormat.parse(value.toString());
                                conditionDate = timeFormat.parse(String.valueOf(condition.getValue()));
                            } catch (ParseException e) {
                                return false;
                            }

                            // Evaluate time condition
                            switch (condition.getOperator()) {
                                case "==":
                                    return time.equals(conditionDate);
                                case "!=":
                                    return !time.equals(conditionDate);
                                case ">":
                                    return time.after(conditionDate);
                                case "<":
                                    return time.before(conditionDate);
                                case ">=":
                                    return time.after(conditionDate) || time.equals(conditionDate);
                                case "<=":
                                    return time.before(conditionDate) || time.equals(conditionDate);
                            }
                            break;
                        case "datetime":
                            // Both sides need a date and a time; a value with only one part fails
                            // to parse and gives false.
                            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                date = dateTimeFormat.parse(value.toString());
                                conditionDate = dateTimeFormat.parse(String.valueOf(condition.getValue()));
                            } catch (ParseException e) {
                                return false;
                            }

                            // Evaluate datetime condition
                            switch (condition.getOperator()) {
                                case "==":
                                    return date.equals(conditionDate);
                                case "!=":
                                    return !date.equals(conditionDate);
                                case ">":
                                    return date.after(conditionDate);
                                case "<":
                                    return date.before(conditionDate);
                                case ">=":
                                    return date.after(conditionDate) || date.equals(conditionDate);
                                case "<=":
                                    return date.before(conditionDate) || date.equals(conditionDate);
                            }
                            break;
                    }
                    // Reached when a temporal case breaks out on an operator it does not
                    // recognise.
                    return false;

                } else {
                    // Evaluate string condition
                    switch (condition.getOperator()) {
                        case "==":
                            return value.equals(condition.getValue());
                        case "!=":
                            return !value.equals(condition.getValue());
                    }
                    return false;
                }
            case "java.lang.Integer":
                // The cast to double unboxes the condition value and requires it to be a
                // java.lang.Double at runtime; an Integer there throws ClassCastException. For
                // example, a data value of 5 with ">=" and a condition value of 5.0 evaluates 5 >=
                // 5.0, which is true.
                int intValue = (Integer) value;
                switch (condition.getOperator()) {
                    case "==":
                        return intValue == (double) condition.getValue();
                    case "!=":
                        return intValue != (double) condition.getValue();
                    case ">":
                        return intValue > (double) condition.getValue();
                    case "<":
                        return intValue < (double) condition.getValue();
                    case ">=":
                        return intValue >= (double) condition.getValue();
                    case "<=":
                        return intValue <= (double) condition.getValue();
                }
                return false;
            case "java.lang.Double":
                // Has the same Double requirement on the condition value. A NaN on either side
                // makes every operator false except "!=".
                double doubleValue = (double) value;
                switch (condition.getOperator()) {
                    case "==":
                        return doubleValue == (double) condition.getValue();
                    case "!=":
                        return doubleValue != (double) condition.getValue();
                    case ">":
                        return doubleValue > (double) condition.getValue();
                    case "<":
                        return doubleValue < (double) condition.getValue();
                    case ">=":
                        return doubleValue >= (double) condition.getValue();
                    case "<=":
                        return doubleValue <= (double) condition.getValue();
                }
                return false;
            default:
                return false;
        }

    }


    /**
     * Uses Location.distanceTo to compute the distance in meters between two fixed points, and
     * only logs it; nothing is returned or stored.
     */
    private void getLocationDistanceBetween() {
        Location locationA = new Location("locationA");

        locationA.setLatitude(28.478284);
        locationA.setLongitude(77.047494);

        Location locationB = new Location("locationB");

        locationB.setLatitude(28.393423);
        locationB.setLongitude(76.96313);

        double distance = locationB.distanceTo(locationA);

        Log.d("TAG", "Location Distance in meters also assumed as radius: " + distance);
    }

    /**
     * Returns the keys of the top-level conditions, removes them from data and stores the reduced
     * map, so a matched trigger consumes its inputs. A serialized condition without a "conditions"
     * array is treated as its own single entry. Each entry must have a "key". Otherwise a null is
     * dereferenced and the call throws.
     */
    public static String[] computeAllKeyValuePairs(Context context, ConditionObject conditionObject, Map<String, Object> data) {

        Gson gson = new Gson();
        // Serializing to JSON and parsing it back gives a generic JsonObject, so the structure can
        // be read by serialized field names.
        String json = gson.toJson(conditionObject);

        // Parse the JSON string into a JsonObject
        JsonObject rootObject = gson.fromJson(json, JsonObject.class);

        // Extract the conditions array from the root
        JsonArray conditionsArray = rootObject.getAsJsonArray("conditions");
        // A leaf condition is wrapped so the loop below handles it like a group with one entry.
        if (conditionsArray == null) {
            conditionsArray = new JsonArray();
            conditionsArray.add(rootObject);
        }

        // Extract the key of each condition
        String[] conditionKeys = new String[conditionsArray.size()];

        // Keys are read one level deep only, so keys inside nested groups are neither returned nor
        // removed.
        for (int i = 0; i < conditionsArray.size(); i++) {
            JsonObject conditionObj = conditionsArray.get(i).getAsJsonObject();
            String key = conditionObj.get("key").getAsString();
            conditionKeys[i] = key;

        }

        // The caller's map is modified in place. Removing a key that is not present does nothing,
        // and duplicate keys are simply removed again.
        for (String detectedData : conditionKeys) {
            System.out.println(detectedData);
            Log.d(TAG, "Detected: " + detectedData);
            data.remove(detectedData);
        }
        // Replaces the stored string with the reduced map, which is what later evaluations read.
        SignageSharedPreferencesHelper.setLocalTriggeredDataString(context,
                TriggerLocalDataHelper.convertMapToString(data));

        return conditionKeys;
    }


    /**
     * Walks the triggers in list order. With a null or empty list, or no match, the result has the
     * defaults "loopends" and 20, an empty layout list and null other lists. On matches, layout
     * lists from all matching triggers accumulate. Media and playlist keep only the last non-null
     * list from a matching trigger, sequence keeps the last matching trigger's single
     * sequenceObject, and the last match also sets the action and timeout.
     */
    public static TriggerDataObjectProcessResult processTriggerDataObject(ArrayList<TriggerDataObject> triggerDataObjectArrayList,
                                                                          String processFunctionCallSource,
                                                                          Context context) {
        ArrayList<LayoutObject> layoutObjectArrayListTriggered = new ArrayList<>();
        ArrayList<PlaylistObject> playlistObjectArrayListTriggered = null;
        ArrayList<MediaDataItem> mediaDataItemArrayListTriggered = null;
        ArrayList<SequenceObject> sequenceObjectArrayListTriggered = null;
        String actionAfterTrigger = "loopends";
        int timeOutDuration = 20;

        if (triggerDataObjectArrayList != null && triggerDataObjectArrayList.size() > 0) {
            for (TriggerDataObject tdo : triggerDataObjectArrayList) {
                ConditionObject conditionObject = tdo.conditionObject;

                // The map is reloaded on each pass because a previous match may have persisted a
                // reduced map. For example, if two triggers both test key "motion", the first
                // match removes it, and the second then finds no value and evaluates false.
                String result = SignageSharedPreferencesHelper.getStoredLocalTriggeredDataString(context);

                Map<String, Object> map = TriggerLocalDataHelper.convertStringToMap(result);

                boolean isDisplayConditionMatched = ConditionEvaluator.evaluate(conditionObject, map);
                Log.i(TAG, "isDisplayConditionMatched: " + isDisplayConditionMatched);
                if (isDisplayConditionMatched) {
                    Log.i(TAG, "isDisplayConditionMatched: " + isDisplayConditionMatched);
                    // extract triggerOn
                    switch (tdo.triggerOn) {
                        case "layout":
                            if (tdo.layoutObjectArrayList != null) {
                                layoutObjectArrayListTriggered.addAll(tdo.layoutObjectArrayList);
                            }
                            break;
                        case "media":
                            if (tdo.mediaDataItemArrayList != null) {
                                mediaDataItemArrayListTriggered = tdo.mediaDataItemArrayList;
                            }
                            break;
                        case "sequence":
                            // A new one-element list is created on each match, so only the last
                            // matching sequence trigger survives, even if its sequenceObject is
                            // null.
                            sequenceObjectArrayListTriggered = new ArrayList<>();
                            sequenceObjectArrayListTriggered.add(tdo.sequenceObject);
                            break;
                        case "playlist":
                            if (tdo.playlistObjectArrayList != null) {
                                Log.i(TAG, "Playlist Schedule Data Object Araray List");
                                playlistObjectArrayListTriggered = tdo.playlistObjectArrayList;
                            } else {
                                Log.i(TAG, "Playlist Schedule Array list object is null");
                            }
                            break;
                        default:
                            break;
                    }

                    // Called only for its side effect of consuming the matched keys; the returned
                    // keys are ignored.
                    ConditionEvaluator.computeAllKeyValuePairs(context, conditionObject, map);
                    Log.d(TAG, "************* Conditions Checker : Detected Once -" + tdo.triggerOn);

                    actionAfterTrigger = tdo.actionAfterTrigger;
                    timeOutDuration = tdo.timeoutDuration;
                } else {
                    Log.d(TAG, "************* Conditions Checker - Not Matching " + tdo.triggerOn);
                }
                // See local key-value pairs
                result = SignageSharedPreferencesHelper.getStoredLocalTriggeredDataString(context);

                Log.d(TAG, "************* Conditions Checker : Latest Cache -" + result);

            }
        }
        return new TriggerDataObjectProcessResult(processFunctionCallSource, actionAfterTrigger, timeOutDuration,
                playlistObjectArrayListTriggered, layoutObjectArrayListTriggered,
                sequenceObjectArrayListTriggered, mediaDataItemArrayListTriggered);

    }

    /**
     * Collects content from every trigger whatever its condition, without reading or writing
     * stored data. Layouts and playlists from all triggers accumulate into lists that are never
     * null. Media keeps the last non-null list, and the action and timeout are fixed values rather
     * than taken from the triggers.
     */
    public static TriggerDataObjectProcessResult extractDownloadableDataObjectsFromTriggerDataObjects(ArrayList<TriggerDataObject> triggerDataObjectArrayList,
                                                                                                      String processFunctionCallSource) {

        ArrayList<PlaylistObject> playlistObjectArrayListTriggered = new ArrayList<>();
        ArrayList<LayoutObject> layoutObjectArrayListTriggered = new ArrayList<>();
        ArrayList<MediaDataItem> mediaDataItemArrayListTriggered = null;
        ArrayList<SequenceObject> sequenceObjectArrayListTriggered = null;

        if (triggerDataObjectArrayList != null && triggerDataObjectArrayList.size() > 0) {
            for (TriggerDataObject tdo : triggerDataObjectArrayList) {
                // extract triggerOn
                switch (tdo.triggerOn) {
                    case "layout":
                        if (tdo.layoutObjectArrayList != null && tdo.layoutObjectArrayList.size() > 0) {
                            layoutObjectArrayListTriggered.addAll(tdo.layoutObjectArrayList);
                        }
                        break;
                    case "media":
                        if (tdo.mediaDataItemArrayList != null) {
                            mediaDataItemArrayListTriggered = tdo.mediaDataItemArrayList;
                        }
                        break;
                    case "sequence":
                        // The single sequenceObject is wrapped first, then replaced when
                        // sequenceObjectArrayList is non-null, so the list field wins. Each
                        // sequence trigger also replaces whatever earlier ones set.
                        sequenceObjectArrayListTriggered = new ArrayList<>();
                        sequenceObjectArrayListTriggered.add(tdo.sequenceObject);
                        if (tdo.sequenceObjectArrayList != null) {
                            sequenceObjectArrayListTriggered = tdo.sequenceObjectArrayList;
                        }
                        break;
                    case "playlist":
                        if (tdo.playlistObjectArrayList != null && tdo.playlistObjectArrayList.size() > 0) {
                            playlistObjectArrayListTriggered.addAll(tdo.playlistObjectArrayList);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // These fixed values ignore every trigger's own actionAfterTrigger and timeoutDuration.
        String actionAfterTrigger = "timeout_seconds";
        int timeOutDuration = 3000;
        return new TriggerDataObjectProcessResult(processFunctionCallSource, actionAfterTrigger, timeOutDuration,
                playlistObjectArrayListTriggered, layoutObjectArrayListTriggered,
                sequenceObjectArrayListTriggered, mediaDataItemArrayListTriggered);
    }
}
