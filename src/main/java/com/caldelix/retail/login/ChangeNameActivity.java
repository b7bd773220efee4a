/*
 * Lets the user edit a nickname that is prefilled from the "name" intent extra, then sends it to
 * modifyMember. The reply arrives through result, which is bound to key 6 by @InHttp. The screen
 * closes only when the mymhotel-status header equals "OK".
 */
package com.caldelix.retail.login;

import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.ClearEditText;

public class ChangeNameActivity extends CommonActivity {
	private ClearEditText nameInput;
	private Button submitButton;

	private void initViews() {
		nameInput = (ClearEditText) findViewById(R.id.edit_person_name);  
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	private void bindListeners() {
		nameInput.setText(this.getIntent().getStringExtra("name"));  
		submitButton.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				// 提交修改后的姓名信息
				submitName();  
			}  
		});  
	}

	
	private void submitName() {
		JsonObject object = new JsonObject();
		object.addProperty("nickname", nameInput.getText().toString());
		// The sex field is always sent as "1", whatever the user has entered.
		object.addProperty("sex", "1");
		MyApplication.instance.http.getApi(this).modifyMember(object.toString());
	}

	@Override
	public void initViewHandle() {
		initViews();
		// bindListeners uses nameInput and submitButton, so initViews must run first or it throws
		// a NullPointerException.
		bindListeners();
	}

	@InHttp(6)
	public void result(ResponseEntity r)
	{
		// Any header other than "OK", including a missing one, leaves the screen open and shows
		// nothing.
		if("OK".equals(r.getHeaders().get("mymhotel-status"))) {
			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.change_name;
	}
}
