/*
 * Resets the payment password using an SMS code. The get-code click shows the target phone, makes
 * a fresh uuid and saves it in MapVo under "find_validation". It then sends a code request
 * carrying the account, logicFlag "2" and that uuid, and starts a 60-second CountTimer on the
 * button. onResume reads the saved uuid back, so the reset request carries the same uuid as the
 * code request. The next button checks for a 6-character code and two matching 6-character
 * passwords before sending the reset, and result handles both replies (keys 4 and 502) by reading
 * the mymhotel-status header.
 */
package com.caldelix.retail.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CountTimer;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.Uuid;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.Map;

public class ForgetPayPasswordActivity extends CommonActivity {


    private EditText verificationCodeEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private TextView phoneText;
    private Button nextButton;
    private Button getCodeButton;

    /**
     * Read from the "User" preferences under "callPhone" when the listeners are set up.
     */
    private String phone;
    /**
     * The same uuid is sent in the code request and in the reset request.
     */
    private String uuid;
    private CountTimer countTimer;



    @Override
    public void initViewHandle() {
        bindViews();
        initListeners();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Once a code has been requested, MapVo holds its uuid, and returning to the page reuses
        // it. Otherwise a new uuid is made.
        if (MapVo.get("find_validation") != null) {
            uuid = MapVo.get("find_validation").toString();
        } else {
            uuid = Uuid.create();
        }
    }

    /**
     * 所有回调接口
     */
    @InHttp({4, 502})
    public void result(ResponseEntity entity) {
        // The progress dialog is dismissed first, so it closes on failure too.
        dismissProDialog();
        if (entity.getStatus() == 1) {
            Toast.makeText(ForgetPayPasswordActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> headers = entity.getHeaders();
        // The header is prefixed with "", so a missing header becomes "null" and falls to the else
        // branch.
        if ("OK".equals("" + headers.get("mymhotel-status"))) {
            switch (entity.getKey()) {
                // On success nothing is shown for a code request; the countdown started at request
                // time keeps running.
                case 4:// 获取验证码
                    if (!"OK".equals(headers.get("mymhotel-status"))) {
                        Toast.makeText(ForgetPayPasswordActivity.this, (String) headers.get("mymhotel-message"),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // After a reset reply, the page closes whatever the status.
                case 502:// 找回手机支付密码
                    if ("OK".equals(headers.get("mymhotel-status"))) {
                        Toast.makeText(ForgetPayPasswordActivity.this, "重置成功", Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    } else {
                        Toast.makeText(ForgetPayPasswordActivity.this, (String) headers.get("mymhotel-message"),
                                Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
            }
        } else {
            // For example, a 10-character message "ABCDEFGHIJ" is shown as "HIJ". A message
            // shorter than 7 characters is shown whole.
            String result = (String) headers.get("mymhotel-message");
            // When the message is at least 7 characters long, only the text after the first 7
            // characters is shown.
            if (result != null && result.length() >= 7) {
                result = result.substring(7);
            }
            Toast.makeText(ForgetPayPasswordActivity.this, result, Toast.LENGTH_SHORT).show();
        }
    }



    //定义控件

    private void bindViews() {

        // Ids come from the forget_pay_password layout returned by getLayoutId.
        verificationCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
        phoneText = (TextView) findViewById(R.id.tv_phone_text);
        nextButton = (Button) findViewById(R.id.find_next_button);
        getCodeButton = (Button) findViewById(R.id.bt_get_verification);


    }
    //请求验证码
    private void requestVerificationCode() {
        // The request is sent first, and then a new CountTimer of 60000 ms with 1000 ms steps is
        // built on the get-code button under the key "find_validation".
        JsonObject object = new JsonObject();
        object.addProperty("account", phone);
        object.addProperty("logicFlag", "2");
        object.addProperty("uuid", uuid);

        MyApplication.instance.http.create(ForgetPayPasswordActivity.this).getCode(object.toString());
        countTimer = new CountTimer(60000, 1000, getCodeButton, "find_validation");
        countTimer.start();
    }

    //设置监听

    private void initListeners() {
        // The uuid and phone are set here, before any click can use them.
        uuid = Uuid.create();
        phone = (String) ComSharedPreferences.getPreference("User", "callPhone", ComSharedPreferences.STRING);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any code length other than 6, empty included, stops here with the same message.
                if (6 != verificationCodeEdit.length()) {
                    Toast.makeText(ForgetPayPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {

                    if (6 != newPasswordEdit.length()) {
                        Toast.makeText(ForgetPayPasswordActivity.this, "请输入6位新支付密码", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    if (6 != confirmPasswordEdit.length()) {
                        Toast.makeText(ForgetPayPasswordActivity.this, "请输入6位确认密码", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                        Toast.makeText(ForgetPayPasswordActivity.this, "两次密码输入不一致",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        resetPassword();
                    }
                }
            }
        });

        //点击获取验证码
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneText.setText("已向手机" + phone + "发送验证码");
                phoneText.setVisibility(View.VISIBLE);
                // The new uuid is saved in MapVo before the request so onResume keeps it when the
                // page returns.
                uuid = Uuid.create();// 重新生成uuid
                MapVo.put("find_validation", uuid);
                requestVerificationCode();// 获取验证码

            }
        });

    }

    //重置密码

    private void resetPassword() {

        // The dialog stays up until result dismisses it.
        showProDialo();
        JsonObject object = new JsonObject();
        object.addProperty("account", phone);
        object.addProperty("code", verificationCodeEdit.getText().toString());
        object.addProperty("uuid", uuid);
        object.addProperty("password", newPasswordEdit.getText().toString());
        MyApplication.instance.http.create(ForgetPayPasswordActivity.this).resetPayPassword(object.toString());
    }

    @Override
    protected void onDestroy() {
        // countTimer is null until a code has been requested.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.forget_pay_password;
    }
}
