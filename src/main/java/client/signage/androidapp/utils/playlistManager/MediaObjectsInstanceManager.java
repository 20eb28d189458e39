/*
 * Builds one complete set of media widgets for a zone and attaches every widget's view to that
 * zone's RelativeLayout, so that each zone owns its own video, image, player, web, PDF, ad,
 * texture and HDMI views. The manager holds only the Context and passes it to each new
 * MediaWidgetsObject. The nested class's constructor creates the widgets and adds their views in
 * one pass. ZoneInstanceObject posts this construction to the main looper.
 */
package client.signage.androidapp.utils.playlistManager;

import android.content.Context;
import android.widget.RelativeLayout;

import client.signage.androidapp.mediaObjects.ExoPlayerMediaObject;
import client.signage.androidapp.mediaObjects.HdmiViewerMediaObject;
import client.signage.androidapp.mediaObjects.ImageViewMediaObject;
import client.signage.androidapp.mediaObjects.PdfViewerMediaObject;
import client.signage.androidapp.mediaObjects.TextureViewMediaObject;
import client.signage.androidapp.mediaObjects.VideoViewMediaObject;
import client.signage.androidapp.mediaObjects.WebViewMediaObject;
import client.signageplayer.androidapp.pdooh.CommonDOOHAdMediaObject;

///1. creates 10 instances of mediaobjects
///2. Handles the instances
public class MediaObjectsInstanceManager
{
    /**
     * Set once by the constructor and handed unchanged to every MediaWidgetsObject this manager
     * creates.
     */
    private Context context = null;

    public MediaObjectsInstanceManager(Context context)
    {
        this.context = context;
    }

    /**
     * Nothing is cached here, so each call builds a new set of widgets. Calling it twice for the
     * same layout adds a second full set of child views to that layout.
     */
    public MediaWidgetsObject createNewMediaObject(RelativeLayout relativeLayoutOfZone)
    {
        return new MediaWidgetsObject(context, relativeLayoutOfZone);
    }

    //Media Widgets class - is an instance of one of each of the media widget.
    public static class MediaWidgetsObject
    {
        public VideoViewMediaObject videoViewMediaObject = null;
        public ImageViewMediaObject imageViewMediaObject = null;
        public VideoViewMediaObject videoViewMediaObject2 = null;
        public ImageViewMediaObject imageViewMediaObject2 = null;
        public ExoPlayerMediaObject exoPlayerMediaObject = null;
        public WebViewMediaObject webViewMediaObject = null;
        public PdfViewerMediaObject pdfViewerMediaObject = null;
        public CommonDOOHAdMediaObject commonDOOHAdMediaObject = null;
        public TextureViewMediaObject textureViewMediaObject = null;
        public HdmiViewerMediaObject hdmiViewerMediaObject = null;


        /**
         * Views are added in a different order from construction: both videos, then both images,
         * then the player, web, PDF, ad, texture and HDMI views. With equal elevation, a
         * RelativeLayout draws later children on top, so the HDMI view is drawn above all the
         * others.
         */
        public MediaWidgetsObject(Context context, RelativeLayout relativeLayoutOfZone)
        {
            this.videoViewMediaObject = new VideoViewMediaObject(context);
            this.imageViewMediaObject = new ImageViewMediaObject(context);
            this.videoViewMediaObject2 = new VideoViewMediaObject(context);
            this.imageViewMediaObject2 = new ImageViewMediaObject(context);
            this.exoPlayerMediaObject = new ExoPlayerMediaObject(context);
            this.webViewMediaObject = new WebViewMediaObject(context);
            this.pdfViewerMediaObject = new PdfViewerMediaObject(context, null);
            this.commonDOOHAdMediaObject = new CommonDOOHAdMediaObject(context);
            this.textureViewMediaObject = new TextureViewMediaObject(context);
            this.hdmiViewerMediaObject = new HdmiViewerMediaObject(context);

            relativeLayoutOfZone.addView(this.videoViewMediaObject.getVideoView());
            relativeLayoutOfZone.addView(this.videoViewMediaObject2.getVideoView());
            relativeLayoutOfZone.addView(this.imageViewMediaObject.getImageView());
            relativeLayoutOfZone.addView(this.imageViewMediaObject2.getImageView());
            relativeLayoutOfZone.addView(this.exoPlayerMediaObject.getPlayerView());
            relativeLayoutOfZone.addView(this.webViewMediaObject.getWebView());
            relativeLayoutOfZone.addView(this.pdfViewerMediaObject.getPDFView());
            relativeLayoutOfZone.addView(this.commonDOOHAdMediaObject.getRootView());
            relativeLayoutOfZone.addView(this.textureViewMediaObject.getTextureView());
            relativeLayoutOfZone.addView(this.hdmiViewerMediaObject.getTvView());
        }
    }
}
