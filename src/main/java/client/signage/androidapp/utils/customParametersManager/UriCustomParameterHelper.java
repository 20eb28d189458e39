/*
 * Appends selected custom parameters to a URI string as query parameters. Each requested key is
 * looked up in a CustomParametersManager, and the URI is rebuilt once for every key that has a
 * value. When no key matches, the input comes back unchanged.
 */
package client.signage.androidapp.utils.customParametersManager;

import android.net.Uri;

import client.signage.androidapp.MainActivity;

import java.util.ArrayList;

public class UriCustomParameterHelper {

    private static final String TAG = MainActivity.DEBUG_LOGS + "UriCustomParameterHelper";

    public static String extractAppendParamsAndUpdatePath(CustomParametersManager customParametersManager, String myUri, ArrayList<String> appendParams) {
        for (String key : appendParams) {
            if(key == null){
                continue;
            }
            String valueOfKey = customParametersManager.getValueOfGivenCustomDynamicMapKey(key);
            // The manager returns null for a key missing from a loaded map, and the string "null"
            // when no map was ever loaded, so both checks are needed. Keys are appended in list
            // order, for example a then b giving ?a=1&b=2.
            if (valueOfKey != null && !valueOfKey.equals("null")) {
                Uri.Builder builder = Uri.parse(myUri).buildUpon();
                builder.appendQueryParameter(key, valueOfKey);
                Uri uri = builder.build();
                myUri = uri.toString();
            }
        }

        return myUri;
    }

    public static void addNewParamsToTheUri(String origUrl, String key, String value) {
        Uri.Builder builder = Uri.parse(origUrl).buildUpon();
        builder.appendQueryParameter(key, value);
        Uri uri = builder.build();
        System.out.println(uri.toString());
    }

}
