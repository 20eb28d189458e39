package client.signage.androidapp.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import client.signage.androidapp.host.SignageHost;
import client.signage.androidapp.roomdbmodel.ScreenPlayableContentEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.utils.downloadManager.SignageDownloadManager;

/** After the start, media files that no stored content names are deleted. */
@RunWith(RobolectricTestRunner.class)
public class MediaStorageTest {

    private final SignageHost host = new SignageHost();

    @After
    public void stopServer() {
        host.server.stop();
    }

    @Test
    public void mediaFilesThatNoStoredContentNamesAreDeletedAfterTheStart() throws Exception {
        host.startServer(null, null, null);
        SignageRoomDbRepository.getInstanceFromContext(host.app).insertScreenPlayableContentEntity(new ScreenPlayableContentEntity(
                "{\"type\":\"playable_data\",\"path\":\"https://example.invalid/files/keep.png\"}", ""));
        File media = new File(host.app.getExternalFilesDir(null) + SignageDownloadManager.MAIN_MEDIA_FOLDER_NAME_AS_DIR);
        media.mkdirs();
        File named = new File(media, "keep.png");
        File stray = new File(media, "stray.png");
        assertTrue(named.createNewFile() && stray.createNewFile());

        host.launch();
        assertTrue(host.runUntil(() -> !stray.exists(), Duration.ofSeconds(20)));
        assertTrue(named.exists());
        assertFalse(stray.exists());
    }
}
