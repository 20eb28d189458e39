package client.signage.androidapp.utils.dynamicCountDownTimer;

import android.os.CountDownTimer;

/**
 * A countdown of a given length that reports each second and the end to one listener. It is a
 * framework CountDownTimer, so it must be built on a thread with a Looper (callers build it on the
 * main thread) and start() / cancel() run and stop it; start() again restarts it from the full
 * length.
 */
public class DynamicCountDownTimer extends CountDownTimer {

    private static final long COUNT_DOWN_TICK_INTERVAL_IN_MILLI_SECS = 1000L;

    private final OnCountDownListener onCountDownListener;

    public DynamicCountDownTimer(long totalCountDownTimeInMilliSecs, OnCountDownListener onCountDownListener) {
        super(totalCountDownTimeInMilliSecs, COUNT_DOWN_TICK_INTERVAL_IN_MILLI_SECS);
        this.onCountDownListener = onCountDownListener;
    }

    @Override
    public void onTick(long milliSecsUntilFinished) {
        if (onCountDownListener != null) {
            onCountDownListener.onTick(milliSecsUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (onCountDownListener != null) {
            onCountDownListener.onFinish();
        }
    }

    public interface OnCountDownListener {
        void onTick(long milliSecsUntilFinished);

        void onFinish();
    }
}
