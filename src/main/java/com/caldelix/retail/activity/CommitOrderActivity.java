/*
 * Screen shown after an order is submitted, offering two links. tv_mvm opens
 * VacationPlatformMainActivity on its VIP tab, and tv_order opens TeamOrderActivity.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

/**
 * 提交订单
 */

public class CommitOrderActivity extends CommonActivity implements View.OnClickListener{
    private TextView mvmText,orderText;
    @Override
    public int getLayoutId() {
        return R.layout.activity_commit_order;
    }

    @Override
    public void initViewHandle() {
        initView();
    }
    public void initView(){
        mvmText = (TextView) findViewById(R.id.tv_mvm);
        orderText = findViewById(R.id.tv_order);
        orderText.setOnClickListener(this);
        mvmText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_mvm:
                Intent i = new Intent(this,VacationPlatformMainActivity.class);
                // The extra carries the tab's view id, not a numeric index.
                i.putExtra("CustomTabBarPosition", R.id.tab_vip);
                startActivity(i);
                break;
            case R.id.tv_order:
                startActivity(new Intent(this,TeamOrderActivity.class));
                break;
        }
    }
}
