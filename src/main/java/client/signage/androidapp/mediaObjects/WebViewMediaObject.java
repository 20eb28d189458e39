/*
 * Builds a full-screen WebView from a layout and sets it up to play web content without user
 * input: JavaScript, DOM storage, media playback without a gesture, and a JavaScript bridge. A
 * custom WebViewClient makes the view visible when each page finishes. For a URL whose autoplay
 * query parameter is "0" it schedules one synthetic tap at the view's center 2.5 s later. The
 * queued tap is state shared between page-start and page-finish callbacks, and both cancel it.
 * Callers load content through loadUrl or getScrollData and can switch to a desktop user agent or
 * change long-press handling.
 */
package client.signage.androidapp.mediaObjects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;

import java.io.UnsupportedEncodingException;

public class WebViewMediaObject {
    private static final String TAG = MainActivity.DEBUG_LOGS+"WebViewMediaObject";

    /**
     * Public, non-final name under which the bridge is registered; it is read only in the
     * constructor, so changing it later has no effect on views already built.
     */
    public static String SIGNAGE_APP_INTERFACE = "app";

    Context context;
    private WebView webView;

    // Pending delayed tap for autoplay=0
    private final Handler tapHandler = new Handler(Looper.getMainLooper());
    /**
     * The tap runnable most recently posted to tapHandler, or null; both page callbacks remove it
     * before anything new is posted, so at most one synthetic tap is queued per object.
     */
    private Runnable pendingTap;


    @SuppressLint("SetJavaScriptEnabled")
    public WebViewMediaObject(Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.web_view, null,false).getRootView();

        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webParams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(webParams);
        WebView webView = (WebView) view;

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

        // Page scripts reach the bridge object as a global named by SIGNAGE_APP_INTERFACE; this
        // only works because JavaScript is enabled above.
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(context), SIGNAGE_APP_INTERFACE);
        WebChromeClientCustomPoster customPoster = new WebChromeClientCustomPoster();
        webView.setWebChromeClient(customPoster);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new navigation cancels a tap queued for the previous page so it cannot land on
                // the new one.
                if (pendingTap != null) {
                    tapHandler.removeCallbacks(pendingTap);
                    pendingTap = null;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.setVisibility(View.VISIBLE);
                view.bringToFront();
                view.setClickable(true);
                view.setFocusable(true);


                // A later finish replaces any tap still queued, so repeated finish callbacks do
                // not stack several taps.
                if (pendingTap != null) {
                    tapHandler.removeCallbacks(pendingTap);
                }

                boolean autoplay0 = false;
                if (url != null) {
                    try {
                        Uri uri = Uri.parse(url);
                        // A URL ending in "?autoplay=0" gives true; "autoplay=1" or no autoplay
                        // parameter gives false, since getQueryParameter returns null and
                        // "0".equals(null) is false.
                        autoplay0 = "0".equals(uri.getQueryParameter("autoplay"));
                    } catch (Exception e) { e.printStackTrace(); }
                }
                // Autoplay=0: synthetic tap after 2.5s
                if (autoplay0) {
                    pendingTap = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long t = SystemClock.uptimeMillis();
                                // Tap at center
                                float x = 0f, y = 0f;

                                try {
                                    // Size is read when the tap runs, 2.5 s after the finish, so
                                    // it uses the laid-out size: a 1920x1080 view is tapped at
                                    // (960, 540); an unmeasured view gives (0, 0).
                                    x = (float) (view.getWidth() / 2.0);
                                    y = (float) (view.getHeight() / 2.0);
                                } catch (Exception ig) {
                                }


                                // Both events share down time t, with the up 1 ms after the down,
                                // so the pair reads as a short tap; metaState 0 means no modifier
                                // keys.
                                MotionEvent down = MotionEvent.obtain(
                                        t, t + 50, MotionEvent.ACTION_DOWN, x, y, 0);

                                // Mark as touchscreen
                                down.setSource(InputDevice.SOURCE_TOUCHSCREEN);

                                MotionEvent up = MotionEvent.obtain(
                                        t, t + 51, MotionEvent.ACTION_UP, x, y, 0);
                                up.setSource(InputDevice.SOURCE_TOUCHSCREEN);

                                // Events go straight to this view rather than through the window,
                                // down before up; both come from MotionEvent's pool and must not
                                // be used after recycle.
                                view.dispatchTouchEvent(down);
                                view.dispatchTouchEvent(up);
                                down.recycle();
                                up.recycle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // Runs on the main looper, so the view is touched on the UI thread as View
                    // methods require.
                    tapHandler.postDelayed(pendingTap, 2500L);
                }


                // A new listener is installed on every page finish, replacing the old one; it only
                // shows a short toast through the application context.
                view.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context.getApplicationContext(), "Webview Clicked - No Effect", Toast.LENGTH_SHORT).show();
                    }
                });

            }

        });
        this.webView = webView;
    }

    public void loadUrl(String url) {
        // JavaScript is switched on again before every load, so scripts run even if the setting
        // was changed after construction.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }


    /**
     * When true, the listener returns true and consumes every long press, so the WebView's default
     * long-press handling is skipped; when false, the listener returns false and default handling
     * runs.
     */
    public void enableOrDisableWebPageLongPress(boolean isTouchAllowedOnWebContent) {
        if(isTouchAllowedOnWebContent) {
            webView.setLongClickable(false);
            webView.setOnLongClickListener(v -> {
                return true;
            });
        } else {
            webView.setLongClickable(true);
            webView.setOnLongClickListener(v -> {
                return false;
            });
        }
    }

    /**
     * Acts on the WebView passed in, not necessarily the field. Enabled applies a fixed desktop
     * Safari user agent, a wide viewport and overview mode. Disabled passes null, which restores
     * WebView's default agent. The reload makes the current page refetch with the new settings.
     */
    public void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                newUserAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12) AppleWebKit/602.1.50 (KHTML, like Gecko) Version/10.0 Safari/602.1.50";
            }
            catch (Exception e){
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
     * Loads the given HTML string as the page. The HTML is encoded as UTF-8 bytes and then base64
     * so that characters such as '#' and '%' in the markup are not read as URL syntax; a null html
     * throws NullPointerException.
     */
    public void getScrollData(WebView webView,  String html ) {
        try {
            webView.setVisibility(View.VISIBLE);
            // UTF-8 is a standard charset on every Java platform, so the catch that hides the view
            // exists only to satisfy the checked exception.
            byte[] data = html.getBytes("UTF-8");
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            Log.d(TAG, "html: -> " + html);
            webView.loadData(base64, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            webView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Later calls such as loadUrl act on this view, which keeps whatever settings and clients the
     * caller gave it, not those set in the constructor.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

}
