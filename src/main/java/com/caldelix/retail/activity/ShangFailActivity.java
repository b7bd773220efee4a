/*
 * Shows a payment failure screen and sends the user back to PaymentActivity with the original
 * order details. The payOrderNo, totalPrice, sourceType and taskCode extras read in initView are
 * packed into a PayParamInfoBean and passed as a Serializable extra. The toolbar arrow, the repay
 * button and the back key all take this route and finish the screen.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.PayParamInfoBean;

/**
 * 支付失败页面
 */
public class ShangFailActivity extends CommonActivity {

    private Button repayButton;
    Intent paymentIntent;

    private String payOrderNo;

    private String totalPrice;
    private String sourceType;
    private String taskCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shang_fail;
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    /**
     * Overwrites the paymentIntent field with the outgoing Intent; the values copied from the
     * incoming one in initView are kept in their own fields. The bean travels under the key
     * "PayParamInfoBean", and taskCode becomes its orderCode.
     */
    private void returnToPayment() {
        paymentIntent = new Intent(this, PaymentActivity.class);

        PayParamInfoBean payParamInfoBean = new PayParamInfoBean();
        PayParamInfoBean.DataBean dataBean = new PayParamInfoBean.DataBean();
        dataBean.setPayOrderCode(payOrderNo);
        dataBean.setPayCash(totalPrice);
        dataBean.setSourceType(sourceType);
        dataBean.setOrderCode(taskCode);
        payParamInfoBean.setData(dataBean);


        Bundle bundle = new Bundle();
        bundle.putSerializable("PayParamInfoBean", payParamInfoBean);
        paymentIntent.putExtras(bundle);
        Log.d("TAG", "payParamInfoBean11：" + payParamInfoBean.toString());


        startActivity(paymentIntent);
        finish();
    }

    public void initView() {
        TextView customTitleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        customTitleView.setText("支付失败");
        paymentIntent = getIntent();
        if (paymentIntent != null) {

            payOrderNo = paymentIntent.getStringExtra("payOrderNo");
            totalPrice = paymentIntent.getStringExtra("totalPrice");
            sourceType = paymentIntent.getStringExtra("sourceType");
            taskCode = paymentIntent.getStringExtra("taskCode");

        }
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToPayment();
            }
        });
        repayButton = (Button) findViewById(R.id.btn_repay);
        repayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToPayment();
            }
        });
    }

    /**
     * Back returns to payment instead of to the previous screen.
     */
    @Override
    public void onBackPressed() {
        returnToPayment();
    }
}
