/*
 * Shows the order-success screen with two links: one opens the vacation main page and leaves this
 * screen on the stack, the other opens the reservation order list and finishes this screen.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.util.StatusBarUtil;

/**
 * @Description：度假下单成功界面
 */
public class VExperienceOrderSucceedActivity extends CommonActivity implements View.OnClickListener {

    private TextView backHomeText;
    private TextView toListText;

    @Override
    public boolean donotDealUI() {
        // Returns true, and onCreate sets the status bar and the layout itself instead of
        // supplying getLayoutId.
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.initStatusBar(this);
        setContentView(R.layout.activity_v_experience_order_succeed);

        initView();
        // Listeners are bound after initView because they need the views it found.
        bindListeners();
    }

    private void initView() {
        backHomeText = (TextView) findViewById(R.id.tv_v_experience_order_succeed_back_home);
        toListText = (TextView) findViewById(R.id.tv_v_experience_order_succeed_to_list);
    }

    private void bindListeners() {
        backHomeText.setOnClickListener(this);
        toListText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_v_experience_order_succeed_back_home:  // 返回首页
                // The activity is not finished here, so back returns to this screen.
                startActivity(new Intent(this, VacationPlatformMainActivity.class));
                break;
            case R.id.tv_v_experience_order_succeed_to_list:    // 订单列表
                startActivity(new Intent(this, VipReserveOrderManagerActivity.class));
                // Finishing removes the success screen, so back from the order list does not
                // return to it.
                finish();
                break;
        }
    }
}
