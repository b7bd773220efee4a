/*
 * Android countdown that shows the remaining whole seconds in a TextView on each tick. At the end
 * it re-enables the view, restores originalText, and calls the helper's finish listener if one is
 * set.
 */
package com.caldelix.retail.util;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

class CountDownTextViewHelperTimer extends android.os.CountDownTimer {
    TextView textView;

    CountDownTextViewHelper helper;
    String originalText;


    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(originalText);
        if (helper.finishListener != null) {
            helper.finishListener.finish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adding 15 ms before dividing rounds values just below a second boundary up: 2990 ms
        // shows 3, not 2.
        textView.setText((millisUntilFinished + 15) / 1000 + "");
        textView.setTextColor(Color.BLACK);

        Log.d("CountDownButtonHelper", "time = " + millisUntilFinished + " text = " + ((millisUntilFinished + 15) / 1000));
    }

    /**
     * textView, helper and originalText must be set before start, because onFinish uses them.
     */
    protected CountDownTextViewHelperTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
