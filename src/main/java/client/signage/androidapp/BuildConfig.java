package client.signage.androidapp;

public final class BuildConfig {
    public static final String API_PATH = "https://capi.examplevendor.example";
    public static final String APPLICATION_ID = "com.examplevendor.player";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean IS_WHITE_LABELING_ENABLED = true;
    public static final String SIGNAGE_APP_BUILD_DATE = "03-Nov-2025, 6:40:53\u202fpm";
    public static final int VERSION_CODE = 96;
    public static final String VERSION_NAME = "3.9.6";
    public static final String WHITE_LABEL_FOR = "examplevendor";
    public static final Boolean IS_GOOGLE_PLAYSTORE_APP = false;
    public static final Boolean IS_LEGACY_TV = false;
    public static final Boolean IS_LOGOVERLAY_ENABLED = false;
    public static final Boolean IS_RANDOM_MAC_UUID = false;
}
