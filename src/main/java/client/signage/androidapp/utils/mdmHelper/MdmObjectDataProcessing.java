/*
 * Routes device-management messages from the socket by their intent type. For an update check that
 * reports a new app, it validates the offered update against the running app. It starts the
 * download on a background thread only when validation passes, and it sends a validation report
 * back over the socket either way. For an install message whose mode is "root", it hands off to
 * the remote update helper. One shared instance is built through getInstance and owns the
 * RemoteUpdateHelper that does the download and install work.
 */
package client.signage.androidapp.utils.mdmHelper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.MdmObject;
import client.signage.androidapp.jsonDataObjects.senders.MdmEventReporting;
import client.signage.androidapp.roomdbmodel.SignageRoomDbRepository;
import client.signage.androidapp.utils.webSocketHelper.SocketIOHelper;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class MdmObjectDataProcessing {

    private static final String TAG = MainActivity.DEBUG_LOGS + "MdmObjectDataProcessing";
    public static final String CHECK_UPDATE_INTENT_OBJECT = "checkUpdateIntentObject";
    public static final String INIT_APK_INSTALL_INTENT_OBJECT = "initApkInstallIntentObject";
    public static final String LOCAL_APP_UPDATE_VALIDATION_RESULT = "localAppUpdateValidationResult";

    /**
     * Holds the single shared instance created on the first getInstance call.
     */
    private static MdmObjectDataProcessing INSTANCE = null;
    private final WeakReference<Context> context;

    /**
     * Performs the download and install work for both handled intent types, and is built once with
     * the repository in the constructor.
     */
    RemoteUpdateHelper remoteUpdateHelper;

    private SocketIOHelper webSocketConnectionInstance;

    /**
     * Synchronized so concurrent first calls build only one instance; the arguments of the first
     * call win, and later calls ignore theirs.
     */
    public static synchronized MdmObjectDataProcessing getInstance(Context applicationContext, SignageRoomDbRepository signageRoomDbRepository) {
        if (null == INSTANCE) {
            INSTANCE = new MdmObjectDataProcessing(applicationContext, signageRoomDbRepository);
        }
        return INSTANCE;
    }

    public MdmObjectDataProcessing(Context applicationContext, SignageRoomDbRepository signageRoomDbRepository) {
        // Holds the context weakly, so this long-lived singleton does not by itself keep the
        // context from being collected.
        this.context = new WeakReference<>(applicationContext);
        remoteUpdateHelper = new RemoteUpdateHelper(applicationContext, signageRoomDbRepository);
    }


    /**
     * Unknown intent types are logged and ignored. For update checks, the nested objects for that
     * intent type must be present, because they are read without null checks.
     */
    public void processMdmObjectDataAndTakeAction(MdmObject mdmObject, SocketIOHelper socketIOHelper) {


        Log.i(TAG, "Mdm Data Intent:" + mdmObject.intentType);

        String intentType = mdmObject.intentType;
        if (intentType != null) {
            /**
             * Checking App Update Event
             */
            if (intentType.equals(CHECK_UPDATE_INTENT_OBJECT)) {


                if (mdmObject.checkUpdateIntentObject.isNewAppUpdateAvailable) {

                    MdmObject.NewUpdateDetailObject newUpdateDetailObject =
                            mdmObject.checkUpdateIntentObject.newUpdateDetailObject;

                    if (null != newUpdateDetailObject) {

                        // The result carries a pass/fail flag and a validation message, and both
                        // are forwarded in the report below.
                        RemoteUpdateHelper.RemoteUpdateAppValidationResult remoteUpdateAppValidationResult = RemoteUpdateHelper.validateIfCurrentAppHasSamePropsAsNewUpdateAppObject(newUpdateDetailObject);

                        if (remoteUpdateAppValidationResult.validationBooleanStatus) {

                            Log.i(TAG, "Downloading Intent");
                            //we can start download now
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    remoteUpdateHelper.handleRemoteUpdateDataAfterUpdateConfigValidation(newUpdateDetailObject);
                                }
                            });
                        }


                        //Sending Validation Report
                        MdmEventReporting.LocalAppUpdateValidationResult localAppUpdateValidationResult =
                                new MdmEventReporting.LocalAppUpdateValidationResult(
                                        remoteUpdateAppValidationResult.validationBooleanStatus,
                                        remoteUpdateAppValidationResult.validationResult
                                );


                        // The report goes out whether validation passed or failed, and it is tied
                        // back to the server request through the update's eventId.
                        MdmEventReporting.BaseData baseData = new MdmEventReporting.BaseData(
                                LOCAL_APP_UPDATE_VALIDATION_RESULT,
                                newUpdateDetailObject.eventId,
                                null, localAppUpdateValidationResult);


                        MdmEventReporting mdmEventReporting = new MdmEventReporting(baseData);

                        // Serialized to JSON with Gson so the socket helper can send it as a plain
                        // string payload.
                        String packetJsonString = new Gson().toJson(mdmEventReporting);
                        socketIOHelper.sendStringPayLoadToWebSocketServer(packetJsonString);

                    }
                }


                /**
                 * Handling Apk Install Event
                 */
            } else if (intentType.equals(INIT_APK_INSTALL_INTENT_OBJECT)) {
                MdmObject.InitApkInstallIntentObject initApkInstallIntentObject = mdmObject.initApkInstallIntentObject;

                // Any install mode other than "root", including null, causes no action.
                if (initApkInstallIntentObject.installMode != null) {
                    if (initApkInstallIntentObject.installMode.equals("root")) {
                        remoteUpdateHelper.processRemoteAppInstallSocketTrigger();
                    }
                }
            }

        } else {
            Log.i(TAG, "Intent Null");
        }


    }

    public WeakReference<Context> getContext() {
        return context;
    }
}
