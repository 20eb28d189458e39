package client.signageplayer.androidapp.pdooh.renderingEngines;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

/**
 * A WebChromeClient whose default video poster is a blank (transparent) bitmap, so an HTML5 video
 * shows no grey play poster before it starts.
 */
public class WebChromeClientCustomPoster extends WebChromeClient {

    private Bitmap blankVideoPoster;

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (blankVideoPoster == null) {
            blankVideoPoster = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return blankVideoPoster;
    }
}
