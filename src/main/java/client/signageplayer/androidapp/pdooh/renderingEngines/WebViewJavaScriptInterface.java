/*
 * Java methods that pages loaded in WebViewAdEngine can call from JavaScript under the name "app".
 * Each method returns a fixed result.
 */
package client.signageplayer.androidapp.pdooh.renderingEngines;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

class WebViewJavaScriptInterface {

    private Context context;

    public WebViewJavaScriptInterface(Context context) {
        this.context = context;

    }

    // below annotation is mandatory
    @JavascriptInterface
    public boolean getFileData(String st) {
       // Logs a fixed message and returns true. The argument is not read.
       try{
             Log.e("QWERTYSIGNAGE","df");

           return true;
       }catch (Exception e){

       }

        return false;
    }

    /**
     * Returns an empty string to scripts.
     */
    @JavascriptInterface
    public String filedatafile(){
        return "";
    }

    /**
     * Returns false whatever argument is given.
     */
    @JavascriptInterface
    public boolean check_if_configfile_exists(String a) {
        return false;
    }
}
