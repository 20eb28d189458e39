package client.signage.androidapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.MediaPlayFragment;
import client.signage.androidapp.R;
import client.signage.androidapp.host.SignageHost;
import client.signage.androidapp.jsonDataObjects.MediaDataItem;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;
import client.signage.androidapp.utils.ZoneMediaPlayHandler;
import client.signage.androidapp.utils.logicalConditionsHelper.ConditionEvaluator;
import client.signage.androidapp.utils.logicalConditionsHelper.ConditionObject;
import client.signage.androidapp.utils.logicalConditionsHelper.TriggerDataObject;
import client.signage.androidapp.utils.playlistManager.ZoneInstanceObjectManager;
import client.signage.androidapp.utils.triggerEventHelper.TriggerLocalDataHelper;
import client.signage.androidapp.viewmodels.MediaPlayFragmentViewModel;

/**
 * A realtime conditional event whose data matches a layout trigger plays the trigger's
 * layout, then the normal content again; one that does not match changes nothing, and none plays
 * over an expired plan. Then the rules ConditionEvaluator decides a match by.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TriggersTest {

    private final SignageHost host = new SignageHost();

    @After
    public void stopServer() {
        if (host.server != null) {
            host.server.stop();
        }
    }

    /** The item the first zone has on screen, as the zone's player records it for proof of play. */
    private static MediaDataItem playingItem(MainActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        if (!(shown instanceof MediaPlayFragment)) {
            return null;
        }
        MediaPlayFragmentViewModel viewModel = new ViewModelProvider(shown).get(MediaPlayFragmentViewModel.class);
        ArrayList<ZoneInstanceObjectManager.ZoneInstanceObject> zones =
                ReflectionHelpers.<ZoneInstanceObjectManager>getField(viewModel, "zoneInstanceObjectManager").getZoneInstanceObjectArrayList();
        ZoneMediaPlayHandler zone = zones.isEmpty() ? null : zones.get(0).zoneMediaPlayHandler;
        return zone == null ? null : zone.mainPublicCurrentRunningMediaDataItem;
    }

    static String playingMediaId(MainActivity activity) {
        MediaDataItem item = playingItem(activity);
        return item == null ? null : item.getMediaId();
    }

    @Test
    public void matchingEventPlaysTheTriggerLayoutThenNormalContent() throws Exception {
        host.startServer(new File("src/test/resources/messages/triggers.json"), new File("src/test/resources/media"), null);
        MainActivity activity = host.launch();
        assertTrue(host.runUntil(() -> "media-red".equals(playingMediaId(activity)), Duration.ofSeconds(40)));
        MediaDataItem normalItem = playingItem(activity);

        // temperature 25 is not above 30: the data is kept, the normal item plays on untouched.
        assertTrue(host.runUntil(() -> SignageSharedPreferencesHelper.getStoredLocalTriggeredDataString(activity).contains("\"temperature\":25.0"), Duration.ofSeconds(20)));
        host.runFor(Duration.ofSeconds(2));
        assertSame(normalItem, playingItem(activity));

        // temperature 34 in the lobby matches: the trigger's layout plays and its keys are used up.
        assertTrue(host.runUntil(() -> "media-blue".equals(playingMediaId(activity)), Duration.ofSeconds(15)));
        assertEquals("{}", SignageSharedPreferencesHelper.getStoredLocalTriggeredDataString(activity));
        // "loopends": the normal content returns after one pass of the 6 s layout, not before.
        host.runFor(Duration.ofSeconds(3));
        assertEquals("media-blue", playingMediaId(activity));
        assertTrue(host.runUntil(() -> "media-red".equals(playingMediaId(activity)), Duration.ofSeconds(10)));

        // The plan expires: its image stays up, and a matching event plays nothing over it.
        assertTrue(host.runUntil(() -> showsImage(activity.getWindow().getDecorView(), R.drawable.plan_expired_wilyer_landscape), Duration.ofSeconds(20)));
        assertTrue(host.runUntil(() -> SignageSharedPreferencesHelper.getStoredLocalTriggeredDataString(activity).contains("\"temperature\":35.0"), Duration.ofSeconds(10)));
        host.runFor(Duration.ofSeconds(2));
        assertEquals("media-red", playingMediaId(activity));
        assertTrue(showsImage(activity.getWindow().getDecorView(), R.drawable.plan_expired_wilyer_landscape));
    }

    private static boolean showsImage(View view, int drawableId) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawableId) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsImage(((ViewGroup) view).getChildAt(i), drawableId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the condition (JSON as the server sends it) holds for the data (JSON as stored). */
    private static boolean holds(String conditionJson, String dataJson) {
        ConditionObject condition = new Gson().fromJson(conditionJson, ConditionObject.class);
        return ConditionEvaluator.evaluate(condition, TriggerLocalDataHelper.convertStringToMap(dataJson));
    }

    private static String leaf(String key, String operator, String valueJson) {
        return "{\"key\":\"" + key + "\",\"operator\":\"" + operator + "\",\"value\":" + valueJson + "}";
    }

    private static String node(String logic, String... conditions) {
        return "{\"logic\":\"" + logic + "\",\"conditions\":[" + String.join(",", conditions) + "]}";
    }

    @Test
    public void andOrAndNestedConditionsCombineTheirLeaves() {
        String data = "{\"temperature\":34,\"room\":\"lobby\"}";
        String hot = leaf("temperature", ">", "30");
        String lobby = leaf("room", "==", "\"lobby\"");
        String hall = leaf("room", "==", "\"hall\"");
        assertTrue(holds(node("and", hot, lobby), data));
        assertFalse(holds(node("and", hot, hall), data));
        assertTrue(holds(node("or", hall, hot), data));
        assertFalse(holds(node("or", hall, leaf("temperature", "<", "30")), data));
        assertTrue(holds(node("and", node("or", hall, lobby), hot), data));
        assertFalse(holds(node("xor", hot, lobby), data));
        // A key the data does not hold is false, also under "!=".
        assertFalse(holds(leaf("humidity", "!=", "50"), data));
    }

    @Test
    public void operatorsCompareStringsAndNumbers() {
        String data = "{\"temperature\":30,\"room\":\"lobby\"}";
        assertTrue(holds(leaf("room", "==", "\"lobby\""), data));
        assertTrue(holds(leaf("room", "!=", "\"hall\""), data));
        assertFalse(holds(leaf("room", ">", "\"hall\""), data));
        assertTrue(holds(leaf("temperature", "==", "30"), data));
        assertTrue(holds(leaf("temperature", "!=", "31"), data));
        assertTrue(holds(leaf("temperature", ">", "29.5"), data));
        assertFalse(holds(leaf("temperature", "<", "30"), data));
        assertTrue(holds(leaf("temperature", ">=", "30"), data));
        assertFalse(holds(leaf("temperature", "<=", "29"), data));
    }

    @Test
    public void datesTimesAndDatetimesCompareAsParsedValues() {
        String data = "{\"date\":\"2026-12-16\",\"time\":\"09:30:00\",\"datetime\":\"2026-12-16 09:30:00\"}";
        assertTrue(holds(leaf("date", "==", "\"2026-12-16\""), data));
        assertFalse(holds(leaf("date", "!=", "\"2026-12-16\""), data));
        assertTrue(holds(leaf("date", ">", "\"2026-12-15\""), data));
        assertFalse(holds(leaf("date", "<", "\"2026-12-16\""), data));
        assertTrue(holds(leaf("date", ">=", "\"2026-12-16\""), data));
        assertFalse(holds(leaf("date", "<=", "\"2026-12-15\""), data));
        assertFalse(holds(leaf("date", "==", "\"16/12/2026\""), data));
        assertTrue(holds(leaf("time", "==", "\"09:30:00\""), data));
        assertTrue(holds(leaf("time", "<", "\"10:00:00\""), data));
        assertFalse(holds(leaf("time", ">", "\"10:00:00\""), data));
        assertTrue(holds(leaf("datetime", "==", "\"2026-12-16 09:30:00\""), data));
        assertTrue(holds(leaf("datetime", "<=", "\"2026-12-16 09:30:00\""), data));
        assertFalse(holds(leaf("datetime", ">=", "\"2026-12-16 10:00:00\""), data));
    }

    @Test
    public void aTriggerWhoseConditionIsOneLeafPlaysAndUsesUpItsKey() {
        SignageSharedPreferencesHelper.setLocalTriggeredDataString(host.app, "{\"temperature\":34,\"room\":\"lobby\"}");
        ArrayList<TriggerDataObject> triggers = new Gson().fromJson("[{\"triggerOn\":\"layout\",\"actionAfterTrigger\":\"loopends\","
                + "\"conditionsObject\":" + leaf("temperature", ">", "30") + ",\"layouts\":[{\"id\":\"layout-hot\"}]}]",
                new TypeToken<ArrayList<TriggerDataObject>>() {}.getType());

        ConditionEvaluator.TriggerDataObjectProcessResult result = ConditionEvaluator.processTriggerDataObject(triggers, "realtime", host.app);

        assertEquals("layout-hot", result.layoutObjectArrayList.get(0).layoutId);
        assertEquals("{\"room\":\"lobby\"}", SignageSharedPreferencesHelper.getStoredLocalTriggeredDataString(host.app));
    }
}
