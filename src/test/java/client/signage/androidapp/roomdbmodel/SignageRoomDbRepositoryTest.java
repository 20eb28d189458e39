package client.signage.androidapp.roomdbmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class SignageRoomDbRepositoryTest {

    private Context context;

    @Before
    public void openFreshDatabase() throws Exception {
        // The database and the repository are process singletons; each test gets its own file.
        for (Class<?> singleton : new Class<?>[]{SignageDatabase.class, SignageRoomDbRepository.class}) {
            Field instance = singleton.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
    }

    private static <T> List<T> waitForRows(Supplier<List<T>> query, int count) throws InterruptedException {
        // Repository writes go through the database's write executor.
        for (int i = 0; i < 100 && query.get().size() != count; i++) {
            Thread.sleep(20);
        }
        return query.get();
    }

    @Test
    public void storesAndReturnsScreenReportAndRemoteUpdateRows() throws Exception {
        SignageRoomDbRepository repository = SignageRoomDbRepository.getInstanceFromContext(context);

        repository.insertScreenEntity(new ScreenEntity("", "02:00:00:00:00:00", "3.9.6", "", "landscape", false,
                "123456", "auth-key", 1L, 2L, false, false, "", false, "secret"));
        ScreenEntity screen = waitForRows(repository::getNonLiveScreenEntityList, 1).get(0);
        assertEquals("auth-key", screen.getScreenAuthKey());
        assertEquals("secret", screen.getSecretEncryptionKey());
        screen.setIsPaired(true);
        screen.setScreenName("Lobby");
        repository.updateScreenEntity(screen);
        Thread.sleep(200);
        ScreenEntity paired = repository.getNonLiveScreenEntityList().get(0);
        assertTrue(paired.getIsPaired());
        assertEquals("Lobby", paired.getScreenName());

        repository.insertReportEntity(new ReportEntity("pl", "ly", "zn", "c1", "image.png", "http://x/image.png",
                "image", 1000L, 10, true, true, "", "", "", "", false, false));
        repository.insertReportEntity(new ReportEntity("pl", "ly", "zn", "c2", "video.mp4", "http://x/video.mp4",
                "video", 2000L, 20, true, true, "", "", "", "", false, true));
        List<ReportEntity> reports = waitForRows(repository::getNonLiveDataReportsList, 2);
        assertEquals(2, reports.size());
        repository.deleteReportByReportId(reports.get(0).reportId);
        assertEquals(1, repository.getNonLiveDataReportsList().size());

        repository.insertRemoteUpdateAppEntity(new RemoteUpdateAppEntity("3.9.7", 97, "com.examplevendor.player",
                true, "examplevendor", "http://x/app.apk", "abc", "", false));
        waitForRows(repository::getNonLiveDataRemoteUpdateAppList, 1);
        List<RemoteUpdateAppEntity> found = repository.getRemoteUpdateAppEntityIfAlreadyExists("3.9.7", 97,
                "com.examplevendor.player", true, "examplevendor", "http://x/app.apk", "abc");
        assertEquals(1, found.size());
        assertEquals(1, repository.getRemoteUpdateAppEntityByRemoteApkPath("http://x/app.apk").size());
    }

    @Test
    public void routineScheduleTriggerWritesItsPlayableDataIntoEverySettingsRow() {
        SignageDatabase db = SignageDatabase.getDatabase(context);
        db.settingsDao().insertScreenSettings(new ScreenSettingsEntity("s", "0", "landscape", "", "", true));
        db.settingsDao().insertScreenSettings(new ScreenSettingsEntity("s", "0", "landscape", "", "", true));
        db.schedulesDao().insertSchedulesEntity(new SchedulesEntity("sch-1", SchedulesTriggerReceiver.SCHEDULE_TYPE_ROUTINE,
                "1000", "9000", false, false, "[{\"layout\":1}]", "500"));

        new SchedulesTriggerReceiver().onReceive(context, new Intent().putExtra("scheduleId", "sch-1"));

        for (ScreenSettingsEntity settings : db.settingsDao().getNonLiveScreenSettings()) {
            assertEquals("{\"message\":[{\"layout\":1}]}", settings.getPlayableData());
        }
        // A routine schedule moves its start forward by the interval once per trigger.
        assertEquals("1500", db.schedulesDao().getSchedulesByScheduleId("sch-1").get(0).getStartTime());
    }
}
