/*
 * Performs the second step of password recovery. It reads the account, code and uuid passed in by
 * FindPasswordActivity, checks the new password, and posts all four values through resetPassword.
 * Each click of the reset button builds a new Validator. If it passes, the two password fields
 * must also match before the request goes out. The reply arrives through result on key 7, which
 * closes the screen on an "OK" mymhotel-status header and otherwise shows an error.
 */
package com.caldelix.retail.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.verification.Rule;
import com.caldelix.retail.verification.Validator;
import com.caldelix.retail.verification.annotation.Password;

/**
 * @category 找回密码之设置新密码
 */
public class FindPasswordResetActivity extends CommonActivity implements Validator.ValidationListener {
	/**
	 * This length rule of 6 to 18 characters must pass before resetPassword() is called.
	 */
	@Password(minLength = 6, maxLength = 18, order = 1, message = "请输入长度6-18位由字母数字组成的密码")
	private EditText passwordInput;
	private Button resetButton;
	Validator validator;
	String account;
	String code;
	String uuid;

	private void initViews() {
		passwordInput = (EditText) findViewById(R.id.find_reset_password);
		// This local reference is discarded, so onValidationSucceeded looks the confirmation field
		// up again.
		EditText password_cm = (EditText) findViewById(R.id.find_reset_password_cm);
		resetButton = (Button) findViewById(R.id.find_reset_button);

		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检验输入是否合法
				validator = new Validator(FindPasswordResetActivity.this);
				validator.setValidationListener(FindPasswordResetActivity.this);
				validator.validate();
			}
		});
	}

	private void readIntentExtras() {
		// 读取传递过来的信息
		account = getIntent().getStringExtra("account");
		code = getIntent().getStringExtra("code");
		// A missing extra leaves its field null, and that null is what resetPassword later sends.
		uuid = getIntent().getStringExtra("uuid");
	}

	// 请求重置密码的网络请求
	private void resetPassword() {
		JsonObject object = new JsonObject();
		object.addProperty("account", account);
		object.addProperty("code", code);
		object.addProperty("password", passwordInput.getText().toString());
		object.addProperty("uuid", uuid);
		MyApplication.instance.http.getApi(this).resetPassword(object.toString());
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		Toast.makeText(this, failedRule.getFailureMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onValidationSucceeded() {
		EditText password_cm = (EditText) findViewById(R.id.find_reset_password_cm);
		// The match check runs only after the length rule passes. For example, "abc123" against
		// "abc124" shows the mismatch message and sends no request.
		if (!passwordInput.getText().toString().equals(password_cm.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		resetPassword();
	}

	@Override
	public void initViewHandle() {
		initViews();
		// The extras are read after the views are set up but before any click can call
		// resetPassword.
		readIntentExtras();
	}

	@Override
	public int getLayoutId() {
		return R.layout.mem_find__password_reset;
	}

	@InHttp(7)
	public void result(ResponseEntity r) {
		// Status 1 returns before the header is read, so a failed request never closes the screen.
		if (r.getStatus() == 1) {
			Toast.makeText(FindPasswordResetActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT)
					.show();// 动态显示错误信息
			return;
		}
		if ("OK".equals(r.getHeaders().get("mymhotel-status"))) {
			finish();
		} else {
			Toast.makeText(FindPasswordResetActivity.this, "错误", Toast.LENGTH_SHORT).show();
		}

	}
}
