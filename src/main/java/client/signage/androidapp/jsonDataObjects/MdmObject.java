/*
 * Gson model for device-management messages: an intentType string plus two payload objects, one
 * for an update check and one for an APK install. The nested constructors are package-private, so
 * outside this package instances come only from Gson or from code in the same package.
 */
package client.signage.androidapp.jsonDataObjects;

import com.google.gson.annotations.SerializedName;

public class MdmObject {

    public MdmObject(
            String intentType,
            CheckUpdateIntentObject checkUpdateIntentObject,
            InitApkInstallIntentObject initApkInstallIntentObject) {
        this.intentType = intentType;
        this.checkUpdateIntentObject = checkUpdateIntentObject;
        this.initApkInstallIntentObject = initApkInstallIntentObject;
    }

    /**
     * Free-form string; nothing here ties its value to which payload is filled.
     */
    @SerializedName("intentType")
    public String intentType;

    @SerializedName("checkUpdateIntentObject")
    public CheckUpdateIntentObject checkUpdateIntentObject;

    /**
     * The JSON key is "initApkInstall", shorter than the field name.
     */
    @SerializedName("initApkInstall")
    public InitApkInstallIntentObject  initApkInstallIntentObject;

    public static class CheckUpdateIntentObject {
        @SerializedName("isNewAppUpdateAvailable")
        public boolean isNewAppUpdateAvailable;

        @SerializedName("newUpdateDetailObject")
        public NewUpdateDetailObject newUpdateDetailObject;


        /**
         * Package-private, so code outside this package cannot construct it directly.
         */
        CheckUpdateIntentObject(boolean isNewAppUpdateAvailable, NewUpdateDetailObject newUpdateDetailObject) {
            this.isNewAppUpdateAvailable = isNewAppUpdateAvailable;
            this.newUpdateDetailObject = newUpdateDetailObject;

        }

    }

    public static class InitApkInstallIntentObject {
        @SerializedName("installMode")
        public String installMode;

        @SerializedName("installEventTime")
        public String installEventTime;

        /**
         * Both values are kept as raw strings; the install time is not parsed here.
         */
        InitApkInstallIntentObject(String installMode, String installEventTime) {
            this.installMode = installMode;
            this.installEventTime = installEventTime;
        }
    }

    /**
     * Describes an available build: version name and code, app id, APK path, checksum, white-label
     * settings and an event id.
     */
    public static class NewUpdateDetailObject {

        @SerializedName("versionName")
        public String versionName;

        /**
         * An int, unlike versionName, so it can be compared numerically.
         */
        @SerializedName("versionCode")
        public int versionCode;

        @SerializedName("appId")
        public String appId;

        @SerializedName("apkPath")
        public String apkPath;

        /**
         * A raw string; neither the algorithm nor the encoding is fixed by this class.
         */
        @SerializedName("checksum")
        public String checksum;

        @SerializedName("isWhiteLabelingEnabled")
        public boolean isWhiteLabelingEnabled;

        @SerializedName("whiteLabelFor")
        public String whiteLabelFor;

        @SerializedName("eventId")
        public String eventId;

        /**
         * Package-private; the eight arguments include six strings, so swapping two of them still
         * compiles.
         */
        NewUpdateDetailObject(String versionName, int versionCode, String appId, String apkPath, String checksum, boolean isWhiteLabelingEnabled, String whiteLabelFor, String eventId) {
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.appId = appId;
            this.apkPath = apkPath;
            this.checksum = checksum;
            this.isWhiteLabelingEnabled = isWhiteLabelingEnabled;
            this.whiteLabelFor = whiteLabelFor;
            this.eventId = eventId;
        }
    }


}
