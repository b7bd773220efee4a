/*
 * Lists the member's electronic invoice vouchers, fetched once when the page is set up, with the
 * reply handled by the method tagged for key 706. Tapping a row opens its PDF address in the
 * common web view page. If the row has no address, a toast is shown instead.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ElectronicInvoiceAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.ElectronicInvoiceBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.vondear.rxtool.RxDataTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子发票凭证页面
 */
public class InvoiceVoucherActivity extends CommonActivity {
    private ListView voucherListView;
    private List<ElectronicInvoiceBean> voucherList;
    /**
     * Starts on an empty list until the reply supplies the vouchers.
     */
    private ElectronicInvoiceAdapter voucherAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_voucher;
    }

    @Override
    public void initViewHandle() {
        super.initViewHandle();
        initView();
        initData();
    }

    private void initData() {

        voucherList = new ArrayList<>();
        voucherAdapter = new ElectronicInvoiceAdapter(this, voucherList);
        voucherListView.setAdapter(voucherAdapter);
        voucherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no header here, so the position indexes voucherList directly. The field
                // is replaced in result, so lookups use the latest data.
                String curUrl = voucherList.get(position).getPdfUrl();
                if (!TextUtils.isEmpty(curUrl)) {
                    Intent intent = new Intent(InvoiceVoucherActivity.this, WebViewCommonActivity.class);
                    intent.putExtra("url", curUrl);
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(InvoiceVoucherActivity.this,"暂无发票数据");
                }
            }
        });
        //加载数据
        fetchVoucherList();
    }

    private void initView() {
        voucherListView = findViewById(R.id.lv_invoice_voucher);
    }

    private void fetchVoucherList() {
        showProDialo();
        JsonObject invoicePropValues = new JsonObject();
        invoicePropValues.addProperty("memberId", memberId);
        MyApplication.instance.http.with(this).getElectronicInvoiceList(invoicePropValues.toString());
    }

    @InHttp(706)
    public void result(ResponseEntity response) {
        dismissProDialog();
        // Status 1 shows the server's message; otherwise only the reply keyed 706 is parsed.
        if (response.getStatus() == 1)
            Toast.makeText(this, response.getText(), Toast.LENGTH_SHORT).show();
        else if (response.getKey() == 706) {
            voucherList = new Gson().fromJson(response.getContent(),
                    new TypeToken<List<ElectronicInvoiceBean>>() {
                    }.getType());
            // An empty or null result shows a toast but is still passed to the adapter, so the
            // list clears.
            if (RxDataTool.isEmpty(voucherList)) {
                ToastUtil.showToast(this, "暂无发票凭证");
            }
            voucherAdapter.setInvoices(voucherList);
        }
    }
}
