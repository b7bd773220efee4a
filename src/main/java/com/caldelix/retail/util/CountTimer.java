/*
 * Android countdown that makes a view unclickable and shows the remaining seconds on it while
 * running. When it finishes, it makes the view clickable again and sets a fixed label. The static
 * countMillis mirrors the remaining seconds for other code and goes back to 0 on finish; being
 * static, it is shared by every instance.
 */
package com.caldelix.retail.util;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 倒计时
 */
public class CountTimer extends android.os.CountDownTimer{

    private View view;
    public static int countMillis;

    public CountTimer(long millisInFuture, long countDownInterval, View view, String timeStr) {
        super(millisInFuture, countDownInterval);
        this.view = view;

    }

    /*(non-Javadoc) 
     *@see android.os.CountDownTimer#onFinish() 
     */
    @Override
    public void onFinish() {
        //计时完毕时触发
        view.setClickable(true);
        setViewText(view, "验 证");
        countMillis = 0;
    }


    public void setViewText(View view, String text) {
        // Button is a subclass of TextView, so both branches call the same setText. Any other kind
        // of view gets no text.
        if (view instanceof Button) {
            Button btn = (Button) view;
            btn.setText(text);

        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(text);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //计时过程显示

        view.setClickable(false);
        setViewText(view, millisUntilFinished / 1000 + " 秒");
        // Stores seconds, not milliseconds: 4500 ms left gives 4.
        countMillis = (int) (millisUntilFinished / 1000);


    }

}
