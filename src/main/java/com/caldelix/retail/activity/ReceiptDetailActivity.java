/*
 * Shows the details of one invoice for an order. The order id and type come from the launching
 * Intent and are posted as JSON through the app-wide http helper. The result method parses the
 * reply into a ReceiptBean, then fills, shows or hides the matching views. The request is sent
 * from initView and again in each onStart, so the screen refreshes whenever it becomes visible. If
 * the invoice has been issued and the reopen flag is "1", the button opens a confirmation dialog
 * through showMessage; confirming starts ReceiptDetailsActivity with the Intent extras kept in
 * this activity's fields.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.annotation.InHttp;

/**
 * 发票详情
 */
public class ReceiptDetailActivity extends CommonActivity {
    private TextView addedValueText;    //发票类型
    private TextView companyNameText;  //公司抬头
    private TextView receiptText;    //发票号码
    private TextView addressText;    //公司地址
    private TextView bankNameText; //开户银行
    private TextView bankAccountText;    //银行账号
    private TextView shippingAddressText;      //邮寄地址
    private LinearLayout emailLayout;         //邮寄emaillayout
    private LinearLayout sendAddressLayout; //邮寄地址layout
    private TextView nameText;     //收货人名字
    private TextView emailText;     //电子邮箱
    private TextView phoneText; //收货人手机
    private TextView hotelNameText;    //酒店名字
    private TextView checkInTimeText;    //入住时间
    private TextView companyPhoneText;      //公司电话
    private TextView checkOutTimeText;     //离店时间
    private TextView startTimeText;      //开始时间
    private TextView endDateText; //结束时间
    private TextView noInfoText;    //无信息标记
    private TextView moneyText;    //金额
    private TextView receiptStateText;      //寄出状态
    /**
     * Together with orderType this forms the request body, and it is forwarded unchanged when
     * reopening.
     */
    private String orderId;      //订单号
    /**
     * Sent as orderType in the request and forwarded as the invoiceFrom extra on the reopen
     * Intent.
     */
    private String orderType;
    private Button reopenInvoiceButton;  //重开发票按钮
    private TextView invoiceStateText;      //开票状态
    private TextView invoiceTimeText;     //开票时间
    private LinearLayout bankAccountLayout;      //银行卡号
    private LinearLayout bankLayout;    //开户银行
    private LinearLayout companyPhoneLayout;//公司电话
    private LinearLayout addressLayout;   //公司地址
    /**
     * Last parsed reply, replaced on each successful load.
     */
    private ReceiptBean receiptBean;
    /**
     * Dialog most recently built by showMessage; kept so a repeated tap can dismiss the old dialog
     * before a new one is shown.
     */
    public SweetAlertDialog sweetDialog = null;
    /**
     * These four extras are never displayed; they are only carried from the launching Intent to
     * the reopen Intent.
     */
    String orderCode;
    String hotelId;
    String entranceType;
    String receiptMold;

    /**
     * Shows the progress dialog, which result dismisses, then sends {"orderId":…,"orderType":…} as
     * a string; Gson's addProperty stores a null extra as JSON null, so both keys are always sent.
     */
    private void loadReceiptDetail() {
        showProDialo("加载中...");
        JsonObject object = new JsonObject();
        object.addProperty("orderId", orderId);
        object.addProperty("orderType", orderType);
        MyApplication.instance.http.bind(this).getreceiptdetail(object.toString());
    }

    public void initView() {
        addedValueText = findViewById(R.id.added_value);
        companyNameText = findViewById(R.id.company_name);
        receiptText = findViewById(R.id.tv_receipt);
        addressText = findViewById(R.id.tv_address);
        bankNameText = findViewById(R.id.tv_band);
        bankAccountText = findViewById(R.id.bank_account);
        shippingAddressText = findViewById(R.id.shipping_address);
        emailLayout = findViewById(R.id.email_address);
        sendAddressLayout = findViewById(R.id.send_address);
        nameText = findViewById(R.id.tv_name);
        emailText = findViewById(R.id.tv_email);
        phoneText = findViewById(R.id.tv_phone);
        hotelNameText = findViewById(R.id.tv_holiday_name);
        checkInTimeText = findViewById(R.id.tv_livetime);
        companyPhoneText = findViewById(R.id.company_phone);
        checkOutTimeText = findViewById(R.id.tv_endtime);
        startTimeText = findViewById(R.id.tv_start_time);
        endDateText = findViewById(R.id.tv_to_date);
        noInfoText = findViewById(R.id.tv_no_info);
        moneyText = findViewById(R.id.tv_money);
        receiptStateText = findViewById(R.id.receipt_state);
        TextView informationText = findViewById(R.id.tv_information); //信息详情
        reopenInvoiceButton = findViewById(R.id.reopen_invoice);
        invoiceStateText = findViewById(R.id.invoice_state);
        invoiceTimeText = findViewById(R.id.invoice_time);
        bankAccountLayout = findViewById(R.id.ll_bank_account);
        companyPhoneLayout = findViewById(R.id.ll_company_phone);
        addressLayout = findViewById(R.id.ll_address);
        LinearLayout layout = findViewById(R.id.ll_ticket);
        bankLayout = findViewById(R.id.ll_bank);
        // Both delivery layouts start hidden; result reveals at most one of them.
        emailLayout.setVisibility(View.GONE);
        sendAddressLayout.setVisibility(View.GONE);
        setActionBarTitle("发票详情");
        // Extras are read before the first load because orderId and orderType go into the request
        // body.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            orderType = getIntent().getStringExtra("orderType");
            orderCode = getIntent().getStringExtra("orderCode");
            hotelId = getIntent().getStringExtra("hotelId");
            entranceType = getIntent().getStringExtra("entranceType");
            receiptMold = getIntent().getStringExtra("receiptmold");
        }
        loadReceiptDetail();
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_details;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so coming back from the reopen screen
        // refetches and the reopen button follows the server's current flags.
        loadReceiptDetail();
    }

    @InHttp(1048)
    public void result(ResponseEntity entity) {
        dismissProDialog();
        if (entity.getStatus() == 1) {
            Toast.makeText(ReceiptDetailActivity.this, "系统异常，请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (entity.getStatus() == 0) {
            try {
                Gson gson = new Gson();
                receiptBean = gson.fromJson(entity.getContent(), new TypeToken<ReceiptBean>() {
                }.getType());
                //获取公司抬头
                if (!"".equals(receiptBean.getInvoiceTitle()) && receiptBean.getInvoiceTitle() != null) {
                    companyNameText.setText(receiptBean.getInvoiceTitle());
                }

                // labelFlag "0" shows the no-info marker; "1" shows the hotel name plus either the
                // travel start/end pair (etGroupType "1") or the check-in/check-out pair.
                if (!"".equals(receiptBean.getLabelFlag()) && receiptBean.getLabelFlag() != null) {
                    if ("0".equals(receiptBean.getLabelFlag())) {
                        noInfoText.setVisibility(View.VISIBLE);
                    } else if ("1".equals(receiptBean.getLabelFlag())) {
                        if (!"".equals(receiptBean.getHotelName()) && receiptBean.getHotelName() != null) {
                            hotelNameText.setVisibility(View.VISIBLE);
                            hotelNameText.setText(receiptBean.getHotelName());
                        }
                        if (!"".equals(receiptBean.getEtGroupType()) && receiptBean.getEtGroupType() != null
                                && "1".equals(receiptBean.getEtGroupType())) {
                            startTimeText.setVisibility(View.VISIBLE);
                            endDateText.setVisibility(View.VISIBLE);
                        } else {
                            checkInTimeText.setVisibility(View.VISIBLE);
                            checkOutTimeText.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The start and end dates are written into both pairs of time views; only the pair
                // made visible above is seen.
                if (!"".equals(receiptBean.getStartDate()) && receiptBean.getStartDate() != null) {
                    startTimeText.setText("出游时间：" + receiptBean.getStartDate());
                }

                if (!"".equals(receiptBean.getEndDate()) && receiptBean.getEndDate() != null) {
                    endDateText.setText("至：" + receiptBean.getEndDate());
                }

                if (!"".equals(receiptBean.getStartDate()) && receiptBean.getStartDate() != null) {
                    checkInTimeText.setText("入住时间：" + receiptBean.getStartDate());
                }

                if (!"".equals(receiptBean.getEndDate()) && receiptBean.getEndDate() != null) {
                    checkOutTimeText.setText("离店时间：" + receiptBean.getEndDate());
                }

                if (!"".equals(receiptBean.getInvoiceNumber()) && receiptBean.getInvoiceNumber() != null) {
                    receiptText.setText(receiptBean.getInvoiceNumber());
                }

                if (!"".equals(receiptBean.getAddress()) && receiptBean.getAddress() != null) {
                    addressLayout.setVisibility(View.VISIBLE);
                    addressText.setText(receiptBean.getAddress());
                }

                if (!"".equals(receiptBean.getPhone()) && receiptBean.getPhone() != null) {
                    companyPhoneLayout.setVisibility(View.VISIBLE);
                    companyPhoneText.setText(receiptBean.getPhone());
                }

                if (!"".equals(receiptBean.getBankName()) && receiptBean.getBankName() != null) {
                    bankLayout.setVisibility(View.VISIBLE);
                    bankNameText.setText(receiptBean.getBankName());
                }

                if (!"".equals(receiptBean.getBankAccount()) && receiptBean.getBankAccount() != null) {
                    bankAccountLayout.setVisibility(View.VISIBLE);
                    bankAccountText.setText(receiptBean.getBankAccount());
                }

                if (!"".equals(receiptBean.getSendName()) && receiptBean.getSendName() != null) {
                    nameText.setText(receiptBean.getSendName());
                }
                if (!"".equals(receiptBean.getSendPhone()) && receiptBean.getSendPhone() != null) {
                    phoneText.setText(receiptBean.getSendPhone());
                }

                // When both sendAddress and email are set, the email block runs second and wins,
                // leaving only the email layout visible.
                if (!"".equals(receiptBean.getSendAddress()) && receiptBean.getSendAddress() != null) {
                    sendAddressLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.GONE);
                    shippingAddressText.setText(receiptBean.getSendAddress());
                }

                if (!"".equals(receiptBean.getEmail()) && receiptBean.getEmail() != null) {
                    emailLayout.setVisibility(View.VISIBLE);
                    sendAddressLayout.setVisibility(View.GONE);
                    emailText.setText(receiptBean.getEmail());
                }

                // Prefixes the yuan sign to the raw string, so "88.00" shows as ￥88.00.
                if (!"".equals(receiptBean.getTotalMoney()) && receiptBean.getTotalMoney() != null) {
                    moneyText.setText("￥" + receiptBean.getTotalMoney());
                }

                // Status "1" joins logistics company and waybill number with two spaces, so
                // company "A" and waybill "9" give "A  9"; values other than "0", "1" and "2"
                // leave the text unchanged.
                if (!"".equals(receiptBean.getSendStatus()) && receiptBean.getSendStatus() != null) {
                    if ("0".equals(receiptBean.getSendStatus())) {
                        receiptStateText.setText("未寄出");
                    }
                    if ("1".equals(receiptBean.getSendStatus())) {  //已寄出
                        receiptStateText.setText(receiptBean.getLogisticsCompany() + "  " + receiptBean.getWaybillNumber());
                    }
                    if ("2".equals(receiptBean.getSendStatus())) {
                        receiptStateText.setText("邮件已发送");
                    }
                }

                // Type "3" (electronic) hides the address, phone and both bank rows even if they
                // were shown above, because this check runs after them.
                if (!"".equals(receiptBean.getInvoiceType()) && receiptBean.getInvoiceType() != null) {
                    if ("1".equals(receiptBean.getInvoiceType())) {
                        addedValueText.setText("增值税专用票");
                        addressText.setVisibility(View.VISIBLE);
                        bankNameText.setVisibility(View.VISIBLE);
                        bankAccountText.setVisibility(View.VISIBLE);
                    }
                    if ("2".equals(receiptBean.getInvoiceType())) {
                        addedValueText.setText("增值税普通票(纸质)");
                    }
                    if ("3".equals(receiptBean.getInvoiceType())) {
                        addedValueText.setText("增值税普通票(电子)");
                        addressLayout.setVisibility(View.GONE);
                        companyPhoneLayout.setVisibility(View.GONE);
                        bankAccountLayout.setVisibility(View.GONE);
                        bankLayout.setVisibility(View.GONE);
                    }
                }
                if (!"".equals(receiptBean.getInvoiceDate())) {
                    invoiceTimeText.setText(receiptBean.getInvoiceDate());
                }
                //1 未开票
                if (!"1".equals(receiptBean.getInvoiceStatus())) {
                    invoiceStateText.setText("已开票");
                    if (!"".equals(receiptBean.getDrawInvoiceAgainFlag()) && "1".equals(receiptBean.getDrawInvoiceAgainFlag())) {
                        //1 可重开发票
                        reopenInvoiceButton.setVisibility(View.VISIBLE);
                        reopenInvoiceButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMessage("尊敬的用户：                                                \n\n" +
                                        "1.每笔订单，有一次重开发票的机会，请慎重填写发票信息。若" +
                                        "首次开票为纸质发票，请您将发票寄回，我司收到发票后会为" +
                                        "您开具新的发票；发票寄回地址请联系平台客服，客服电话400-000-0000。" +
                                        "        \n\n" +
                                        "\n" +
                                        "2.若重开发票为纸质发票，将为您快递邮寄。" +
                                        "                                                                \n", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // On confirm, the reopen screen receives the same order
                                        // extras plus isFlag "2", and the dialog then closes with
                                        // its animation.
                                        Intent intent = new Intent(ReceiptDetailActivity.this, ReceiptDetailsActivity.class);
                                        intent.putExtra("orderId", orderId); //订单id
                                        intent.putExtra("invoiceFrom", orderType);
                                        intent.putExtra("isFlag", "2");
                                        intent.putExtra("hotelId", hotelId);
                                        intent.putExtra("orderCode", orderCode);
                                        intent.putExtra("entranceType", entranceType);
                                        intent.putExtra("receiptmold", receiptMold);
                                        startActivity(intent);
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });
                            }
                        });
                    } else {
                        reopenInvoiceButton.setVisibility(View.GONE);
                    }
                } else {
                    invoiceStateText.setText("未开票");
                    reopenInvoiceButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void showMessage(String content, SweetAlertDialog.OnSweetClickListener conformedClickListener) {
        if (sweetDialog != null && sweetDialog.isShowing()) {
            sweetDialog.dismiss();
        }
        sweetDialog = new SweetAlertDialog(ReceiptDetailActivity.this, 0);
        sweetDialog.setTitleText("重开发票")
                .setContentText(content)
                .setCancelText("放弃重开")
                .setConfirmText("重开发票")
                .showCancelButton(true)
                .setConfirmClickListener(conformedClickListener)
                .show();
    }
}
