package client.signage.androidapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;
import client.signage.androidapp.host.SignageHost;
import client.signage.androidapp.jsonDataObjects.BrightnessScheduleObject;
import client.signage.androidapp.utils.brightnessHelper.BrightnessControlHelper;

/**
 * The screen settings the server sends (screenSettingsConf) change the screen: brightness
 * and screen-off schedules, built-in and soft rotation, volume, nickname, tablet mode, settings
 * password and the offline-time limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ScreenSettingsTest {

    private final SignageHost host = new SignageHost();

    @After
    public void stopServer() {
        if (host.server != null) {
            host.server.stop();
        }
    }

    @Test
    public void screenSettingsFromTheServerChangeTheScreen() throws Exception {
        host.startServer(new File("src/test/resources/messages/screen-settings.json"), null, null);
        MainActivity activity = host.launch();
        TextView nickname = activity.findViewById(R.id.signageDeviceNickNameCodeTextView);
        assertTrue(host.runUntil(() -> "LOBBY-7".contentEquals(nickname.getText()), Duration.ofSeconds(20)));
        host.runFor(Duration.ofSeconds(2));

        // Brightness 40 % from 00:00 to 23:59: the black overlay is 60 % strong. The screen-off
        // window (the same hours, every day) covers now as well: the black page is up.
        assertEquals(0.6f, SignageHost.find(activity, "blackOverlayBrightnessStrengthView").getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, SignageHost.find(activity, "blackPageScreenTurnOffModeView").getVisibility());

        // Built-in rotation 90 turns the content inside the root layout; soft rotation 0 on a
        // landscape base asks for landscape.
        ViewGroup rotateLayout = activity.findViewById(R.id.rootRotateLayout);
        assertEquals(90f, rotateLayout.getChildAt(0).getRotation(), 0f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Volume 10 of 15 on the music stream, and the drawer's bar shows it.
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int expectedVolume = Math.round(10 / 15f * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        assertEquals(expectedVolume, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(expectedVolume, ((SeekBar) SignageHost.find(activity, "deviceVolumeSeekBar")).getProgress());

        // Tablet mode: one Back does not open the drawer, five in a row do; Exit is hidden. The
        // password locks the settings until it is typed.
        DrawerLayout drawer = activity.findViewById(R.id.my_drawer_layout);
        host.perform("back");
        host.runFor(Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        for (int press = 0; press < 5; press++) {
            host.perform("back");
        }
        host.runFor(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.GONE, SignageHost.find(activity, "exitApp").getVisibility());
        assertEquals(View.VISIBLE, SignageHost.find(activity, "signageSettingsLockedContentLinearLayout").getVisibility());
        assertEquals(View.GONE, SignageHost.find(activity, "signageSettingsUnlockedContentLinearLayout").getVisibility());
        host.perform("text:signageSettingsAdminPasswordEditText=1234");
        host.perform("click:signageSettingsAdminLayoutUnlockActionButton");
        assertEquals(View.VISIBLE, SignageHost.find(activity, "signageSettingsUnlockedContentLinearLayout").getVisibility());
        drawer.closeDrawer(GravityCompat.START);

        // Offline-time limit 60 s: with the server gone, the offline time is counted every two
        // minutes, and the first count over the limit puts the warning over the screen.
        View offlineWarning = SignageHost.find(activity, "noNetworkConnectionErrorRelativeLayout");
        assertEquals(View.GONE, offlineWarning.getVisibility());
        host.server.stop();
        TextView connectionStatus = activity.findViewById(R.id.webSocketConnectionStatusTextView);
        // The socket notices the server is gone at the latest when its pings stop being answered.
        assertTrue(host.runUntil(() -> connectionStatus.getText().toString().startsWith("Trying to Connect"), Duration.ofSeconds(60)));
        host.advanceClock(Duration.ofSeconds(121));
        assertTrue(host.runUntil(() -> offlineWarning.getVisibility() == View.VISIBLE, Duration.ofSeconds(3)));
    }

    @Test
    public void aScheduleAtZeroBrightnessDarkensTheScreenFully() {
        DateTimeFormatter hoursAndMinutes = DateTimeFormatter.ofPattern("HH:mm");
        ArrayList<BrightnessScheduleObject.BrightnessScheduleProperty> properties = new ArrayList<>();
        properties.add(new BrightnessScheduleObject.BrightnessScheduleProperty(0,
                LocalTime.now().minusHours(1).format(hoursAndMinutes), LocalTime.now().plusHours(1).format(hoursAndMinutes)));
        View overlay = new View(host.app);
        BrightnessControlHelper brightnessControlHelper = new BrightnessControlHelper(overlay);
        brightnessControlHelper.setSchedules(BrightnessControlHelper.digestBrightnessSchedulesPropertyListFromSocketToReturnNativeScheduleList(properties));

        brightnessControlHelper.assignBrightnessToSchedule();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1f, overlay.getAlpha(), 0.001f);
        brightnessControlHelper.clearSchedules();
    }
}
