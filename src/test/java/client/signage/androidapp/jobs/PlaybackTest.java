package client.signage.androidapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.MediaPlayFragment;
import client.signage.androidapp.R;
import client.signage.androidapp.host.SignageHost;
import client.signage.androidapp.mediaObjects.ImageViewMediaObject;
import client.signage.androidapp.utils.playlistManager.MediaObjectsInstanceManager;
import client.signage.androidapp.utils.playlistManager.ZoneInstanceObjectManager;
import client.signage.androidapp.viewmodels.MediaPlayFragmentViewModel;
import client.signageplayer.androidapp.pdooh.CommonDOOHAdMediaObject;

/**
 * The server's playable data (src/test/resources/messages/playback.json, media
 * downloaded from the stand-in) plays on the playback screen. The app runs once, from the start,
 * through two layouts and back; each test reads what that run recorded: per zone, each item with
 * its layout, its start on the app's clock and what the zone showed at its end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlaybackTest {

    private static final class Played {
        final int zone;
        final String layoutId;
        final String fileId;
        final long startMs;
        long endMs = -1;
        String showing;

        Played(int zone, String layoutId, String fileId, long startMs) {
            this.zone = zone;
            this.layoutId = layoutId;
            this.fileId = fileId;
            this.startMs = startMs;
        }

        @Override
        public String toString() {
            return zone + "/" + layoutId + "/" + fileId + " at " + startMs + " for " + (endMs - startMs) + " ms: " + showing;
        }
    }

    private static List<Played> played;
    private static String files;

    /** The one run of the app that every test reads. */
    private static synchronized List<Played> played() throws Exception {
        if (played == null) {
            SignageHost host = new SignageHost();
            host.startServer(new File("src/test/resources/messages/playback.json"), new File("src/test/resources/media"), null);
            files = "http://127.0.0.1:" + host.server.getPort() + "/files/";
            try {
                MainActivity activity = host.launch();
                List<Played> record = new ArrayList<>();
                Map<Integer, Played> current = new HashMap<>();
                // Layout 1 (16 s), layout 2 (8 s), then layout 1 again until its slot has played
                // the campaign's second promo.
                assertTrue(host.runUntil(() -> {
                    sample(activity, record, current);
                    return record.stream().anyMatch(p -> p.fileId.equals("m-promo-2") && p.endMs > 0);
                }, Duration.ofSeconds(90)));
                // A slot item hands over to its promo at once: keep only items that were on screen.
                played = record.stream().filter(p -> p.endMs - p.startMs >= 500).collect(Collectors.toList());
            } finally {
                host.server.stop();
            }
        }
        return played;
    }

    private static void sample(MainActivity activity, List<Played> record, Map<Integer, Played> current) {
        Fragment navHost = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        Fragment screen = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        if (!(screen instanceof MediaPlayFragment) || screen.getView() == null) {
            return;
        }
        MediaPlayFragmentViewModel viewModel = new ViewModelProvider(screen).get(MediaPlayFragmentViewModel.class);
        ZoneInstanceObjectManager zones = ReflectionHelpers.getField(viewModel, "zoneInstanceObjectManager");
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < zones.getZoneObjectInstanceArrayListLength(); i++) {
            ZoneInstanceObjectManager.ZoneInstanceObject zone = zones.getZoneInstanceObjectByIndex(i);
            if (zone.zoneMediaPlayHandler == null || zone.zoneMediaPlayHandler.currentFilePropertiesDataObject.fileId == null) {
                continue;
            }
            String layoutId = zone.zoneMediaPlayHandler.currentFilePropertiesDataObject.layoutId;
            String fileId = zone.zoneMediaPlayHandler.currentFilePropertiesDataObject.fileId;
            Played last = current.get(i);
            if (last == null || !last.fileId.equals(fileId) || !last.layoutId.equals(layoutId)) {
                if (last != null) {
                    last.endMs = now;
                }
                last = new Played(i, layoutId, fileId, now);
                record.add(last);
                current.put(i, last);
            }
            last.showing = showing(zone.mediaWidgetsObject);
        }
    }

    /** What the zone's visible media view shows. */
    private static String showing(MediaObjectsInstanceManager.MediaWidgetsObject widgets) {
        MediaPlayer mediaPlayer = widgets.textureViewMediaObject.mp;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            String source = ReflectionHelpers.getField(shadowOf(mediaPlayer).getDataSource(), "dataSource");
            return "video " + new File(source).getName() + " volume " + shadowOf(mediaPlayer).getLeftVolume();
        }
        for (ImageViewMediaObject image : List.of(widgets.imageViewMediaObject, widgets.imageViewMediaObject2)) {
            ImageView view = image.getImageView();
            if (view.isShown() && view.getTranslationX() == 0 && view.getDrawable() instanceof BitmapDrawable) {
                ImageView other = (image == widgets.imageViewMediaObject ? widgets.imageViewMediaObject2 : widgets.imageViewMediaObject).getImageView();
                return String.format("image %06x", ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) & 0xffffff)
                        + (other.isShown() && other.getTranslationX() < 0 ? " slid in from the right" : "");
            }
        }
        if (widgets.pdfViewerMediaObject.getPDFView().isShown()) {
            return "pdf of " + ((PDFView) widgets.pdfViewerMediaObject.getPDFView()).getPageCount() + " pages";
        }
        if (widgets.webViewMediaObject.getWebView().isShown()) {
            return "web " + shadowOf(widgets.webViewMediaObject.getWebView()).getLastLoadedUrl();
        }
        CommonDOOHAdMediaObject.BaseDOOHAdProvidersObject ads = widgets.commonDOOHAdMediaObject.getBaseDOOHAdProvidersObject();
        if (ads.adEngineObjects.webViewAdEngine.getWebView().isShown()) {
            return "ad web " + shadowOf(ads.adEngineObjects.webViewAdEngine.getWebView()).getLastLoadedUrl();
        }
        if (ads.adEngineObjects.exoPlayerAdEngine.getPlayerView().isShown()) {
            ExoPlayer adPlayer = ReflectionHelpers.getField(ads.adEngineObjects.exoPlayerAdEngine, "simpleExoPlayer");
            return "ad vast " + adPlayer.getCurrentMediaItem().localConfiguration.adsConfiguration.adTagUri;
        }
        if (ads.puneAdMediaObject.getView().isShown()) {
            return "ad lemma";
        }
        if (widgets.exoPlayerMediaObject.getPlayerView().isShown()) {
            MediaItem item = widgets.exoPlayerMediaObject.simpleExoPlayer.getCurrentMediaItem();
            return "stream " + (item == null ? null : item.localConfiguration.uri) + " volume " + widgets.exoPlayerMediaObject.simpleExoPlayer.getVolume();
        }
        if (widgets.hdmiViewerMediaObject.getTvView().isShown()) {
            return "tv input view";
        }
        return null;
    }

    private static List<Played> of(int zone, String layoutId) throws Exception {
        return played().stream().filter(p -> p.zone == zone && p.layoutId.equals(layoutId)).collect(Collectors.toList());
    }

    private static Played item(String fileId) throws Exception {
        return played().stream().filter(p -> p.fileId.equals(fileId)).findFirst()
                .orElseThrow(() -> new AssertionError(fileId + " never played: " + played));
    }

    private static void assertPlayedFor(long seconds, Played item) {
        long ms = item.endMs - item.startMs;
        assertTrue(item.toString(), ms >= seconds * 1000 - 100 && ms <= seconds * 1000 + 700);
    }

    @Test
    public void zonesPlayTheirItemsInTurnAndLayoutsRotate() throws Exception {
        System.out.println(played().stream().map(Played::toString).collect(Collectors.joining("\n")));
        List<String> left = of(0, "layout-1").stream().map(p -> p.fileId).collect(Collectors.toList());
        assertEquals(List.of("m-image-a", "m-image-b", "m-video", "m-pdf", "m-promo-1", "m-video-2", "m-image-a"), left.subList(0, 7));
        List<String> right = of(1, "layout-1").stream().map(p -> p.fileId).collect(Collectors.toList());
        assertEquals(List.of("m-web", "m-ticker", "m-dooh-web", "m-dooh-vast", "m-dooh-lemma"), right.subList(0, 5));
        for (String fileId : List.of("m-image-a", "m-image-b", "m-video", "m-promo-1", "m-web", "m-ticker", "m-dooh-web", "m-youtube")) {
            assertPlayedFor(2, item(fileId));
        }
        // Two pages of 1 s, then the 1 s hand-off; the failed ads move on after 4 s.
        assertPlayedFor(3, item("m-pdf"));
        assertPlayedFor(4, item("m-dooh-vast"));
        assertPlayedFor(4, item("m-dooh-lemma"));

        // Layout 1 for its 16 s, layout 2 for its 8 s, then layout 1 again, in both zones.
        long layout1 = of(0, "layout-1").get(0).startMs;
        long layout2 = of(0, "layout-2").get(0).startMs;
        long layout1Again = played().stream().filter(p -> p.zone == 0 && p.layoutId.equals("layout-1") && p.startMs > layout2).findFirst().get().startMs;
        assertEquals(16000, layout2 - layout1, 700);
        assertEquals(8000, layout1Again - layout2, 700);
        assertEquals(layout2, of(1, "layout-2").get(0).startMs, 300);
        assertEquals(List.of("m-image-a2", "m-live"), of(0, "layout-2").stream().map(p -> p.fileId).sorted().distinct().collect(Collectors.toList()));
        assertEquals(List.of("m-hdmi", "m-hdmi-tv", "m-youtube"), of(1, "layout-2").stream().map(p -> p.fileId).sorted().distinct().collect(Collectors.toList()));

        // Each pass through the slot plays the campaign's next promo.
        assertTrue(item("m-promo-2").startMs > layout1Again);
    }

    /**
     * What the zone shows at the end of each item. The web engine, VAST (IMA) and Lemma ads reach
     * their engines; the VAST and Lemma stand-ins fail, so the zone moves on (above). The HDMI
     * item shows the TvView but tunes nothing: Robolectric has no TV input service.
     */
    @Test
    public void eachMediaTypeReachesItsView() throws Exception {
        assertEquals("image 1565c0", item("m-image-a").showing);
        assertEquals("image 2e7d32 slid in from the right", item("m-image-b").showing);
        assertTrue(item("m-video").showing, item("m-video").showing.startsWith("video clip.mp4 "));
        assertEquals("pdf of 2 pages", item("m-pdf").showing);
        assertEquals("image c62828", item("m-promo-1").showing);
        assertEquals("image 6a1b9a", item("m-promo-2").showing);
        assertEquals("web " + files + "page.html", item("m-web").showing);
        assertEquals("web " + files + "ticker.html", item("m-ticker").showing);
        assertEquals("ad web " + files + "ad.html", item("m-dooh-web").showing);
        assertEquals("ad vast " + files + "vast.xml", item("m-dooh-vast").showing);
        assertEquals("ad lemma", item("m-dooh-lemma").showing);
        assertTrue(item("m-live").showing, item("m-live").showing.startsWith("stream " + files + "live/stream.m3u8 "));
        assertEquals("tv input view", item("m-hdmi").showing);
        assertEquals("tv input view", item("m-hdmi-tv").showing);
    }

    /** An item plays without sound when its zone is muted or the item disables audio. */
    @Test
    public void anItemIsMutedByItsZoneOrItsOwnFlag() throws Exception {
        assertEquals("video clip.mp4 volume 0.0", item("m-video").showing);
        assertTrue(item("m-live").showing, item("m-live").showing.endsWith(" volume 0.0"));
        assertEquals("video clip.mp4 volume 15.0", item("m-video-2").showing);
    }
}
