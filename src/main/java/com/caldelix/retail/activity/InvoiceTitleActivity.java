/*
 * Shows the member's invoice titles, with a header row that opens the add-title screen. The list
 * is fetched again in every onResume, and the reply arrives through the method tagged for key 701.
 * Taps on titles marked invalid do nothing. Other taps do one of three things, chosen by the
 * launching extras: return the whole object, open the edit screen, or return the fields as extras.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.InvoiceAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.InvoiceListBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.AddInvoiceActivity;
import com.caldelix.retail.setting.CompileInvoiceActivity;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票抬头列表页面
 */
public class InvoiceTitleActivity extends CommonActivity {

    private List<InvoiceListBean> invoiceList;

    private InvoiceAdapter invoiceAdapter;

    private ListView titleListView;

    private View footerView;

    private String invoiceType;

    private String fromType;

    /**
     * Read from the "tag" extra; 1 means return the whole title object to the caller.
     */
    private int selectMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_title;
    }

    @Override
    public void initViewHandle() {
        super.initViewHandle();
        initView();
        initData();
    }


    private void initData() {

        // Any missing extra here yields 0 or null; a null invoiceType is still sent in the
        // request.
        selectMode = getIntent().getIntExtra("tag", 0);
        invoiceType = getIntent().getStringExtra("invoiceType");
        fromType = getIntent().getStringExtra("fromtype");
        invoiceList = new ArrayList<>();
        // The adapter starts on an empty list; result later hands it the parsed data.
        invoiceAdapter = new InvoiceAdapter(InvoiceTitleActivity.this, invoiceList);
        titleListView.setAdapter(invoiceAdapter);
        footerView = getLayoutInflater().inflate(R.layout.activity_invoive_footer, null);
        footerView.findViewById(R.id.mHeader);
        // The header takes position 0, so every data row's position is one higher than its list
        // index.
        titleListView.addHeaderView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(InvoiceTitleActivity.this, AddInvoiceActivity.class));
            }
        });
        titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a list with a header, getItemAtPosition already allows for the header
                // offset.
                InvoiceListBean targetInvoice = (InvoiceListBean) parent.getItemAtPosition(position);
                // Entries whose valid flag is "0" ignore taps; the index is position - 1 to skip
                // the header.
                if (!"0".equals(invoiceList.get(position - 1).getValid())) {

                    if (selectMode == 1) {
                        Intent intent1 = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dataBean", targetInvoice);
                        intent1.putExtras(bundle);
                        setResult(RESULT_OK, intent1);
                        // Along with the result, sends a broadcast with the action and "web" extra
                        // shown here.
                        Intent intent2 = new Intent("com.android.mgwaiter.WebMessageReceiver");
                        intent2.putExtra("web", "web");
                        InvoiceTitleActivity.this.sendBroadcast(intent2);
                        finish();
                    } else {
                        Intent intent1 = new Intent();
                        intent1.putExtra("id", targetInvoice.getId());
                        intent1.putExtra("invoiceTitleType", targetInvoice.getInvoiceTitleType());
                        intent1.putExtra("invoiceTitle", targetInvoice.getInvoiceTitle());
                        intent1.putExtra("invoiceNumber", targetInvoice.getInvoiceNumber());
                        intent1.putExtra("addresses", targetInvoice.getAddress());
                        intent1.putExtra("phone", targetInvoice.getPhone());
                        intent1.putExtra("bankName", targetInvoice.getBankName());
                        intent1.putExtra("bankAccount", targetInvoice.getBankAccount());
                        intent1.putExtra("invoiceType", targetInvoice.getInvoiceType());
                        intent1.putExtra("bankAccount", targetInvoice.getBankAccount());
                        // With fromtype "1", as set by the invoice home page, this opens the edit
                        // screen and keeps this page open; otherwise the fields go back to the
                        // caller.
                        if ("1".equals(fromType)) {
                            intent1.setClass(InvoiceTitleActivity.this, CompileInvoiceActivity.class);
                            startActivity(intent1);
                        } else {
                            setResult(RESULT_OK, intent1);
                            finish();
                        }
                    }

                }
            }
        });
    }

    private void initView() {
        titleListView = findViewById(R.id.lv_invoice_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and again on each return, so the list picks up titles added or
        // edited on the screens opened from here.
        fetchInvoiceList();
    }

    private void fetchInvoiceList() {
        showProDialo();
        JsonObject params = new JsonObject();
        params.addProperty("memberId", memberId);
        params.addProperty("invoiceType", invoiceType);
        MyApplication.instance.http
                .with(this)
                .getInvoiceList(params.toString());
    }

    @InHttp(701)
    public void result(ResponseEntity response) {
        dismissProDialog();
        // Status 1 shows the server's message; otherwise only the reply keyed 701 updates the
        // list.
        if (response.getStatus() == 1)
            Toast.makeText(this, response.getText(), Toast.LENGTH_SHORT).show();
        else if (response.getKey() == 701) {
            // The field is replaced so that later taps index the same list the adapter was given.
            invoiceList = new Gson().fromJson(response.getContent(),
                    new TypeToken<List<InvoiceListBean>>() {
                    }.getType());
            invoiceAdapter.setInvoices(invoiceList);
        }
    }
}
