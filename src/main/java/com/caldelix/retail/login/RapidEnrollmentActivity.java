/*
 * Lets a user sign in with a phone number and a one-time SMS code instead of a password. Taps on
 * the two buttons pass through one listener that first checks connectivity. It then either asks
 * the server for a code and starts a 60-second countdown on the code button, or runs
 * annotation-based validation whose success sends the login request. The code request and the
 * login send the same uuid, chosen in initUuid during screen setup. Server replies arrive in
 * result, which on a successful login stores the account, member id and ticket in preferences and
 * fetches user info, and closes the screen once the balance reply is stored.
 */
package com.caldelix.retail.login;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_Network;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CountTimer;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.Uuid;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.verification.Rule;
import com.caldelix.retail.verification.Validator;
import com.caldelix.retail.verification.annotation.TextRule;

import java.util.HashMap;
import java.util.Map;

public class RapidEnrollmentActivity extends CommonActivity implements Validator.ValidationListener{

    private EditText phoneEditText;

    private Button getCodeButton;

    /**
     * Validator checks this field for exactly six characters; on failure this message is shown
     * through onValidationFailed.
     */
    @TextRule(order = 2,message = "验证码不正确请重新输入",minLength = 6,maxLength = 6)
    private EditText codeEditText;

    private Button loginButton;
    /**
     * Sent with both the code request and the login; set once by initUuid during initViewHandle.
     */
    String uuid;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    CountTimer countTimer;
    /**
     * Read from the phone field at each click, before the network check, so
     * requestVerificationCode tests the current text.
     */
    String phone;
    /**
     * Built anew for each login tap, with this activity as its listener.
     */
    Validator validator;

    public RapidEnrollmentActivity() {
        new Handler();
    }

    @Override
    public void initViewHandle() {
        // Views must be looked up first, because enableLoginButton uses loginButton.
        initViews();
        enableLoginButton();

    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * One listener serves both buttons and forwards the view to click, so the network check
     * applies to both.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RapidEnrollmentActivity.this.click(v);
        }
    };

    private void click(View view) {
        phone = phoneEditText.getText().toString();
        // Without a network neither request is sent and the user only sees a toast.
        if(!Handler_Network.isNetworkAvailable(RapidEnrollmentActivity.this)){
            Toast.makeText(this, "手机未联网", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId())
        {
            case R.id.bt_get_verification:
                requestVerificationCode();
                break;
            case R.id.bt_logging:
                // Validation runs over the annotated fields; onValidationSucceeded then calls
                // quickLogin.
                validator = new Validator(this);
                validator.setValidationListener(this);
                validator.validate();
                break;
        }
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.et_phone_number);
        getCodeButton = (Button) findViewById(R.id.bt_get_verification);
        codeEditText = (EditText) findViewById(R.id.et_verification_code);
        loginButton = (Button) findViewById(R.id.bt_logging);
        getCodeButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
    }

    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        // Only emptiness is checked here: any non-empty text, even shorter than 11 digits, is sent
        // as the account.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(RapidEnrollmentActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        String account = phoneEditText.getText() + "";
        jsonObject.addProperty("account", account);
        // Other screens in this package send the same request with logicFlag "1" (registration)
        // and "2" (setting a password).
        jsonObject.addProperty("logicFlag", "5");
        jsonObject.addProperty("uuid", uuid);
        MyApplication.instance.http.getApi(this).getCode(jsonObject.toString());
        // The countdown starts right after the request is issued, without waiting for the reply:
        // 60 000 ms in 1 000 ms steps gives 60 ticks on the code button. It uses the key
        // quick_valitation, the same key initUuid reads.
        countTimer = new CountTimer(60 * 1000, 1000, getCodeButton, "quick_valitation");
        countTimer.start();
    }

    /**
     * 请求个人信息
     */
    private void requestUserInfo() {
        // An empty JSON object is sent, so the body is "{}".
        JsonElement jsonObject = new JsonObject();
        MyApplication.instance.http.getApi(this).getUserInfo(jsonObject.toString());
    }

    /**
     * 设置登录按钮背景
     */
    private void enableLoginButton() {
        // The uuid is fixed here, once per screen setup, before either button can be used.
        initUuid();
        loginButton.setEnabled(true);
        loginButton.setBackgroundResource(R.drawable.setbtn_bg);
    }

    private void quickLogin() {
        JsonObject jsonObject = new JsonObject();
        String account = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        jsonObject.addProperty("account", account);
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("uuid", uuid);
        MyApplication.instance.http.getApi(this).quickLogin(jsonObject.toString());
    }

    /**
     * 获取UUID
     */
    private void initUuid() {
        // A value stored under quick_valitation is reused, so an earlier code request and this
        // screen share one uuid; otherwise a fresh one is generated.
        if (MapVo.get("quick_valitation") != null) {
            uuid = MapVo.get("quick_valitation")
                        .toString();
        } else {
            uuid = Uuid.generate();
        }
    }

    /**
     * 关闭快速登记界面
     */
    private void closeActivity() {
        finish();
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        Toast.makeText(this, failedRule.getFailureMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onValidationSucceeded() {
        quickLogin();

    }

    /**
     * Receives replies for keys 4, 111 and 11; the key on each ResponseEntity picks the branch
     * below.
     */
    @InHttp({4, 111, 11})
    public void result(ResponseEntity responseEntity) {
        // Status 1 is treated as a failed request and ends handling with a toast.
        if (responseEntity.getStatus() == 1) {
            Toast.makeText(RapidEnrollmentActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = responseEntity.getContent();
        // Empty bodies are ignored before parsing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        HashMap map = (HashMap) Handler_Json.jsonToMap(content);

        Map<String, Object> headers = responseEntity.getHeaders();

        // Non-OK replies go to the else branch, which shows the server message.
        if ("OK".equals(headers.get("mymhotel-status"))) {
            int key = responseEntity.getKey();
            switch (key) {
                case 4:
                    // A successful code reply needs no action, because the countdown is already
                    // running.
                    break;
                case 11:
                    // The balance is stored as text; a missing field becomes the string "null"
                    // through concatenation.
                    ComSharedPreferences.putPreference("User", "openBalance", "" + map.get("openBalance"));
                    closeActivity();
                    break;
                case 111:
                    if ("OK".equals(headers.get("mymhotel-status"))) {
                        // The account is read from the field when the reply arrives, not when the
                        // login was sent.
                        ComSharedPreferences.putPreference("User", "account", phoneEditText.getText().toString());
                        ComSharedPreferences.putPreference("User", "memberId", "" + map.get("memberId"));
                        ComSharedPreferences.putPreference("User", "ticket", map.get("ticket"));
                        memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);

                        //登陆获取个人信息
                        requestUserInfo();

                    }

                    break;
            }
        } else {
            String msg = (String) headers.get("mymhotel-message");
            // Messages shorter than seven characters show nothing; longer ones lose their first
            // seven characters, so a 10-character message shows its last 3.
            if (msg != null && msg.length() >= 7) {
                Toast.makeText(RapidEnrollmentActivity.this, msg.substring(7), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A countdown exists only after a code was requested.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rapid_enrollment;
    }
}
