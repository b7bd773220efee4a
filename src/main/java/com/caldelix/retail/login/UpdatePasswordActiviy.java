/*
 * Screen for changing the login password: on submit it validates the old and new password fields
 * through their annotations, checks that the confirm field matches, and sends both passwords to
 * the server. The reply arrives in result, which on success forgets the stored password and opens
 * the login screen, otherwise shows the server message.
 */
package com.caldelix.retail.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.verification.Rule;
import com.caldelix.retail.verification.Validator;
import com.caldelix.retail.verification.annotation.Password;
import com.caldelix.retail.verification.annotation.TextRule;

import java.util.Map;

/**
 * 功能:修改登录密码
 */
public class UpdatePasswordActiviy extends CommonActivity implements Validator.ValidationListener {
    Validator validator;

    private Button submitButton;

    /**
     * order sets which rule the validator checks first: the old password, 6 to 18 characters, then
     * the new password rule; a failure goes to onValidationFailed.
     */
    @TextRule(order = 1, minLength = 6, maxLength = 18, message = "请输入6-18位的原密码")
    private EditText oldPasswordInput;
    @Password(order = 2, minLength = 6, maxLength = 18, message = "请输入长度6-18位由字母或数字组成的密码")
    private EditText newPasswordInput;

    @Override
    public int getLayoutId() {
        return R.layout.mem_update_password;
    }

    private void bindViews() {
        oldPasswordInput = (EditText) findViewById(R.id.password_old);
        newPasswordInput = (EditText) findViewById(R.id.password_new);

        EditText newPasswordConfirm = (EditText) findViewById(R.id.password_new_confirm);
        submitButton = (Button) findViewById(R.id.password_submit_btn);

        // A fresh Validator is created on every tap, with this activity as both the validated
        // target and the listener.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用于表单验证的
                validator = new Validator(UpdatePasswordActiviy.this);
                validator.setValidationListener(UpdatePasswordActiviy.this);
                validator.validate();


            }
        });
    }

    @Override
    public void initViewHandle() {
        bindViews();
        initData();
    }

    public void initData() {
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        // Sends the raw text of both fields, e.g. {"password":"old123","newPassword":"new456"}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("password", oldPasswordInput.getText().toString());
        jsonObject.addProperty("newPassword", newPasswordInput.getText().toString());
        MyApplication.instance.http.with(this).modifyPassword(jsonObject.toString());
    }

    @Override
    public void onValidationFailed(View view, Rule<?> failedRule) {
        // Shows the message of the failed annotation, e.g. the 6-18 character hint.
        Toast.makeText(this, failedRule.getFailureMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onValidationSucceeded() {
        // The confirm field has no annotation, so its match is checked here only after both
        // annotated fields pass; a mismatch stops before any request.
        EditText newPasswordConfirm = (EditText) findViewById(R.id.password_new_confirm);
        if (!newPasswordInput.getText().toString().equals(newPasswordConfirm.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        submitPassword();
    }

    /**
     * 接收结果
     */
    @InHttp(8)
    public void result(ResponseEntity responseEntity) {
        // Success is read from the "mymhotel-status" header, not the body.
        Map<String, Object> headers = responseEntity.getHeaders();
        Object success = headers.get("mymhotel-status");
        if ("OK".equals(success)) {

            // Only the saved password is removed here; the other session keys are left.
            ComSharedPreferences.removePreference("User", "password");

            //清除单例map
            MapVo.map = null;

            Intent intent = new Intent(UpdatePasswordActiviy.this, LoginAndRegisterFragmentActivity.class);
            //清除任务栈
            // Without FLAG_ACTIVITY_NEW_TASK this flag is ignored: the screens below stay, and the
            // login screen returns to them once the member logs in again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            String message = (String) headers.get("mymhotel-message");
            // Drops the first seven characters of the message header, e.g. a 10-character message
            // shows its last three; shorter messages are shown whole.
            Toast.makeText(this, message != null && message.length() >= 7 ? message.substring(7) : message, Toast.LENGTH_SHORT).show();
        }
    }

}
