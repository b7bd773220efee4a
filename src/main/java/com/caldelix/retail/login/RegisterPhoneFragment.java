/*
 * Registration form for a new account, using a phone number, verification code, password and
 * optional referrer phone. The register button stays disabled until the agreement box is checked.
 * Button taps pass through onClick, which checks the network, skips fast repeat code taps and
 * checks the password length before sending. Replies come through two handlers: result1 starts the
 * code countdown, or after a successful registration clears the stored uuid and logs in with the
 * same credentials. result stores the login ticket, member id and password, asks for user info and
 * opens the main screen. The uuid from initUuid goes with both the code request and the
 * registration.
 */
package com.caldelix.retail.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_Network;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CountTimer;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.Utils;
import com.caldelix.retail.util.Uuid;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class RegisterPhoneFragment extends BaseFragment implements View.OnClickListener{
    private EditText accountField;

    private EditText passwordField;

    private EditText securityCodeField;

    private EditText recommendPhoneField;

    private Button getCodeButton;

    private CheckBox agreementCheckBox;

    private Button registerButton;

    /**
     * Opens the user agreement screen when tapped.
     */
    Button agreementTextButton;
    /**
     * Created only after the server accepts a code request, in result1; cancelled in onDestroy.
     */
    CountTimer countTimer;

    /**
     * Read from its field at registration time and sent even when empty.
     */
    String recommendPhone;
    /**
     * Chosen once in initUuid and sent with both the code request and the registration.
     */
    String uuid;
    /**
     * Refreshed from the account field on every click, before the network check.
     */
    String phone;

    public RegisterPhoneFragment() {
        new Timer().cancel();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        // Views must be found before initRegisterForm attaches listeners and disables the button.
        findViews();
        initRegisterForm();
    }

    /**
     * 注册
     */
    private void register() {
        // The loading dialog is closed by dismissDialogs at the top of each reply handler.
        showLoading();
        JsonObject jsonObject = new JsonObject();
        String account = accountField.getText().toString();
        recommendPhone = recommendPhoneField.getText().toString();
        jsonObject.addProperty("account", account);
        jsonObject.addProperty("code",securityCodeField.getText().toString());
        jsonObject.addProperty("password", passwordField.getText().toString());
        jsonObject.addProperty("uuid", uuid);
        jsonObject.addProperty("recommendPhone",recommendPhone);
        MyApplication.instance.http.getApi(this).register(jsonObject.toString());
    }


    private void findViews() {
        accountField = (EditText) rootView.findViewById(R.id.register_account);
        passwordField = (EditText) rootView.findViewById(R.id.register_password);
        securityCodeField = (EditText) rootView.findViewById(R.id.register_security_code);
        recommendPhoneField = (EditText) rootView.findViewById(R.id.et_recommend_phone);
        getCodeButton = (Button) rootView.findViewById(R.id.register_valitation);
        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.read_agreement);
        registerButton = (Button) rootView.findViewById(R.id.register_button);
        agreementTextButton = (Button) rootView.findViewById(R.id.register_agree_text);
        // The password field also routes to onClick, but its id matches neither case, so a tap
        // there only refreshes phone and may show the no-network toast.
        passwordField.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * 请求验证码
     */
    private void requestRegisterCode() {
        // Only emptiness is checked. The countdown does not start here but in result1, once the
        // server answers OK.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        String account = accountField.getText() + "";
        jsonObject.addProperty("account", account);
        jsonObject.addProperty("logicFlag", "1");
        jsonObject.addProperty("uuid", uuid);
        MyApplication.instance.http.getApi(this).getCode(jsonObject.toString());
    }


    /**
     * 请求个人信息
     */
    private void requestUserInfo() {
        JsonElement jsonObject = new JsonObject();
        MyApplication.instance.http.getApi(this).getUserInfo(jsonObject.toString());
    }

    /**
     * Called after a successful registration and sends the account and password still in the
     * fields. The case 0 branch of result stores the ticket from a login reply.
     */
    private void login() {
        showLoading();
        LogUtils.log("RegisterPhoneFragment","登录接口");
        JsonObject jsonObject = new JsonObject();
        String account = accountField.getText().toString();
        String password = passwordField.getText().toString();
        jsonObject.addProperty("account", account);
        jsonObject.addProperty("password", password);
        MyApplication.instance.http.getApi(this).login(jsonObject.toString());
    }

    /**
     * 获取UUID
     */
    private void initUuid() {
        // Reuses a uuid kept under register_valitation, the same key given to the countdown, so
        // returning to the form keeps it. result1 removes the key after a successful registration.
        if (MapVo.get("register_valitation") != null) {
            uuid = MapVo.get("register_valitation")
                        .toString();
        } else {
            uuid = Uuid.generate();
        }
        LogUtils.log("RegisterPhoneFragment",uuid);
    }

    /**
     * Finishing the host activity leaves the main screen without the login screens beneath it.
     */
    private void openMainActivity() {
        startActivity(new Intent(getActivity(), VacationPlatformMainActivity.class));
        getActivity().finish();
    }

    public void initRegisterForm() {
        LogUtils.log("RegisterPhoneFragment","初始化注册页面");
        initUuid();
        // Starts disabled; the listener below keeps the enabled state and background in step with
        // the agreement box.
        registerButton.setEnabled(false);

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (agreementCheckBox.isChecked()) {
                    registerButton.setEnabled(true);
                    registerButton.setBackgroundResource(R.drawable.setbtn_bg);
                } else {
                    registerButton.setEnabled(false);
                    registerButton.setBackgroundResource(R.drawable.setbtn_bg_false);
                }
            }
        });

        agreementTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),UserAgreementWebActivity.class));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.register;
    }

    @Override
    public void onClick(View v) {
        phone = accountField.getText().toString();
        LogUtils.log("RegisterPhoneFragment","当前注册手机号："+phone);
        if(!Handler_Network.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "手机未联网", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()){
            case R.id.register_valitation:
                // When Utils.isFastClick reports a fast repeat tap, no code request is sent.
                if(Utils.isFastClick()){
                    return;
                }
                requestRegisterCode();
                break;
            case R.id.register_button:
                // Lengths outside 6..18 are refused, for example 5 or 19 characters. The
                // non-short-circuit | evaluates both sides but gives the same result as ||.
                if(passwordField.getText().length()>18|passwordField.getText().length()<6){
                    Toast.makeText(getActivity(),"请输入长度6-18位由字母数字组成的密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                register();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // countTimer exists only after a successful code reply.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Handles the code reply (4) and the registration reply (2); each branch checks the status
     * header itself.
     */
    @InHttp({2, 4})
    public void result1(ResponseEntity responseEntity) {
        // The loading dialog is closed first, so every outcome, including a failed request,
        // removes it.
        dismissDialogs();
        if (responseEntity.getStatus() == 1) {
            Toast.makeText(getActivity(), "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> headers = responseEntity.getHeaders();
        int key = responseEntity.getKey();
        switch (key) {
            case 4:
                if ("OK".equals(headers.get("mymhotel-status"))) {
                    //验证码接口 倒计时
                    countTimer = new CountTimer(60 * 1000, 1000, getCodeButton, "register_valitation");
                    countTimer.start();
                } else {
                    String message = (String) headers.get("mymhotel-message");
                    // Only the last 12 characters are shown, so a 20-character message shows
                    // characters 9 through 20. Shorter messages are shown whole.
                    if (message != null && message.length() >= 12) message = message.substring(message.length() - 12, message.length());
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
                break;
            //注册接口

            case 2:
                if ("OK".equals(headers.get("mymhotel-status"))) {
                    //注册成功自动登陆
                    MapVo.remove("register_valitation");
                    login();
                } else {
                    String message = (String) headers.get("mymhotel-message");
                    // Same trimming as the code branch, but keeping the last 14 characters.
                    if (message != null && message.length() >= 14) message = message.substring(message.length() - 14, message.length());
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Handles replies for keys 0, 5 and 11. Each needs the OK status header; otherwise the server
     * message is shown untrimmed.
     */
    @InHttp({0, 5, 11})
    public void result(ResponseEntity responseEntity) {
        dismissDialogs();
        if (responseEntity.getStatus() == 1) {
            Toast.makeText(getActivity(), "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Parsed before the status check, so every body is parsed even when its branch does not
        // use the map.
        HashMap map = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
        LogUtils.log("RegisterPhoneFragment",responseEntity.getContent());
        Map<String, Object> headers = responseEntity.getHeaders();
        if ("OK".equals(headers.get("mymhotel-status"))) {
            int key = responseEntity.getKey();
            switch (key) {
                case 0:
                    if ("OK".equals(headers.get("mymhotel-status"))) {
                        ComSharedPreferences.putPreference("User", "account", accountField.getText().toString());
                        // The password is stored as typed, alongside the account.
                        ComSharedPreferences.putPreference("User","password",passwordField.getText().toString());
                        ComSharedPreferences.putPreference("User", "ticket", map.get("ticket"));
                        // A missing memberId is stored as the string "null" through concatenation.
                        ComSharedPreferences.putPreference("User", "memberId", "" + map.get("memberId"));
                        //登陆获取个人信息
                        requestUserInfo();
                        // The main screen opens right after the info request is sent, without
                        // waiting for its reply.
                        openMainActivity();
                    }
                    break;
                case 5:
                    // A result of "1" means a wrong code and shows a toast; any other value does
                    // nothing.
                    if((""+map.get("result")).equals("1")){
                        Toast.makeText(getContext(), "验证码不正确,请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case 11:
                    // The body is parsed again here rather than reusing map; a missing field is
                    // stored as the string "null".
                    String openBalance = "" + ((HashMap) Handler_Json.jsonToMap(responseEntity.getContent())).get("openBalance");
                    ComSharedPreferences.putPreference("User","openBalance",openBalance);
                    System.out.println("openBalance==========="+openBalance);
                    break;
            }
        } else{
            String message = (String) headers.get("mymhotel-message");
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

}
