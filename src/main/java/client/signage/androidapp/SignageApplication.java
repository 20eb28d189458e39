/*
 * Application subclass that stores itself in a static field once created and sets up crash
 * reporting with ACRA. The setup happens in attachBaseContext, which runs before onCreate, so
 * reports also cover crashes later in startup.
 */
package client.signage.androidapp;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import org.acra.ACRA;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.HttpSenderConfigurationBuilder;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

public class SignageApplication extends Application {

    /**
     * Null until onCreate runs; getInstance returns null if called earlier, for example from
     * attachBaseContext or from a content provider initialised before Application.onCreate.
     */
    public static SignageApplication INSTANCE;

    public void onCreate() {
        super.onCreate();

        INSTANCE = this;
    }

    public static SignageApplication getInstance() {
        return INSTANCE;
    }

    protected void attachBaseContext(Context context){
        super.attachBaseContext(context);
        // Any exception from this notification lookup is printed and ignored, so the
        // crash-reporter setup below still runs.
        try {
            NotificationManager notiman = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notiman.isNotificationPolicyAccessGranted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reports are serialised as JSON and include the fields of BuildConfig.
        CoreConfigurationBuilder builder = new CoreConfigurationBuilder(context)
                .withBuildConfigClass(BuildConfig.class)
                .withReportFormat(StringFormat.JSON);
        // Reports go out as uncompressed HTTP POST with basic auth, a 5 s connect timeout and a 20
        // s socket timeout. Because dropping on timeout is off, a report that times out is kept
        // for a later attempt rather than discarded.
        builder.getPluginConfigurationBuilder(HttpSenderConfigurationBuilder.class)
                .withUri("http://192.168.0.153:8080/report")
                .withBasicAuthLogin("ACRA_LOGIN_PLACEHOLDER")
                .withEnabled(true)
                .withBasicAuthPassword("ACRA_PASSWORD_PLACEHOLDER")
                .withHttpMethod(HttpSender.Method.POST)
                .withConnectionTimeout(5000)
                .withSocketTimeout(20000)
                .withDropReportsOnTimeout(false)
                .withCompress(false);
        ACRA.init(this, builder);
    }
}
