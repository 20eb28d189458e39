package client.signage.androidapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import com.liulishuo.filedownloader.services.FileDownloadService;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.services.SignageAppService;
import client.signage.androidapp.utils.SignageSharedPreferencesHelper;
import signage.server.standin.SignageServerStandIn;

/**
 * The host's part of running the app under Robolectric: what Android does for an app and
 * Robolectric does not do by itself. It starts and binds the app's services when the app asks,
 * sends the sticky connectivity broadcast, fires alarms and completes DownloadManager requests
 * when they fall due, and tells MediaPlayer a local file's duration as a device's decoder would.
 * The app's own code does the rest.
 */
public class SignageHost {

    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Long> completedDownloads = new HashSet<>();
    public SignageServerStandIn server;
    public ActivityController<MainActivity> activityController;

    /** Starts the server stand-in on this machine and points the app's own server setting at it. */
    public SignageServerStandIn startServer(File messages, File servedFolder, File log) throws Exception {
        server = SignageServerStandIn.start(0, messages, servedFolder, log);
        SignageSharedPreferencesHelper.setTargetServerApiPathInSharedPrefs(app, "127.0.0.1:" + server.getPort());
        SignageSharedPreferencesHelper.setIsTargetServerSslEnabledInSharedPrefs(app, false);
        SignageSharedPreferencesHelper.setScreenRecordingUploadUrl(app, "http://127.0.0.1:" + server.getPort() + "/upload");
        return server;
    }

    /** The launcher intent: MainActivity as the user starts it. */
    public MainActivity launch() {
        // The app binds SignageAppService before Android has created it; Robolectric hands a
        // bound connection the binder registered for the component, so it is registered first.
        Intent serviceIntent = new Intent(app, SignageAppService.class);
        ServiceController<SignageAppService> controller = Robolectric.buildService(SignageAppService.class, serviceIntent);
        services.put(SignageAppService.class.getName(), controller);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SignageAppService.class), controller.get().onBind(serviceIntent));
        // A device's shared storage, mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("emulated");
        MediaInfoFromFiles.install();
        createDeclaredContentProviders();
        registerFileDownloadService();
        registerStorageSpace();
        // A device's display sends its frames as time passes; unpaused, Robolectric moves the
        // clock on by a frame for each frame an animation asks for, so timers fall due early.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);

        // A signage TV has no touch screen: its window is not in touch mode, so keys reach the
        // focused view.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        activityController = Robolectric.buildActivity(MainActivity.class, launcher).create();
        // Android creates and starts the service that onCreate asked for before it delivers the
        // bound connection.
        startRequestedServices();
        activityController.start().postCreate(null).resume().visible().topActivityResumed(true);
        step(Duration.ofMillis(200));
        return activityController.get();
    }

    /** Runs the app for the given time in steps of the main looper and of real time. */
    public void runFor(Duration duration) {
        long steps = Math.max(1, duration.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            step(Duration.ofMillis(100));
        }
    }

    /** Runs the app until the condition holds or the time is up; says whether it held. */
    public boolean runUntil(BooleanSupplier condition, Duration max) {
        for (long waited = 0; waited < max.toMillis(); waited += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    private void step(Duration stepLength) {
        startRequestedServices();
        completeDownloads();
        fireDueAlarms();
        finishWebPageLoads();
        shadowOf(Looper.getMainLooper()).idleFor(stepLength);
        drawFrame();
        try {
            Thread.sleep(stepLength.toMillis());
            awaitBackgroundTasks();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A device's processor keeps up with its clock: the app's background tasks (AsyncTask's pool,
     * where downloads are moved into place and zones fetch their items) finish before the clock
     * moves on, however busy this machine is. A task that waits on the network gets a second.
     */
    private static void awaitBackgroundTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 1000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }

    private Bitmap frame;

    /** The display: draws the window, which also runs the views' scroll and settle animations. */
    private void drawFrame() {
        if (activityController == null) {
            return;
        }
        View root = activityController.get().getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    /**
     * startService / startForegroundService: the service is created once, then each start is
     * delivered, both before the main looper runs on, as Android's main thread does.
     */
    @SuppressWarnings("unchecked")
    private void startRequestedServices() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), started);
                    services.put(name, controller);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Service service = controller.get();
            if (created.add(name)) {
                service.onCreate();
            }
            if (!ContextImplRecordingStarts.wasStarted(started)) {
                continue; // a bind creates the service, without a start
            }
            service.onStartCommand(started, 0, ++startId);
            if (name.equals(SignageAppService.class.getName()) && startId == 1) {
                // The device's network, announced once the service listens for it.
                app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    private final Set<String> created = new HashSet<>();
    private int startId;

    /**
     * Robolectric records a bindService intent among the started services too; Android calls
     * onStartCommand only for startService and startForegroundService, which this shadow, named
     * in robolectric.properties, records.
     */
    @org.robolectric.annotation.Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ContextImplRecordingStarts extends org.robolectric.shadows.ShadowContextImpl {
        private static final List<Intent> starts = new ArrayList<>();

        @org.robolectric.annotation.Implementation
        protected ComponentName startService(Intent service) {
            synchronized (starts) {
                starts.add(service);
            }
            return super.startService(service);
        }

        /** Whether this intent (the same object: Intent keeps Object's equals) was started; each start counts once. */
        static boolean wasStarted(Intent intent) {
            synchronized (starts) {
                return starts.remove(intent);
            }
        }
    }

    /**
     * An Android process has a default uncaught-exception handler before its Application is
     * attached; a JVM has none. Surefire, told in the pom, calls this before each JVM's first test,
     * so the app starts with one here too. It prints the thread's name and the trace, as the JVM
     * does without a handler.
     */
    public static class ProcessUncaughtExceptionHandler extends org.junit.runner.notification.RunListener {
        @Override
        public void testRunStarted(org.junit.runner.Description description) {
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace();
            });
        }
    }

    /** A device's download service: fetch each requested URL into its destination. */
    private void completeDownloads() {
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloadManager);
        long last = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter");
        for (long id = 0; id <= last; id++) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (request == null || completedDownloads.contains(id)) {
                continue;
            }
            completedDownloads.add(id);
            ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
            int status = DownloadManager.STATUS_SUCCESSFUL;
            try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
                File destination = new File(shadowRequest.getDestination().getPath());
                destination.getParentFile().mkdirs();
                long size = 0;
                try (OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[65536];
                    for (int n; (n = in.read(buffer)) > 0; size += n) {
                        out.write(buffer, 0, n);
                    }
                }
                shadowRequest.setTotalSize(size);
                shadowRequest.setBytesSoFar(size);
            } catch (Exception e) {
                status = DownloadManager.STATUS_FAILED;
            }
            shadowRequest.setStatus(status);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(app.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    private void fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            long now = wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (alarm.triggerAtTime <= now) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /** What the screen shows: the texts and the ids of the shown views. */
    public static String describe(Activity activity) {
        StringBuilder texts = new StringBuilder();
        StringBuilder shown = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts, shown);
        return "texts: " + texts + "\nshown: " + shown;
    }

    private static void collect(View view, StringBuilder texts, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            shown.append(view.getResources().getResourceEntryName(view.getId()))
                    .append('(').append(view.getClass().getSimpleName()).append(") ");
        } else if (!(view instanceof ViewGroup) || view instanceof android.webkit.WebView) {
            // the media views that the zones create have no ids
            shown.append(view.getClass().getSimpleName()).append(' ');
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, shown);
            }
        }
    }

    /** Draws the whole window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A person's action on the running app: "back", "key:KEYCODE_NAME", "click:viewIdName" or
     * "text:viewIdName=value".
     */
    public void perform(String action) {
        Activity activity = activityController.get();
        if (action.equals("back")) {
            activity.onBackPressed();
        } else if (action.startsWith("key:")) {
            int code = KeyEvent.keyCodeFromString(action.substring(4));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (action.startsWith("click:")) {
            View view = find(activity, action.substring(6));
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).toggle();
            } else {
                view.performClick();
            }
        } else if (action.startsWith("text:")) {
            String[] nameAndValue = action.substring(5).split("=", 2);
            ((EditText) find(activity, nameAndValue[0])).setText(nameAndValue[1]);
        } else {
            throw new IllegalArgumentException("unknown action " + action);
        }
    }

    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> found = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), id, found);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return found.get(0);
    }

    private static void findAll(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** A device's decoder: MediaPlayer learns a local MP4 file's duration from its mvhd box. */
    static final class MediaInfoFromFiles {
        static void install() {
            ShadowMediaPlayer.setMediaInfoProvider(MediaInfoFromFiles::mediaInfo);
        }

        private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
            String name = ReflectionHelpers.getField(source, "dataSource");
            return new ShadowMediaPlayer.MediaInfo(durationMillis(name), 0);
        }

        static int durationMillis(String name) {
            try (InputStream in = open(name)) {
                byte[] data = in.readNBytes(4 << 20);
                for (int i = 4; i + 32 < data.length; i++) {
                    if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
                        boolean version1 = data[i + 4] == 1;
                        int at = i + 8 + (version1 ? 16 : 8);
                        long timescale = readUnsigned(data, at, 4);
                        long duration = readUnsigned(data, at + 4, version1 ? 8 : 4);
                        return (int) (duration * 1000 / timescale);
                    }
                }
            } catch (Exception e) {
                // not an MP4 file this machine can read: no duration known
            }
            return 0;
        }

        private static InputStream open(String name) throws Exception {
            if (name.startsWith("android.resource://")) {
                int id = Integer.parseInt(name.substring(name.lastIndexOf('/') + 1));
                return RuntimeEnvironment.getApplication().getResources().openRawResource(id);
            }
            return new java.io.FileInputStream(name.startsWith("file://") ? name.substring(7) : name);
        }

        private static long readUnsigned(byte[] data, int at, int length) {
            long value = 0;
            for (int i = 0; i < length; i++) {
                value = (value << 8) | (data[at + i] & 0xff);
            }
            return value;
        }
    }

    /**
     * A device's download service also reports when each download last changed
     * (COLUMN_LAST_MODIFIED_TIMESTAMP), which Robolectric's download cursor lacks: this shadow,
     * named in robolectric.properties, adds it as the downloaded file's modification time.
     */
    @org.robolectric.annotation.Implements(DownloadManager.class)
    public static class DownloadManagerWithTimestamps extends ShadowDownloadManager {
        /** A request that the host has not completed yet reads as pending, as on a device. */
        @org.robolectric.annotation.Implementation
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
            return id;
        }

        @org.robolectric.annotation.Implementation
        protected android.database.Cursor query(DownloadManager.Query query) {
            return new android.database.CursorWrapper(super.query(query)) {
                private static final int LAST_MODIFIED_INDEX = 1000;

                @Override
                public int getColumnIndexOrThrow(String columnName) {
                    return DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP.equals(columnName) ? LAST_MODIFIED_INDEX : super.getColumnIndexOrThrow(columnName);
                }

                @Override
                public long getLong(int columnIndex) {
                    if (columnIndex != LAST_MODIFIED_INDEX) {
                        return super.getLong(columnIndex);
                    }
                    String localUri = getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    return localUri == null ? 0 : new File(android.net.Uri.parse(localUri).getPath()).lastModified();
                }
            };
        }
    }

    /**
     * Android creates every content provider the manifest declares when the app's process starts
     * (Picasso's hands Picasso.get() its context); Robolectric creates one only when it is first
     * resolved.
     */
    @SuppressWarnings("unchecked")
    private void createDeclaredContentProviders() {
        try {
            android.content.pm.PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
            for (android.content.pm.ProviderInfo providerInfo : packageInfo.providers) {
                Robolectric.buildContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(providerInfo.name)).create(providerInfo);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A device's web engine loads each page and tells the WebView's client when it has finished;
     * Robolectric's WebView does so only for a view asked to, so every WebView on the screen is.
     */
    private void finishWebPageLoads() {
        if (activityController != null) {
            finishWebPageLoads(activityController.get().getWindow().getDecorView());
        }
    }

    private static void finishWebPageLoads(View view) {
        if (view instanceof android.webkit.WebView) {
            shadowOf((android.webkit.WebView) view).performSuccessfulPageLoadClientCallbacks();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishWebPageLoads(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * runUntil with the app's clock going the given number of times as fast as real time, for the
     * loops timed in minutes: each step idles the main looper for the extra time too.
     */
    public boolean runFasterUntil(BooleanSupplier condition, Duration maxRealTime, int times) {
        for (long waited = 0; waited < maxRealTime.toMillis(); waited += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step(Duration.ofMillis(100));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100L * (times - 1)));
        }
        return condition.getAsBoolean();
    }

    /**
     * The file-download library's service, which its manifest runs in a process of its own and
     * the library reaches by binding: Android creates it on that bind and hands over its binder.
     * Robolectric hands a bind the binder registered for its intent, so the service is created
     * here and its binder registered for the library's intent; the library's later start reaches
     * the same instance.
     */
    private void registerFileDownloadService() {
        Class<FileDownloadService.SeparateProcessService> serviceClass = FileDownloadService.SeparateProcessService.class;
        Intent intent = new Intent(app, serviceClass);
        ServiceController<FileDownloadService.SeparateProcessService> controller = Robolectric.buildService(serviceClass, intent).create();
        services.put(serviceClass.getName(), controller);
        created.add(serviceClass.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, serviceClass), controller.get().onBind(intent));
    }

    /**
     * A device's storage reports its size and free space (the file-download library checks that
     * a file fits before it writes); Robolectric's StatFs reports none unless told. The app's
     * files folder gets this machine's own free space.
     */
    private void registerStorageSpace() {
        File filesFolder = app.getExternalFilesDir(null);
        int availableBlocks = (int) Math.min(Integer.MAX_VALUE, filesFolder.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        int blockCount = (int) Math.min(Integer.MAX_VALUE, filesFolder.getTotalSpace() / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(filesFolder, blockCount, availableBlocks, availableBlocks);
    }

    /**
     * Moves the device's clock on by the given time at once instead of waiting it out: what falls
     * due on the main looper in that time runs in order, then one ordinary step follows.
     */
    public void advanceClock(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        step(Duration.ofMillis(100));
    }
}
