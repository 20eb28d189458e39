package client.signage.androidapp.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.host.SignageHost;

/**
 * A layout schedule's window, one whole minute that opens and closes during the test, is
 * opened and closed by the app's own alarms and their "JSON" broadcast: the base layout plays
 * before and after it, the scheduled one inside it. A layout schedule for another weekday never
 * plays. The schedules read the device's wall clock, which this host does not move, so the test
 * waits for the window in real time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SchedulesTest {

    private final SignageHost host = new SignageHost();
    private final Set<String> played = new HashSet<>();

    @After
    public void stopServer() {
        host.server.stop();
    }

    private boolean plays(MainActivity activity, String mediaId) {
        String playing = TriggersTest.playingMediaId(activity);
        played.add(String.valueOf(playing));
        return mediaId.equals(playing);
    }

    private static String layout(String id, String colour) {
        return "{\"id\":\"" + id + "\",\"config\":{\"width\":1280,\"height\":720},\"duration\":600,\"zones\":[{\"id\":\"zone-" + id
                + "\",\"name\":\"Full\",\"config\":{\"x\":0,\"y\":0,\"w\":1280,\"h\":720,\"z\":1},\"content_type\":\"sequence\","
                + "\"sequence\":{\"config\":{\"id\":\"seq-" + id + "\",\"name\":\"" + colour + "\",\"transition\":\"none\"},"
                + "\"data\":[{\"id\":\"" + colour + "\",\"type\":\"image\",\"name\":\"" + colour + ".png\",\"path\":\"{{base}}/files/" + colour + ".png\",\"duration\":10}]}}]}";
    }

    private static String layoutSchedule(String id, String type, String config, String layout) {
        return "{\"scheduleName\":\"" + id + "\",\"scheduleId\":\"" + id + "\",\"type\":\"" + type + "\",\"scheduleOn\":\"layout\","
                + "\"scheduleConditions\":{\"conditionsId\":1,\"type\":\"" + type + "\",\"config\":" + config + "},\"layouts\":[" + layout + "]}";
    }

    @Test
    public void scheduledLayoutPlaysInItsWindowOnly() throws Exception {
        long now = System.currentTimeMillis();
        long start = (now + Duration.ofSeconds(30).toMillis()) / 60000 * 60000 + 60000;
        long end = start + 60000;
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String otherWeekday = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date(start + Duration.ofDays(3).toMillis())).toLowerCase(Locale.ENGLISH);
        String window = "{\"fromDate\":\"" + date.format(new Date(start)) + "\",\"fromTime\":\"" + time.format(new Date(start))
                + "\",\"toDate\":\"" + date.format(new Date(end)) + "\",\"toTime\":\"" + time.format(new Date(end)) + "\"}";
        String content = "{\"type\":\"playable_data\",\"playable_data\":{\"status\":\"active\",\"orientation\":\"landscape\","
                + "\"playlists\":[{\"playlist_name\":\"Base\",\"playlist_id\":\"pl-base\",\"duration\":600,\"layouts\":[" + layout("base", "red") + "],"
                + "\"layoutSchedules\":[" + layoutSchedule("sch-window", "once", window, layout("window", "blue")) + ","
                + layoutSchedule("sch-other-day", "loop", "{\"activeDays\":[\"" + otherWeekday + "\"]}", layout("other-day", "green")) + "]}]}}";
        File messages = new File("target/schedules-messages.json");
        Files.write(messages.toPath(), ("[{\"delayMs\":1000,\"message\":{\"type\":\"screenPaired\",\"screenPaired\":{\"status\":100,"
                + "\"screenName\":\"Schedule Screen\",\"linkedUserId\":\"user-1\",\"orientation\":\"landscape\"}}},"
                + "{\"delayMs\":1000,\"message\":" + content + "}]").getBytes(StandardCharsets.UTF_8));
        host.startServer(messages, new File("src/test/resources/media"), null);
        MainActivity activity = host.launch();

        assertTrue("base before the window", host.runUntil(() -> plays(activity, "red"), Duration.ofSeconds(20)));
        assertTrue(System.currentTimeMillis() < start);
        assertTrue("scheduled layout in the window",
                host.runUntil(() -> plays(activity, "blue"), Duration.ofMillis(end - System.currentTimeMillis())));
        assertTrue("not before the window", System.currentTimeMillis() >= start);
        assertTrue("base after the window",
                host.runUntil(() -> plays(activity, "red"), Duration.ofMillis(end - System.currentTimeMillis() + 15000)));
        assertTrue("not before the window's end", System.currentTimeMillis() >= end);
        assertFalse("another weekday's schedule", played.contains("green"));
    }
}
