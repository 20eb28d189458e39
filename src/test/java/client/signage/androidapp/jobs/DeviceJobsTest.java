package client.signage.androidapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.function.Predicate;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;
import client.signage.androidapp.host.SignageHost;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;

/**
 * The boot and network receivers start the app; on the playback screen the media keys move the
 * zone, the volume keys are left to Android and the Vol buttons step the music volume; lifecycle
 * and in-app events reach the server only during a live session or with NTP on, and the server's
 * ntpEvent makes the zone play the file it names; the service reopens a backgrounded app while
 * keep-on-top is set; a crash writes its file and schedules the restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DeviceJobsTest {

    private final SignageHost host = new SignageHost();

    @After
    public void stopServer() {
        if (host.server != null) {
            host.server.stop();
        }
    }

    private Intent nextStartedActivity() {
        return shadowOf(host.app).getNextStartedActivity();
    }

    private static Intent broadcastAndTakeStartedActivity(Application app, String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertStartsMainActivity(Intent started) {
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void bootAndNetworkBroadcastsStartTheAppWithStartAtBootOn() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(broadcastAndTakeStartedActivity(app, Intent.ACTION_BOOT_COMPLETED));
        assertNull(broadcastAndTakeStartedActivity(app, ConnectivityManager.CONNECTIVITY_ACTION));

        // Start at boot on (as the drawer's checkbox or the server's setting saves it): the
        // network broadcast starts MainActivity once per process, and boot starts it.
        new SignageSharedPreferencesHelper(app).setIsAppStartAtBootEnabled(true);
        assertStartsMainActivity(broadcastAndTakeStartedActivity(app, ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(broadcastAndTakeStartedActivity(app, ConnectivityManager.CONNECTIVITY_ACTION));
        assertStartsMainActivity(broadcastAndTakeStartedActivity(app, Intent.ACTION_BOOT_COMPLETED));
    }

    /** The colour a person sees in the middle of the screen. */
    private static int centreColour(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap.getPixel(root.getWidth() / 2, root.getHeight() / 2);
    }

    private static boolean shows(Activity activity, String colour) {
        int pixel = centreColour(activity);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        switch (colour) {
            case "red":
                return red > 150 && green < 100 && blue < 100;
            case "green":
                return green > 150 && red < 100 && blue < 100;
            default:
                return blue > 150 && red < 100 && green < 100;
        }
    }

    private long count(Predicate<String> which) {
        return host.server.getReceivedMessages().stream().filter(which).count();
    }

    private static Predicate<String> event(String type, String action) {
        return m -> m.contains("\"type\":\"" + type + "\"") && (action == null || m.contains("\"action\":\"" + action + "\""));
    }

    private int musicVolume() {
        return ((AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void playbackScreenKeysRealtimeEventsKeepOnTopAndCrashRestart() throws Exception {
        host.startServer(new File("src/test/resources/messages/device-jobs.json"), new File("src/test/resources/media"), null);
        MainActivity activity = host.launch();
        assertTrue("the first image plays", host.runUntil(() -> shows(activity, "red"), Duration.ofSeconds(20)));
        // The zone starts with the files already stored and skips one still downloading, so the
        // keys wait for the other two.
        File media = new File(host.app.getExternalFilesDir(null), "media");
        assertTrue(host.runUntil(() -> new File(media, "green.png").exists() && new File(media, "blue.png").exists(), Duration.ofSeconds(20)));

        // Media next / previous (MainActivity.onKeyDown, MediaActionCallback) move the
        // zone; the Vol buttons step the music stream.
        host.perform("key:KEYCODE_MEDIA_NEXT");
        assertTrue("media next", host.runUntil(() -> shows(activity, "green"), Duration.ofSeconds(10)));
        host.perform("key:KEYCODE_MEDIA_PREVIOUS");
        assertTrue("media previous", host.runUntil(() -> shows(activity, "red"), Duration.ofSeconds(10)));
        // The volume keys reach the playback screen's key listener, which steps the music stream;
        // so do its Vol buttons.
        int volume = musicVolume();
        host.perform("key:KEYCODE_VOLUME_UP");
        assertEquals(volume + 1, musicVolume());
        host.perform("key:KEYCODE_VOLUME_DOWN");
        assertEquals(volume, musicVolume());
        host.perform("click:playNextFileButton");
        assertEquals(volume + 1, musicVolume());
        host.perform("click:playPreviousFileButton");
        assertEquals(volume, musicVolume());

        // Before any live session nothing of the app's own events goes out.
        DrawerLayout drawer = activity.findViewById(R.id.my_drawer_layout);
        host.perform("back");
        host.runFor(Duration.ofSeconds(1));
        drawer.closeDrawer(GravityCompat.START);
        host.runFor(Duration.ofSeconds(1));
        assertEquals(0, count(event("inAppClick", null)) + count(event("appLifeCycleEvent", null)));

        // The server starts a live session: lifecycle and in-app events reach it.
        assertTrue(host.runUntil(() -> count(event("appLifeCycleEvent", "START_REALTIME_EVENT_CAPTURE")) == 1, Duration.ofSeconds(25)));
        host.perform("back");
        host.activityController.pause();
        host.activityController.resume();
        assertTrue(host.runUntil(() -> count(event("inAppClick", "ACTION_BACK_BUTTON")) == 1
                && count(event("inAppClick", "ACTION_OPEN_MENU_SIDEBAR")) == 1
                && count(event("appLifeCycleEvent", "APP_PAUSED")) == 1
                && count(event("appLifeCycleEvent", "APP_RESUMED")) == 1, Duration.ofSeconds(5)));
        drawer.closeDrawer(GravityCompat.START);

        // The server stops it: nothing more goes out.
        assertTrue(host.runUntil(() -> count(event("appLifeCycleEvent", "STOP_REALTIME_EVENT_CAPTURE")) == 1, Duration.ofSeconds(15)));
        host.perform("back");
        host.runFor(Duration.ofSeconds(2));
        drawer.closeDrawer(GravityCompat.START);
        assertEquals(1, count(event("inAppClick", "ACTION_BACK_BUTTON")));

        // NTP on (as a slave) from the screen settings, then the master's playlistEvent: the zone
        // plays the file it names, and events go out without a session.
        assertTrue("ntpEvent plays blue", host.runUntil(() -> shows(activity, "blue"), Duration.ofSeconds(20)));
        assertTrue(host.runUntil(() -> count(m -> m.contains("\"type\":\"playlistEvent\"") && m.contains("\"fn\":\"blue.png\"")) >= 1, Duration.ofSeconds(5)));
        host.perform("back");
        assertTrue(host.runUntil(() -> count(event("inAppClick", "ACTION_BACK_BUTTON")) == 2, Duration.ofSeconds(5)));
        drawer.closeDrawer(GravityCompat.START);

        // Keep-on-top came with the settings. While the app is in front nothing is
        // opened; sent to the background, the service's 70 s check reopens it.
        assertTrue(SignageSharedPreferencesHelper.getIsKeepOnTopEnabled(activity));
        host.advanceClock(Duration.ofSeconds(72));
        assertNull(nextStartedActivity());
        host.activityController.pause().stop();
        host.advanceClock(Duration.ofSeconds(72));
        Intent reopened = nextStartedActivity();
        assertNotNull("keep-on-top reopens the app", reopened);
        assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());

        // An uncaught exception writes the crash file (external files, crashlog/) and
        // schedules the restart with an alarm.
        crashWithExitRefused();
        File[] crashFiles = new File(activity.getExternalFilesDir(null), "crashlog").listFiles();
        assertEquals(1, crashFiles.length);
        assertTrue(new String(Files.readAllBytes(crashFiles[0].toPath()), StandardCharsets.UTF_8).startsWith("Error Msg: device job crash"));
        host.runFor(Duration.ofMillis(300));
        Intent restarted = nextStartedActivity();
        assertNotNull("the alarm restarts the app", restarted);
        assertEquals(MainActivity.class.getName(), restarted.getComponent().getClassName());
        assertTrue(restarted.getBooleanExtra("crash", false));

        // After three restarts in a row (the count MainActivity keeps for "crash" launches) the
        // next crash schedules none and clears the count.
        activity.getSharedPreferences("crashcount", Context.MODE_PRIVATE).edit().putInt("count", 3).commit();
        crashWithExitRefused();
        host.runFor(Duration.ofMillis(300));
        assertNull(nextStartedActivity());
        assertEquals(0, activity.getSharedPreferences("crashcount", Context.MODE_PRIVATE).getInt("count", 0));
    }

    /** An uncaught exception on a thread of the app; the process exit that follows on a device is refused. */
    private static void crashWithExitRefused() throws InterruptedException {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("device job crash");
            });
            crashing.start();
            crashing.join();
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
