/*
 * Builds a fresh pair of rendering engines, a video player and a web view, for each layout it is
 * given, and attaches both of their views to that layout. The manager keeps only the Context and
 * passes it to every pair it creates.
 */
package client.signageplayer.androidapp.pdooh.instances;

import android.content.Context;
import android.widget.RelativeLayout;

import client.signageplayer.androidapp.pdooh.renderingEngines.ExoPlayerAdEngine;
import client.signageplayer.androidapp.pdooh.renderingEngines.WebViewAdEngine;

public class AdEnginesInstanceManager{

    private Context context;
    public AdEnginesInstanceManager(Context context){
        this.context = context;
    }

    public static class AdEngineObjects{
        public ExoPlayerAdEngine exoPlayerAdEngine;
        public WebViewAdEngine webViewAdEngine;
        public AdEngineObjects(Context context, RelativeLayout relativeLayout){
            exoPlayerAdEngine = new ExoPlayerAdEngine(context, relativeLayout);
            webViewAdEngine = new WebViewAdEngine(context);
            // The player's TextureView is added before the WebView, so the RelativeLayout draws
            // the full-size WebView above the video.
            relativeLayout.addView(exoPlayerAdEngine.getPlayerView());
            relativeLayout.addView(webViewAdEngine.getWebView());
        }
    }

    public AdEngineObjects createNewMediaObject(RelativeLayout relativeLayout){
        return new AdEngineObjects(context, relativeLayout);
    }
}
