/*
 * Lets the user recharge the index account with points using a selected holiday card. onStart
 * requests the card list, reads the launch extras, shows a one-time success dialog and requests
 * account info; the methods annotated with @InHttp take ResponseEntity replies, fill the card
 * list, record openBalance and show point totals. Tapping pay checks that points were entered and
 * a card was picked, then hands both to PaymenterfaceActivity and finishes. Tapping the
 * charge-money view uses openBalance to choose between the bind dialog and a web page.
 */
package com.caldelix.retail.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ChargeAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.SettingPayPasswordActivity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.AstrictMoney;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指数账户充值
 */
public class ZhishuchargeActivity extends CommonActivity implements View.OnClickListener {

    private TextView chargePointsView;//充值的点数
    private TextView vacanciesView;//空缺的点数
    private TextView chargeMoneyView;//充值点数
    private LinearLayout orderMoneyLayout;
    private TextView payView;
    /**
     * 可选度假卡的列表
     */
    private ListView chargeList;
    /**
     * 充值点数
     */
    private EditText moneyInput;
    /**
     * Order points read from the launch intent's orderIdx extra, shown in chargePointsView and
     * passed on to the payment screen.
     */
    private String orderIdx;
    Intent intent;
    /**
     * Set from the rechargeIdx extra in onStart and overwritten by the entered text when pay is
     * tapped; the success dialog shows its current value.
     */
    private String rechargePoints;//充值点数/订单金额
    /**
     * Taken from the fromlift extra; the value "fromlift" hides the order-amount row, and the
     * value is forwarded as wherefrom to the payment screen.
     */
    private String whereFrom;

    /**
     * 度假卡列表
     */
    private List<HashMap<String, Object>> holidayCardList;
    /**
     * Card code of the row last tapped in the list; while it is null or empty, payment is blocked.
     */
    private String selectedCardCode;//选中的度假卡号
    private AlertDialog bindDialog;
    /**
     * Holds the server's openBalance as text. "0" and "1" pick the charge-money action, while null
     * (before any reply) or any other value makes that tap do nothing.
     */
    private String openBalance;
    private ChargeAdapter chargeAdapter = null;

    public int getLayoutId() {
        return R.layout.activity_zhishucharge;
    }


    /*请求账户信息*/
    private void requestAccountInfo() {

        // Sends an empty JSON object as the request body; bind(this) ties the reply to this
        // activity.
        JsonObject param = new JsonObject();
        MyApplication.instance
                .http
                .bind(this)
                .accountInfo(param.toString());

    }

    /**
     * getBindingInfo回调
     */
    @InHttp(11)
    public void getBindingInfoByTkt(ResponseEntity entity) {
        // A status of 1 is treated as a network failure: only a toast is shown and openBalance
        // keeps its previous value.
        if (entity.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        //成功显示界面
        Map<String, Object> stringObjectMap = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        // Appending "" turns the value into text; a missing key gives the string "null", which
        // matches neither "0" nor "1" in onClick.
        openBalance = stringObjectMap.get("openBalance")+"";
    }

    /**
     * 显示未绑定钱包弹窗
     */
    private void showBindDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its two buttons, each of which
        // opens a screen and then cancels it.
        builder.setCancelable(false);
        bindDialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_vertion, null);
        bindDialog.setView(view, 0, 0, 0, 0);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button ok = (Button) view.findViewById(R.id.btn_ok);
        TextView message = (TextView) view.findViewById(R.id.message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ZhishuchargeActivity.this, SettingPayPasswordActivity.class));
                bindDialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZhishuchargeActivity.this, OrderActivity.class));
                bindDialog.cancel();
            }
        });

        bindDialog.show();

    }

    /*获取个人信息*/
    private void requestUserInfo() {

        JsonObject param = new JsonObject();
        MyApplication.instance
                .http
                .bind(this)
                .getUserInfo(param.toString());

    }

    public void initView() {
        // Starts the user-info request before any views are looked up.
        requestUserInfo();
        // Writes fixed values into the "User" preferences every time the view is set up.
        ComSharedPreferences.putPreference("User", "initType", "0");
        ComSharedPreferences.putPreference("User", "initpaytag", 10);

        // Created empty before the adapter is built, so the adapter starts with a non-null list;
        // cardarray later replaces this reference.
        holidayCardList = new ArrayList<>();
        TextView tv_title = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        tv_title.setText("指数账户充值");
        chargePointsView = (TextView) findViewById(R.id.charge_dian);
        orderMoneyLayout = (LinearLayout) findViewById(R.id.order_money);
        vacanciesView = (TextView) findViewById(R.id.vacancies_no);
        chargeMoneyView = (TextView) findViewById(R.id.charge_money);
        payView = (TextView) findViewById(R.id.tv_pay);
        chargeList = (ListView) findViewById(R.id.lv_charge);
        moneyInput = (EditText) findViewById(R.id.et_costam_money);

        chargeMoneyView.setOnClickListener(this);
        payView.setOnClickListener(this);
        chargeAdapter = new ChargeAdapter(holidayCardList, chargeList);
        chargeList.setAdapter(chargeAdapter);
        // Tapping a row stores its cardCode and redraws the list.
        chargeAdapter.setListClick(new ChargeAdapter.ListClick() {
            @Override
            public void onItemClick(HashMap map, int postion) {
                selectedCardCode = map.get("cardCode") + "";
                chargeAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:

                // The text is trimmed, so a whitespace-only entry counts as empty and is rejected.
                rechargePoints = moneyInput.getText().toString().trim();
                if (TextUtils.isEmpty(rechargePoints)) {
                    Toast.makeText(this, "请填入点数", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(selectedCardCode)) {
                    Toast.makeText(this, "请选择度假卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The entered points go out as rechargeIdx and payId is the fixed 6. finish()
                // removes this screen, so Back from payment does not return here.
                intent = new Intent(getApplicationContext(), PaymenterfaceActivity.class);
                intent.putExtra("rechargeIdx", rechargePoints);
                intent.putExtra("orderIdx", orderIdx);
                intent.putExtra("payId", 6);
                intent.putExtra("cardNo", selectedCardCode);
                intent.putExtra("wherefrom", whereFrom);
                startActivity(intent);
                finish();
                break;

            case R.id.charge_money:

                // Both checks run in turn, but openBalance can match at most one of them.
                if ("0".equals(openBalance)) {
                    showBindDialog();
                }
                if ("1".equals(openBalance)) {

                    Intent intent = new Intent(this, WebViewCommonActivity.class);
                    intent.putExtra("tag", "9");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取充值最新点数回调
     */
    @InHttp(506)
    public void result(ResponseEntity entity) {
        // On status 1 the displayed vacancy total is left unchanged.
        if (entity.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> stringObjectMap = (Map<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        String newPoint = (String) stringObjectMap.get("rechargeIdx");//用户的新点数
        String exchangedPoints = (String) stringObjectMap.get("revparIdx");//用户兑换的总点数
        // Both strings are parsed as doubles and added. For example, rechargeIdx "100" and
        // revparIdx "20.5" give 120.5 and the text "120.5点". Whole sums keep a ".0", so "100" and
        // "0" show "100.0点".
        Double point = Double.valueOf(newPoint) + Double.valueOf(exchangedPoints);
        vacanciesView.setText(point + "点");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes any dialog held by the base class when the screen returns to the front.
        dismissDialog();

        Log.e("onRestart", "wherefrom" + whereFrom + "showPopWindow");
    }

    @Override
    protected void onStart() {
        super.onStart();

        String showPopWindowTag;
        String fromWhereTag;
        /*获取度假卡数*/
        requestCardArray();
        // Applies the input restriction and empties the field on every start, so a value typed
        // before leaving the screen is lost on return.
        AstrictMoney.restrictMoneyInput(moneyInput);//限制输入框输入
        moneyInput.setText("");

        // Stores the launch intent in the same field that the pay button later reuses for the
        // outgoing intent.
        intent = getIntent();
        if (intent != null) {
            orderIdx = intent.getStringExtra("orderIdx");
            intent.getStringExtra("payOrderNo");
            chargePointsView.setText(orderIdx + "点");
            showPopWindowTag = intent.getStringExtra("showPopWindow");//用于充值成功后原页面将充值成功的弹窗弹起
            rechargePoints = intent.getStringExtra("rechargeIdx");
            whereFrom = intent.getStringExtra("fromlift");
            fromWhereTag = intent.getStringExtra("fromwhere");

            // The order-amount row is hidden if either the fromlift or the fromwhere extra equals
            // "fromlift"; only fromlift is kept in whereFrom.
            if ("fromlift".equals(whereFrom)) {

                orderMoneyLayout.setVisibility(View.GONE);
            }

            if ("fromlift".equals(fromWhereTag)) {
                orderMoneyLayout.setVisibility(View.GONE);
            }
            // The tag is removed from the launch intent once the success dialog is shown, so it
            // does not reappear on later onStart calls.
            if ("showPopWindow".equals(showPopWindowTag)) {
                intent.removeExtra("showPopWindow");
                showChargeSuccessDialog();
            }
            Log.e("onStart", "wherefrom" + whereFrom + "showPopWindow" + showPopWindowTag + fromWhereTag);

        }

        // Requested on every start, after the card-list request, to refresh openBalance.
        requestAccountInfo();
    }

    /*充值成功弹窗*/
    private void showChargeSuccessDialog() {

        // Kept in the dialog field so the button listener can dismiss it.
        dialog = new AlertDialog.Builder(this, R.style.AlertDialogBackground).create();

        dialog.show();

        // The size is set after show() and written back with setAttributes, so the dialog wraps
        // its content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //自定义窗口相对于手机屏幕的上下左右宽高
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        // setContentView is called after show(), which replaces the content AlertDialog builds
        // when shown, so the findViewById calls below find the custom layout's views.
        dialog.setContentView(R.layout.dialog_chargesuc);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        TextView affirmButton = (TextView) dialog.findViewById(R.id.affirm);
        TextView mesCharge = (TextView) dialog.findViewById(R.id.mes_charge);
        // rechargePoints here is the rechargeIdx extra that onStart reads just before it shows
        // this dialog.
        mesCharge.setText("您的指数账户已成功充值" + rechargePoints + "点");
        affirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 选择度假卡数量
     */
    private void requestCardArray() {

        JsonObject param = new JsonObject();
        MyApplication.instance
                .http
                .bind(this)
                .cardarray(param.toString());
    }

    @InHttp(608)
    public void cardarray(ResponseEntity entity) {
        if (entity.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> stringObjectMap = (Map<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        // The old list is cleared before the reference is replaced by the server's
        // holidayCardList; if reading it throws, the stack trace is printed and the cleared list
        // stays.
        try {
            if (holidayCardList != null) {
                holidayCardList.clear();
            }
            holidayCardList = (List<HashMap<String, Object>>) stringObjectMap.get("holidayCardList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty list goes to the adapter. An empty or missing list instead prompts the user
        // to bind a card and opens the tag "9" web page on confirm.
        if (holidayCardList != null && holidayCardList.size() > 0) {
            chargeAdapter.setData(holidayCardList);
        }

        if (holidayCardList == null || holidayCardList.size() == 0) {
            showConfirm("请先绑定度假卡再充值指数账户", true, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {

                    Intent intent = new Intent(ZhishuchargeActivity.this, WebViewCommonActivity.class);
                    intent.putExtra("tag", "9");
                    startActivity(intent);
                }
            });
            return;
        }
    }
}
