/*
 * Shows the seller name and amount of a scan-code payment from the sellerName and payMoney intent
 * extras, and finishes when the user taps the close button or toolbar navigation or presses back.
 */
package com.caldelix.retail.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

/**
 * 扫码支付
 */

public class PaySuccessToScanCodeActivity extends CommonActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_sucess_scan_code;
    }

    private TextView tv_sellerName;
    private TextView tv_pay_money;
    private Button btn_close;

    private void closeActivity() {
        finish();
    }

    public void initView() {
        tv_sellerName = (TextView) findViewById(R.id.tv_sellerName);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        if (null != getIntent()) {
            tv_sellerName.setText(getIntent().getStringExtra("sellerName"));
            String payMoneyStr = getIntent().getStringExtra("payMoney");
            // The payMoney extra is the format argument of the scan_code_pay string resource; when
            // the extra is absent, null is passed in its place.
            String payMoney = getString(R.string.scan_code_pay, payMoneyStr);
            tv_pay_money.setText(payMoney);
        }
        btn_close = (Button) findViewById(R.id.btn_close);
        // The close button, toolbar navigation and back all lead to closeActivity, which only
        // finishes this screen and returns to the one below it in the back stack.
        btn_close.setOnClickListener(v -> {
            closeActivity();
        });
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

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
    }
}
