package com.braviria.techiapplib.util;

import android.os.CountDownTimer;

/**
 * A countdown that can be paused and resumed. It starts out paused with the whole time left;
 * resume() starts or continues it from the time left, and pause() stops it and keeps that time.
 * onTick and onFinish run on the main thread, as with CountDownTimer.
 */
public abstract class CountdownTimer {

    private final long interval;
    private long remaining;
    private CountDownTimer running;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.remaining = millisInFuture;
        this.interval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public boolean isPaused() {
        return running == null;
    }

    public void pause() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }

    public void resume() {
        if (running != null) {
            return;
        }
        running = new CountDownTimer(remaining, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                CountdownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                remaining = 0;
                CountdownTimer.this.onFinish();
            }
        }.start();
    }
}
