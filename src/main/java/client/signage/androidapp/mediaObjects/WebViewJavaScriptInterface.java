/*
 * Offers three methods to JavaScript in a WebView it is added to, through @JavascriptInterface;
 * none uses its argument, and each returns a fixed value.
 */
package client.signage.androidapp.mediaObjects;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

class WebViewJavaScriptInterface{

    private Context context;
    public WebViewJavaScriptInterface(Context context){
        this.context = context;
    }

    @JavascriptInterface
    public String filedatafile(){ return ""; }

    /**
     * Returns true after logging; false is reached only if logging throws.
     */
    @JavascriptInterface
    public boolean getFileData(String path){
        try {
            Log.e("QWERTYSIGNAGE", "df");
            return true;
        }
        catch (Exception ignored) {}

        return false;
    }

    @JavascriptInterface
    public boolean check_if_configfile_exists(String path_string) {
        return false;
    }
}
