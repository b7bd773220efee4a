/*
 * Shows the payment result layout and closes itself through closeActivity after three seconds, or
 * at once when the user taps toolbar navigation or presses back.
 */
package com.caldelix.retail.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

public class PayExitActivity extends CommonActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_sucess;
    }

    /**
     * onFinish fires once after 3000 ms and the 1000 ms ticks do nothing. onDestroy cancels the
     * timer so it cannot call finish after the screen is gone.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            closeActivity();
        }
    };

    private void closeActivity(){
        finish();
    }

    public void initView() {
        countDownTimer.start();
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        Toast.makeText(this, "3s后自动跳转到呼叫页面", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
