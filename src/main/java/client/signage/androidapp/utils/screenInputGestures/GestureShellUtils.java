package client.signage.androidapp.utils.screenInputGestures;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs a shell command (an input gesture, a package install...) through "sh", or through "su"
 * when root is asked for, and returns its exit code with what it printed.
 */
public class GestureShellUtils {

    private static final String TAG = "GestureShellUtils";

    /**
     * The command is written to the shell's input, so it is parsed by the shell (quotes, pipes),
     * the same way for "sh" and for "su".
     */
    public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        if (command == null || command.trim().isEmpty()) {
            return new CommandResult(-1, null, "Empty command");
        }

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");

            // stderr is read on its own thread so that neither stream can fill up and block the shell
            StreamCollector errorCollector = new StreamCollector(process.getErrorStream(), isNeedResultMsg);
            Thread errorThread = new Thread(errorCollector);
            errorThread.start();

            try (OutputStream outputStream = process.getOutputStream()) {
                outputStream.write((command + "\nexit\n").getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            }

            StreamCollector outputCollector = new StreamCollector(process.getInputStream(), isNeedResultMsg);
            outputCollector.run();

            int result = process.waitFor();
            errorThread.join();

            Log.d(TAG, "Command: " + command + " Root: " + isRoot + " Result: " + result);
            return new CommandResult(result, outputCollector.getText(), errorCollector.getText());
        } catch (IOException e) {
            Log.e(TAG, "Command could not be run: " + command, e);
            return new CommandResult(-1, null, e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new CommandResult(-1, null, "Interrupted");
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static class CommandResult {
        // exit code of the shell, -1 when the command could not be run
        public final int result;
        // standard output, null unless the result message was asked for
        public final String successMsg;
        // standard error (or why the command could not be run), null when there is none
        public final String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    private static class StreamCollector implements Runnable {
        private final InputStream inputStream;
        private final boolean isKeepingText;
        private final StringBuilder text = new StringBuilder();

        StreamCollector(InputStream inputStream, boolean isKeepingText) {
            this.inputStream = inputStream;
            this.isKeepingText = isKeepingText;
        }

        @Override
        public void run() {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (isKeepingText) {
                        if (text.length() > 0) {
                            text.append('\n');
                        }
                        text.append(line);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "Reading command output failed", e);
            }
        }

        String getText() {
            return text.length() > 0 ? text.toString() : null;
        }
    }
}
