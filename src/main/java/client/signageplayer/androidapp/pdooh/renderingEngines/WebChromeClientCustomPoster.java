package client.signageplayer.androidapp.pdooh.renderingEngines;

/**
 * The ad module's name for the app's WebChromeClient with a blank default video poster.
 */
public class WebChromeClientCustomPoster extends client.signage.androidapp.mediaObjects.WebChromeClientCustomPoster {
}
