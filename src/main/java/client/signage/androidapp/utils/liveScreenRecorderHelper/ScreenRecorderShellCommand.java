package client.signage.androidapp.utils.liveScreenRecorderHelper;

import android.util.Log;

import client.signage.androidapp.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * Records the screen with the device's screenrecord command, which writes a raw H.264 stream to
 * its standard output. That stream is handed to the listener; errors go to its error callback.
 */
public class ScreenRecorderShellCommand {

    private static final String TAG = MainActivity.DEBUG_LOGS + "ScreenRecorderShellCommand";

    // exec replaces the shell with screenrecord, so stopping the process stops the recording.
    private static final String SCREEN_RECORD_COMMAND = "exec screenrecord --output-format=h264 -";

    // A command that fails to start (not found, not permitted) ends within this time.
    private static final long START_CHECK_MILLIS = 1000L;

    private OnScreenRecorderShellCommandOutputListener onScreenRecorderShellCommandOutputListener;
    private Process screenRecordProcess;

    public interface OnScreenRecorderShellCommandOutputListener {
        void onScreenRecorderShellCommandSuccessListener(String successString);

        void onScreenRecorderShellCommandErrorListener(String errorString);

        void onScreenRecorderShellCommandInputStreamListener(InputStream inputStream);
    }

    public void setOnScreenRecorderShellCommandOutputListener(OnScreenRecorderShellCommandOutputListener onScreenRecorderShellCommandOutputListener) {
        this.onScreenRecorderShellCommandOutputListener = onScreenRecorderShellCommandOutputListener;
    }

    /**
     * Starts screenrecord on a background thread unless a recording is running. Once it is still
     * running after a second, its output stream goes to the listener; when it ends, its exit code
     * and error output go to the success or error callback.
     */
    public synchronized void startRecording() {
        if (screenRecordProcess != null && screenRecordProcess.isAlive()) {
            Log.d(TAG, "Screen recording already running");
            return;
        }
        final Process process;
        try {
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", SCREEN_RECORD_COMMAND});
        } catch (IOException e) {
            reportError("Could not start screenrecord: " + e.getMessage());
            return;
        }
        screenRecordProcess = process;
        new Thread(new Runnable() {
            @Override
            public void run() {
                watchRecordingProcess(process);
            }
        }, "ScreenRecorderShellCommand").start();
    }

    private void watchRecordingProcess(Process process) {
        try {
            if (!process.waitFor(START_CHECK_MILLIS, TimeUnit.MILLISECONDS)) {
                OnScreenRecorderShellCommandOutputListener listener = onScreenRecorderShellCommandOutputListener;
                if (listener != null) {
                    listener.onScreenRecorderShellCommandSuccessListener("Screen recording started");
                    listener.onScreenRecorderShellCommandInputStreamListener(process.getInputStream());
                }
            }
            int exitCode = process.waitFor();
            String errorOutput = readErrorOutput(process);
            if (exitCode == 0) {
                OnScreenRecorderShellCommandOutputListener listener = onScreenRecorderShellCommandOutputListener;
                if (listener != null) {
                    listener.onScreenRecorderShellCommandSuccessListener("Screen recording ended");
                }
            } else {
                reportError("screenrecord exited with " + exitCode + (errorOutput.isEmpty() ? "" : ": " + errorOutput));
            }
        } catch (InterruptedException e) {
            reportError("Screen recording interrupted");
        } finally {
            synchronized (this) {
                if (screenRecordProcess == process) {
                    screenRecordProcess = null;
                }
            }
        }
    }

    /**
     * Ends the running recording, if any. The watcher then reports how it ended.
     */
    public synchronized void stopRecording() {
        if (screenRecordProcess != null) {
            screenRecordProcess.destroy();
            Log.i(TAG, "Screen recording stopped");
        }
    }

    private String readErrorOutput(Process process) {
        StringBuilder errorOutput = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (errorOutput.length() > 0) {
                    errorOutput.append('\n');
                }
                errorOutput.append(line);
            }
        } catch (IOException e) {
            Log.d(TAG, "stderr: " + e.getMessage());
        }
        return errorOutput.toString();
    }

    private void reportError(String errorString) {
        Log.e(TAG, errorString);
        OnScreenRecorderShellCommandOutputListener listener = onScreenRecorderShellCommandOutputListener;
        if (listener != null) {
            listener.onScreenRecorderShellCommandErrorListener(errorString);
        }
    }
}
