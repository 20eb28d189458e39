package client.signage.androidapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;
import client.signage.androidapp.host.SignageHost;

/** Started on a device without network, the app pairs once the network comes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartOfflineTest {

    private final SignageHost host = new SignageHost();

    @After
    public void stopServer() {
        host.server.stop();
    }

    @Test
    public void startedOfflineMovesToPairingWhenTheNetworkComes() throws Exception {
        host.startServer(new File("src/test/resources/messages/pairing.json"), null, null);
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = host.launch();
        host.runFor(Duration.ofSeconds(2));
        assertEquals(R.id.mainFragment, StartAndPairingTest.destination(activity));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.runUntil(() -> StartAndPairingTest.destination(activity) == R.id.pairingFragment, Duration.ofSeconds(5)));
    }
}
