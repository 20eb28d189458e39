package client.signage.androidapp.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.MainActivity;
import client.signage.androidapp.host.SignageHost;
import client.signage.androidapp.jsonDataObjects.MdmObject;
import client.signage.androidapp.jsonDataObjects.ResponseMetaObject;
import client.signage.androidapp.roomdbmodel.RemoteUpdateAppEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.utils.deviceAdminManager.DeviceAdminReceiver;
import client.signage.androidapp.utils.mdmHelper.RemoteUpdateHelper;
import client.signage.androidapp.utils.signageAppEventTriggerManager.broadcastReceiver.SignageAppUpdateInstalledReceiver;

/**
 * The server's remote update (validated, downloaded into ota/, shown in the drawer,
 * installed) and its gesture events (run and answered).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RemoteUpdateTest {

    private static final String APK = "signage-player-97.apk";

    private final SignageHost host = new SignageHost();

    @After
    public void stopServer() {
        if (host.server != null) {
            host.server.stop();
        }
    }

    /** The first message of the type at the stand-in, running the app until it has come. */
    private String messageOfType(String type) throws InterruptedException {
        host.runUntil(() -> host.server.getReceivedMessages().stream().anyMatch(m -> m.contains("\"type\":\"" + type + "\"")), Duration.ofSeconds(20));
        return host.server.waitForMessageOfType(type, 0);
    }

    /**
     * remote-update.json: pairing, a checkUpdateIntentObject for version code 97 of this app with
     * the APK the stand-in serves, a gestureEvent (tap), then an initApkInstallIntentObject.
     */
    @Test
    public void serverUpdateIsDownloadedShownAndInstalledAndGestureIsAnswered() throws Exception {
        host.startServer(new File("src/test/resources/messages/remote-update.json"), new File("src/test/resources/media"), null);
        // A device provisioned with this app as its device owner.
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) host.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(devicePolicyManager).setDeviceOwner(new ComponentName(host.app, DeviceAdminReceiver.class));
        MainActivity activity = host.launch();

        // The device tells the server which app it runs: the id the update check accepts.
        String deviceInfo = messageOfType("sendAllInfo");
        assertEquals(BuildConfig.APPLICATION_ID, JsonParser.parseString(deviceInfo).getAsJsonObject()
                .getAsJsonObject("data").get("signageAppId").getAsString());

        // The validation result goes back to the server under the update's event id.
        String mdmEvent = messageOfType("mdmEvent");
        assertNotNull(mdmEvent);
        JsonObject data = JsonParser.parseString(mdmEvent).getAsJsonObject().getAsJsonObject("data");
        assertEquals("localAppUpdateValidationResult", data.get("dataType").getAsString());
        assertEquals("update-event-1", data.get("eventId").getAsString());
        assertTrue(data.getAsJsonObject("localAppUpdateValidationResult").get("validationStatus").getAsBoolean());

        // The gesture is run as an "input" command; this host has no "input", so it reports failure.
        String gestureResult = messageOfType("gestureEventResult");
        assertNotNull(gestureResult);
        JsonObject gesture = JsonParser.parseString(gestureResult).getAsJsonObject().getAsJsonObject("data");
        assertEquals("gesture-event-1", gesture.get("eventId").getAsString());
        assertFalse(gesture.get("result").getAsBoolean());

        // The row is stored and, once DownloadManager has fetched the APK, marked downloaded;
        // the APK is moved from temp_ota/ to ota/.
        SignageRoomDbRepository repository = SignageRoomDbRepository.getInstanceFromContext(activity);
        assertTrue(host.runUntil(() -> {
            List<RemoteUpdateAppEntity> rows = repository.getNonLiveDataRemoteUpdateAppList();
            return rows.size() == 1 && rows.get(0).isApkFileDownloadComplete;
        }, Duration.ofSeconds(20)));
        RemoteUpdateAppEntity row = repository.getNonLiveDataRemoteUpdateAppList().get(0);
        assertEquals(97, row.versionCode);
        assertEquals(BuildConfig.APPLICATION_ID, row.appId);
        assertEquals("http://127.0.0.1:" + host.server.getPort() + "/files/" + APK, row.apkPath);
        assertEquals(APK, row.apkFileLocalPath);
        File otaApk = new File(activity.getExternalFilesDir(null), "ota/" + APK);
        assertArrayEquals(Files.readAllBytes(new File("src/test/resources/media/" + APK).toPath()), Files.readAllBytes(otaApk.toPath()));
        assertFalse(new File(activity.getExternalFilesDir(null), "temp_ota/" + APK).exists());

        // The drawer's update section shows the update with its install button.
        host.perform("back");
        assertTrue(host.runUntil(() -> SignageHost.describe(activity).contains("New Update is Available! \n Ready to install."), Duration.ofSeconds(5)));
        View installButton = SignageHost.find(activity, "installUpdateActionButton");
        assertEquals(View.VISIBLE, installButton.getVisibility());

        // initApkInstall (root mode): as device owner, the APK is committed in a PackageInstaller
        // session whose status goes to SignageAppUpdateInstalledReceiver.
        PackageInstaller packageInstaller = activity.getPackageManager().getPackageInstaller();
        assertTrue(host.runUntil(() -> packageInstaller.getAllSessions().size() == 1
                && shadowOf(host.app).getBroadcastIntents().stream().anyMatch(intent -> intent.getComponent() != null
                && intent.getComponent().getClassName().equals(SignageAppUpdateInstalledReceiver.class.getName())), Duration.ofSeconds(20)));

        // The install button hands the APK to the system installer through the FileProvider.
        host.perform("click:installUpdateActionButton");
        Intent[] install = new Intent[1];
        assertTrue(host.runUntil(() -> {
            Intent started;
            while ((started = shadowOf(host.app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_INSTALL_PACKAGE.equals(started.getAction())) {
                    install[0] = started;
                }
            }
            return install[0] != null;
        }, Duration.ofSeconds(5)));
        assertEquals("content://" + BuildConfig.APPLICATION_ID + ".fileprovider/ota/" + APK, install[0].getData().toString());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    private static RemoteUpdateHelper.RemoteUpdateAppValidationResult validate(String newUpdateDetailObject) {
        String message = "{\"type\":\"mdm\",\"mdm\":{\"intentType\":\"checkUpdateIntentObject\",\"checkUpdateIntentObject\":"
                + "{\"isNewAppUpdateAvailable\":true,\"newUpdateDetailObject\":" + newUpdateDetailObject + "}}}";
        ResponseMetaObject responseMetaObject = new Gson().fromJson(message, ResponseMetaObject.class);
        return RemoteUpdateHelper.validateIfCurrentAppHasSamePropsAsNewUpdateAppObject(
                responseMetaObject.mdmObject.checkUpdateIntentObject.newUpdateDetailObject);
    }

    /** Only a newer version code of this very app, built for the same white label, is taken. */
    @Test
    public void updateIsRefusedForAnotherAppTheSameVersionOrAnotherWhiteLabel() {
        String thisApp = "\"appId\":\"" + BuildConfig.APPLICATION_ID + "\"";
        String thisLabel = "\"isWhiteLabelingEnabled\":true,\"whiteLabelFor\":\"" + BuildConfig.WHITE_LABEL_FOR + "\"";

        RemoteUpdateHelper.RemoteUpdateAppValidationResult otherApp =
                validate("{\"appId\":\"com.example.signageplayer\",\"versionCode\":" + (BuildConfig.VERSION_CODE + 1) + "," + thisLabel + "}");
        assertFalse(otherApp.validationBooleanStatus);
        assertTrue(otherApp.validationResult.contains("App Id did not Match"));

        RemoteUpdateHelper.RemoteUpdateAppValidationResult sameVersion =
                validate("{" + thisApp + ",\"versionCode\":" + BuildConfig.VERSION_CODE + "," + thisLabel + "}");
        assertFalse(sameVersion.validationBooleanStatus);
        assertTrue(sameVersion.validationResult.contains("Same or Less Version Code"));

        RemoteUpdateHelper.RemoteUpdateAppValidationResult otherLabel = validate("{" + thisApp + ",\"versionCode\":"
                + (BuildConfig.VERSION_CODE + 1) + ",\"isWhiteLabelingEnabled\":true,\"whiteLabelFor\":\"another-label\"}");
        assertFalse(otherLabel.validationBooleanStatus);
        assertTrue(otherLabel.validationResult.contains("White labeling validation"));
    }

    /** A newer update replaces a downloaded one: its row no longer names the older APK as downloaded. */
    @Test
    public void aNewerUpdateForgetsTheApkDownloadedForTheOneBefore() throws Exception {
        SignageRoomDbRepository repository = SignageRoomDbRepository.getInstanceFromContext(host.app);
        repository.insertRemoteUpdateAppEntity(new RemoteUpdateAppEntity("3.9.7", 97, BuildConfig.APPLICATION_ID, true,
                BuildConfig.WHITE_LABEL_FOR, "http://127.0.0.1/files/" + APK, "0", APK, true));
        MdmObject.NewUpdateDetailObject newer = new Gson().fromJson("{\"versionName\":\"3.9.8\",\"versionCode\":98,\"appId\":\""
                + BuildConfig.APPLICATION_ID + "\",\"apkPath\":\"http://127.0.0.1/files/signage-player-98.apk\",\"checksum\":\"0\","
                + "\"isWhiteLabelingEnabled\":true,\"whiteLabelFor\":\"" + BuildConfig.WHITE_LABEL_FOR + "\"}", MdmObject.NewUpdateDetailObject.class);
        for (int i = 0; i < 100 && repository.getNonLiveDataRemoteUpdateAppList().isEmpty(); i++) {
            Thread.sleep(20);
        }

        new RemoteUpdateHelper(host.app, repository).handleRemoteUpdateDataAfterUpdateConfigValidation(newer);

        for (int i = 0; i < 100 && repository.getNonLiveDataRemoteUpdateAppList().get(0).versionCode != 98; i++) {
            Thread.sleep(20);
        }
        RemoteUpdateAppEntity row = repository.getNonLiveDataRemoteUpdateAppList().get(0);
        assertEquals(98, row.versionCode);
        assertNull(row.apkFileLocalPath);
        assertFalse(row.isApkFileDownloadComplete);
    }
}
