/*
 * Opens a plain OkHttp WebSocket to the signage server endpoint and relays its events to an
 * OnWebSocketEventListener. initSocketConnection does nothing while the static connected flag is
 * set. Until an auth key is set it retries every 2 seconds; after that it builds a fresh client
 * and request and starts the connection. The inner EchoWebSocketListener stores the opened socket
 * so sendStringPayLoadToWebSocketServer can use it, sends one playerData message on open, and
 * clears the socket and both flags on closing or failure. Text goes out and comes in unencrypted;
 * binary frames are only logged.
 */
package client.signage.androidapp.utils.webSocketHelper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import client.signage.androidapp.utils.onprem.SignageServerApiPathManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketOlder {


    /**
     * Instance flag kept in step with the static one; initSocketConnection checks only the static
     * flag.
     */
    public volatile boolean _isWebSocketConnected;
    EchoWebSocketListener echoWebSocketListener;
    OkHttpClient okHttpClient;
    Request request;
    /**
     * Volatile because it is written from OkHttp's listener callbacks and read by callers of the
     * send method on other threads.
     */
    private volatile WebSocket webSocketObject;
    private Context context;
    private String targetAuthKey;

    public static boolean isIsWebSocketConnected() {
        return isWebSocketConnected;
    }

    public static void setIsWebSocketConnected(boolean isWebSocketConnected) {
        WebSocketOlder.isWebSocketConnected = isWebSocketConnected;
    }

    private static volatile boolean isWebSocketConnected = false;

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


    //Singleton //thread-safe

    private static WebSocketOlder INSTANCE = null;

    /**
     * Only the first call's listener is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized WebSocketOlder getInstance(OnWebSocketEventListener onWebSocketEventListenerObject) {
        if (INSTANCE == null) {
            INSTANCE = new WebSocketOlder(onWebSocketEventListenerObject);
        }
        return INSTANCE;
    }

    public WebSocketOlder() {
        this(null);
    }

    public WebSocketOlder(OnWebSocketEventListener _onWebSocketEventListener) {
        setOnWebSocketEventListener(_onWebSocketEventListener);
    }

    /**
     * Sends on the caller's thread. When no socket has opened yet, or after closing or failure,
     * the payload is only logged and dropped.
     */
    public void sendStringPayLoadToWebSocketServer(String webSocketStringPayload) {
        try {
            if (webSocketObject != null) {
                webSocketObject.send(webSocketStringPayload);
                Log.i("status send?-->", webSocketStringPayload);
            }
            else{
                Log.i("status datanotsent-->",webSocketStringPayload);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void initSocketConnection(final OnWebSocketEventListener onWebSocketEventListener) {


        // The flag is static, so a connected instance also blocks connection attempts by any other
        // instance.
        if (!isWebSocketConnected) {

            // A new client and a new listener are created on each attempt.
            okHttpClient = new OkHttpClient();
            echoWebSocketListener = new EchoWebSocketListener();

            setOnWebSocketEventListener(onWebSocketEventListener);

            if (getTargetAuthKey() != null) {

                String socketEndpoint = SignageServerApiPathManager.getWebSocketApiPathFromApiPathManager(context);

                Log.i("QWERTY Socket Helper", "Socket Endpoint Path: " + socketEndpoint);
                // Uses the endpoint resolved from the context set through setContext.
                request = new Request.Builder()
                        .addHeader("macAddress","thisismacaddress")
                        .url(socketEndpoint)
                        .build();

                okHttpClient.newWebSocket(request, echoWebSocketListener);
                // After shutdown the executor still finishes work already submitted, such as the
                // handshake just queued, but this client accepts no new calls. A later attempt
                // therefore builds its own client above.
                okHttpClient.dispatcher().executorService().shutdown();
            }else {
                Log.i("QWERTY Socket Helper", "Null Auth Key");
                // Retry once the auth key may be available
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Same 2-second retry as the connection helper, bound through new
                                // Handler() to the calling thread's Looper.
                                initSocketConnection(getOnWebSocketEventListener());
                            }
                        }, 2000);
                }
            }
        }

    private void output(final String txt) {
        Log.i("status-->", "" + txt);
    }

    private final class EchoWebSocketListener extends WebSocketListener {
        /**
         * 1000 is the normal-closure status code of the WebSocket protocol.
         */
        private static final int NORMAL_CLOSURE_STATUS = 1000;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {

            // The socket is stored before anything is sent, so the send method works from here on.
            webSocketObject = webSocket;

            output("Socket Opened server: says :" + response.code() +"---------" + String.valueOf(webSocketObject));

            JSONObject socketObjectToSend = new JSONObject();
            try {
                socketObjectToSend.put("type","playerData");
                socketObjectToSend.put("data","");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The playerData request is sent before the connected flags are set and before the
            // listener hears about the open.
            webSocketObject.send(socketObjectToSend.toString());
            isWebSocketConnected  = true;
            _isWebSocketConnected = true;
            if (onWebSocketEventListener != null) {
                onWebSocketEventListener.onWebSocketOpen(response);
            }

        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            output("Receiving : " + text);
            try {
                if (onWebSocketEventListener != null) {
                    onWebSocketEventListener.onWebSocketMessage(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are logged as hex and never reach the listener.
            output("Receiving bytes : " + bytes.hex());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close with a normal closure and clears the socket before
            // notifying the listener, so sends after this point are dropped.
            webSocket.close(NORMAL_CLOSURE_STATUS, null);
            webSocketObject = null;
            output("Closing : " + code + " / " + reason);
            isWebSocketConnected = false;
            _isWebSocketConnected = false;

            if (onWebSocketEventListener != null) {
                onWebSocketEventListener.onWebSocketClosing(code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            output("Socket Error message: " + t.getMessage());
            // OkHttp may pass a null response on failure, for example when no HTTP response
            // arrived, and the listener receives it as is.
            output("Socket Error response: " + response);
            webSocketObject = null;

            isWebSocketConnected = false;
            _isWebSocketConnected = false;

            if (onWebSocketEventListener != null) {
                onWebSocketEventListener.onWebSocketFailure(t, response);
            }
        }
    }

    /**
     * Unlike the Socket.IO helper's listener, this one receives OkHttp Response objects on open
     * and on failure.
     */
    public interface OnWebSocketEventListener {
        public void onWebSocketFailure(Throwable th, Response response);

        public void onWebSocketClosing(int code, String reason);

        public void onWebSocketOpen(Response response);

        public void onWebSocketMessage(String messageString);
    }
}
