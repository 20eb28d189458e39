package client.signage.androidapp.utils.customParametersManager;

import android.util.Log;

import client.signage.androidapp.MainActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CustomParametersManager {
    private static final String TAG = MainActivity.DEBUG_LOGS + "CustomParametersManager";

    /**
     * Stays null until a non-null string has been parsed. Each successful parse replaces the whole
     * map and never merges into it.
     */
    private Map<String, String> customParametersKeyValueMap;

    /**
     * Sets the custom parameters JSON object and assigns it to the key-Value mapped object.
     *
     * @param customParametersJSONObject the custom parameters JSON object
     */
    public void setCustomParametersJSONObject(String customParametersJSONObject) {
        try {
            if (customParametersJSONObject != null) {
                Log.i(TAG, "Custom Params: " + customParametersJSONObject);
                // A null argument leaves any map from an earlier call in place.
                convertAndAssignStringJSONObjectToKeyValueMappedObject(customParametersJSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the custom parameters JSON object into a key-Value mapped object.
     *
     * @param customParametersJSONObject the custom parameters JSON object
     */
    private void convertAndAssignStringJSONObjectToKeyValueMappedObject(String customParametersJSONObject) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            // Each JSON member becomes a String entry. If parsing throws, the assignment is
            // skipped and the previous map is kept.
            customParametersKeyValueMap = gson.fromJson(customParametersJSONObject, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of a given custom dynamic map key.
     *
     * @param key the custom dynamic map key
     * @return the value of the given custom dynamic map key, or "null" if no parameters were set
     */
    public String getValueOfGivenCustomDynamicMapKey(String key) {
        if (customParametersKeyValueMap != null) {
            return customParametersKeyValueMap.get(key);
        }
        // The literal "null" means no parameters were ever set. A key missing from a set map gives
        // a real null, so callers check for both.
        return "null";
    }

}
