/*
 * Edits or deletes one saved invoice title, whose current values arrive as Intent extras, and
 * suggests matching titles from the server while a unit title is typed. initViewHandle binds the
 * views and calls initData. initData attaches the listeners, sets up the suggestion list, fills
 * the form and shows the unit-only parts when invoiceTitleType is "1". The Done button sends every
 * field to the update call and the delete button sends the invoice code. result handles the
 * update, delete and search replies by key. selectionState is shared by the text watcher, the list
 * click and a key listener, so that picking a suggestion does not start another search.
 */
package com.caldelix.retail.setting;

import android.content.Intent;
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
import com.caldelix.retail.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑发票 ClassName: CompileInvoiceActivity
 */
public class CompileInvoiceActivity extends CommonActivity {

	ListView listView;
	/**
	 * Holds the latest search result. Each 708 reply replaces it and hands the new list to the
	 * adapter.
	 */
	private List<DatailInvoiceBean> invoiceList;

	private DetaliVagueAdapter adapter;

	RadioGroup propertyGroup;

	RadioButton monadRadio;

	RadioButton personageRadio;

	ClearEditText nameEdit;

	ClearEditText dutyParagraphEdit;

	Switch invoiceTypeSwitch;

	LinearLayout monadLayout;

	LinearLayout statusLayout;

	ClearEditText addressEdit;

	ClearEditText phoneEdit;

	ClearEditText bankNameEdit;

	ClearEditText bankAccountEdit;

	Button deleteButton;
	/**
	 * 列表编辑标识
	 */
	private int selectionState = 0;
	/**
	 * Taken from the "id" extra; both update and delete identify the invoice by it.
	 */
	private String invoiceCode;
	/**
	 * "1" marks a unit title and "2" a personal one, and only "1" enables the suggestion search.
	 * The radio group listener rewrites it.
	 */
	private String invoiceTitleType;
	private String invoiceTitle;
	private String invoiceNumber;
	private String addresses;
	private String phone;
	private String bankName;
	private String bankAccount;
	/**
	 * "1" shows the unit detail fields and "2" hides them. The switch listener rewrites it.
	 */
	private String invoiceType;
	private String keyWords;
	private String selectedTitle;
	private String selectedNumber;

	@Override
	public void initViewHandle() {
		bindViews();
		initData();
	}

	/**
	 * 接口详情返回数据处理
	 *
	 * @param entity 返回数据对象
	 */
	@InHttp({703, 704, 708})
	public void result(ResponseEntity entity) {
		// Search replies also pass here, although searchTitleDetail opens no progress dialog.
		dismissProDialog();
		if (entity.getStatus() == 0) {
			switch (entity.getKey()) {
				case 703:// 修改发票
					finish();
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();

					break;
				case 704:// 删除发票
					finish();
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();

					break;
				case 708:// 模糊搜索发票与
					// The search reply is a JSON array of DatailInvoiceBean. An empty array hides
					// the list rather than leaving old rows visible.
					invoiceList = new Gson().fromJson(entity.getContent(), (new TypeToken<List<DatailInvoiceBean>>() {
					}).getType());
					if (invoiceList.size() == 0) {
						listView.setVisibility(View.GONE);
					} else {
						adapter.setInvoices(invoiceList);
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}
		} else if (entity.getStatus() == 1) {
			// Status 1 shows the server's own text. Any other status only closes the dialog.
			Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
		}
	}

	private void setupListeners() {
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				if ("1".equals(invoiceTitleType)) {
					// The raw length counts spaces, so " a" (a space and one letter) passes here
					// but searches with keyword "a". One character or fewer hides the list.
					if (charSequence.length() >= 2) {
						keyWords = nameEdit.getText().toString().trim();// 关键字
						adapter.setKeyword(keyWords);
						// Text of only spaces, such as "  ", trims to empty and clears the
						// picked-item state.
						if(TextUtils.isEmpty(keyWords)){
							selectionState = 0;
						}
						//未选中列表项且关键字与原发票抬头不同时搜索
						if(selectionState==0&&!invoiceTitle.equals(keyWords)){
							// Comparing with invoiceTitle keeps the prefill in initData from
							// starting a search. A selectionState of 1 keeps the text set by a
							// list click from doing so.
							searchTitleDetail();
						}
					}else{
						listView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Set before setText, so that the text change it causes does not search again.
				selectionState = 1;
				DatailInvoiceBean bean = (DatailInvoiceBean) adapterView.getItemAtPosition(position);
				selectedTitle = bean.getInvoiceTitle();
				selectedNumber = bean.getInvoiceNumber();
				nameEdit.setText(selectedTitle);
				dutyParagraphEdit.setText(selectedNumber);
				listView.setVisibility(View.GONE);
				// Each pick installs this key listener, replacing any earlier one. A delete key
				// press reopens searching, and returning false lets the key still delete text.
				nameEdit.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
						if (keyCode == KeyEvent.KEYCODE_DEL) {
							selectionState = 0;
						}
						return false;
					}
				});
			}
		});
	}

	/**
	 * initialize views.
	 */
	private void bindViews() {
		listView = (ListView) findViewById(R.id.lv_detail_vague);
		propertyGroup = (RadioGroup) findViewById(R.id.rg_property);
		monadRadio = (RadioButton) findViewById(R.id.rb_monad);
		personageRadio = (RadioButton) findViewById(R.id.rb_personage);
		nameEdit = (ClearEditText) findViewById(R.id.et_name);
		dutyParagraphEdit = (ClearEditText) findViewById(R.id.et_duty_paragraph);
		invoiceTypeSwitch = (Switch) findViewById(R.id.cb_invoice_type);
		monadLayout = (LinearLayout) findViewById(R.id.ll_invoice_monad);
		statusLayout = (LinearLayout) findViewById(R.id.ll_invoice_status);
		addressEdit = (ClearEditText) findViewById(R.id.et_unit_address);
		phoneEdit = (ClearEditText) findViewById(R.id.et_phone_number);
		bankNameEdit = (ClearEditText) findViewById(R.id.et_deposit_bank);
		bankAccountEdit = (ClearEditText) findViewById(R.id.et_bank_account);
		deleteButton = (Button) findViewById(R.id.bt_invoice_delete);
	}

	/**
	 * initialize the data
	 */
	private void initData() {

		// Listeners are attached before nameEdit is filled below, so the prefill runs the text
		// watcher. The adapter created next must exist by then, because the watcher calls
		// adapter.setKeyword.
		setupListeners();

		invoiceList = new ArrayList<DatailInvoiceBean>();
		adapter = new DetaliVagueAdapter(this, invoiceList);
		listView.setAdapter(adapter);
		listView.setVisibility(View.GONE);

		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("完成");
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveInvoice();
			}
		});

		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteInvoice();
			}
		});
		// An absent extra leaves its field null. A type value other than "1" or "2" leaves the
		// layout's default visibility.
		Intent intent = getIntent();
		invoiceCode = intent.getStringExtra("id");
		invoiceTitleType = intent.getStringExtra("invoiceTitleType");
		invoiceTitle = intent.getStringExtra("invoiceTitle");
		invoiceNumber = intent.getStringExtra("invoiceNumber");
		addresses = intent.getStringExtra("addresses");
		phone = intent.getStringExtra("phone");
		bankName = intent.getStringExtra("bankName");
		bankAccount = intent.getStringExtra("bankAccount");
		invoiceType = intent.getStringExtra("invoiceType");
		nameEdit.setText(invoiceTitle);
		// For a unit title the personal radio is hidden, and for a personal title the unit radio
		// and the switch are hidden instead.
		if ("1".equals(invoiceTitleType)) {
			dutyParagraphEdit.setText(invoiceNumber);
			statusLayout.setVisibility(View.VISIBLE);
			monadRadio.setChecked(true);
			personageRadio.setVisibility(View.GONE);
			invoiceTypeSwitch.setVisibility(View.VISIBLE);
			if ("1".equals(invoiceType)) {// 单位详细信息
				monadLayout.setVisibility(View.VISIBLE);
				addressEdit.setText(addresses);
				phoneEdit.setText(phone);
				bankNameEdit.setText(bankName);
				bankAccountEdit.setText(bankAccount);
				invoiceTypeSwitch.setChecked(true);
			} else if ("2".equals(invoiceType)) {// 非单位发票信息
				monadLayout.setVisibility(View.GONE);
				invoiceTypeSwitch.setChecked(false);
			}

		} else if ("2".equals(invoiceTitleType)) {
			statusLayout.setVisibility(View.GONE);
			personageRadio.setChecked(true);
			monadRadio.setVisibility(View.GONE);
			invoiceTypeSwitch.setVisibility(View.GONE);
		}
		// This listener and the radio group's are attached after the initial setChecked calls, so
		// prefilling does not rewrite invoiceType or invoiceTitleType.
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
		propertyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
				if (checkedId == R.id.rb_monad) {
					invoiceTitleType = "1";
					statusLayout.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.rb_personage) {
					invoiceTitleType = "2";
					statusLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 接口搜索发票与
	 */
	private void searchTitleDetail() {

		JsonObject obj = new JsonObject();
		// keyWords is the trimmed text stored by the text watcher. The reply arrives under key
		// 708.
		obj.addProperty("memberId", memberId);
		obj.addProperty("keyWords", keyWords);
		MyApplication.instance.http.with(this).getTitleDetailVague(obj.toString());
	}

	/**
	 * 保存发票信息
	 */
	private void saveInvoice() {
		// Every field is sent, including those in hidden layouts. The reply is handled as key 703.
		showProDialo();
		JsonObject obj = new JsonObject();
		obj.addProperty("invoiceTitleType", invoiceTitleType);
		obj.addProperty("invoiceType", invoiceType);
		obj.addProperty("invoiceTitle", nameEdit.getText().toString());
		obj.addProperty("invoiceNumber", dutyParagraphEdit.getText().toString());
		obj.addProperty("address", addressEdit.getText().toString());
		obj.addProperty("phone", phoneEdit.getText().toString());
		obj.addProperty("bankName", bankNameEdit.getText().toString());
		obj.addProperty("bankAccount", bankAccountEdit.getText().toString());
		obj.addProperty("memberId", memberId);
		obj.addProperty("invoiceCode", invoiceCode);
		MyApplication.instance.http.with(this).updateInvoiceInfo(obj.toString());

	}

	/**
	 * 删除发票信息
	 */
	private void deleteInvoice() {
		showProDialo();
		JsonObject obj = new JsonObject();
		// Only the code and member id are sent. The reply is handled as key 704.
		obj.addProperty("invoiceCode", invoiceCode);
		obj.addProperty("memberId", memberId);

		MyApplication.instance.http.with(this).delInvoiceInfo(obj.toString());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_invoice;
	}
}
