/*
 * Wraps CountDownTimer with listeners for whole-second ticks and for the finish. Listeners are
 * read when each callback fires, so they can be set or replaced after construction, even after
 * start.
 */
package com.ixneren.reader.utils;

import android.os.CountDownTimer;

/**
 * 倒计时：每隔intervalSeconds秒回调剩余秒数，结束时回调onEnd
 */
public class TickCountDownTimer {

    private final CountDownTimer timer;
    private TickListener tickListener;
    private FinishListener finishListener;

    public interface TickListener {
        void onChange(int secondTimes);
    }

    public interface FinishListener {
        void onEnd();
    }

    public TickCountDownTimer(long millisInFuture, int intervalSeconds) {
        // The seconds are multiplied by a long, so large intervals cannot overflow an int.
        timer = new CountDownTimer(millisInFuture, intervalSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickListener != null) {
                    // Rounds up: 4001 ms left reports 5 and 4000 reports 4, and any remainder
                    // under one second still reports 1.
                    tickListener.onChange((int) ((millisUntilFinished + 999) / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (finishListener != null) {
                    finishListener.onEnd();
                }
            }
        };
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        // CountDownTimer.cancel stops the ticks without calling onFinish, so onEnd is not called.
        timer.cancel();
    }
}
