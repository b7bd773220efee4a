/*
 * Collects a payment amount for a seller whose name and id arrive as Intent extras, asks the
 * server to create a pay order, and opens the payment page with the returned order numbers. The
 * submit button and the custom keyboard both run checkAmountAndPay, which rejects empty, malformed
 * and zero amounts before requestPayOrder shows a progress dialog and sends memberId, sellerId and
 * totalMoney. The reply reaches result, annotated @InHttp(1116), which dismisses the dialog and
 * either shows the server text or forwards orderSn and paySn. A TextWatcher keeps the typed text
 * to two decimals at most and stops a leading zero from being followed by a digit.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.zyl.customkeyboardview.CustomKeyboardEditText;

import java.util.HashMap;

/**
 * 扫码支付
 */
public class ScanCodeActivity extends CommonActivity {

    Button submitButton;
    CustomKeyboardEditText amountInput;
    private String sellerName;
    private String sellerId;
    TextView sellerNameText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code_pay;
    }

    @Override
    public void initViewHandle() {
        initView();
    }


    /**
     * Checks run in order: empty, then format through CommonUtils.isInvalidAmount, then zero.
     * parseFloat runs only on text the format check accepted, and any accepted text that parses to
     * zero, such as "0.00", gets the third toast.
     */
    private void checkAmountAndPay() {
        if (TextUtils.isEmpty(amountInput.getText().toString())) {
            ToastUtil.show(this, "请输入金额!");
            return;
        }
        if (CommonUtils.isInvalidAmount(amountInput.getText().toString())) {
            ToastUtil.show(this, "金额格式错误,请重新输入!");
            return;
        }
        if (Float.parseFloat(amountInput.getText().toString()) == 0) {
            ToastUtil.show(this, "金额输入错误,请重新输入!");
            return;
        }
        requestPayOrder();
    }

    /**
     * totalMoney is sent as the typed text, not the parsed float. The dialog opened here is
     * dismissed in result.
     */
    private void requestPayOrder() {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("sellerId", sellerId);
        jsonObject.addProperty("totalMoney", amountInput.getText().toString());
        MyApplication.instance.http.request(this).getPayOrderCode(jsonObject.toString());
    }

    private void initView() {
        setActionBarTitle("付款");
        sellerNameText = (TextView) findViewById(R.id.tv_sellerName);
        // If an extra is absent, sellerName or sellerId stays null and the null sellerId is still
        // sent with the order request.
        if (getIntent() != null) {
            sellerName = getIntent().getStringExtra("sellerName");
            sellerId = getIntent().getStringExtra("sellerId");
            sellerNameText.setText(getString(R.string.scan_code_seller, sellerName));
        }

        submitButton = (Button) findViewById(R.id.tv_submit);
        amountInput = (CustomKeyboardEditText) findViewById(R.id.et_identity_card);

        submitButton.setOnClickListener((View v) -> {
            checkAmountAndPay();
        });

        amountInput.setReturnBack(false);

        // A key code of -12 runs the same checks as the submit button; other keys do nothing here.
        amountInput.setKeyPressClickLinster((int data) -> {
            // 键盘确认键
            if (data == -12) {
                checkAmountAndPay();
            }
        });



        // 限制EDITTEXT 输入是小数
       amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // For example, "12.345" has length 6 and its dot at index 2, so 6-1-2=3
                    // exceeds 2 and the text is cut at index 5 to "12.34". setText fires the
                    // watcher again, which then finds only two decimals.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        amountInput.setText(s);
                        amountInput.setSelection(s.length());
                    }
                }
                //转化小数点
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    amountInput.setText(s);
                    amountInput.setSelection(2);
                }
                //不允许输入“0”开头的字符串
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountInput.setText(s.subSequence(0, 1));
                        amountInput.setSelection(1);
                        return;
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //延后弹出数字键盘
        new Handler().postDelayed(() -> {
            amountInput.setFocusableInTouchMode(true);
            amountInput.requestFocus();

        }, 500);
    }

    /**
     * A status of 1 shows the server text as a toast. Otherwise, a reply keyed 1116 is parsed as a
     * map. An empty orderSn gets the order-number toast, while paySn is passed on even if it is
     * null.
     */
    @InHttp(1116)
    private void result(ResponseEntity responseEntity) {
        dismissProDialog();
        if (responseEntity.getStatus() == 1) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            if (responseEntity.getKey() == 1116) {
                HashMap map = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
                String orderSn = (String) map.get("orderSn");
                String paySn = (String) map.get("paySn");
                if (!TextUtils.isEmpty(orderSn)) {
                    openPayment(orderSn, paySn);
                } else {
                    ToastUtil.show(this, "支付订单号错误！");
                }
            }
        }
    }

    /**
     * 打开支付页
     */
    private void openPayment(String orderCode, String paySn) {
        Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("paySn", paySn);
        intent.putExtra("sellerName", sellerName);
        intent.putExtra("sourceType", "99");// 扫码支付
        startActivity(intent);
        finish();
    }

}
