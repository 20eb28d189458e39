package client.signage.androidapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;
import client.signage.androidapp.host.SignageHost;
import client.signage.androidapp.roomdbmodel.ScreenEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;

/** The app starts with its drawer, toolbar and bound service, then pairs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartAndPairingTest {

    private final SignageHost host = new SignageHost();

    @After
    public void stopServer() {
        host.server.stop();
    }

    static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.navHostFragment).getCurrentDestination().getId();
    }

    @Test
    public void startsThenPairsWithTheServerAndMovesToPlayback() throws Exception {
        host.startServer(new File("src/test/resources/messages/pairing.json"), null, null);
        MainActivity activity = host.launch();

        assertNotNull(activity.getSupportActionBar());
        host.runFor(Duration.ofSeconds(2));
        assertNotNull(activity.mainActivityViewModel.signageServiceManager.getAppService());
        assertEquals(R.id.pairingFragment, destination(activity));

        // The pairing code on screen is the one the server received.
        String code = SignageHost.describe(activity).replaceAll("(?s).*\\[(\\d{6})\\].*", "$1");
        assertTrue(host.server.getPairingRequests().get(0).contains("\"pairingCode\":" + code));
        assertTrue(host.runUntil(() -> SignageHost.describe(activity).contains("Connection Successful!"), Duration.ofSeconds(15)));
        assertTrue(host.server.getReceivedMessages().stream().anyMatch(m -> m.contains("\"checkForPairing\"")));
        List<ScreenEntity> screens = SignageRoomDbRepository.getInstanceFromContext(activity).getNonLiveScreenEntityList();
        assertTrue(screens.get(0).getIsPaired());
        assertEquals("Test Screen", screens.get(0).getScreenName());
        host.runFor(Duration.ofSeconds(2));
        assertEquals(R.id.mediaPlayFragment, destination(activity));

        // The network drops and returns while the socket stays up: it is still reported up, and
        // there is no second connection.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.runFor(Duration.ofSeconds(1));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.runFor(Duration.ofSeconds(3));
        assertTrue(activity.mainActivityViewModel.signageServiceManager._isWebSocketConnected.getValue());
        assertEquals(1, host.server.getReceivedMessages().stream().filter(m -> m.contains("\"checkForPairing\"")).count());

        host.perform("back");
        host.runFor(Duration.ofSeconds(1));
        assertTrue(((DrawerLayout) activity.findViewById(R.id.my_drawer_layout)).isDrawerOpen(GravityCompat.START));
    }
}
