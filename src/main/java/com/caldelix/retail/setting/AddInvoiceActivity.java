/*
 * Lets the user fill in an invoice title and send it to the server, with company-name suggestions
 * while typing. initViewHandle finds the views, registers the typing and suggestion-pick
 * callbacks, and then builds the adapter, the save button and the type toggles. The two type
 * fields hold the current toggle choices. selectState decides whether a text change sends a fuzzy
 * query. Replies to both the query and the save arrive in result, which either fills the
 * suggestion list or shows a toast and closes the page.
 */
package com.caldelix.retail.setting;

import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.viewholder.DetaliVagueAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.DatailInvoiceBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.util.annotation.NotProguard;
import com.caldelix.retail.verification.Validator;
import com.caldelix.retail.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 发票抬头页
 *
 */
public class AddInvoiceActivity extends CommonActivity {
	RadioGroup propertyGroup;
	ClearEditText nameEdit, dutyParagraphEdit;
	private ListView vagueListView;
	Switch invoiceTypeSwitch;
	LinearLayout monadLayout, statusLayout;
	ClearEditText addressEdit, phoneEdit, depositBankEdit, bankAccountEdit;
	Button deleteButton;
	private String invoiceTitleType;// 抬头类型,1单位,2个人
	/**
	 * Holds "1" while the switch is on and the unit detail layout is shown, and "2" otherwise.
	 */
	private String invoiceType;// 发票类型
	private DetaliVagueAdapter vagueAdapter;
	private List<DatailInvoiceBean> invoiceList;
	@NotProguard
	Validator validator;
	private String keyword;
	/**
	 * Set to 1 once a suggestion is picked, so later text changes send no query. It goes back to 0
	 * on the delete key or when the trimmed keyword is empty.
	 */
	private int selectState = 0;
	private String selectedTitle, selectedNumber;

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_invoice;
	}

	@Override
	public void initViewHandle() {
		// findViews must come first because the other two steps use the views. setListeners only
		// registers callbacks, and those callbacks touch vagueAdapter, built in setupViews, only
		// when the user types or taps later.
		findViews();
		setListeners();
		setupViews();
	}

	// 初始化控件
	private void findViews() {
		propertyGroup = (RadioGroup) findViewById(R.id.rg_property);
		RadioButton monadButton = (RadioButton) findViewById(R.id.rb_monad);
		RadioButton personageButton = (RadioButton) findViewById(R.id.rb_personage);
		nameEdit = (ClearEditText) findViewById(R.id.et_name);
		dutyParagraphEdit = (ClearEditText) findViewById(R.id.et_duty_paragraph);
		invoiceTypeSwitch = (Switch) findViewById(R.id.cb_invoice_type);
		monadLayout = (LinearLayout) findViewById(R.id.ll_invoice_monad);
		statusLayout = (LinearLayout) findViewById(R.id.ll_invoice_status);
		addressEdit = (ClearEditText) findViewById(R.id.et_unit_address);
		phoneEdit = (ClearEditText) findViewById(R.id.et_phone_number);
		depositBankEdit = (ClearEditText) findViewById(R.id.et_deposit_bank);
		bankAccountEdit = (ClearEditText) findViewById(R.id.et_bank_account);
		deleteButton = (Button) findViewById(R.id.bt_invoice_delete);
        vagueListView = (ListView) findViewById(R.id.lv_detail_vague);
	}

	// 初始化控件状态
	private void setupViews() {
        // The suggestion list starts empty and hidden until a query returns rows.
        invoiceList = new ArrayList<>();
		vagueAdapter = new DetaliVagueAdapter(this, invoiceList);
        vagueListView.setAdapter(vagueAdapter);

		btn_right.setVisibility(View.VISIBLE);
        vagueListView.setVisibility(View.GONE);

		btn_right.setText("保存");
        btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveInvoice();
			}
		});

		// Starts as "2" and changes only when the switch reports a change.
		invoiceType = "2";
        invoiceTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					monadLayout.setVisibility(View.VISIBLE);
					invoiceType = "1";
				} else {
					monadLayout.setVisibility(View.GONE);
					invoiceType = "2";
				}
			}
		});

		// Starts as "1" (unit) and changes only when the radio group reports a change.
		invoiceTitleType = "1";
        propertyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				if (checkedId == R.id.rb_monad) {
					invoiceTitleType = "1";
					statusLayout.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.rb_personage) {
					invoiceTitleType = "2";
					statusLayout.setVisibility(View.GONE);
				}
			}
		});

        deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * 根据发票名称模糊查询发票抬头
	 */
	private void queryInvoiceTitles() {
		// Sends the member id and the keyword last captured from the name field. The rows come
		// back in result under key 708.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("memberId", memberId);
		jsonObject.addProperty("keyWords", keyword);
		MyApplication.instance.http.with(this).getTitleDetailVague(jsonObject.toString());
	}

	/**
	 * 创建发票
	 */
	private void saveInvoice() {
		// The progress dialog stays up until result dismisses it, for any status. Every field's
		// text is sent, even from hidden layouts. For example, a personal title still carries any
		// address typed earlier in the unit layout.
		showProDialo();
        JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("invoiceTitleType", invoiceTitleType);
		jsonObject.addProperty("invoiceType", invoiceType);
		jsonObject.addProperty("invoiceTitle", nameEdit.getText().toString());
		jsonObject.addProperty("invoiceNumber", dutyParagraphEdit.getText().toString());
		jsonObject.addProperty("address", addressEdit.getText().toString());
		jsonObject.addProperty("phone", phoneEdit.getText().toString());
		jsonObject.addProperty("bankName", depositBankEdit.getText().toString());
		jsonObject.addProperty("bankAccount", bankAccountEdit.getText().toString());
		jsonObject.addProperty("memberId", memberId);
		MyApplication.instance.http.with(this).createInvoiceInfo(jsonObject.toString());
	}

	@InHttp({702, 708})
	public void result(ResponseEntity entity) {
		dismissProDialog();
		// Status 0 is handled per key, and status 1 shows the server's text. Any other status only
		// removes the dialog.
		if (entity.getStatus() == 0) {
			switch (entity.getKey()) {
				case 708:
					Gson gson = new Gson();
					// Replaces the field with the parsed rows, then hands the new list to the
					// adapter through setInvoices.
					invoiceList = gson.fromJson(entity.getContent(), new TypeToken<List<DatailInvoiceBean>>() {}.getType());
					// An empty result hides the list instead of showing an empty one.
					if (invoiceList.size() == 0) {
                        vagueListView.setVisibility(View.GONE);
					} else {
						vagueAdapter.setInvoices(invoiceList);
						vagueAdapter.notifyDataSetChanged();
                        vagueListView.setVisibility(View.VISIBLE);
					}
					break;
				case 702:
					Toast.makeText(AddInvoiceActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
					break;
			}
		} else if (entity.getStatus() == 1) {
			Toast.makeText(AddInvoiceActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
		}
	}

	private void setListeners() {
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, final int start, int before, final int count) {
				// Only unit titles ("1") look up suggestions. Personal titles never query and
				// never hide the list here.
				if ("1".equals(invoiceTitleType)) {
                    // The length counts untrimmed characters. "a" hides the list and "ab" sends a
                    // query. Two spaces pass this check but trim to an empty keyword, which resets
                    // selectState and queries with an empty keyword.
                    if (charSequence.length() >= 2) {
						keyword = nameEdit.getText().toString().trim();
						vagueAdapter.setKeyword(keyword);
						if (TextUtils.isEmpty(keyword)) {
							selectState = 0;
						}
                        if (selectState == 0) {
                            queryInvoiceTitles();
						}
					} else {
                        vagueListView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		vagueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This is set before setText, so the text change that setText causes sees 1 and
				// sends no new query for the picked title.
				selectState = 1;
				DatailInvoiceBean datailBean = (DatailInvoiceBean) parent.getItemAtPosition(position);
				selectedTitle = datailBean.getInvoiceTitle();
				selectedNumber = datailBean.getInvoiceNumber();
				nameEdit.setText(selectedTitle);
				dutyParagraphEdit.setText(selectedNumber);
                vagueListView.setVisibility(View.GONE);

				// After a pick, the delete key on the name field turns searching back on.
				// Returning false lets the key still delete the text.
				nameEdit.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
						if (keyCode == KeyEvent.KEYCODE_DEL) {
							selectState = 0;
						}
						return false;
					}
				});
			}
		});
	}
}
