/*
 * Shows the payment success layout and then replaces the whole task with an order list chosen from
 * the intent extras. This happens after three seconds, or when the user taps toolbar navigation or
 * presses back. initView reads the shopgoodstype and tag extras and starts the timer, and
 * redirectToOrderPage picks the target, starts it and finishes this screen.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

public class PaySuccessActivity extends CommonActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_sucess;
    }
    private String shopGoodsType;
    private String orderTag;
    private Intent targetIntent;

    /**
     * Fires onFinish once after 3000 ms and does nothing on its 1000 ms ticks; onDestroy cancels
     * it as well.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            redirectToOrderPage();
        }
    };

    /**
     * 根据不同订单类型跳转
     */
    private void redirectToOrderPage() {
        // The timer is cancelled first so that a redirect from back or navigation is not followed
        // by a second one when the timer runs out.
        countDownTimer.cancel();
        // The order of checks matters. Tag 8 wins even when shopgoodstype is set. Any non-null
        // shopgoodstype goes to ShoppingOrderActivity before tags 10 to 13 are checked. Tags 11
        // and 12 share OrderPackageListActivity, and tag 13 adds the pie extra. Anything else,
        // including no extras, ends at OrderActivity.
        if (orderTag != null && !"".equals(orderTag) && "8".equals(orderTag)) {
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing back from
            // the order list does not return to this screen.
            targetIntent = new Intent(this, OrderActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (shopGoodsType != null) {
            targetIntent = new Intent(this, ShoppingOrderActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if(orderTag != null && !"".equals(orderTag) && "10".equals(orderTag)){
            targetIntent = new Intent(this, OrderActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }else if(orderTag != null && !"".equals(orderTag) && "11".equals(orderTag)){
            targetIntent = new Intent(this, OrderPackageListActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }else if(orderTag != null && !"".equals(orderTag) && "12".equals(orderTag)){
            targetIntent = new Intent(this, OrderPackageListActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }else if(orderTag != null && !"".equals(orderTag) && "13".equals(orderTag)){
            targetIntent = new Intent(this, PieOrderActivity.class).putExtra("pie","pie")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            targetIntent = new Intent(this, OrderActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // targetIntent is always assigned by one of the branches above before it is started.
        startActivity(targetIntent);
        finish();
    }

    public void initView() {

        if (getIntent() != null) {
            shopGoodsType = getIntent().getStringExtra("shopgoodstype");
            orderTag = getIntent().getStringExtra("tag");
        }

        countDownTimer.start();
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToOrderPage();
            }
        });
        Toast.makeText(this, "3s后自动跳转到订单列表页", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public void onBackPressed() {
        redirectToOrderPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
