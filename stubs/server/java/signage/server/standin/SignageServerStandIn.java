/*
 * STAND-IN for the signage server. The real signage server commands the screens (pairing, content,
 * settings, acknowledgements) and is not rebuilt here; this small server only speaks its protocol
 * to the app on this machine, for the Robolectric tests and the start command. It listens on
 * 127.0.0.1 only and does what the app needs from the server:
 *
 *  - POST /v3/tempscreen/create: keeps the screen's authKey and secretKey from the body and
 *    answers {"status":100}.
 *  - socket.io (default namespace, path /socket.io/) with query authKey: every "message" event is
 *    Base64(AES/ECB/PKCS5Padding(json)) under the UTF-8 bytes of the screen's secretKey, both ways
 *    (as EncryptionUtil does it). Each message is decrypted and logged (stdout and the log file).
 *  - on checkForPairing or playerData (whichever comes first on a connection) it sends, once per
 *    connection and in order, the entries of the messages file named at start.
 *  - playbackReport / screenRunSessionReportLogs are acknowledged with their limiter:
 *    {"type":"playbackReport","playbackReportLimiter":{"startReportId":..,"endReportId":..}} and
 *    {"type":"screenRunSessionReportLogs","screenRunSessionLimiter":{..}}, encrypted.
 *  - GET /files/<name>: the files of the served folder (Content-Length, Range: Jetty's DefaultServlet).
 *  - POST /upload: reads the body (the screen-recording stream) and counts its bytes.
 *
 * Messages file: a JSON array of entries, sent in order, each
 *   {"delayMs": 2000, "event": "message", "message": { ...a ResponseMetaObject JSON... }}
 * "delayMs" (optional, default 0) is waited before the entry is sent. "event" (optional) is
 * "message" (default: sent encrypted with the screen's key) or "ntpEvent" (sent as it is, the
 * JSON text of "message"). "{{base}}" in a message becomes http://127.0.0.1:PORT (this run's port),
 * so media paths can name the served folder: "{{base}}/files/NAME"; "{{host}}" becomes
 * 127.0.0.1:PORT, for the https URLs a server sends ("https://{{host}}/files/NAME"), which the
 * app reads as http while its server setting has SSL off.
 *
 * Run: java -cp <test class path> signage.server.standin.SignageServerStandIn
 *          <port (0 = any free port)> <messages.json | -> <folder to serve | -> <log file | ->
 */
package signage.server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.server.NativeWebSocketServletContainerInitializer;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

public class SignageServerStandIn {

    private final JsonArray messageEntries;
    private final File servedFolder;
    private final PrintWriter logWriter;

    private final Map<String, String> secretKeyByAuthKey = new ConcurrentHashMap<>();
    private final List<String> receivedMessages = new ArrayList<>();
    private final List<String> pairingRequests = new ArrayList<>();
    private final AtomicLong uploadedBytes = new AtomicLong();
    private final ScheduledExecutorService messageSender = Executors.newSingleThreadScheduledExecutor();

    private Server jettyServer;
    private EngineIoServer engineIoServer;

    private SignageServerStandIn(JsonArray messageEntries, File servedFolder, PrintWriter logWriter) {
        this.messageEntries = messageEntries;
        this.servedFolder = servedFolder;
        this.logWriter = logWriter;
    }

    /**
     * Starts the stand-in on 127.0.0.1. Any of the files may be null: no messages to send, no
     * folder served, log to stdout only.
     */
    public static SignageServerStandIn start(int port, File messagesFile, File servedFolder, File logFile) throws Exception {
        JsonArray messageEntries = new JsonArray();
        if (messagesFile != null) {
            messageEntries = JsonParser.parseString(new String(Files.readAllBytes(messagesFile.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        }
        PrintWriter logWriter = logFile != null ? new PrintWriter(new FileWriter(logFile, true), true) : null;
        SignageServerStandIn standIn = new SignageServerStandIn(messageEntries, servedFolder, logWriter);
        standIn.startServer(port);
        return standIn;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: SignageServerStandIn <port|0> <messages.json|-> <folder to serve|-> <log file|->");
            System.exit(2);
        }
        SignageServerStandIn standIn = start(Integer.parseInt(args[0]), fileArgument(args[1]), fileArgument(args[2]), fileArgument(args[3]));
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        standIn.jettyServer.join();
    }

    private static File fileArgument(String argument) {
        return "-".equals(argument) ? null : new File(argument);
    }

    public synchronized void stop() {
        try {
            messageSender.shutdownNow();
            if (jettyServer != null) {
                jettyServer.stop();
            }
            if (engineIoServer != null) {
                engineIoServer.shutdown();
            }
        } catch (Exception e) {
            log("stop failed: " + e);
        }
        if (logWriter != null) {
            logWriter.close();
        }
    }

    public int getPort() {
        return ((ServerConnector) jettyServer.getConnectors()[0]).getLocalPort();
    }

    /** The decrypted JSON of every "message" received, in order of arrival. */
    public List<String> getReceivedMessages() {
        synchronized (receivedMessages) {
            return new ArrayList<>(receivedMessages);
        }
    }

    /**
     * The first received message (also one received before the call) whose "type" is the given
     * one, waiting up to timeoutMs for it; null if none came.
     */
    public String waitForMessageOfType(String type, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (receivedMessages) {
            while (true) {
                for (String message : receivedMessages) {
                    if (type.equals(typeOf(message))) {
                        return message;
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                receivedMessages.wait(left);
            }
        }
    }

    /** The JSON bodies of the pairing POSTs received, in order. */
    public List<String> getPairingRequests() {
        synchronized (pairingRequests) {
            return new ArrayList<>(pairingRequests);
        }
    }

    public long getUploadedBytes() {
        return uploadedBytes.get();
    }

    private void startServer(int port) throws Exception {
        engineIoServer = new EngineIoServer();
        SocketIoServer socketIoServer = new SocketIoServer(engineIoServer);
        socketIoServer.namespace("/").on("connection", args -> onSocketConnection((SocketIoSocket) args[0]));

        jettyServer = new Server();
        ServerConnector connector = new ServerConnector(jettyServer);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jettyServer.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIoServer.handleRequest(new HttpServletRequestWrapper(request) {
                    @Override
                    public boolean isAsyncSupported() {
                        return false;
                    }
                }, response);
            }
        }), "/socket.io/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
                handlePairingRequest(request, response);
            }
        }), "/v3/tempscreen/create");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
                handleUpload(request, response);
            }
        }), "/upload");
        if (servedFolder != null) {
            ServletHolder filesHolder = new ServletHolder("files", DefaultServlet.class);
            filesHolder.setInitParameter("resourceBase", servedFolder.getAbsolutePath());
            filesHolder.setInitParameter("pathInfoOnly", "true");
            filesHolder.setInitParameter("dirAllowed", "false");
            context.addServlet(filesHolder, "/files/*");
        }
        NativeWebSocketServletContainerInitializer.configure(context, (servletContext, webSocketConfiguration) -> {
            // a playback report of up to 2,500 rows is about 1.2 MB, over Jetty's default 64 KiB
            webSocketConfiguration.getPolicy().setMaxTextMessageSize(4 << 20);
            webSocketConfiguration.addMapping("/socket.io/*", (upgradeRequest, upgradeResponse) -> new JettyWebSocketHandler(engineIoServer));
        });
        WebSocketUpgradeFilter.configure(context);
        jettyServer.setHandler(context);
        jettyServer.start();
        log("signage-server stand-in listening on http://127.0.0.1:" + getPort()
                + (servedFolder != null ? " serving " + servedFolder.getAbsolutePath() + " at /files/" : ""));
    }

    private void handlePairingRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String body = new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        log("POST /v3/tempscreen/create " + body);
        synchronized (pairingRequests) {
            pairingRequests.add(body);
        }
        JsonObject pairingRequest = JsonParser.parseString(body).getAsJsonObject();
        secretKeyByAuthKey.put(pairingRequest.get("authKey").getAsString(), pairingRequest.get("secretKey").getAsString());
        response.setContentType("application/json");
        response.getWriter().write("{\"status\":100}");
    }

    private void handleUpload(HttpServletRequest request, HttpServletResponse response) throws IOException {
        long bytesOfThisUpload = 0;
        byte[] buffer = new byte[8192];
        InputStream inputStream = request.getInputStream();
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            bytesOfThisUpload += bytesRead;
            uploadedBytes.addAndGet(bytesRead);
        }
        log("POST /upload " + bytesOfThisUpload + " bytes (total " + uploadedBytes.get() + ")");
        response.setContentType("text/plain");
        response.getWriter().write("received " + bytesOfThisUpload + " bytes\n");
    }

    private void onSocketConnection(SocketIoSocket socket) {
        String authKey = socket.getInitialQuery().get("authKey");
        String secretKey = authKey != null ? secretKeyByAuthKey.get(authKey) : null;
        if (secretKey == null) {
            log("socket " + socket.getId() + " connected with unknown authKey " + authKey + " (its messages cannot be decrypted)");
        } else {
            log("socket " + socket.getId() + " connected, authKey " + authKey);
        }
        AtomicBoolean messageEntriesSent = new AtomicBoolean(false);
        socket.on("message", args -> {
            String payload = String.valueOf(args[0]);
            if (secretKey == null) {
                log("message (not decrypted) from " + authKey + ": " + payload);
                return;
            }
            String json;
            try {
                json = decrypt(payload, secretKey);
            } catch (Exception e) {
                log("message (cannot decrypt: " + e + ") from " + authKey + ": " + payload);
                return;
            }
            log("message from " + authKey + ": " + json);
            synchronized (receivedMessages) {
                receivedMessages.add(json);
                receivedMessages.notifyAll();
            }
            String type = typeOf(json);
            if (("checkForPairing".equals(type) || "playerData".equals(type)) && messageEntriesSent.compareAndSet(false, true)) {
                scheduleMessageEntries(socket, secretKey);
            } else if ("playbackReport".equals(type)) {
                acknowledge(socket, secretKey, type, "playbackReportLimiter", json);
            } else if ("screenRunSessionReportLogs".equals(type)) {
                acknowledge(socket, secretKey, type, "screenRunSessionLimiter", json);
            }
        });
        socket.on("disconnect", args -> log("socket " + socket.getId() + " (" + authKey + ") disconnected: "
                + (args.length > 0 ? args[0] : "")));
    }

    private void scheduleMessageEntries(SocketIoSocket socket, String secretKey) {
        long delayMs = 0;
        for (JsonElement element : messageEntries) {
            JsonObject entry = element.getAsJsonObject();
            delayMs += entry.has("delayMs") ? entry.get("delayMs").getAsLong() : 0;
            String event = entry.has("event") ? entry.get("event").getAsString() : "message";
            String json = entry.get("message").toString().replace("{{base}}", "http://127.0.0.1:" + getPort())
                    .replace("{{host}}", "127.0.0.1:" + getPort());
            messageSender.schedule(() -> {
                if (!socket.isConnected()) {
                    log("not sent, socket " + socket.getId() + " gone: " + json);
                } else if ("ntpEvent".equals(event)) {
                    log("sending ntpEvent: " + json);
                    socket.send("ntpEvent", json);
                } else {
                    sendEncrypted(socket, secretKey, json);
                }
            }, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    private void acknowledge(SocketIoSocket socket, String secretKey, String type, String limiterKey, String json) {
        JsonObject received = JsonParser.parseString(json).getAsJsonObject();
        if (!received.has(limiterKey)) {
            log(type + " without " + limiterKey + ", not acknowledged");
            return;
        }
        JsonObject acknowledgement = new JsonObject();
        acknowledgement.addProperty("type", type);
        acknowledgement.add(limiterKey, received.get(limiterKey));
        sendEncrypted(socket, secretKey, acknowledgement.toString());
    }

    private void sendEncrypted(SocketIoSocket socket, String secretKey, String json) {
        try {
            log("sending message: " + json);
            socket.send("message", encrypt(json, secretKey));
        } catch (Exception e) {
            log("cannot send " + json + ": " + e);
        }
    }

    // The protocol's encoding: AES/ECB/PKCS5Padding, key = the UTF-8 bytes of the secret key, Base64 without line breaks.
    static String encrypt(String json, String secretKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String base64, String secretKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String typeOf(String json) {
        try {
            JsonElement type = JsonParser.parseString(json).getAsJsonObject().get("type");
            return type != null && type.isJsonPrimitive() ? type.getAsString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void log(String text) {
        String line = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [signage-server stand-in] " + text;
        System.out.println(line);
        if (logWriter != null) {
            synchronized (logWriter) {
                logWriter.println(line);
            }
        }
    }
}
