/*
 * Edits or deletes a frequent guest passed in through intent extras, and keeps a matching local
 * database row in step. initData fills the form from the extras, builds a Customer mirror and
 * wires the delete, save and gender controls. Save runs two local checks, then the Validator,
 * whose success callback sends the update. Delete asks for confirmation first. result applies the
 * server's answer to the local row through CustomerDao and closes the page.
 */
package com.caldelix.retail.setting;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.dao.CustomerDao;
import com.caldelix.retail.db.model.Customer;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.Utils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.util.annotation.NotProguard;
import com.caldelix.retail.verification.Rule;
import com.caldelix.retail.verification.Validator;

/**
 * 常用入住人修改页面
 *
 */
public class ChangePersonActivity extends CommonActivity implements Validator.ValidationListener{
	EditText nameEdit, phoneEdit;
	RadioGroup genderGroup;
	RadioButton boyRadio, girlRadio;
	Button saveButton;
	@NotProguard
	Validator validator;

	/**
	 * Copies of the intent extras. sex is later overwritten by the radio group and sent in
	 * updateCustomer.
	 */
	String name, customerId, sex, phone;

	/**
	 * This is the local mirror used to find, delete and save the stored row. It keeps the intent
	 * values until an update succeeds.
	 */
	Customer customer;
	CustomerDao customerDao;

	@Override
	public int getLayoutId() {
		return R.layout.change_person_activity;
	}

	@Override
	public void initViewHandle() {
		findViews();
		initData();
	}

	private void findViews() {
		nameEdit = (EditText) findViewById(R.id.et_lodger_name);
		phoneEdit = (EditText) findViewById(R.id.et_lodger_number);
		genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
		boyRadio = (RadioButton) findViewById(R.id.rb_lodger_boy);
		girlRadio = (RadioButton) findViewById(R.id.rb_lodger_girl);
		saveButton = (Button) findViewById(R.id.bt_save_button);
	}

	private void initData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        customerId = intent.getStringExtra("id");
        sex = intent.getStringExtra("sex");
        phone = intent.getStringExtra("phone");

		customerDao = new CustomerDao();
        customer = new Customer();
        customer.setName(name);
        customer.setId(customerId);
        customer.setSex(sex);
        customer.setPhone(phone);

        nameEdit.setText(name);
        phoneEdit.setText(phone);
        // "1" checks male and "0" checks female. Any other value leaves both radios unchecked.
        if (sex.equals("1")) {
            boyRadio.setChecked(true);
		} else if (sex.equals("0")) {
            girlRadio.setChecked(true);
		}

		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("删除");
        btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request goes out only from the confirm button. The dialog is
				// dismissed right after the request is issued, not after the reply.
				showConfirm("确定要删除该入住人信息？", true, new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						deleteCustomer();
						sweetAlertDialog.dismissWithAnimation();
					}
				});
			}
		});

        validator = new Validator(this);
        validator.setValidationListener(this);

        saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rapid second tap is ignored, so one save does not send two updates.
				if (Utils.isFastDoubleClick()) {
					return;
				}
				// The empty check uses trimmed text, but the length check below counts untrimmed
				// characters. 30 characters pass, while 31 are refused.
				if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
					showMessage("姓名不能为空", new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							dismissDialog();
						}
					});
					return;
				}
				if (nameEdit.getText().length() > 30) {
					showMessage("姓名不能超过30个字", new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							dismissDialog();
						}
					});
					return;
				}
				// On success the Validator calls onValidationSucceeded, which sends the update. On
				// failure it calls onValidationFailed with the rule's message.
				validator.validate();
			}
		});

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// This reads the group's checked id rather than the checkedId parameter, which
				// gives the same value in this callback.
				switch (genderGroup.getCheckedRadioButtonId()) {
					case R.id.rb_lodger_boy:
						sex = "1"; // 男
						break;
					case R.id.rb_lodger_girl:
						sex = "0"; // 女
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 修改常用入住人
	 */
	private void updateCustomer() {
		showProDialo();
		JsonObject jsonObject = new JsonObject();
		// The name is sent untrimmed, exactly as typed.
		jsonObject.addProperty("id", customerId);
		jsonObject.addProperty("name", nameEdit.getText().toString());
		jsonObject.addProperty("sex", sex);
		jsonObject.addProperty("phone", phoneEdit.getText().toString());
		MyApplication.instance.http.with(this).modifyCustomer(jsonObject.toString());
	}

	/**
	 * 删除常用入住人
	 */
	private void deleteCustomer(){
		showProDialo();
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("id", customerId);
		MyApplication.instance.http.with(this).delCustomer(jsonObject.toString());
	}

	@Override
	public void onValidationSucceeded() {
		updateCustomer();
	}

	@Override
	public void onValidationFailed(View view, Rule<?> rule) {
		showMessage(rule.getFailureMessage(), new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				dismissDialog();
			}
		});
	}

	@InHttp({404, 403})
	public void result(ResponseEntity entity) {
		dismissProDialog();
        if (entity.getStatus() == 0) {
			switch (entity.getKey()) {
				case 403:
					// The local row is looked up from the mirror. The toast and finish happen only
					// when that row exists and deleting it reports more than zero rows. Otherwise
					// the page stays open after a successful server delete.
					Customer temp = customerDao.findById(customer);
					if (null != temp) {
						long deleted = customerDao.delete(temp);
						if (deleted > 0) {
							Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
							customerDao.delete(customer);
							finish();
						}
					}
					break;
				case 404:
					Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
					// Name, sex and phone are copied into the local record. The string
					// concatenation turns each Editable into a String.
					customer.setName("" + nameEdit.getText());
					customer.setPhone("" + phoneEdit.getText());
					customer.setSex(sex);
					// The record is saved with the new values before the page closes.
					customerDao.save(customer);
					finish();
					break;
			}
        } else if (entity.getStatus() == 1){
			Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
		}
	}
}
