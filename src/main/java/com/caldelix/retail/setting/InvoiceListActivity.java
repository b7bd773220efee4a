/*
 * Shows the member's saved invoice titles and, when opened with a "fromtype" extra of "1", a
 * second tab for electronic invoices. Changing tabs swaps the list's adapter and click handler and
 * sends the matching request as a JSON body through MyApplication's http client. result() takes
 * keys 701 (titles) and 706 (electronic invoices), parses the content into beans and hands the new
 * list to the adapter. One inflated view sits in the list as header row 0, so both click handlers
 * subtract one from the position to index their backing list.
 */
package com.caldelix.retail.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.adapter.ElectronicInvoiceAdapter;
import com.caldelix.retail.adapter.InvoiceAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.ElectronicInvoiceBean;
import com.caldelix.retail.entity.InvoiceListBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票列表
 */
public class InvoiceListActivity extends CommonActivity {
	/**
	 * Bound by bindViews(), which must run before initData() because initData() adds the header to
	 * listView.
	 */
	ListView listView;
	RadioGroup radioGroup;
	RadioButton invoiceTitleRadio;
	RadioButton electronicInvoiceRadio;
	private InvoiceAdapter invoiceAdapter;
	private ElectronicInvoiceAdapter electronicInvoiceAdapter;
	/**
	 * Reassigned by result() on key 701. The title click handler reads this field, so it always
	 * indexes the latest parsed list.
	 */
	private List<InvoiceListBean> invoiceList;
	private List<ElectronicInvoiceBean> electronicInvoiceList; // 电子发票
	/**
	 * Part of footerView, not a separate list row. It is hidden on the electronic tab and shown on
	 * the title tab.
	 */
	private View titleHeaderView;
	/**
	 * Despite its name, this view is added as the list header. Clicking it opens
	 * AddInvoiceActivity.
	 */
	private View footerView;
	/**
	 * Read from the "tag" extra, defaulting to 0. A value of 1 makes a title click return the
	 * whole bean as a serializable result.
	 */
	private int intentTag;
	private String invoiceType;
	/**
	 * Only the exact value "1" shows the tab bar and makes a title click open
	 * CompileInvoiceActivity instead of returning a result.
	 */
	private String fromType;

	@Override
	public int getLayoutId() {
		return R.layout.activity_invoice_manage;
	}

	@Override
	public void initViewHandle() {
		bindViews();
		initData();
	}

	@Override
	protected void onResume() {
		// Titles are re-requested on every resume, so a title added in AddInvoiceActivity appears
		// when that screen closes.
		requestInvoices();
		super.onResume();
	}

	@InHttp({701,706})
	public void result(ResponseEntity m) {
		dismissProDialog();
		// Status 1 only shows the response text. Any other status parses the content according to
		// the request key.
		if (m.getStatus() == 1) {
			Toast.makeText(this, m.getText(), Toast.LENGTH_SHORT).show();
		} else {
			switch (m.getKey()) {
				case 701:
					invoiceList = new Gson().fromJson(m.getContent(), new TypeToken<List<InvoiceListBean>>(){}.getType());
					invoiceAdapter.setInvoices(invoiceList);
					break;
				case 706: // 查询电子发票
					electronicInvoiceList = new Gson().fromJson(m.getContent(), new TypeToken<List<ElectronicInvoiceBean>>(){}.getType());
					electronicInvoiceAdapter.setInvoices(electronicInvoiceList);
					break;
			}
		}
	}

	private void bindRadioGroup() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// This reads the group's current checked id, not the checkedId argument.
				switch (group.getCheckedRadioButtonId()) {
					case R.id.rb_electronic_invoice:
						titleHeaderView.setVisibility(View.GONE);
						// The selected tab's label is drawn at 16sp and the other at 13sp, and the
						// title branch reverses this.
						electronicInvoiceRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
						invoiceTitleRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
							requestElectronicInvoices();
						listView.setAdapter(electronicInvoiceAdapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Row 0 is the header, so the first invoice row, at position 1,
								// maps to index 0.
								String pdfUrl = electronicInvoiceList.get(position-1).getPdfUrl();
								if(!TextUtils.isEmpty(pdfUrl)){
									Intent intent = new Intent(InvoiceListActivity.this,WebViewCommonActivity.class);
									intent.putExtra("url",pdfUrl);
									startActivity(intent);
								}else {
									ToastUtil.show(InvoiceListActivity.this,"暂无发票数据");
								}
							}
						});
						break;
					case R.id.rb_invoice_title:
						// Re-reads the intent extras and installs the title click handler,
						// replacing the electronic one.
						setupListItemClick();
						titleHeaderView.setVisibility(View.VISIBLE);
						invoiceTitleRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
						electronicInvoiceRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
						requestInvoices();
						listView.setAdapter(invoiceAdapter);
						break;
				}
				// Both backing lists are emptied in place after each switch. The request just sent
				// refills the shown tab when result() assigns a freshly parsed list.
				clearLists();
			}
		});
		// Selects the title tab. When this changes the checked button, the listener runs the title
		// branch, which sets the adapter and the click handler.
		radioGroup.check(R.id.rb_invoice_title);
	}
	private void bindViews() {
		listView = (ListView) findViewById(R.id.lv_invoice_list);
		radioGroup = (RadioGroup) findViewById(R.id.rg_invoice);
		invoiceTitleRadio = (RadioButton) findViewById(R.id.rb_invoice_title);
		electronicInvoiceRadio = (RadioButton) findViewById(R.id.rb_electronic_invoice);
	}
	/**
	 * 查询电子发票
	 */
	private void requestElectronicInvoices() {
		// The progress dialog is dismissed in result() whichever key answers.
		showProDialo();

		JsonObject jsonObject = new JsonObject();
		// memberId is not declared here and comes from the CommonActivity base class.
		jsonObject.addProperty("memberId", memberId);
		MyApplication.instance.http.with(this).getElectronicInvoiceList(jsonObject.toString());
	}

	private void requestInvoices() {
		showProDialo();

		JsonObject jobj = new JsonObject();
		jobj.addProperty("memberId", memberId);
		jobj.addProperty("invoiceType", invoiceType);
		MyApplication.instance.http.with(this).getInvoiceList(jobj.toString());
	}

	private void initData() {
		invoiceType = getIntent().getStringExtra("invoiceType");
		// The lists are created before the adapters so that each adapter starts with a non-null,
		// empty list.
		invoiceList = new ArrayList<>();
		invoiceAdapter = new InvoiceAdapter(this, invoiceList);

		electronicInvoiceList = new ArrayList<>();
		electronicInvoiceAdapter = new ElectronicInvoiceAdapter(this, electronicInvoiceList);

		footerView = getLayoutInflater().inflate(R.layout.activity_invoive_footer, null);
		titleHeaderView = footerView.findViewById(R.id.mHeader);
		listView.addHeaderView(footerView);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InvoiceListActivity.this, AddInvoiceActivity.class));
			}
		});
		// The initial title request is sent before the tab listener is attached.
		requestInvoices();
		bindRadioGroup();
		fromType = getIntent().getStringExtra("fromtype");
		// Any value other than "1", including a missing extra, hides the tab bar, leaving only the
		// title list.
		if(!TextUtils.isEmpty(fromType) && "1".equals(fromType)){
			radioGroup.setVisibility(View.VISIBLE);
		}else{
			radioGroup.setVisibility(View.GONE);
		}
	}

	private void setupListItemClick() {
		if (getIntent() != null) {
			fromType = getIntent().getStringExtra("fromtype");
			invoiceType = getIntent().getStringExtra("invoiceType");
			intentTag = getIntent().getIntExtra("tag", 0);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition already accounts for the header, whereas the validity check
				// below indexes invoiceList with position-1.
				InvoiceListBean invoice = (InvoiceListBean) parent.getItemAtPosition(position);
				String valid = invoiceList.get(position-1).getValid();
				// A title whose valid flag is "0" ignores the click entirely.
				if (!TextUtils.isEmpty(valid) && "0".equals(valid)) return;
				// With tag 1, the bean is returned under "dataBean", a broadcast with a "web"
				// extra is sent, and the screen closes.
				if (intentTag == 1) {
					Intent intent = new Intent();
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("dataBean", invoice);
					intent.putExtras(bundle1);
					setResult(RESULT_OK, intent);
					Intent intentRe = new Intent("com.android.mgwaiter.WebMessageReceiver");
					intentRe.putExtra("web", "web");
					sendBroadcast(intentRe);
					finish();
				} else {
					// 携带发票信息
					Intent intent = new Intent();
					intent.putExtra("id", invoice.getId());
					intent.putExtra("invoiceTitleType", invoice.getInvoiceTitleType());
					intent.putExtra("invoiceTitle", invoice.getInvoiceTitle());
					intent.putExtra("invoiceNumber", invoice.getInvoiceNumber());
					intent.putExtra("addresses", invoice.getAddress());
					intent.putExtra("phone", invoice.getPhone());
					intent.putExtra("bankName", invoice.getBankName());
					intent.putExtra("bankAccount", invoice.getBankAccount());
					intent.putExtra("invoiceType", invoice.getInvoiceType());
					intent.putExtra("bankAccount", invoice.getBankAccount());
					// Under fromtype "1", the collected extras open CompileInvoiceActivity.
					// Otherwise they become this screen's result.
					if(fromType != null && "1".equals(fromType)) {
						intent.setClass(InvoiceListActivity.this, CompileInvoiceActivity.class);
						startActivity(intent);
					}else{
						setResult(RESULT_OK, intent);
						InvoiceListActivity.this.finish();
					}
				}
			}
		});
	}
	/**
	 * The null checks matter because result() can assign whatever Gson returns for the content.
	 */
	private void clearLists(){
		if(electronicInvoiceList != null)
			electronicInvoiceList.clear();
		if(invoiceList != null)
			invoiceList.clear();
	}
}
