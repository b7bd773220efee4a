/*
 * Sets the payment password after an SMS verification code. Pressing get-code creates a uuid,
 * stores it in MapVo under "pay_validation", and requests a code for the stored account with that
 * uuid while a 60-second CountTimer runs on the button. The next button checks the inputs and
 * submits the code, the same uuid and both passwords. result() reads the response headers: on key
 * 505 a "result" of "1" means a wrong code, and anything else records "openBalance" as "1" and
 * closes the screen. The uuid sent with the code request must be the one submitted, which is why
 * it is kept in MapVo and restored on entry.
 */
package com.caldelix.retail.setting;

import android.text.TextUtils;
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

/**
 * 设置支付密码
 */
public class SettingPayPasswordActivity extends CommonActivity {
    private EditText verificationCodeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView phoneText;
    private Button nextButton;
    private Button getCodeButton;
    private String account;
    private CountTimer countTimer;
    private String uuid;

    /**
     * Sends the raw EditText contents, untrimmed, alongside the uuid that paired the code request.
     */
    private void submitPassword() {
        showProDialo();

        JsonObject jobj = new JsonObject();
        jobj.addProperty("idType", "1");
        jobj.addProperty("code", verificationCodeInput.getText().toString());
        jobj.addProperty("uuid", uuid);
        jobj.addProperty("payPassword", newPasswordInput.getText().toString());
        jobj.addProperty("againPaypassword", confirmPasswordInput.getText().toString());
        jobj.addProperty("realName", "哈哈");
        MyApplication.instance.http.with(this).settingPayPassword(jobj.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_pay_password;
    }

    @Override
    public void initViewHandle() {
        bindViews();
        setupListeners();
    }

    /**
     * Status 1 is reported as a network failure. An empty content body ends handling silently,
     * before any header is read.
     */
    @InHttp({4, 505})
    public void result(ResponseEntity m) {
        dismissProDialog();
        if (m.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(m.getContent())) {
            return;
        }
        Map map = m.getHeaders();
        // Success is judged by the "mymhotel-status" header, not by the body. Key 4 needs no
        // action.
        if ("OK".equals(map.get("mymhotel-status"))) {
            switch (m.getKey()) {
                case 4:
                    break;
                case 505:
                    // Concatenating with "" turns a missing header into "null", so only an exact
                    // "1" counts as a wrong code.
                    if (("" + map.get("result")).equals("1")) {
                        Toast.makeText(SettingPayPasswordActivity.this, "验证码不正确,请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Recorded in the "User" preferences so other screens can see that a pay
                    // password now exists.
                    ComSharedPreferences.putPreference("User", "openBalance", "1");
                    finish();
                    break;
            }
        } else {
            String message = (String) map.get("mymhotel-message");
            // The first seven characters of the message are dropped. For example, a 10-character
            // message shows its last 3, and a message of 7 or fewer characters shows nothing.
            if (message != null && message.length() > 7) {
                Toast.makeText(this, message.substring(7), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void bindViews() {
        verificationCodeInput = (EditText) findViewById(R.id.et_verification_code);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);

        phoneText = (TextView) findViewById(R.id.tv_phone_text);
        nextButton = (Button) findViewById(R.id.find_next_button);
        getCodeButton = (Button) findViewById(R.id.bt_get_verification);
    }

    private void requestVerificationCode() {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("account", account);
        jobj.addProperty("logicFlag", "6");
        jobj.addProperty("uuid", uuid);
        MyApplication.instance.http.with(this).getCode(jobj.toString());
        // The countdown is 60,000 ms with 1,000 ms ticks, driving getCodeButton under the same
        // "pay_validation" key used for the uuid.
        countTimer = new CountTimer(60 * 1000, 1000, getCodeButton, "pay_validation");
        countTimer.start();
    }

    private void setupListeners() {
        // Restoring must precede any click, so a submit without a new code request still sends the
        // uuid from the last one.
        restoreUuid();
        account = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = verificationCodeInput.getText().toString().trim();
                String newPassword = newPasswordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(SettingPayPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(SettingPayPasswordActivity.this, "新支付密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    Toast.makeText(SettingPayPasswordActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (6 == newPasswordInput.length() && 6 == confirmPasswordInput.length()) {
                    submitPassword();
                } else {
                    Toast.makeText(SettingPayPasswordActivity.this, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
                }

            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneText.setVisibility(View.VISIBLE);
                phoneText.setText("已向手机" + account + "发送验证码");
                // Every code request gets a new uuid, saved in MapVo so that reopening the screen
                // reuses it.
                uuid = Uuid.generate();
                MapVo.put("pay_validation", uuid);
                requestVerificationCode();
            }
        });

    }

    /**
     * Reuses the uuid stored by the last code request. Without one, a fresh uuid is generated,
     * which matches no sent code.
     */
    protected void restoreUuid() {
        if (MapVo.get("pay_validation") != null) {
            uuid = MapVo.get("pay_validation").toString();
        } else {
            uuid = Uuid.generate();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer ticks against this screen's button after
        // destruction.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }
}
