/*
 * Shows web-based ad content in a full-size WebView that is built once in the constructor. The
 * view has JavaScript, DOM storage and gesture-free media playback enabled, and a Java object is
 * exposed to page scripts under the name in SIGNAGE_APP_INTERFACE. Content arrives either as a URL
 * through loadUrl or as raw HTML through getScrollData. When a page finishes loading, the client
 * makes the view visible and dispatches a synthetic touch at its top-left corner. getWebView hands
 * the same view to the instance manager, which adds it to its layout.
 */
package client.signageplayer.androidapp.pdooh.renderingEngines;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import client.signageplayer.androidapp.pdooh.R;

import java.io.UnsupportedEncodingException;

public class WebViewAdEngine {
    private static final String TAG = "WebViewAdEngine";
    Context context;

    /**
     * Name under which page scripts reach WebViewJavaScriptInterface, for example
     * window.app.getFileData. It is read once per construction, so a later change does not affect
     * existing views.
     */
    public static String SIGNAGE_APP_INTERFACE =  "app";

    public WebViewAdEngine(Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent, so the XML layout params are not applied. That is why
        // MATCH_PARENT params are set just below.
        View view = inflater.inflate(R.layout.web_view,null,false);
        // A view with no parent is its own root, so this returns the inflated view. The layout's
        // root element must therefore be a WebView for the cast to succeed.
        webView = (WebView) view.getRootView();

        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0,0,0,0);

        webView.setLayoutParams(params);

        // The client set at the end of the constructor replaces this one. Only the last
        // setWebViewClient call takes effect.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);


        webView.addJavascriptInterface(new WebViewJavaScriptInterface(context),SIGNAGE_APP_INTERFACE);
        WebChromeClientCustomPoster  webChromeClient= new WebChromeClientCustomPoster();
        webView.setWebChromeClient(webChromeClient);
        // Runs after every page finish, including reloads from setDesktopMode and HTML loaded by
        // getScrollData.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.setVisibility(View.VISIBLE);


                // Simulate a tap on the loaded page
                long timestamp = SystemClock.uptimeMillis();
                // The down event is stamped 50 ms after its down time and the up event 51 ms
                // after, both at (0, 0) with no meta state.
                MotionEvent downEvent = MotionEvent.obtain(timestamp, timestamp + 50, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);
                // Marked as touchscreen input so the page treats the pair as a finger tap.
                downEvent.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                MotionEvent upEvent = MotionEvent.obtain(timestamp, timestamp + 51, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
                upEvent.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                // Down must be dispatched before up for the pair to form one complete tap.
                view.dispatchTouchEvent(downEvent);
                view.dispatchTouchEvent(upEvent);



            }
        });
    }
    private WebView webView;

    public void loadUrl(String url){
        // JavaScript environment
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    /*
    Switches the web view between mobile and desktop mode
    */
    public void setDesktopMode(WebView webView, boolean enabled) {
        // Acts on the WebView passed in, not necessarily the field. true installs a fixed desktop
        // Safari user agent. false passes null, which restores the WebView's default agent. The
        // reload applies the new agent and viewport settings.
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                newUserAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12) " +
                        "AppleWebKit/602.1.50 (KHTML, like Gecko) Version/10.0 Safari/602.1.50";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            newUserAgent = null;
        }
        webView.getSettings().setUserAgentString(newUserAgent);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        webView.reload();
    }


    /**
     * Loads the given HTML string. The markup is Base64-encoded so that characters such as # or %
     * survive loadData. If the UTF-8 conversion throws, the view is hidden instead.
     */
    public void getScrollData(WebView view,String data) {
        try {
            view.setVisibility(View.VISIBLE);
            byte[] postDataBytes = data.getBytes("UTF-8");
            String base64EncodedHTML = Base64.encodeToString(postDataBytes, Base64.DEFAULT);
            Log.d(TAG, "html: -> "+data);
            view.loadData(base64EncodedHTML, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            view.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
