package com.caldelix.retail.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

 /**
 * 功能描述:倒计时工具类
 *  使用方法
 *  CountDownTimer timer = new CountDownTimer(10*1000L, 1000) {
     @Override
     public void onTick(long leftTimeInMilliseconds) {
     mResendVercodeCtv.setText(leftTimeInMilliseconds / 1000 + " 秒后可重新获取");
     }
     @Override
     public void onFinish() {
     mResendVercodeCtv.setEnabled(true);
     mResendVercodeCtv.setText("重新获取验证码");
     }
     };
     timer.start();
 */
public abstract class CountDownTimer {


    /**
     * Total duration of the countdown in millis.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    /**
     * Elapsed realtime in millis when the countdown should stop.
     */
    private long stopTimeMillis;


    private boolean isCancelled = false;


    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public synchronized final void cancel() {
        // The flag also stops a message that is already being handled, and removeMessages drops
        // the pending one.
        isCancelled = true;
        handler.removeMessages(1);
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimer start() {
        isCancelled = false;
        // A non-positive duration calls onFinish at once on the caller's thread, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // Uses elapsedRealtime, so changes to the wall clock do not shift the end time.
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }




    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    @SuppressLint("HandlerLeak")
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (isCancelled) {
                    return;
                }
                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // Skips whole intervals that a slow onTick overran. With an interval of 1000
                    // and an onTick taking 2300 ms, delay -1300 becomes 700.
                    while (delay < 0)
                        delay += countDownInterval;

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

}
