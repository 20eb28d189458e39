/*
 * Process-wide singleton that creates a pairing code and a screen auth code and gathers device
 * details into public fields. It writes them to the local screen table through the view model and
 * POSTs them to the pairing endpoint with Volley. The server reply drives
 * pairingCodeStringMutableLiveData, which holds the code on status 100 and "Try Again" otherwise.
 * handleWebSocketMessage later marks the stored screen as paired when a matching "screen_linked"
 * message arrives. initPairingCodeSendRequest fills the fields that
 * insertOrUpdateNewSignageScreenEntityInRoomDb and the request body read, so it must run first.
 */
package client.signage.androidapp.repository;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.MainActivity;
import client.signage.androidapp.jsonDataObjects.senders.AndroidDeviceInfoJsonObject;
import client.signage.androidapp.jsonDataObjects.senders.NewPairingCodeJsonObject;
import client.signage.androidapp.roomdbmodel.ScreenEntity;
import client.signage.androidapp.utils.AndroidHelperFunctions;
import client.signage.androidapp.utils.AndroidUniqueDeviceIdHelper;
import client.signage.androidapp.utils.SignageDeviceInfoHelper;
import client.signage.androidapp.utils.onprem.SignageServerApiPathManager;
import client.signage.androidapp.viewmodels.MainActivityViewModel;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PairingRepository {
    /**
     * Created on the first getInstance call; arguments to later calls are ignored, so the first
     * view model is kept for the life of the process.
     */
    private static PairingRepository INSTANCE;
    private static final String TAG = MainActivity.DEBUG_LOGS+"PairingRepository";
    private Context context;
    private String PAIRING_API_ENDPOINT;
    private MutableLiveData<String> pairingCodeStringMutableLiveData;
    /**
     * Created lazily with the application context on the first initRequest and reused for later
     * requests.
     */
    private RequestQueue requestQueue_fetch_play_data;
    public String pairingCode;
    public String screenAuthCode;
    public String localIp;
    public String macAddress;
    public boolean isBlackLabelingEnabled;
    public String whiteLabelingClientName;
    public String deviceOs; //android
    public int height;
    public int width;
    /**
     * Set at construction and refreshed on each initPairingCodeSendRequest; EPOCH_TIME_NOW feeds
     * the stored install and connected dates.
     */
    public long deviceDateAndTime = System.currentTimeMillis();
    public long EPOCH_TIME_NOW = System.currentTimeMillis();
    public String networkConnectionType;
    public String networkSsid;
    public String encryptionKey;
    public String orientation;
    public boolean isDeviceRooted;
    public String signageAppCurrentVersion = BuildConfig.VERSION_NAME;
    /**
     * Built once in the constructor; initPairingCodeSendRequest uses fresh local copies instead,
     * so device info is re-read for every request.
     */
    SignageDeviceInfoHelper signageDeviceInfoHelper;
    AndroidDeviceInfoJsonObject.AndroidDeviceInfoItem androidDeviceInfoItem;
    JsonObjectRequest pairingCodeJsonObjectRequest;
    private final MainActivityViewModel mainActivityViewModel;

    /**
     * Bound to the main looper; runOnUiThread always posts, so the runnable runs later even when
     * called from the main thread.
     */
    Handler processRunOnUiThreadHandler = new Handler(Looper.getMainLooper());


    public void runOnUiThread( Runnable r) {
        processRunOnUiThreadHandler.post(r);
    }

    public LiveData<String> getPairingCodeLiveDataString() {
        // With no value yet, six asterisks are posted as a placeholder. postValue is asynchronous,
        // so the returned LiveData may still hold null when this returns; observers get the
        // placeholder on the next main-thread dispatch.
        if(pairingCodeStringMutableLiveData.getValue() == null) {
            pairingCodeStringMutableLiveData.postValue("******"); //* Placeholders to approximate pairing code length
        }
        return pairingCodeStringMutableLiveData;
    }
    public void setPairingCodeLiveDataString(String pairingCodeString) {
        // The value reaches observers after two main-thread hops: this post, then postValue's own
        // dispatch. If several values are posted before that dispatch, only the last one is
        // delivered.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pairingCodeStringMutableLiveData.postValue(pairingCodeString);
            }
        });

    }

    /**
     * Package-private so instances come from getInstance; the endpoint is resolved once here and
     * kept for this instance's lifetime.
     */
    PairingRepository(Application application, MainActivityViewModel mainActivityViewModel) {
        this.context =  application.getApplicationContext();
        this.mainActivityViewModel = mainActivityViewModel;
        PAIRING_API_ENDPOINT = SignageServerApiPathManager.getPairingApiPathFromApiPathManager(context);
        pairingCodeStringMutableLiveData = new MutableLiveData<>();
        signageDeviceInfoHelper = new SignageDeviceInfoHelper(context);
        androidDeviceInfoItem = new AndroidDeviceInfoJsonObject.AndroidDeviceInfoItem(signageDeviceInfoHelper);
    }

    public static PairingRepository getInstance(final Application application,
                                                MainActivityViewModel mainActivityViewModel) {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the inner check stops two racing threads from both constructing one.
        if (INSTANCE == null) {
            synchronized (PairingRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PairingRepository(application, mainActivityViewModel);
                }
            }
        }
        return INSTANCE;
    }


    public void initPairingCodeSendRequest(){
        SignageDeviceInfoHelper signageDeviceInfoHelper = new SignageDeviceInfoHelper(context);
        AndroidDeviceInfoJsonObject.AndroidDeviceInfoItem androidDeviceInfoItem = new AndroidDeviceInfoJsonObject.AndroidDeviceInfoItem(signageDeviceInfoHelper);

        AndroidDeviceInfoJsonObject androidDeviceInfoJsonObject = new AndroidDeviceInfoJsonObject(androidDeviceInfoItem);
        Gson deviceInfoGson = new Gson();
        String jsonDeviceInfoStringFinal = deviceInfoGson.toJson(androidDeviceInfoJsonObject);
        Log.i(TAG, "Pairing Details: " + jsonDeviceInfoStringFinal);
        signageAppCurrentVersion = BuildConfig.VERSION_NAME;
        // The code must be all digits because it is parsed with Long.parseLong when the request
        // body is built; a non-numeric code throws there, before anything is sent.
        pairingCode = AndroidHelperFunctions.genRandomParingCode();
        screenAuthCode = AndroidHelperFunctions.genScreenAuthCode();
        localIp = androidDeviceInfoItem.deviceIpAddress;
        macAddress = AndroidHelperFunctions.getMacAddress();
        isBlackLabelingEnabled = androidDeviceInfoItem.isSignageWhiteLabelEnabled;
        whiteLabelingClientName = androidDeviceInfoItem.signageAppWhiteLabelClientName;

        deviceOs = "android";
        height = androidDeviceInfoItem.deviceHeight;
        width = androidDeviceInfoItem.deviceWidth;
        isDeviceRooted = androidDeviceInfoItem.isDeviceRooted;
        deviceDateAndTime = System.currentTimeMillis();
        EPOCH_TIME_NOW = System.currentTimeMillis();
        networkConnectionType = androidDeviceInfoItem.networkType;
        networkSsid = androidDeviceInfoItem.networkSsid;
        // May be replaced by the key already stored for the screen during the database step that
        // follows.
        encryptionKey = AndroidUniqueDeviceIdHelper.getStaticAndroidUniqueDeviceId(context);
        orientation = AndroidHelperFunctions.getOrientation(context);
        // Must run after the fields above are filled and before the body is built. For existing
        // rows it copies the stored encryption key and auth code back into the fields, so the
        // server receives the persisted values rather than the freshly generated ones.
        insertOrUpdateNewSignageScreenEntityInRoomDb();
        NewPairingCodeJsonObject.NewPairingCodeDetailItem newPairingCodeDetailItem =
                new NewPairingCodeJsonObject.NewPairingCodeDetailItem(
                        screenAuthCode, macAddress,
                        Long.parseLong(pairingCode), orientation,
                        signageAppCurrentVersion, isBlackLabelingEnabled,
                        deviceOs, networkConnectionType,
                        networkSsid, isDeviceRooted,
                        deviceDateAndTime, encryptionKey,
                        height, width);


        //convert the json to string
        Gson tempGson = new Gson();
        // The Gson tree is serialized and reparsed as an org.json JSONObject because
        // JsonObjectRequest takes org.json; if parsing fails, paringJsonObject stays null and
        // Volley sends the POST with no body.
        JsonObject finalJsonObject = tempGson.toJsonTree(newPairingCodeDetailItem).getAsJsonObject();
        JSONObject paringJsonObject = null;
        String tempFinal = finalJsonObject.toString();
        try {
            paringJsonObject = new JSONObject(tempFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.i(TAG, "Pairing request built: " + (paringJsonObject != null));

        //Used for debugging the logcat of Android Studio
        Log.i(TAG, "Endpoint: " + PAIRING_API_ENDPOINT);
        pairingCodeJsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                PAIRING_API_ENDPOINT,
                paringJsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.i("fastgrow response", response.toString());
                            // {"status":100} shows the generated code; any other status shows "Try
                            // Again". A reply without "status" throws JSONException, which is
                            // logged and leaves the shown value unchanged.
                            if (response.getInt("status") == 100) {
                                setPairingCodeLiveDataString(pairingCode);

                            } else {
                                setPairingCodeLiveDataString("Try Again");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                },
                error -> {
                    Log.i(TAG, "pairing errors: error: " + error);
                    Log.i(TAG, "pairing errors: cause" + error.getCause());
                    Log.i(TAG, "pairing errors: msg" + error.getMessage());
                    if (error.getMessage() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, String.valueOf(error.getMessage()),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });

        // Only enqueues the request; the listeners above run later, when Volley delivers the
        // reply.
        initRequest();
    }

    public void insertOrUpdateNewSignageScreenEntityInRoomDb() {
        // Reads the LiveData's current value synchronously; if the screen query has produced no
        // value yet, nothing is inserted or updated.
        List<ScreenEntity> existingScreenDevices = mainActivityViewModel.signageRoomDbViewModel.getSignageScreen().getValue();
        if(existingScreenDevices != null) {
            Log.i(TAG, "Size: " + existingScreenDevices.size());
            // An empty table gets one new unpaired row built from the fields; otherwise every
            // existing row is updated in place.
            if (existingScreenDevices.size() == 0) {
                ScreenEntity screenEntity = new ScreenEntity(
                        localIp,
                        macAddress,
                        signageAppCurrentVersion,
                        null,
                        orientation,
                        false,
                        pairingCode,
                        screenAuthCode,
                        EPOCH_TIME_NOW,
                        EPOCH_TIME_NOW,
                        false,
                        false,
                        null,
                        false,
                        encryptionKey
                );
                Log.i(TAG, "Insert Screen Auth Code");
                mainActivityViewModel.signageRoomDbViewModel.insertScreenEntity(screenEntity);
            } else {
                int count = existingScreenDevices.size();
                for(ScreenEntity screenEntity : existingScreenDevices) {
                    screenEntity.setIpAddress(localIp);
                    screenEntity.setPairingCode(pairingCode);
                    screenEntity.setMacAddress(macAddress);
                    screenEntity.setOrientation(orientation);
                    screenEntity.setInstallDate(EPOCH_TIME_NOW);
                    screenEntity.setConnectedDate(EPOCH_TIME_NOW);
                    // Stored keys flow back into the fields, so a screen keeps its secret key and
                    // auth code across re-pairing; with several rows, the last row's values win.
                    encryptionKey = screenEntity.getSecretEncryptionKey();
                    screenAuthCode = screenEntity.getScreenAuthKey();
                    Log.i(TAG, "Updated Screen Auth Code");
                    mainActivityViewModel.signageRoomDbViewModel.updateScreenEntity(screenEntity);
                }
            }
        }
    }

    /**
     * Sends the request last built by initPairingCodeSendRequest; exceptions while creating the
     * queue or enqueuing are logged and swallowed.
     */
    void initRequest() {
        try {

            if (requestQueue_fetch_play_data == null) {
                requestQueue_fetch_play_data = Volley.newRequestQueue(context);
            }
            requestQueue_fetch_play_data.add(pairingCodeJsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the first "message" element has response_type "screen_linked" and
     * status "100", for example
     * {"message":[{"response_type":"screen_linked","status":"100","linkedUserId":"u1","screenName":"Lobby"}]}.
     * org.json's getString also turns a numeric 100 into "100". Missing keys or an empty array
     * throw JSONException, which gives false.
     */
    public boolean handleWebSocketMessage(String webSocketMessage) {
        try {
            JSONObject jsonObject = new JSONObject(webSocketMessage);
            if (jsonObject.has("message")) {
                JSONArray messageJsonArray = jsonObject.getJSONArray("message");
                if (messageJsonArray.getJSONObject(0).getString("response_type").equals("screen_linked") &&
                        messageJsonArray.getJSONObject(0).getString("status").equals("100")) {
                    String linkedUserId = messageJsonArray.getJSONObject(0).getString("linkedUserId");
                    String screenName = messageJsonArray.getJSONObject(0).getString("screenName");
                    Log.i(TAG, linkedUserId);
                    List<ScreenEntity> existingScreenDevices = mainActivityViewModel.signageRoomDbViewModel.getSignageScreen().getValue();
                    if(existingScreenDevices != null) {
                        // Rows are updated only when at most one is stored; with two or more,
                        // nothing changes, yet the method still returns true.
                        if (existingScreenDevices.size() <= 1) {
                            for (ScreenEntity screenEntity : existingScreenDevices) {
                                screenEntity.setLinkedUser(linkedUserId);
                                screenEntity.setScreenName(screenName);
                                screenEntity.setIsPaired(true);
                                Log.i(TAG, "Screen Paired and Sending Update to DB " + existingScreenDevices.size());
                                mainActivityViewModel.signageRoomDbViewModel.updateScreenEntity(screenEntity);
                            }
                        }
                    }
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
