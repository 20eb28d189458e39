package client.signage.androidapp.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.TreeMap;

/**
 * The start command: launches the app in its host, Robolectric, against the server stand-in on
 * this machine, runs it for start.seconds and prints what the screen shows every start.every
 * seconds, with a PNG screenshot each time in start.out. start.actions lists a person's actions
 * as "second:action" pairs separated by ';' (see SignageHost.perform). Run it with
 * mvn -B test -Dtest=SignagePlayerStart -Dstart.seconds=60 -Dstart.messages=FILE -Dstart.files=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SignagePlayerStart {

    @Test
    public void run() throws Exception {
        int seconds = Integer.getInteger("start.seconds", 60);
        int every = Integer.getInteger("start.every", 5);
        File out = new File(System.getProperty("start.out", "target/start"));
        File messages = new File(System.getProperty("start.messages", "stubs/server/example-messages.json"));
        String files = System.getProperty("start.files");
        TreeMap<Integer, String> actions = new TreeMap<>();
        for (String pair : System.getProperty("start.actions", "").split(";")) {
            if (!pair.isBlank()) {
                String[] secondAndAction = pair.split(":", 2);
                actions.merge(Integer.parseInt(secondAndAction[0].trim()), secondAndAction[1].trim(), (a, b) -> a + ";" + b);
            }
        }

        out.mkdirs();
        SignageHost host = new SignageHost();
        host.startServer(messages, files == null ? null : new File(files), new File(out, "server.log"));
        System.out.println("server stand-in on 127.0.0.1:" + host.server.getPort());
        Activity activity = host.launch();
        for (int second = 1; second <= seconds; second++) {
            host.runFor(Duration.ofSeconds(1));
            String due = actions.remove(second);
            if (due != null) {
                for (String action : due.split(";")) {
                    System.out.println("[" + second + "s] action " + action);
                    host.perform(action);
                }
            }
            if (second % every == 0 || second == seconds) {
                System.out.println("[" + second + "s] " + SignageHost.describe(activity));
                SignageHost.screenshot(activity, new File(out, String.format("screen-%03d.png", second)));
            }
        }
        host.server.stop();
    }
}
