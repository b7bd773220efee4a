/*
 * Drives the first step of recovering a member password, in which the user enters an account, asks
 * for a code, then types the code and continues. Clicking the validation button stores a fresh
 * uuid in MapVo under "find_validation" and calls checkAccount. A reply keyed 3 whose result is
 * not "0" then calls sendCode, which requests the code and starts a 60-second CountTimer on the
 * button. Clicking next runs the Validator and, if it passes, posts the code and uuid through
 * checkCaptcha. A matching reply keyed 5 with result "0" opens FindPasswordResetActivity with the
 * account, code and uuid. The same uuid travels with every request, and onResume restores it from
 * MapVo.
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
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_Network;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.CountTimer;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.Uuid;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.verification.Rule;
import com.caldelix.retail.verification.Validator;
import com.caldelix.retail.verification.annotation.TextRule;

import java.util.HashMap;

/**
 * 找回会员密码
 */
public class FindPasswordActivity extends CommonActivity implements Validator.ValidationListener {
	private EditText accountInput;
	/**
	 * A code shorter than 4 or longer than 6 characters fails validation, so onValidationFailed
	 * shows this message and checkCaptcha is not sent.
	 */
	@TextRule(order = 2, minLength = 4, maxLength = 6, message = "验证码不正确请重新输入")
	private EditText codeInput;
	private Button validationButton;
	private Button nextButton;
	Validator validator;
	String account;
	/**
	 * sentCode and inputCode start empty. If next is clicked before the validation button, a reply
	 * keyed 5 sees an empty sentCode and shows the "请获取验证码" prompt.
	 */
	String sentCode = "";
	String inputCode = "";
	/**
	 * countTimer stays null until sendCode runs, which is why onDestroy checks it before calling
	 * cancel.
	 */
	CountTimer countTimer;
	String uuid;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			click(view);
		}
	};

	private void click(View v) {
		account = accountInput.getText().toString();
		LogUtils.log(FindPasswordActivity.class.getSimpleName(), "当前注册手机号：" + account);
		// The network check comes before the switch, so when the phone is offline neither button
		// sends a request or runs the validator.
		if (!Handler_Network.isNetworkConnected(this)) {
			Toast.makeText(this, "手机未联网", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
			case R.id.find_next_button:
				inputCode = accountInput.getText().toString();
				System.out.println("验证码" + inputCode);
				validator = new Validator(this);
				validator.setValidationListener(this);
				validator.validate();
				break;
			case R.id.find_validation:
				// Each validation click replaces the uuid and records it in MapVo, so the code
				// request and the later check share this value.
				uuid = Uuid.generate();
				MapVo.put("find_validation", uuid);
				System.out.println("验证码" + sentCode);

				// 获取验证码
				// 检查服务器是否存在这个用户名,只有存在才发送验证码
				sentCode = accountInput.getText().toString();
				// The code itself is requested only from result, after the reply keyed 3 confirms
				// that the account exists.
				checkAccount();
				break;
			default:
				break;
		}
	}

	private void checkAccount() {
		JsonObject object = new JsonObject();
		// Appending the Editable to "" through a StringBuilder yields the same text as calling
		// toString on it.
		object.addProperty("account", ((new StringBuilder()).append("").append(accountInput.getText())).toString());
		MyApplication.instance.http.getApi(this).checkAccount(object.toString());
	}

	private void checkCaptcha() {
		JsonObject object = new JsonObject();
		object.addProperty("code", codeInput.getText().toString());
		object.addProperty("uuid", uuid);
		MyApplication.instance.http.getApi(this).checkCaptcha(object.toString());
	}

	// 再次请求获取验证码的网络请求
	private void sendCode() {
		JsonObject object = new JsonObject();
		object.addProperty("account", ((new StringBuilder()).append("").append(accountInput.getText())).toString());
		object.addProperty("logicFlag", "2");
		object.addProperty("uuid", uuid);
		MyApplication.instance.http.getApi(this).getCode(object.toString());
		// The timer gets 60000 ms in total with 1000 ms ticks, which is 60 ticks, along with the
		// button and the MapVo key "find_validation".
		countTimer = new CountTimer(60000, 1000, validationButton, "find_validation");
		countTimer.start();
	}

	private void initViews() {
		accountInput = (EditText) findViewById(R.id.find_account);
		codeInput = (EditText) findViewById(R.id.find_security_code);
		validationButton = (Button) findViewById(R.id.find_validation);
		validationButton.setOnClickListener(clickListener);
		nextButton = (Button) findViewById(R.id.find_next_button);
		nextButton.setOnClickListener(clickListener);
		// This uuid is provisional, because onResume runs afterwards and replaces it with the
		// value stored in MapVo when there is one.
		uuid = Uuid.generate();
	}

	@Override
	public void onValidationSucceeded() {
		// checkCaptcha is reached only after the TextRule on codeInput has passed.
		checkCaptcha();
	}

	@Override
	public void initViewHandle() {
		initViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.mem_find_password;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The uuid stored by the last validation click takes priority, so a resumed screen checks
		// the code under the uuid that requested it. When nothing is stored, a new uuid is
		// generated.
		if (MapVo.get("find_validation") != null) {
			uuid = MapVo.get("find_validation").toString();
		} else {
			uuid = Uuid.generate();
		}
	}

	/**
	 * Key 4 is also routed here but matches no case, so such a reply is only logged.
	 */
	@InHttp({4, 5, 3})
	public void result(ResponseEntity r) {
		// Replies with status 1 only show a message to the user.
		if (r.getStatus() == 1) {
			Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		LogUtils.log(FindPasswordActivity.class.getSimpleName(), r.getContent());
		// A reply whose header is missing or is not "OK" is dropped without telling the user.
		if ("OK".equals(r.getHeaders().get("mymhotel-status"))) {
			switch (r.getKey()) {
				case 3:
					HashMap hashMap;
					String mStatus;
					hashMap = (HashMap) Handler_Json.jsonToMap(r.getContent());
					// Appending "" turns a missing result into "null". That value is not "0", so
					// sendCode still runs.
					mStatus = hashMap.get("result")
							+ "";
					LogUtils.log(FindPasswordActivity.class.getSimpleName(), mStatus);
					if (mStatus.equals("0")) {
						Toast.makeText(this, "该手机号未注册,请先注册", Toast.LENGTH_SHORT).show();
					} else {
						// 发送验证码
						sendCode();
					}
					break;
				case 5:
					HashMap hashMapFind = (HashMap) Handler_Json.jsonToMap(r.getContent());
					// The checks run in order: a missing sentCode, then a mismatch with inputCode,
					// and only then the server's result.
					if (sentCode == null || sentCode.isEmpty()) {
						Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
					} else if (!sentCode.equals(inputCode)) {
						Toast.makeText(this, "手机验证码不匹配，请重新输入", Toast.LENGTH_SHORT).show();
					} else if (sentCode.equals(inputCode)) {
						String isValid = hashMapFind.get("result") + "";
						// Here a result of "0" means the code is accepted, the opposite of key 3,
						// where "0" means the account is not registered.
						if (isValid.equals("0")) {
							// 跳转到设置新密码页面
							Intent intent = new Intent(this,
									FindPasswordResetActivity.class);
							intent.putExtra("account", accountInput.getText().toString());
							intent.putExtra("code", codeInput.getText().toString());
							intent.putExtra("uuid", uuid);
							startActivity(intent);
							// Finishing here means pressing back on the reset screen does not
							// return to this one.
							finish();
						} else {
							Toast.makeText(this, "验证码不正确请重新输入", Toast.LENGTH_SHORT).show();
						}
					}

					break;
			}
		}
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		Toast.makeText(this, failedRule.getFailureMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		if (countTimer != null) {
			countTimer.cancel();
		}
		super.onDestroy();
	}
	
}
