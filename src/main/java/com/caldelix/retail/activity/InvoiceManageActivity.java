/*
 * Invoice home page with six tappable entries, each of which opens another invoice screen. The
 * first four open the batch page with batchType 1 to 4, the fifth opens the title list with
 * fromtype "1", and the sixth opens the voucher list.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

/**
 * 发票管理首页
 */
public class InvoiceManageActivity extends CommonActivity implements View.OnClickListener {
    private RelativeLayout homeItem1;
    private RelativeLayout homeItem2;
    private RelativeLayout homeItem3;
    private RelativeLayout homeItem4;
    private RelativeLayout homeItem5;
    private RelativeLayout homeItem6;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_home;
    }

    @Override
    public void initViewHandle() {
        super.initViewHandle();
        initView();
        // Listeners need the views found first, so initView must run before this.
        setClickListeners();
    }

    private void setClickListeners() {
        homeItem1.setOnClickListener(this);
        homeItem2.setOnClickListener(this);
        homeItem3.setOnClickListener(this);
        homeItem4.setOnClickListener(this);
        homeItem5.setOnClickListener(this);
        homeItem6.setOnClickListener(this);
    }

    private void initView() {
        homeItem1 = findViewById(R.id.rl_invoice_home_1);
        homeItem2 = findViewById(R.id.rl_invoice_home_2);
        homeItem3 = findViewById(R.id.rl_invoice_home_3);
        homeItem4 = findViewById(R.id.rl_invoice_home_4);
        homeItem5 = findViewById(R.id.rl_invoice_home_5);
        homeItem6 = findViewById(R.id.rl_invoice_home_6);
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built for each click, so extras from earlier clicks never carry over.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_invoice_home_1:
                intent.setClass(this, InvoiceBatchActivity.class);
                // These values pick the title in InvoiceBatchActivity.setTitleForType.
                intent.putExtra("batchType", 1);
                startActivity(intent);
                break;
            case R.id.rl_invoice_home_2:
                intent.setClass(this, InvoiceBatchActivity.class);
                intent.putExtra("batchType", 2);
                startActivity(intent);
                break;
            case R.id.rl_invoice_home_3:
                intent.setClass(this, InvoiceBatchActivity.class);
                intent.putExtra("batchType", 3);
                startActivity(intent);
                break;
            case R.id.rl_invoice_home_4:
                intent.setClass(this, InvoiceBatchActivity.class);
                intent.putExtra("batchType", 4);
                startActivity(intent);
                break;
            case R.id.rl_invoice_home_5:
                intent.setClass(this, InvoiceTitleActivity.class);
                // With "1" the title list opens the edit screen for a tapped title instead of
                // returning it.
                intent.putExtra("fromtype", "1");
                startActivity(intent);
                break;
            case R.id.rl_invoice_home_6:
                startActivity(new Intent(this, InvoiceVoucherActivity.class));
                break;
        }
    }
}
