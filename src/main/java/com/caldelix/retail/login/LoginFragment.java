/*
 * Shows the login form, prefilled from the cached "User" preferences, and runs a two-step sign-in.
 * A tap on the login button checks the password length and posts the account and password. The
 * reply to that call is handled in result under key 0: it stores the credentials, ticket and
 * member id, then requests the user's profile. The profile reply under key 11 stores openBalance
 * and calls enterMainPage, which opens the main activity on the tab from the fragment arguments,
 * if any, and closes the host activity; menuBarIndex carries that tab from onStart to this last
 * step.
 */
package com.caldelix.retail.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面Framgment
 *
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    EditText accountEdit;

    EditText passwordEdit;

    CheckBox passwordVisibleCheck;

    Button loginButton;

    TextView findPwdButton;

    TextView quickLoginView;

    private Handler handler = new Handler();
    /**
     * -1 means no tab was passed in; onStart overwrites it from the arguments, and at -1
     * enterMainPage skips launching the main activity.
     */
    private int menuBarIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void initViews() {
        // findViews must run first, because initLoginForm writes into the edit texts and check box
        // that findViews looks up.
        findViews();
        this.initLoginForm();
    }

    private void findViews() {
        accountEdit = (EditText) rootView.findViewById(R.id.login_account);
        passwordEdit = (EditText) rootView.findViewById(R.id.login_password);
        passwordVisibleCheck = (CheckBox) rootView.findViewById(R.id.password_visible);
        loginButton = (Button) rootView.findViewById(R.id.login_button);
        findPwdButton = (TextView) rootView.findViewById(R.id.login_findpwd_button);

        quickLoginView = (TextView) rootView.findViewById(R.id.tv_quick_log);

        loginButton.setOnClickListener(this);
        findPwdButton.setOnClickListener(this);
        quickLoginView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    /**
     * 请求个人详细信息
     */
    private void requestUserInfo() {

        // Sends an empty JSON object, so the body is "{}"; the reply is handled by the key-11
        // branch of result.
        JsonElement content = new JsonObject();
        MyApplication.instance.http.create(this).getUserInfo(content.toString());
    }

    private void doLogin() {
        // The dialog stays up until result calls dismissDialogs on the reply.
        showProgressDialog();

        JsonObject content = new JsonObject();
        // Field text is sent as typed, with no trimming, e.g.
        // {"account":"user1","password":"abc123"}.
        content.addProperty("account", accountEdit.getText().toString());
        content.addProperty("password", passwordEdit.getText().toString());
        MyApplication.instance.http.create(this).login(content.toString());
    }

    private void enterMainPage() {
        // At -1 no new activity starts and finish alone closes the screen; any other value,
        // including 0, opens the main activity on that tab.
        if (menuBarIndex != -1) {
            Intent intent = new Intent(getActivity(), VacationPlatformMainActivity.class);
            intent.putExtra("CustomTabBarPosition", menuBarIndex);
            startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quick_log://快速注册

                startActivity(new Intent(getActivity(), RapidEnrollmentActivity.class));

                // Finishing the host activity takes the login screen off the back stack, so
                // pressing back from enrollment does not return here.
                getActivity().finish();
                break;
            case R.id.login_button://登录
                // Only the length is tested: 5 or 19 characters show the toast, while 6 through 18
                // go on to doLogin; the character types are not looked at here.
                if (passwordEdit.getText().length() > 18 || passwordEdit.getText().length() < 6) {
                    Toast.makeText(getActivity(), "请输入长度6-18位由字母数字组成的密码", Toast.LENGTH_SHORT).show();
                } else {
                    doLogin();
                }
                break;
            case R.id.login_findpwd_button:
                Intent intent = new Intent(getActivity(), FindPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 缓存的用户账号密码直接填充在输入框上,并设置密码可见切换
     */
    public void initLoginForm() {
        LogUtils.i("LoginFragment", "初始化登录页面");
        // These values are the ones result writes after a successful login, so the form reopens
        // with the last accepted account and password.
        String account = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);
        String password = (String) ComSharedPreferences.getPreference("User", "password", ComSharedPreferences.STRING);
        accountEdit.setText(account);
        passwordEdit.setText(password);
        passwordVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it again; reading
                // the box here gives the same value as isChecked.
                if (passwordVisibleCheck.isChecked()) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bundle.getInt returns 0 when the key is absent, so arguments without
        // "selectMenuBarIndex" still set menuBarIndex to 0, and enterMainPage will then open the
        // main activity.
        if (this.isAdded() && this.getArguments() != null) {
            menuBarIndex = getArguments().getInt("selectMenuBarIndex");
            LogUtils.d("selectMenuBarIndex is: " , "" + menuBarIndex);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Of the keys listed, 0 and 11 have branches in the switch below; 3 only runs the shared
     * status and content checks and then reaches default.
     */
    @InHttp({0, 3, 11})
    public void result(ResponseEntity re) {
        // Runs first on every reply, so the progress dialog from doLogin also closes on the early
        // returns below.
        dismissDialogs();
        Log.e("loginactivity","entity key=" + re.getKey() + " status=" + re.getStatus());
        //请求失败
        if (re.getStatus() == 1) {
            Toast.makeText(getContext(), "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (re.getContent() == null || re.getContent().length() == 0) {
            Toast.makeText(getContext(), "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> info = null;
        // The guard above already returned on an empty body, so info is set before size and get
        // are called.
        if (!TextUtils.isEmpty(re.getContent())) {
            info = (HashMap<String, Object>) Handler_Json.jsonToMap(re.getContent());
        }
        Log.e("fffff", "response fields: " + info.size());

        Map<String, Object> headers = re.getHeaders();
        switch (re.getKey()) {
            case 0://登陆
                Log.i("LoginApi", "ticket received:" + (info.get("ticket") != null));
                Log.i("LoginApi", "登录验证中。。。。");
                LogUtils.e("LoginFragment", "ticket received:" + (info.get("ticket") != null));
                // Success is decided by the response header, not the body; the ticket and member
                // id are stored only on this path.
                if ("OK".equals(headers.get("mymhotel-status"))) {
                    Log.i("httpApi", "登录验证成功");
                    //登录成功后保存用户账号和密码
                    ComSharedPreferences.putPreference("User", "account", accountEdit.getText().toString());
                    ComSharedPreferences.putPreference("User", "callPhone", accountEdit.getText().toString());
                    ComSharedPreferences.putPreference("User", "ticket", info.get("ticket"));
                    ComSharedPreferences.putPreference("User", "password", passwordEdit.getText().toString());
                    ComSharedPreferences.putPreference("User", "memberId", "" + info.get("memberId"));
                    // memberId is stored as a string built with "" +, so a body without memberId
                    // stores "null"; reading it back refreshes the memberId field.
                    memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
                    // Chains the second request; the main page opens only after its key-11 reply
                    // arrives.
                    requestUserInfo();
                } else {
                    String errMsg = (String) headers.get("mymhotel-message");
                    //忽略服务器异常类型
                    if (errMsg != null && errMsg.length() >= 7) errMsg = errMsg.substring(7);
                    Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:    //个人信息查询
                // Parses the body again and keeps openBalance as a string, so a missing key stores
                // "null"; this branch moves on to the main page without checking the status
                // header.
                ComSharedPreferences.putPreference("User", "openBalance", "" + ((HashMap<String, String>) Handler_Json.jsonToMap(re.getContent())).get("openBalance"));
                enterMainPage();
                break;
            default:
                break;
        }
    }

}
