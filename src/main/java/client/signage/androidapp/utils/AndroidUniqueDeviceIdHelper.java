/*
 * Builds a device identifier by joining a fixed prefix with build properties, the application ID,
 * the white-label settings and the value from SignageDeviceInfoHelper's getAndroidDeviceUniqueID,
 * then passing the joined string to EncryptionUtil.md5. When BuildConfig.IS_RANDOM_MAC_UUID is
 * set, the macAddress value and a UUID string generated on that call are also appended, so the
 * inputs differ on every call. Otherwise only build, labeling and device-info values are joined.
 */
package client.signage.androidapp.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.utils.cryptographicFunctionsHelper.EncryptionUtil;
import client.signage.androidapp.utils.whitelabelHelper.LabelingHelper;

import java.security.NoSuchAlgorithmException;

public class AndroidUniqueDeviceIdHelper {
    public static String getStaticAndroidUniqueDeviceId(Context applicationContext) {
        // Generating a identifier using Unique information of an android phone as well as its application
        int deviceOSLevel = Build.VERSION.SDK_INT;
        String deviceModelName = Build.MODEL;
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceBrandName = Build.BRAND;
        String deviceBoardInfo = Build.BOARD;
        String applicationName = BuildConfig.APPLICATION_ID;
        boolean whetherWhiteLabelingEnabledOrNot = LabelingHelper.IS_WHITE_LABELING_ENABLED;
        String identifierOfWhiteLabelPlayer = LabelingHelper.WHITE_LABEL_FOR;

        String macAddress = "";

        try {
            // On API level 30 (R) and below, the MAC value comes from SignageDeviceNetworkInfo.
            // Above that level, or if the lookup throws, a random UUID string takes its place.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                macAddress = SignageDeviceInfoHelper.SignageDeviceNetworkInfo.getMacAddress();
            } else {
                macAddress = AndroidHelperFunctions.generateRandomUuidString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            macAddress = AndroidHelperFunctions.generateRandomUuidString();
        }

        String androidDeviceUniqueSystemUIDRandom = SignageDeviceInfoHelper.SignageDeviceAndroidInfo.getAndroidDeviceUniqueID(applicationContext);

        String identifyApplicationSimpleString;

        if (BuildConfig.IS_RANDOM_MAC_UUID) {
            // Parts are concatenated with no separator, and int and boolean values print as text.
            // For example, SDK 30 with labeling off gives "QWERTYandroid30", then model,
            // manufacturer, brand and board, then "false", the application ID, "false" again for
            // the labeling flag, and so on.
            identifyApplicationSimpleString = "QWERTY" + "android" +
                    deviceOSLevel +
                    deviceModelName +
                    deviceManufacturer +
                    deviceBrandName +
                    deviceBoardInfo +
                    "false" +
                    applicationName +
                    whetherWhiteLabelingEnabledOrNot +
                    identifierOfWhiteLabelPlayer +
                    androidDeviceUniqueSystemUIDRandom +
                    macAddress +
                    AndroidHelperFunctions.generateRandomUuidString();
        } else {
            identifyApplicationSimpleString = "QWERTY" + "android" +
                    deviceOSLevel +
                    deviceModelName +
                    deviceManufacturer +
                    deviceBrandName +
                    deviceBoardInfo +
                    "false" +
                    applicationName +
                    whetherWhiteLabelingEnabledOrNot +
                    identifierOfWhiteLabelPlayer +
                    androidDeviceUniqueSystemUIDRandom;

        }

        Log.i("QWERTYZ", "Application Simple ID: " + identifyApplicationSimpleString);

        try {
            // If the algorithm is unavailable and NoSuchAlgorithmException is thrown, control
            // falls through and the raw joined string is returned instead.
            return EncryptionUtil.md5("QWERTY", identifyApplicationSimpleString);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return identifyApplicationSimpleString;
    }


}
