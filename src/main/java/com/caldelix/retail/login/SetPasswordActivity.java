/*
 * Sets a new password for the account saved in preferences, confirmed with an SMS code. Tapping
 * the code button shows which phone the code goes to, makes a new uuid, stores it under
 * set_validation and requests the code while a 60-second countdown runs. Otherwise onResume
 * restores the uuid from that key. The next button refuses empty fields and runs annotation
 * validation of both passwords; on success submitPassword checks that they match before sending
 * them with the code and uuid. result shows server messages and closes the screen after an OK
 * password reply.
 */
package com.caldelix.retail.login;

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
import com.caldelix.retail.verification.Rule;
import com.caldelix.retail.verification.Validator;
import com.caldelix.retail.verification.annotation.Password;

import java.util.Map;

public class SetPasswordActivity extends CommonActivity implements Validator.ValidationListener {


    /**
     * Has no validation annotation; only emptiness is checked, in the next button's listener.
     */
    EditText codeEditText;

    /**
     * Both password fields carry the same 6-to-18-character rule, checked in order 1 then 2.
     */
    @Password(order = 1,message = "请输入长度6-18位由字母数字组成的密码",minLength = 6,maxLength = 18)
    EditText passwordEditText;

    @Password(order = 2,message = "请输入长度6-18位由字母数字组成的密码",minLength = 6,maxLength = 18)
    EditText confirmPasswordEditText;

    TextView phoneTextView;

    Button nextButton;

    Button getCodeButton;

    /**
     * Written in initData, in onResume and on each code tap; whichever value was written last is
     * sent with the password.
     */
    String uuid;
    CountTimer countTimer;
    /**
     * The account stored under User/account, which the registration and quick-login screens in
     * this package write; the code is requested for this number.
     */
    String phone;
    Validator validator;

    private void initListeners() {
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice appears before the server answers the request.
                phoneTextView.setText("已向手机"+phone+"发送验证码");
                phoneTextView.setVisibility(View.VISIBLE);
                // Each tap uses a new uuid and saves it under set_validation, so onResume and
                // submitPassword use the one sent with the latest code.
                uuid = Uuid.generate();
                MapVo.put("set_validation", uuid);
                requestVerificationCode();

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // | evaluates all three tests, and any empty field stops here before validation
                // runs.
                if (""
                            .equals(codeEditText.getText().toString()) | ""
                            .equals(passwordEditText.getText().toString()) | ""
                            .equals(confirmPasswordEditText.getText().toString())) {
                    Toast.makeText(SetPasswordActivity.this, "输入项不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    validator = new Validator(SetPasswordActivity.this);
                    validator.setValidationListener(SetPasswordActivity.this);
                    validator.validate();
                }

            }
        });
    }

    private void initViews() {
        codeEditText = (EditText) findViewById(R.id.et_verification_code);
        passwordEditText = (EditText) findViewById(R.id.et_set_password);
        confirmPasswordEditText = (EditText) findViewById(R.id.et_confirm_login_password);
        phoneTextView = (TextView) findViewById(R.id.tv_phone_text);
        nextButton = (Button) findViewById(R.id.find_next_button);
        getCodeButton = (Button) findViewById(R.id.bt_get_verification);
    }

    /**
     * 请求验证码
     */
    private void requestVerificationCode() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("account", phone);
        jsonObject.addProperty("logicFlag", "2");
        jsonObject.addProperty("uuid", uuid);
        MyApplication.instance.http.getApi(this).getCode(jsonObject.toString());
        // A countdown of 60 ticks of 1 000 ms on the code button, started without waiting for the
        // reply.
        countTimer = new CountTimer(60 * 1000, 1000, getCodeButton, "set_validation");
        countTimer.start();
    }

    private void initData() {
        uuid = Uuid.generate();
        // The code is requested for this stored account, not for typed input.
        phone = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);
        initListeners();

    }

    private void submitPassword() {
        // Validation checks length only, so equality is checked here and mismatched passwords are
        // never sent.
        if (!(passwordEditText.getText().toString())
            .equals(confirmPasswordEditText.getText()
                                           .toString())) {
            Toast.makeText(SetPasswordActivity.this, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("password", passwordEditText.getText().toString());
        jsonObject.addProperty("againPassword", confirmPasswordEditText.getText().toString());
        jsonObject.addProperty("code", codeEditText.getText().toString());
        jsonObject.addProperty("uuid", uuid);
        MyApplication.instance.http.getApi(this).settingPassword(jsonObject.toString());
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        Toast.makeText(this,failedRule.getFailureMessage(),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onValidationSucceeded() {
        submitPassword();

    }

    @Override
    public void initViewHandle() {
        initViews();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the uuid of an earlier code request when the screen is shown again; otherwise
        // makes one and stores it, so later requests reuse it.
        if (MapVo.get("set_validation") != null) {
            uuid = MapVo.get("set_validation")
                        .toString();
        } else {
            uuid = Uuid.generate();
            MapVo.put("set_validation", uuid);
        }
    }
    /**
     * Handles keys 4 and 51. Any non-OK status shows the server message, with its first seven
     * characters removed when it has at least seven and unchanged otherwise.
     */
    @InHttp({4, 51})
    public void result(ResponseEntity responseEntity) {
        if (responseEntity.getStatus() == 1) {
            Toast.makeText(SetPasswordActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> headers = responseEntity.getHeaders();
        String status = headers.get("mymhotel-status") + "";
        if (!("OK".equals(status))) {
            String message = (String) headers.get("mymhotel-message");
            Toast.makeText(SetPasswordActivity.this, message != null && message.length() >= 7 ? message.substring(7) : message, Toast.LENGTH_SHORT).show();
        } else {

            int key = responseEntity.getKey();
            switch (key) {
                case 4:
                    if (!"OK".equals(headers.get("mymhotel-status"))) {
                        Toast.makeText(SetPasswordActivity.this, (String) headers.get("mymhotel-message"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // After an OK password reply the screen closes; a success shows a confirmation
                // first.
                case 51:

                    if ("OK".equals(headers.get("mymhotel-status"))) {
                        Toast.makeText(SetPasswordActivity.this, "设置密码成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SetPasswordActivity.this, (String) headers.get("mymhotel-message"), Toast.LENGTH_SHORT).show();
                    }
                    finish();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void onDestroy() {
        // A countdown exists only after the code button was tapped.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }
}
