/*
 * Changes the six-digit payment password in two server round trips. A button click checks the
 * three fields locally and saves the new and confirm values. It then sends only the old password
 * for checking. The 503 reply triggers the real change request, and the 501 reply shows success
 * and closes the page. Failures come either from a status of 1 or from a status header that is not
 * "OK".
 */
package com.caldelix.retail.setting;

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

import java.util.Map;

/**
 * 修改支付密码页面
 *
 */
public class ChangePayPasswordActivity extends CommonActivity{
	EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
	/**
	 * Captured at click time, so later edits to the fields do not affect the comparison in the 501
	 * reply.
	 */
	String confirmedNewPassword, confirmedAffirmPassword;
	Button nextButton;

	@Override
	public int getLayoutId() {
		return R.layout.change_pay_password;
	}

	@Override
	public void initViewHandle() {
		findViews();
		setListeners();
	}

	private void findViews() {
		oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.et_payment_code);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_affirm_payment_code);
		nextButton = (Button) findViewById(R.id.find_next_button);
	}

	private void setListeners() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each field must hold exactly 6 characters. The first failing check shows its
				// toast and stops, so a 5-character old password is reported before anything else
				// is looked at.
				if (6 != oldPasswordEdit.length()) {
					Toast.makeText(ChangePayPasswordActivity.this, "请输入6位原支付密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (6 != newPasswordEdit.length()) {
					Toast.makeText(ChangePayPasswordActivity.this, "请输入6位新支付密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (6 != confirmPasswordEdit.length()) {
					Toast.makeText(ChangePayPasswordActivity.this, "请输入6位确认新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// 两次输入不一致时不提交
				if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
					Toast.makeText(ChangePayPasswordActivity.this, "两次支付密码输入不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				confirmedNewPassword = newPasswordEdit.getText().toString();
				confirmedAffirmPassword = confirmPasswordEdit.getText().toString();
				// Only the old password is sent here; the new one goes out after the check reply
				// arrives.
				checkOldPassword();
			}
		});
	}

	/**
	 * 校验原支付密码
	 */
	private void checkOldPassword() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("password", oldPasswordEdit.getText().toString());
		MyApplication.instance.http.with(this).checkPayPassword(jsonObject.toString());
	}

	/**
	 * 提交修改的支付密码
	 */
	private void submitPasswordChange() {
		JsonObject jsonObject = new JsonObject();
		// The old password is sent again together with the new one, read from the field at submit
		// time.
		jsonObject.addProperty("password", oldPasswordEdit.getText().toString());
		jsonObject.addProperty("newPayPassword", confirmedNewPassword);
		MyApplication.instance.http.with(this).modifyPayPassword(jsonObject.toString());
	}

	@InHttp({501, 503})
	public void result(ResponseEntity entity) {
		// Status 1 shows the entity text. Any other status is judged by the status header.
		if (entity.getStatus() == 1) {
			Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
		} else {
            Map<String, Object> header = entity.getHeaders();
			if ("OK".equals(header.get("mymhotel-status"))) {
				switch (entity.getKey()) {
					case 501:
						// The values captured when the change was confirmed are compared, not the
						// fields' current text.
						if (confirmedNewPassword != null && confirmedNewPassword.equals(confirmedAffirmPassword)) {
							Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(this, "两次支付密码输入不一致", Toast.LENGTH_SHORT).show();
						}
						break;
					// This case chains to submission, so one click makes two requests.
					case 503:
						submitPasswordChange();
						break;
				}
			} else {
				String message = (String) header.get("mymhotel-message");
				// Drops the first seven characters when the message has at least seven. A shorter
				// message is shown whole.
				if (message != null && message.length() >= 7) message = message.substring(7);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		}

	}
}
