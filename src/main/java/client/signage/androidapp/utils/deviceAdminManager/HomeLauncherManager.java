package client.signage.androidapp.utils.deviceAdminManager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Reads which activity the system starts for the HOME intent, and whether it is this app's.
 */
public class HomeLauncherManager {

    private final Context context;
    private final Intent homeIntent;

    /**
     * The intent is turned into the HOME intent (ACTION_MAIN with CATEGORY_HOME). The device owner
     * sets or clears this app as the persistent home activity; reading the result needs only the
     * package manager, so it is not kept.
     */
    public HomeLauncherManager(DeviceOwner deviceOwner, Context context, Intent intent) {
        this.context = context;
        this.homeIntent = intent;
        this.homeIntent.addCategory(Intent.CATEGORY_HOME);
    }

    /**
     * The default HOME activity as "package/class", or "none" when no activity handles HOME. When
     * no default is chosen the system resolver ("android/...ResolverActivity") is returned.
     */
    public String getHomeActivity() {
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return "none";
        }
        return resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name;
    }

    /**
     * True when the default HOME activity belongs to this app.
     */
    public boolean isHomeActivity() {
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && resolveInfo.activityInfo != null
                && context.getPackageName().equals(resolveInfo.activityInfo.packageName);
    }
}
