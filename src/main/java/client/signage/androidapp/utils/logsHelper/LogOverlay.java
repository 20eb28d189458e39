/*
 * Shows recent log messages in an on-screen TextView when the build flag enables it, and hides
 * that view otherwise. Each message is cut to at most 150 characters and kept in a queue of at
 * most seven, oldest first. The whole queue is then joined and written to the view on the main
 * thread.
 */
package client.signage.androidapp.utils.logsHelper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import client.signage.androidapp.BuildConfig;

import java.util.LinkedList;
import java.util.Queue;

public class LogOverlay {

    private static final int MAX_LOGS = 7;
    private static final int MAX_CHARACTERS_PER_LOG = 150;
    private Queue<String> logQueue = new LinkedList<>();
    private TextView logView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public LogOverlay(View decorView, int logOverlayViewIntId) {
        logView = decorView.findViewById(logOverlayViewIntId);
    }

    public void addLog(String message) {

        if (BuildConfig.IS_LOGOVERLAY_ENABLED) {
            logView.setVisibility(View.VISIBLE);

            // A 200-character message keeps its first 150 characters plus "...", so it is stored
            // as 153 characters.
            if (message.length() > MAX_CHARACTERS_PER_LOG) {
                message = message.substring(0, MAX_CHARACTERS_PER_LOG) + "...";
            }

            // Drops the oldest message first, so the eighth message pushes out the first.
            if (this.logQueue.size() >= MAX_LOGS) {
                this.logQueue.poll();
            }

            this.logQueue.add(message);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The time is read once when the text is built, so every separator in one
                        // render shows the same time, not each message's arrival time.
                        logView.setText(String.join("\n\nLocalTime: " + System.currentTimeMillis() + " \n\n - ", logQueue));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            logView.setVisibility(View.GONE);
        }
    }
}
