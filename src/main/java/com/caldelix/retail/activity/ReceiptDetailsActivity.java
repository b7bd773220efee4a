/*
 * Lets the user choose how an order is invoiced (none, special, common or electronic), pick an
 * invoice title and a delivery address, and then either return the choice to the caller or send it
 * to the server. initView reads the order data from the launching intent, asks the server for the
 * flags that enable the special and electronic panels, hides every option panel and chooses the
 * save action from the isFlag extra. Clicks on the type panels set invoiceType, restyle the panels
 * and show the inputs that type needs. The title and address pickers report back through
 * onActivityResult into shared fields. result() handles server replies by key, and
 * validateInvoiceForm must pass before any save goes ahead.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.entity.SpecialTicketEntity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.ManageReceivingAddressActivity;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;

/**
 * Every clickable panel registers this activity as its listener, so all taps on the type panels
 * and pickers arrive in onClick.
 */
public class ReceiptDetailsActivity extends CommonActivity implements View.OnClickListener {

    private RelativeLayout noNeedReceiptLayout;
    private RelativeLayout chooseInvoiceLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout emailDiffLayout;
    private LinearLayout electronReceiptLayout;
    private LinearLayout commonReceiptLayout, specialReceiptLayout;
    private LinearLayout dispatchingLayout, postedCompanyLayout;
    private Spinner postedCompanySpinner;
    private LinearLayout receiptDetailLayout, emailAddressLayout;
    private LinearLayout monadLayout, personLayout;

    private TextView mailboxText;
    private TextView electronReceiptText, commonReceiptText;
    private TextView specialReceiptText;
    private TextView noNeedReceiptText;
    private TextView expressReceiptText;
    private TextView expressReceipt2Text;
    private TextView pleaseChooseText, personNameText;
    private TextView receiptSummaryText;//（商品明细／旅游服务费）
    private TextView companyText, companyAddressText;
    private TextView companyPhoneText, bankNameText;
    private TextView bankAccountText, addressText;
    private TextView dutyText;
    private TextView invoiceVisibilityText;
    private EditText emailEdit;
    private String orderCode;
    private String orderId;
    /**
     * "1" makes the save button send a supplement request, "2" sends a reissue request, and any
     * other value returns a ReceiptBean to the caller.
     */
    private String isFlag;

    private String addressId;
    /**
     * The "receiptmold" extra replaces this default and may leave it null; only "1" or "3" let a
     * type click show the extra-info switch.
     */
    private String receiptMold = "1";
    /**
     * Values used by the type panels: "0" none, "1" special, "2" common, "3" electronic. It starts
     * at "0", which matches the panels hidden in initView.
     */
    private String invoiceType = "0";   //选择的票据类型
    private String invoiceDetail; //发票明细
    private String invoiceTitle;    //发票抬头
    /**
     * Set from InvoiceTitleActivity's result. resetInvoiceFields puts it back to "0".
     */
    private String invoiceTitleType = "0";    //发票抬头类型 0默认不选 1公司抬头  2 个人抬头
    private String invoiceNumber;
    private String address;
    private String phone;
    private String bankName;
    private String bankAccount;
    private String sendAddress;
    private String sendName;
    private String sendPhone;
    /**
     * The switch listener keeps this in step with the switch: "1" when checked, "0" when
     * unchecked.
     */
    private String labelFlag = "0"; //是否在发票上注明附加信息
    /**
     * Null until the special-ticket reply arrives. Only "1" enables the special panel; "0" keeps
     * it greyed out when other types are clicked.
     */
    private String specialInvoiceFlag;
    /**
     * Null until the reply arrives. While null, type clicks take the non-"0" path and style the
     * electronic panel as available.
     */
    private String eInvoiceFlag;
    private String orderType;
    private String hotelId;
    private String invoiceId;//所选发票抬头的id
    private String entranceType;
    private String invoiceFrom;
    /**
     * Taken from the "position" extra with -1 as the default, and passed back unchanged through
     * the bean's setPos.
     */
    private int position;

    /**
     * Replaced by the parsed list only when a reply under key 1112 holds at least one entry, so
     * the spinner never gets an empty list from that path.
     */
    private ArrayList postedCompanyList = new ArrayList();
    private String postedCompany;
    private Switch moreNeedSwitch;
    private ReceiptBean receiptBean;
    /**
     * One Intent shared by the title picker, the address picker, the notice page and the final
     * result. setClass changes its target, but extras put in earlier stay on it; for example,
     * after opening the title picker, the address picker and the returned result both still carry
     * "invoiceType".
     */
    private Intent resultIntent = new Intent();


    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt;
    }

    public void initView() {
        electronReceiptText = (TextView) findViewById(R.id.tv_electron_receipt);
        mailboxText = (TextView) findViewById(R.id.to_mailbox);
        emailEdit = (EditText) findViewById(R.id.et_email);
        commonReceiptText = (TextView) findViewById(R.id.tv_common_receipt);
        expressReceiptText = (TextView) findViewById(R.id.express_receipt);
        specialReceiptText = (TextView) findViewById(R.id.tv_special_receipt);
        expressReceipt2Text = (TextView) findViewById(R.id.express_receipt2);
        noNeedReceiptText = (TextView) findViewById(R.id.tv_no_need_receipt);
        companyText = (TextView) findViewById(R.id.tv_company);
        dutyText = (TextView) findViewById(R.id.tv_duty);
        receiptSummaryText = (TextView) findViewById(R.id.receipt_summary);
        personNameText = (TextView) findViewById(R.id.person_name);
        pleaseChooseText = (TextView) findViewById(R.id.please_choose);
        companyAddressText = (TextView) findViewById(R.id.company_address);
        companyPhoneText = (TextView) findViewById(R.id.company_phone);
        bankNameText = (TextView) findViewById(R.id.bank_name);
        bankAccountText = (TextView) findViewById(R.id.bank_account);
        addressText = (TextView) findViewById(R.id.tv_address);

        noNeedReceiptLayout = (RelativeLayout) findViewById(R.id.rl_no_need_receipt);
        chooseInvoiceLayout = (RelativeLayout) findViewById(R.id.choose_invoice);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        emailDiffLayout = (RelativeLayout) findViewById(R.id.rl_email_diff);
        commonReceiptLayout = (LinearLayout) findViewById(R.id.common_receipt);
        specialReceiptLayout = (LinearLayout) findViewById(R.id.special_receipt);
        dispatchingLayout = (LinearLayout) findViewById(R.id.ll_dispatching);
        postedCompanyLayout = (LinearLayout) findViewById(R.id.ll_postedCompany);
        postedCompanySpinner = (Spinner) findViewById(R.id.spinner_postedCompany);
        receiptDetailLayout = (LinearLayout) findViewById(R.id.receipt_detail);
        emailAddressLayout = (LinearLayout) findViewById(R.id.email_address);
        monadLayout = (LinearLayout) findViewById(R.id.ll_rb_monad);
        personLayout = (LinearLayout) findViewById(R.id.ll_person);
        moreNeedSwitch = (Switch) findViewById(R.id.sw_more_need);
        invoiceVisibilityText = (TextView) findViewById(R.id.tv_invoice_visibility);
        electronReceiptLayout = (LinearLayout) findViewById(R.id.rl_electron_receipt);

        noNeedReceiptLayout.setOnClickListener(this);
        electronReceiptLayout.setOnClickListener(this);
        commonReceiptLayout.setOnClickListener(this);
        specialReceiptLayout.setOnClickListener(this);
        chooseInvoiceLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        emailDiffLayout.setOnClickListener(this);

        // The right action-bar button becomes the save button; which action it runs is chosen
        // further down from isFlag.
        btn_right.setFocusable(true);
        setActionBarTitle("发票");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");

        if (null != getIntent()) {
            receiptMold = getIntent().getStringExtra("receiptmold");//发票模式
            orderCode = getIntent().getStringExtra("orderCode");
            // Concatenating with "" turns a missing extra into the text "null", which is
            // non-empty, so the special-ticket query below is still sent.
            hotelId = "" + getIntent().getStringExtra("hotelId");
            entranceType = getIntent().getStringExtra("entranceType");
            invoiceFrom = getIntent().getStringExtra("invoiceFrom"); //开票入口
            orderId = getIntent().getStringExtra("orderId");
            isFlag = getIntent().getStringExtra("isFlag");
            position = getIntent().getIntExtra("position", -1);

            // With no entranceType, invoiceDetail stays null, the summary text is set to null, and
            // the server bodies carry a null invoiceDetail.
            if (!"".equals(entranceType) && null != entranceType) {
                if ("2".equals(entranceType) || "3".equals(entranceType)) {
                    invoiceDetail = "商品明细";
                    moreNeedSwitch.setText("发票注明商户名和出游日期");
                } else if ("4".equals(entranceType)) {
                    // entranceType "4" hides the switch here, but a later type click can show it
                    // again when receiptMold is "1" or "3".
                    moreNeedSwitch.setVisibility(View.GONE);
                    invoiceVisibilityText.setVisibility(View.GONE);
                    invoiceDetail = "商品明细";
                } else {
                    moreNeedSwitch.setText("发票注明酒店名和入离日期");
                    invoiceDetail = "旅游服务费";
                }
            }

            // A missing or empty orderType defaults to "1". It is only passed on to the invoice
            // notice page.
            orderType = getIntent().getStringExtra("orderType");
            if ("".equals(orderType) || null == orderType) {
                orderType = "1";
            }
            receiptSummaryText.setText(invoiceDetail);
        }
        // Fetches the flags that decide whether the special and electronic panels can be picked.
        if (!"".equals(hotelId) && null != hotelId) {
            querySpecialTicket(hotelId);
        }

        // Every option panel starts hidden, including the switch whatever entranceType chose
        // above; the switch text set above only appears once a type click makes it visible.
        moreNeedSwitch.setVisibility(View.GONE);
        dispatchingLayout.setVisibility(View.GONE);
        postedCompanyLayout.setVisibility(View.GONE);
        receiptDetailLayout.setVisibility(View.GONE);
        chooseInvoiceLayout.setVisibility(View.GONE);
        emailAddressLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);

        // labelFlag follows the switch and is sent with the invoice in every save path.
        moreNeedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("receiptBean", isChecked + " isChecked");
                if (isChecked) {
                    labelFlag = "1";
                } else {
                    labelFlag = "0";
                }
            }
        });
        // Supplement and reissue send the form to the server and leave closing the screen to the
        // reply. Any other isFlag value returns the choice to the caller without a server call.
        if (!TextUtils.isEmpty(isFlag) && isFlag.equals("1")) {
            setActionBarTitle("补开发票");
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(validateInvoiceForm()){
                        supplementInvoice();
                    }

                }
            });

        } else if (!TextUtils.isEmpty(isFlag) && isFlag.equals("2")) {
            setActionBarTitle("重开发票");
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(validateInvoiceForm()){
                        reissueInvoice();
                    }

                }
            });
        } else {
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh bean is built on each tap from the current fields, so the email is
                    // read from the edit box at tap time. It is filled in before validation and
                    // only returned if validation passes.
                    receiptBean = new ReceiptBean();
                    receiptBean.setAddress(address);
                    receiptBean.setBankAccount(bankAccount);
                    receiptBean.setBankName(bankName);
                    receiptBean.setEmail(emailEdit.getText().toString());
                    receiptBean.setEmailText(emailEdit.getText().toString());
                    // Here entranceType "2", "3" and "4" give goods detail, as the invoiceDetail
                    // field set in initView does.
                    if ("2".equals(entranceType) || "3".equals(entranceType) || "4".equals(entranceType)) {
                        receiptBean.setInvoiceDetail("商品明细");
                    } else {
                        receiptBean.setInvoiceDetail("旅游服务费");
                    }

                    receiptBean.setInvoiceNumber(invoiceNumber);
                    receiptBean.setInvoiceTitle(invoiceTitle);
                    receiptBean.setInvoiceTitleType(invoiceTitleType);
                    // The same type code is stored as both the selected type and the invoice type.
                    receiptBean.setSelectedInvoiceType(invoiceType);
                    receiptBean.setInvoiceType(invoiceType);
                    receiptBean.setSendAddress(sendAddress);
                    receiptBean.setPhone(phone);
                    receiptBean.setSendPhone(sendPhone);
                    receiptBean.setInvoiceId(invoiceId);
                    receiptBean.setSendName(sendName);
                    receiptBean.setAddressId(addressId);
                    receiptBean.setLabel_flag(labelFlag);
                    receiptBean.setHotelId(hotelId);
                    receiptBean.setPos(position);
                    receiptBean.setPostedCompnay(postedCompany);

                    if(validateInvoiceForm()){
                        LogUtils.log("ReceiptDetails===",receiptBean.toString());
                        // The bean is added to the shared resultIntent, so any extras put there by
                        // earlier picker launches are returned with it.
                        resultIntent.putExtra("receipt",receiptBean);
                        // The caller reads the bean from the "receipt" extra.
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the title picker opened from choose_invoice, and 111 is
        // the address picker opened from rl_address.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Hides the placeholder text, which resetInvoiceFields shows again after each type
            // change.
            pleaseChooseText.setVisibility(View.GONE);
            // If the picker leaves out invoiceTitleType it becomes null, neither branch below
            // runs, and no title layout is shown.
            invoiceTitleType = data.getStringExtra("invoiceTitleType");
            invoiceTitle = data.getStringExtra("invoiceTitle");
            invoiceNumber = data.getStringExtra("invoiceNumber");
            address = data.getStringExtra("addresses");
            phone = data.getStringExtra("phone");
            bankName = data.getStringExtra("bankName");
            bankAccount = data.getStringExtra("bankAccount");
            invoiceId = data.getStringExtra("id");
            if (null != invoiceTitleType && "2".equals(invoiceTitleType)) {
                monadLayout.setVisibility(View.GONE);
                personLayout.setVisibility(View.VISIBLE);
                personNameText.setText(invoiceTitle);
            } else if (null != invoiceTitleType && "1".equals(invoiceTitleType)) {
                monadLayout.setVisibility(View.VISIBLE);
                personLayout.setVisibility(View.GONE);
                if ("1".equals(invoiceType)) {//专票如果没有发票的信息则无法显示发票的详细信息部分
                    if (null != address) {
                        companyAddressText.setText("公司地址：" + address);
                    } else {
                        companyAddressText.setVisibility(View.GONE);
                    }
                    if (null != phone) {
                        companyPhoneText.setText("公司电话：" + phone);
                    } else {
                        companyPhoneText.setVisibility(View.GONE);
                    }
                    if (null != bankName) {
                        bankNameText.setText("银行名称：" + bankName);
                    } else {
                        bankNameText.setVisibility(View.GONE);
                    }
                    if (null != bankAccount) {
                        bankAccountText.setText("银行账号：" + bankAccount);
                    } else {
                        bankAccountText.setVisibility(View.GONE);
                    }

                } else if ("2".equals(invoiceType) || "3".equals(invoiceType)) {
                    bankNameText.setVisibility(View.GONE);
                    bankAccountText.setVisibility(View.GONE);
                }
                // Shows the company title and tax number whatever the type; a missing number shows
                // as the text "null" after the label.
                companyText.setVisibility(View.VISIBLE);
                dutyText.setVisibility(View.VISIBLE);
                companyText.setText(invoiceTitle);
                dutyText.setText("税号：" + invoiceNumber);
            }

        }
        // The picked delivery address fills the send fields that validation checks for special and
        // common invoices.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            sendAddress = data.getStringExtra("address");
            sendName = data.getStringExtra("name");
            sendPhone = data.getStringExtra("phone");
            addressId = data.getStringExtra("id");
            addressText.setText(sendAddress);
            addressText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_no_need_receipt:
                // Choosing no invoice sets the type to "0", which validateInvoiceForm accepts
                // without further checks.
                invoiceType = "0";
                System.out.println("wangwu" + eInvoiceFlag + "++++++++++++++++++");
                // Only an explicit "0" greys out the electronic panel; a null flag, before the
                // query reply, takes the else branch and shows the panel as available.
                if ("0".equals(eInvoiceFlag)) {
                    // An alpha animation from 0.4 to 0.4 with zero duration and fillAfter fixes
                    // the panel at 40% opacity at once and keeps it there.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.4f);
                    alphaAnimation.setDuration(0);
                    alphaAnimation.setFillAfter(true);
                    electronReceiptLayout.startAnimation(alphaAnimation);
                    mailboxText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                    electronReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                } else {
                    electronReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));
                    electronReceiptText.setTextColor(getResources().getColor(R.color.white));
                }
                // With specialInvoiceFlag "0" the special panel stays disabled, so taps on it are
                // not delivered to onClick.
                if ("0".equals(specialInvoiceFlag)) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.4f);
                    alphaAnimation.setDuration(0);
                    alphaAnimation.setFillAfter(true);
                    specialReceiptLayout.setEnabled(false);
                    specialReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                }

                // Across the type cases, order_date_true marks the selected panel and
                // order_receipt_true the unselected ones; tab_text_color marks the selected label.
                noNeedReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_date_true));
                commonReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));
                specialReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));

                noNeedReceiptText.setTextColor(getResources().getColor(R.color.tab_text_color));
                commonReceiptText.setTextColor(getResources().getColor(R.color.white));
                // The special label turns white only when that type is allowed, so a disabled
                // panel keeps its grey text.
                if (!"0".equals(specialInvoiceFlag)) {
                    specialReceiptText.setTextColor(getResources().getColor(R.color.white));
                }
                expressReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                expressReceipt2Text.setTextColor(getResources().getColor(R.color.receipt_textcolor));

                // No invoice needs no title, email, address or extra info, so every input panel is
                // hidden.
                moreNeedSwitch.setVisibility(View.GONE);
                dispatchingLayout.setVisibility(View.GONE);
                postedCompanyLayout.setVisibility(View.GONE);
                receiptDetailLayout.setVisibility(View.GONE);
                chooseInvoiceLayout.setVisibility(View.GONE);
                emailAddressLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);

                break;
            case R.id.rl_electron_receipt:
                // Electronic invoices need an email and a title but no delivery address.
                invoiceType = "3";
                // Title details belong to one type, so switching type clears them and the title
                // must be picked again; the title picker is told the current type.
                resetInvoiceFields();

                if ("0".equals(specialInvoiceFlag)) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.4f);
                    alphaAnimation.setDuration(0);
                    alphaAnimation.setFillAfter(true);
                    specialReceiptLayout.setEnabled(false);
                    specialReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                }

                noNeedReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));
                electronReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_date_true));
                commonReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));
                specialReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));

                electronReceiptText.setTextColor(getResources().getColor(R.color.tab_text_color));
                commonReceiptText.setTextColor(getResources().getColor(R.color.white));
                if (!"0".equals(specialInvoiceFlag)) {
                    specialReceiptText.setTextColor(getResources().getColor(R.color.white));
                }
                expressReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                expressReceipt2Text.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                noNeedReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));


                emailAddressLayout.setVisibility(View.VISIBLE);
                dispatchingLayout.setVisibility(View.GONE);
                postedCompanyLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                receiptDetailLayout.setVisibility(View.VISIBLE);
                chooseInvoiceLayout.setVisibility(View.VISIBLE);
                // The extra-info switch appears only for receipt modes "1" and "3".
                if ((null != receiptMold && "1".equals(receiptMold)) || "3".equals(receiptMold)) {
                    moreNeedSwitch.setVisibility(View.VISIBLE);
                }
                // Electronic invoices don't show the company address, phone or bank lines.
                hideInvoiceDetails();

                break;
            case R.id.common_receipt:
                // Common invoices need a title and a delivery address, and the email box is
                // hidden.
                invoiceType = "2";
                if ((null != receiptMold && "1".equals(receiptMold)) || "3".equals(receiptMold)) {
                    moreNeedSwitch.setVisibility(View.VISIBLE);
                }
                resetInvoiceFields();
                if ("0".equals(eInvoiceFlag)) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.4f);
                    alphaAnimation.setDuration(0);
                    alphaAnimation.setFillAfter(true);
                    electronReceiptLayout.startAnimation(alphaAnimation);
                    mailboxText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                    electronReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                } else {
                    electronReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));
                    electronReceiptText.setTextColor(getResources().getColor(R.color.white));
                }
                if ("0".equals(specialInvoiceFlag)) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.4f);
                    alphaAnimation.setDuration(0);
                    alphaAnimation.setFillAfter(true);
                    specialReceiptLayout.setEnabled(false);
                    specialReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                }
                noNeedReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));
                commonReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_date_true));
                specialReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));

                commonReceiptText.setTextColor(getResources().getColor(R.color.tab_text_color));
                if (!"0".equals(specialInvoiceFlag)) {
                    specialReceiptText.setTextColor(getResources().getColor(R.color.white));
                }
                // The red delivery label marks that this type is sent by post.
                expressReceiptText.setTextColor(getResources().getColor(R.color.red));
                noNeedReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                expressReceipt2Text.setTextColor(getResources().getColor(R.color.receipt_textcolor));

                receiptDetailLayout.setVisibility(View.VISIBLE);
                // The delivery section and address picker are shown, while the courier company row
                // stays hidden for every type.
                dispatchingLayout.setVisibility(View.VISIBLE);
                postedCompanyLayout.setVisibility(View.GONE);
                chooseInvoiceLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                emailAddressLayout.setVisibility(View.GONE);
                // Clears the four detail lines that the special type shows.
                hideInvoiceDetails();
                break;
            case R.id.special_receipt:
                if ((null != receiptMold && "1".equals(receiptMold)) || "3".equals(receiptMold)) {
                    moreNeedSwitch.setVisibility(View.VISIBLE);
                }
                // resetInvoiceFields doesn't touch invoiceType, so setting the type to "1" after
                // it gives the same result.
                resetInvoiceFields();

                if ("0".equals(eInvoiceFlag)) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.4f);
                    alphaAnimation.setDuration(0);
                    alphaAnimation.setFillAfter(true);
                    electronReceiptLayout.startAnimation(alphaAnimation);
                    mailboxText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                    electronReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                } else {
                    electronReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));
                    electronReceiptText.setTextColor(getResources().getColor(R.color.white));
                }
                invoiceType = "1";
                noNeedReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));
                commonReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_receipt_true));
                specialReceiptLayout.setBackground(getResources().getDrawable(R.drawable.order_date_true));

                noNeedReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                commonReceiptText.setTextColor(getResources().getColor(R.color.white));
                specialReceiptText.setTextColor(getResources().getColor(R.color.tab_text_color));

                expressReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                // The second delivery label turns red for special invoices, as the first does for
                // common ones.
                expressReceipt2Text.setTextColor(getResources().getColor(R.color.red));
                dispatchingLayout.setVisibility(View.VISIBLE);
                postedCompanyLayout.setVisibility(View.GONE);
                receiptDetailLayout.setVisibility(View.VISIBLE);
                chooseInvoiceLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                emailAddressLayout.setVisibility(View.GONE);
                // These four lines are shown again because the electronic and common types hid
                // them. onActivityResult later hides any of them whose value the picker left null.
                companyAddressText.setVisibility(View.VISIBLE);
                companyPhoneText.setVisibility(View.VISIBLE);
                bankNameText.setVisibility(View.VISIBLE);
                bankAccountText.setVisibility(View.VISIBLE);
                break;
            case R.id.choose_invoice:
                // The title picker receives the current invoiceType and answers under request code
                // 1.
                resultIntent.setClass(ReceiptDetailsActivity.this, InvoiceTitleActivity.class);
                resultIntent.putExtra("invoiceType", invoiceType);
                startActivityForResult(resultIntent, 1);
                break;
            case R.id.rl_address:
                resultIntent.setClass(this, ManageReceivingAddressActivity.class);
                // The address picker answers under request code 111 with address, name, phone and
                // id extras.
                resultIntent.putExtra("tag", "1");
                startActivityForResult(resultIntent, 111);
                break;

            case R.id.rl_email_diff:
                resultIntent.setClass(this, WebViewCommonActivity.class);
                // Opens the invoice notice page in a web view without waiting for a result.
                resultIntent.putExtra("url", Constant.INVOICENOTICE);
                resultIntent.putExtra("orderType", orderType);
                startActivity(resultIntent);
                break;
        }
    }

    /**
     * Receives the server replies for the keys listed in the annotation and branches on
     * entity.getKey().
     */
    @InHttp({1055, 1083, 1088, 1112})
    public void result(ResponseEntity entity) {
        // Closes the loading dialog opened before each request.
        dismissProDialog();
        // Content is parsed by key only when the status is not 1 and the content is non-empty;
        // otherwise the entity's text is shown in a toast.
        if (entity.getStatus() != 1 && !TextUtils.isEmpty(entity.getContent())) {
            try {
                ArrayList list;
                switch (entity.getKey()) {
                    case 1055:
                        SpecialTicketEntity specialTicket = new Gson().fromJson(entity.getContent(), new TypeToken<SpecialTicketEntity>() {
                        }.getType());
                        // Concatenating with "" turns a missing flag into "null", which fails the
                        // "1" test and disables the special panel.
                        specialInvoiceFlag = "" + specialTicket.getSpecialInvoiceFlag();

                        if (null != specialTicket && "1".equals(specialInvoiceFlag)) {
                            specialReceiptText.setTextColor(getResources().getColor(R.color.white));
                            specialReceiptLayout.setEnabled(true);
                        } else {
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.4f);
                            alphaAnimation.setDuration(0);
                            alphaAnimation.setFillAfter(true);
                            specialReceiptLayout.startAnimation(alphaAnimation);
                            specialReceiptLayout.setEnabled(false);
                            specialReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                        }

                        // Only "1" enables the electronic panel and turns the mailbox hint red;
                        // any other value, null included, greys it out and disables it.
                        eInvoiceFlag = specialTicket.getE_invoiceFlag();
                        if (null != specialTicket && "1".equals(eInvoiceFlag)) {
                            mailboxText.setTextColor(getResources().getColor(R.color.red));
                            electronReceiptText.setTextColor(getResources().getColor(R.color.white));
                            electronReceiptLayout.setEnabled(true);
                        } else {
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.4f);
                            alphaAnimation.setDuration(0);
                            alphaAnimation.setFillAfter(true);
                            electronReceiptLayout.startAnimation(alphaAnimation);
                            mailboxText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                            electronReceiptText.setTextColor(getResources().getColor(R.color.receipt_textcolor));
                            electronReceiptLayout.setEnabled(false);
                        }
                        break;
                    case 1112:
                        // The content is parsed with Handler_Json and cast to a list of courier
                        // companies.
                        list = (ArrayList) Handler_Json.jsonToMap(entity.getContent());
                        LogUtils.log("ReceiptDetailsActivity===", list.toString());
                        if (!list.isEmpty()) {
                            postedCompanyList = list;
                            setupPostedCompanySpinner();
                        }
                        break;
                    case 1083:
                        // Sends a broadcast with the "web" extra before closing the screen.
                        Intent intent = new Intent("com.android.mgwaiter.WebMessageReceiver");
                        intent.putExtra("web", "web");
                        sendBroadcast(intent);
                        finish();
                        break;
                    // Closes the screen with no broadcast.
                    case 1088:
                        finish();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Toast.makeText(ReceiptDetailsActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false on the first failed check after showing its message, and true when nothing
     * fails.
     */
    private boolean validateInvoiceForm() {
        // Type "0" needs no title, so it passes at once.
        if (!"0".equals(invoiceType)) {

            // "0" means no title has been picked since the last type change, since
            // resetInvoiceFields sets it back to "0". A null or unknown title type matches none of
            // the checks below and passes.
            if ("0".equals(invoiceTitleType)) {
                ToastUtil.show(this, "请选择发票抬头");
                return false;
            }

            // A company title needs a tax number for every type; special and common also need a
            // delivery address, and electronic needs a valid email.
            if ("1".equals(invoiceTitleType)) {
                if ("1".equals(invoiceType)) {
                    if(null==invoiceNumber||"".equals(invoiceNumber)){
                        ToastUtil.show(this, "税号不能为空");
                        return false;
                    }
                    if(null==sendAddress||"".equals(sendAddress)){
                        ToastUtil.show(this, "收件人地址不能为空");
                        return false;
                    }
                }
                if ("2".equals(invoiceType)) {
                    if(null==invoiceNumber||"".equals(invoiceNumber)){
                        ToastUtil.show(this, "税号不能为空");
                        return false;
                    }
                    if(null==sendAddress||"".equals(sendAddress)){
                        ToastUtil.show(this, "收件人地址不能为空");
                        return false;
                    }
                }
                if ("3".equals(invoiceType)) {
                    if (null==emailEdit.getText().toString()||"".equals(emailEdit.getText().toString())) {
                        ToastUtil.show(this, "邮箱不能为空");
                        return false;
                    } else {
                        if (!emailEdit.getText().toString().trim().matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                            ToastUtil.show(this, "邮箱格式不正确");
                            return false;
                        }
                    }
                    if(null==invoiceNumber||"".equals(invoiceNumber)){
                        ToastUtil.show(this, "税号不能为空");
                        return false;
                    }
                }
            }

            // A personal title needs no tax number: special and common need only a delivery
            // address, and electronic needs only a valid email.
            if ("2".equals(invoiceTitleType)) {
                if ("1".equals(invoiceType)) {

                    if(null==sendAddress||"".equals(sendAddress)){
                        ToastUtil.show(this, "收件人地址不能为空");
                        return false;
                    }
                }

                if ("2".equals(invoiceType)) {
                    if(null==sendAddress||"".equals(sendAddress)){
                        ToastUtil.show(this, "收件人地址不能为空");
                        return false;
                    }
                }

                if ("3".equals(invoiceType)) {
                    if (null==emailEdit.getText().toString()||"".equals(emailEdit.getText().toString())) {
                        ToastUtil.show(this, "邮箱不能为空");
                        return false;
                    } else {
                        if (!emailEdit.getText().toString().trim().matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                            ToastUtil.show(this, "邮箱格式不正确");
                            return false;
                        }
                    }

                }

            }
        }
        // Reached for type "0" and for any combination none of the checks rejects.
        return true;
    }

    /**
     * Called only after the 1112 reply has replaced postedCompanyList with a non-empty list.
     */
    private void setupPostedCompanySpinner() {
        // Each item is displayed with toString() through the raw adapter.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this, R.layout.spinner_item, postedCompanyList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        postedCompanySpinner.setAdapter(adapter);
        postedCompanySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The spinner position indexes straight into postedCompanyList, since the adapter
                // shows that list in the same order.
                postedCompany = postedCompanyList.get(position).toString();
                LogUtils.log("ReceiptDetailsActivity===",postedCompany);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Index 0 is safe because the list is non-empty whenever the spinner is set up.
                postedCompany = postedCompanyList.get(0).toString();
                LogUtils.log("ReceiptDetailsActivity===",postedCompany);
            }
        });
    }

    /**
     * Clears the title details to empty strings, so request bodies carry "" for them after a type
     * change, and puts invoiceTitleType back to "0". invoiceId and the delivery address are left
     * as they were.
     */
    private void resetInvoiceFields() {
        invoiceTitleType = "0";
        invoiceTitle = "";
        invoiceNumber = "";
        address = "";
        phone = "";
        bankName = "";
        bankAccount = "";
        pleaseChooseText.setVisibility(View.VISIBLE);
        personLayout.setVisibility(View.GONE);
        monadLayout.setVisibility(View.GONE);
    }

    /**
     * Used by the electronic and common types; the special type shows the four lines again.
     */
    private void hideInvoiceDetails() {
        companyAddressText.setVisibility(View.GONE);
        companyPhoneText.setVisibility(View.GONE);
        bankNameText.setVisibility(View.GONE);
        bankAccountText.setVisibility(View.GONE);
    }

    /**
     * 判断专票
     */
    public void querySpecialTicket(String hotelId) {
        // Opens the loading dialog that result() closes when a reply arrives.
        showProDialo("加载中...");
        JsonObject object = new JsonObject();
        object.addProperty("hotelId", hotelId);
        // A missing entranceType is sent as the text "null".
        object.addProperty("invoiceOrderType", "" + entranceType);
        MyApplication.instance.http.bind(ReceiptDetailsActivity.this).getspecialTicket(object.toString());
    }


    /**
     * 重开发票
     */
    public void reissueInvoice() {
        // Sent only after validateInvoiceForm passes, with the type, title and address fields as
        // they stand.
        showProDialo("加载中...");
        JsonObject object = new JsonObject();
        object.addProperty("orderCode", orderCode);
        object.addProperty("orderId", orderId);
        object.addProperty("memberId", memberId);
        object.addProperty("invoiceType", invoiceType);//1:专票 2:普票 3:电子发票
        // invoiceDetail comes from initView and is null when no entranceType was passed.
        object.addProperty("invoiceDetail", invoiceDetail);
        // Concatenating with "" sends a null field as the text "null" instead of leaving it out.
        object.addProperty("invoiceTitleType", "" + invoiceTitleType);
        object.addProperty("invoiceTitle", "" + invoiceTitle);
        object.addProperty("invoiceNumber", "" + invoiceNumber);
        object.addProperty("address", "" + address);
        object.addProperty("phone", "" + phone);
        object.addProperty("bankName", "" + bankName);
        object.addProperty("bankAccount", "" + bankAccount);
        object.addProperty("sendAddress", "" + sendAddress);
        // The email is sent untrimmed, while validation trims it only for the format check.
        object.addProperty("email", emailEdit.getText().toString());
        object.addProperty("invoiceFrom", "" + invoiceFrom);
        object.addProperty("label_flag", "" + labelFlag);
        object.addProperty("sendName", "" + sendName);
        object.addProperty("sendPhone", "" + sendPhone);

        MyApplication.instance.http.bind(ReceiptDetailsActivity.this).getDrawInvoiceAgain(object.toString());
    }

    /**
     * 补开发票
     */
    public void supplementInvoice() {
        // Builds the same body as reissueInvoice and sends it to the supplement endpoint.
        showProDialo("加载中...");
        JsonObject object = new JsonObject();
        object.addProperty("orderCode", orderCode);
        object.addProperty("orderId", orderId);
        object.addProperty("memberId", memberId);
        object.addProperty("invoiceType", invoiceType);//1:专票 2:普票 3:电子发票
        object.addProperty("invoiceDetail", invoiceDetail);
        object.addProperty("invoiceTitleType", "" + invoiceTitleType);
        object.addProperty("invoiceTitle", "" + invoiceTitle);
        object.addProperty("invoiceNumber", "" + invoiceNumber);
        object.addProperty("address", "" + address);
        object.addProperty("phone", "" + phone);
        object.addProperty("bankName", "" + bankName);
        object.addProperty("bankAccount", "" + bankAccount);
        object.addProperty("sendAddress", "" + sendAddress);
        object.addProperty("email", emailEdit.getText().toString());
        object.addProperty("invoiceFrom", "" + invoiceFrom);
        object.addProperty("label_flag", "" + labelFlag);
        object.addProperty("sendName", "" + sendName);
        object.addProperty("sendPhone", "" + sendPhone);
        MyApplication.instance.http.bind(ReceiptDetailsActivity.this).getMakeUpInvoice(object.toString());
    }

}
