/*
 * Keeps one Socket.IO connection to the signage server, at an endpoint taken from
 * SignageServerApiPathManager, and authenticates with an auth key in the query string. Outgoing
 * messages are encrypted with a shared secret. Callers set the context, the auth key and the
 * secret key, then call initSocketConnection with a listener. That method retries every 2 seconds
 * until an auth key is present, replaces any previous socket, and registers its handlers before
 * connecting. On connect it sends device information, a checkForPairing request and a playerData
 * request. Incoming "message" events are Base64-decoded and decrypted, falling back to the raw
 * text; "ntpEvent" payloads pass through unchanged. The connect, disconnect and error handlers
 * update an instance flag and a static flag together.
 */
package client.signage.androidapp.utils.webSocketHelper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.utils.cryptographicFunctionsHelper.EncryptionUtil;
import client.signage.androidapp.utils.onprem.SignageServerApiPathManager;
import client.signage.androidapp.utils.signageAppEventTriggerManager.SignageAppEventTriggerManager;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketIOHelper {


    private static final String TAG = MainActivity.DEBUG_LOGS + "SocketIOHelper";
    /**
     * Instance-level connected flag; initSocketConnection checks this flag, not the static one, to
     * decide whether to skip reconnecting.
     */
    public boolean _isWebSocketConnected;
    private Context context;
    private String targetAuthKey;
    private String targetSecretEncryptionKey;

    /**
     * The socket currently in use; it stays null until an init call with an auth key builds one,
     * and each later init that gets past the connected check replaces it.
     */
    private Socket socketIoObject;

    /**
     * Reads the static flag, which is shared by every instance of this class.
     */
    public static boolean isIsWebSocketConnected() {
        return isWebSocketConnected;
    }

    public static void setIsWebSocketConnected(boolean isWebSocketConnected) {
        SocketIOHelper.isWebSocketConnected = isWebSocketConnected;
    }

    private static boolean isWebSocketConnected = false;

    /**
     * Set by the constructor and by each initSocketConnection call; the event handlers use the
     * listener passed to that call, because the final parameter shadows this field inside them.
     */
    private OnWebSocketEventListener onWebSocketEventListener;

    public OnWebSocketEventListener getOnWebSocketEventListener() {
        return onWebSocketEventListener;
    }

    public void setOnWebSocketEventListener(OnWebSocketEventListener onWebSocketEventListener) {
        this.onWebSocketEventListener = onWebSocketEventListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getTargetAuthKey() {
        return targetAuthKey;
    }

    public void setTargetAuthKey(String targetAuthKey) {
        this.targetAuthKey = targetAuthKey;
    }

    public void setTargetSecretEncryptionKey(String targetSecretEncryptionKey) {
        this.targetSecretEncryptionKey = targetSecretEncryptionKey;
    }

    public String getTargetSecretEncryptionKey() {
        return targetSecretEncryptionKey;
    }

    //Singleton //thread-safe

    private static SocketIOHelper INSTANCE = null;

    /**
     * Lazily creates the shared instance under the class lock. The constructors are public, so
     * separate instances can still exist; each has its own socket and instance flag but shares the
     * static flag.
     */
    public static synchronized SocketIOHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SocketIOHelper();
        }
        return INSTANCE;
    }

    public SocketIOHelper() {
        this(null);
    }

    public SocketIOHelper(OnWebSocketEventListener _onWebSocketEventListener) {
        setOnWebSocketEventListener(_onWebSocketEventListener);
    }

    /**
     * Work runs on AsyncTask's default serial executor, so payloads leave in call order and off
     * the caller's thread. The socket field is read when the task runs, not when this is called.
     * The key object is rebuilt from the secret string on every send, and the Base64 (NO_WRAP)
     * ciphertext is emitted as a "message" event. Any exception from building the key, encrypting
     * or emitting is printed, and that payload is dropped.
     */
    public void sendStringPayLoadToWebSocketServer(String webSocketStringPayload){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (socketIoObject != null) {

                        Log.d(TAG, "Send Payload: " + webSocketStringPayload);
                        SecretKey decodedKey = EncryptionUtil.generateSecretKeyObject(getTargetSecretEncryptionKey());
                        String encryptedMsg = Base64.encodeToString( EncryptionUtil.encryptMsg(webSocketStringPayload, decodedKey), Base64.NO_WRAP);
                        socketIoObject.emit("message", encryptedMsg );

                        Log.i(TAG, "Sent Encrypted Payload: " + encryptedMsg);

                    } else {
                        Log.i(TAG, "No Socket Ignored Payload: " + webSocketStringPayload);
                    }


                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        });
    }

    /**
     * functionCallSource is only written to the log, to show which caller asked for the
     * connection.
     */
    public void initSocketConnection(final OnWebSocketEventListener onWebSocketEventListener, final String functionCallSource) {
        Log.i(TAG, "**************************** INIT SOCKET CONNECTION " + functionCallSource);

        // While the instance flag is true, the whole call is a no-op, and even the new listener is
        // not stored.
        if (!_isWebSocketConnected) {

            Log.i(TAG, "**************************** Enter Connection Process ");

            setOnWebSocketEventListener(onWebSocketEventListener);

            if (getTargetAuthKey() != null) {
                IO.Options opts = new IO.Options();
                // The endpoint is resolved again on each attempt, using the context set through
                // setContext.
                String socketEndpoint = SignageServerApiPathManager.getWebSocketApiPathFromApiPathManager(context);

                Log.i(TAG, "Socket Endpoint Path: " + socketEndpoint);
                try {


                    // WebSocket transport is tried before polling. Automatic reconnection is off,
                    // so a dropped connection stays down until initSocketConnection is called
                    // again. forceNew gives this socket its own manager instead of a cached one.
                    opts.transports = new String[]{"websocket", "polling"};
                    opts.reconnectionAttempts = 0;
                    opts.reconnection = false;
                    opts.forceNew = true;
                    // The auth key is appended as is, with no URL-encoding.
                    opts.query = "authKey=" + getTargetAuthKey();


                    // All listeners are removed from the old socket before it is disconnected, so
                    // its disconnect event cannot reach the listener or reset the flags after the
                    // new socket exists.
                    if (socketIoObject != null) {
                        socketIoObject.off();
                        socketIoObject.disconnect();
                    }
                    // IO.socket only builds the socket; no network activity starts until connect()
                    // below.
                    socketIoObject = IO.socket(socketEndpoint, opts);
                } catch (URISyntaxException e) {
                    Log.i(TAG, "url issue");
                    e.printStackTrace();
                    // On a malformed endpoint, socketIoObject still points at the old, now
                    // disconnected socket, if there was one, and no handlers are registered.
                    return;
                }

                // The flags are set before anything is sent. The three payloads are queued in
                // order (device info, checkForPairing, playerData), and each is encrypted by
                // sendStringPayLoadToWebSocketServer.
                socketIoObject.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.i(TAG, "********** connected");


                        setIsWebSocketConnected(true);
                        _isWebSocketConnected = true;

                        String deviceInfoJson = SignageAppEventTriggerManager.getAllAndroidDeviceInformationObject(context);
                        //Send Socket Meta Data
                        sendStringPayLoadToWebSocketServer(deviceInfoJson);

                        JSONObject socketObjectToSend = new JSONObject();
                        try {
                            socketObjectToSend.put("type", "checkForPairing");
                            socketObjectToSend.put("data", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //Send Socket Meta Data
                        sendStringPayLoadToWebSocketServer(socketObjectToSend.toString());


                        JSONObject playerDataSocketObjectToSend = new JSONObject();
                        try {
                            playerDataSocketObjectToSend.put("type", "playerData");
                            playerDataSocketObjectToSend.put("data", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //Send Socket Meta Data
                        sendStringPayLoadToWebSocketServer(playerDataSocketObjectToSend.toString());
                        setIsWebSocketConnected(true);
                        _isWebSocketConnected = true;

                        if (onWebSocketEventListener != null) {
                            // The listener's open callback always receives the literal "Linked",
                            // never server data.
                            onWebSocketEventListener.onWebSocketOpen("Linked");
                        }
                    }
                }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.i(TAG, "********** Disconnected");
                        String localMsg = "";

                        try {
                            // The reason is the first event argument as text, or "Args Empty" when
                            // there is none.
                            if (args.length > 0) {
                                localMsg = String.valueOf(args[0]);

                            } else {
                                localMsg = "Args Empty";
                            }
                        } catch (Exception localException) {
                            localMsg = localException.getLocalizedMessage() != null ? localException.getLocalizedMessage() : "Local Msg";
                        }


                        setIsWebSocketConnected(false);
                        _isWebSocketConnected = false;

                        if (onWebSocketEventListener != null) {
                            // The listener gets 124 here and 123 for connect errors, so the two
                            // paths can be told apart with the same callback.
                            onWebSocketEventListener.onWebSocketClosing(124, localMsg);
                        }
                    }
                }).on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {

                        String connectionErrorMsg = "";
                        try {
                            // This uses the same reason rules as the disconnect handler: the first
                            // argument, "Args Empty" when there are none, or the exception
                            // message.
                            if (args.length > 0) connectionErrorMsg = String.valueOf(args[0]);
                            else connectionErrorMsg = "Args Empty";
                        } catch (Exception localException) {

                            if (localException.getLocalizedMessage() != null)
                                connectionErrorMsg = localException.getLocalizedMessage();
                            else connectionErrorMsg = "Local Msg";


                        }
                        Log.i(TAG, "Connect error" + connectionErrorMsg);

                        setIsWebSocketConnected(false);
                        _isWebSocketConnected = false;

                        if (onWebSocketEventListener != null) {
                            onWebSocketEventListener.onWebSocketClosing(123, connectionErrorMsg);
                        }

                    }
                }).on("error", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.i(TAG, "Error: " + args[0]);

                        setIsWebSocketConnected(false);
                        _isWebSocketConnected = false;

                        if (onWebSocketEventListener != null) {
                            // The failure callback gets no throwable and the fixed text
                            // "response", not the error arguments.
                            onWebSocketEventListener.onWebSocketFailure(null, "response");
                        }
                    }
                }).on("message", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {

                        // Logging the raw message has its own try, so a failure there does not
                        // stop delivery below.
                        try {
                            Log.i(TAG, "New Raw Msg: " + args[0]);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        try {
                            if (onWebSocketEventListener != null) {
                                // Delivery is attempted only when a listener exists. The first
                                // argument is Base64-decoded and then decrypted with a key rebuilt
                                // from the current secret string.
                                SecretKey decodedKey = EncryptionUtil.generateSecretKeyObject(getTargetSecretEncryptionKey());
                               String decryptedMsg = EncryptionUtil.decryptMsg(Base64.decode(args[0].toString(), Base64.NO_WRAP), decodedKey);
                                Log.d(TAG, "Payload:  " + decryptedMsg);
                                    onWebSocketEventListener.onWebSocketMessage(decryptedMsg);
                            }


                        } catch (IllegalArgumentException exp) {
                            // Not a Base64 payload: pass the raw message on
                            Log.d(TAG, "Exception:  " + exp.getMessage() );
                            onWebSocketEventListener.onWebSocketMessage(args[0].toString());
                        } catch (Exception exp) {
                            Log.d(TAG, "Message Exception:  " + exp.getMessage());
                            // Any other failure, such as a decryption error, also delivers the
                            // undecrypted text. The listener can therefore receive either
                            // plaintext or the raw server string for the same event type.
                            onWebSocketEventListener.onWebSocketMessage(args[0].toString());
                        }
                    }
                }).on("ntpEvent", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {

                        try {
                            // NTP events skip decryption and go to the same message callback as
                            // text.
                            Log.i(TAG, "New NTP Event Raw Msg: " + args[0]);

                            if (onWebSocketEventListener != null) {
                                onWebSocketEventListener.onWebSocketMessage(args[0].toString());
                            }

                        } catch (IllegalArgumentException exp) {
                            Log.d(TAG, "Exception:  " + exp.getMessage());
                            onWebSocketEventListener.onWebSocketMessage(args[0].toString());
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                });


                // A socket created a few lines above is normally not yet connected, so connect()
                // runs here.
                if (!socketIoObject.connected()) {
                    socketIoObject.connect();
                }
            } else {
                Log.i(TAG, "Null Auth Key");
                // Retry once the auth key may be available
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Retries with the stored listener every 2 seconds until an auth key is
                        // set. new Handler() binds to the calling thread's Looper, so this branch
                        // needs to run on a Looper thread such as the main thread.
                        initSocketConnection(getOnWebSocketEventListener(), "Waiting for Auth Key");
                    }
                }, 2000);
            }
        } else {
            Log.i(TAG, "************ Already Connected");
        }
    }

    private void output(final String txt) {
        Log.i(TAG, "" + txt);
    }

    /**
     * Callbacks receive "Linked" on open, 123 or 124 with a reason on close, null and "response"
     * on error, and decrypted or raw text for messages.
     */
    public interface OnWebSocketEventListener {
        public void onWebSocketFailure(Throwable th, String response);

        public void onWebSocketClosing(int code, String reason);

        public void onWebSocketOpen(String response);

        public void onWebSocketMessage(String messageString);
    }

}
