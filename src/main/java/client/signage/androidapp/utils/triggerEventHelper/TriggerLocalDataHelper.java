/*
 * Keeps a JSON object of locally triggered event data in shared preferences and folds new
 * realtime-condition data into it. processNewRealTimeConditionsEvent reads the stored string,
 * parses it with Gson into a map, overwrites entries with the incoming dynamic data, saves the
 * result and returns the same JSON. The other static helpers handle parsing, serialising and
 * combining maps.
 */
package client.signage.androidapp.utils.triggerEventHelper;

import android.content.Context;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.ResponseMetaObject;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class TriggerLocalDataHelper {
    private static final String TAG = MainActivity.DEBUG_LOGS + "TriggerLocalDataHelper";
    private final Context context;

    public TriggerLocalDataHelper(Context context) {
        this.context = context;
    }

    /**
     * When the event or its dynamic data is null, it returns "{}" and leaves storage unchanged.
     * Example: stored {"a":"x","b":"y"} with incoming {"b":"z"} gives {"a":"x","b":"z"}, which is
     * both saved and returned.
     */
    public static String processNewRealTimeConditionsEvent(Context context, ResponseMetaObject.RealtimeConditionsEventObject realtimeConditionsEventObject) {
        Map<String, Object> storedLocalTriggerOldEventObj = convertStringToMap(SignageSharedPreferencesHelper.getStoredLocalTriggeredDataString(context));
        if (realtimeConditionsEventObject != null && realtimeConditionsEventObject.dynamicDataObject != null) {
            copy(realtimeConditionsEventObject.dynamicDataObject, storedLocalTriggerOldEventObj);
            SignageSharedPreferencesHelper.setLocalTriggeredDataString(context, convertMapToString(storedLocalTriggerOldEventObj));
            return convertMapToString(storedLocalTriggerOldEventObj);
        } else {
            return "{}";
        }
    }

    public static Map<String, Object> convertStringToMap(String jsonString) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        // Gson reads JSON numbers into a Map<String, Object> as Double, so a stored 5 comes back
        // as 5.0 and is written again that way.
        return gson.fromJson(jsonString, type);
    }

    public static String convertMapToString(Map<String, Object> jsonMap) {
        Gson gson = new Gson();

        return gson.toJson(jsonMap);
    }


    // Simple copy method
    public static void copy(Map<String, Object> source, Map<String, Object> destination) {
        // Incoming values replace existing ones that have the same key.
        destination.putAll(source);  // Copies all entries from source to destination
    }

    /**
     * Unlike copy, this only adds keys the target lacks and keeps the target's existing values.
     * For example, target {"k":1} and source {"k":2,"m":3} give {"k":1,"m":3}.
     */
    public static void merge(Map<String, Object> source, Map<String, Object> target) {
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            String key = entry.getKey();
            if (!target.containsKey(key)) {
                target.put(key, entry.getValue());
            }
        }
    }
}
