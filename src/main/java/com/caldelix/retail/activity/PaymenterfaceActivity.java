/*
 * Drives a six-digit payment-password screen: once the password field holds six characters, a
 * branch chosen from integer selectors read from the launching Intent builds a JSON request for
 * one payment method and sends it through the shared HTTP client. Each server reply comes back
 * into allresult keyed by request code, which parses the body into responseData and then routes to
 * a result screen, an error message, a card picker, or a hand-off to the WeChat or Alipay SDK.
 * Alipay results come back from a worker thread through payResultHandler, and a Timer posts
 * through focusHandler to focus the field and raise the keyboard. Most request methods write into
 * the one shared payParams object.
 */
package com.caldelix.retail.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.OneCardConsumeAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_String;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.ForgetPayPasswordActivity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.MyEditText;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.zhifubaoapi.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vondear.rxtool.RxDataTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PaymenterfaceActivity extends CommonActivity {
    private MyEditText passwordEdit;
    private TextView completeText;

    private TextView changeCardText;
    private Timer timer;
    /**
     * Set from the "vpayId" extra; it only matters when payId is not 1, 2 or 3, because those
     * branches are tested first in onContentChanged.
     */
    private int vPayId;
    /**
     * Main method selector. Any non-zero value also forces vCardPayId to 0 in initView, so the
     * Alipay and WeChat branches cannot fire for it.
     */
    private int payId = 0;
    /**
     * Falls back to 4 (the Alipay branch) when the Intent lacks "vcardpayId". For example, an
     * Intent carrying only payId 0 pays through Alipay, while payId 6 clears this to 0 and reaches
     * the recharge branch instead.
     */
    private int vCardPayId = 0;

    Intent intent;
    // 支付订单号
    private String payOrderNo;
    // 充值订单号
    private String rechargeIdx;
    private String token;
    private String uuid;
    private String totalPrice;
    private String payMoney;
    private String password;

    private TextView errorText;
    private String cardNo;
    private String orderIdx;
    private String oneCardCode;
    private String accType;
    private String cardMap;
    private LinearLayout payInfoLayout;
    private Dialog cardDialog;
    private List<HashMap<String, Object>> cardOrders;
    private OneCardConsumeAdapter oneCardAdapter;
    private String sourceType; //订单类型
    private String payChannel; // 支付渠道

    private String resultStatus; //支付宝返回码

    /**
     * Holds the parsed body of the latest reply. When a reply has empty content it is not
     * reassigned, so it keeps the previous map, or stays null if no reply has been parsed yet.
     */
    HashMap<String, Object> responseData = null;
    /**
     * One object is reused by the request methods that call addProperty on it. A later request
     * therefore still carries any keys from an earlier one unless it overwrites or removes them.
     */
    JsonObject payParams = null;
    private IWXAPI wxApi;
    private String shopGoodsType;
    private String wherefrom;
    private String sellerName;
    private String taskCode;

    /**
     * Receives replies for every listed request code; r.getKey() holds the code and selects the
     * branch below.
     */
    @InHttp({601, 605, 602, 603, 613, 615, 610, 123, 200, 1052, 1081})
    private void allresult(ResponseEntity r) {
        // The progress dialog from onContentChanged or onChoice is closed before any branch runs,
        // including the network-failure return.
        dismissProDialog();
        // Status 1 is handled as a failed request: only a toast is shown and responseData is left
        // unchanged.
        if (r.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = r.getContent();
        if (!Handler_String.isEmpty(content)) {
            // Every branch below reads responseData without a null check, so they all depend on
            // this parse, or an earlier one, having produced a map.
            responseData = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
        }
        switch (r.getKey()) {
            case 602:
                Log.e("holidaycarddetail", " 度假卡支付");
                // handlePayStatus runs before the error toast. When payStatus is set it may start
                // another screen and call finish(), and the toast is still shown afterwards.
                handlePayStatus();
                if (responseData.get("errMessage") != null && !"".equals(responseData.get("errMessage"))) {
                    Toast.makeText(PaymenterfaceActivity.this, responseData.get("errMessage").toString(), Toast.LENGTH_SHORT).show();
                    ComSharedPreferences.removePreference("User", "initType");
                }
                break;
            case 601:
                showErrorMessage();
                handlePayStatus();
                break;
            case 603:
                Log.e("holidaycarddetail", "一卡通支付");
                handlePayStatus();
                if (responseData.get("errMessage") != null && !"".equals(responseData.get("errMessage"))) {
                    ComSharedPreferences.removePreference("User", "initType");
                    // Only these two error substrings open the inline error panel and allow
                    // changing the card. Any other message is only toasted.
                    if (responseData.get("errMessage").toString().contains("不足") ||
                            responseData.get("errMessage").toString().contains("卡状态异常")) {
                        payInfoLayout.setVisibility(View.VISIBLE);
                        errorText.setText(responseData.get("errMessage") + "");
                        // Enables the change-card link. Its click listener does nothing unless
                        // payChannel equals "onecard".
                        payChannel = "onecard";
                    } else {
                        Toast.makeText(PaymenterfaceActivity.this, responseData.get("errMessage").toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 615:
                Log.e("holidaycarddetail", "v客会支付");
                showErrorMessage();
                handlePayStatus();
                break;
            case 613:
                Log.e("holidaycarddetail", "扫码验密支付");
                showErrorMessage();
                // Only payStatus "1" leaves this screen. Any other value just shows the errMessage
                // toast above and stays here for another try.
                if (responseData.get("payStatus") != null && !"".equals(responseData.get("payStatus"))) {
                    if ("1".equals(responseData.get("payStatus"))) {
                        intent = new Intent(this, ConsumeCardActivity.class);
                        // Calls toString() on each of the five keys, so a success reply lacking
                        // any of them throws here.
                        intent.putExtra("cardNo", responseData.get("cardNo").toString());
                        intent.putExtra("hotelName", responseData.get("hotelName").toString());
                        intent.putExtra("merName", responseData.get("merName").toString());
                        intent.putExtra("trOverTime", responseData.get("trOverTime").toString());
                        intent.putExtra("trMoney", responseData.get("trMoney").toString());
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case 1052:
                Log.e("holidaycarddetail", "亲子卡支付");
                showErrorMessage();
                handlePayStatus();
                break;
            case 1081:
                Log.e("holidaycarddetail", "馅饼订房");
                showErrorMessage();
                handlePayStatus();
                break;
            case 610:
                try {
                    // Any failure in the cast or in reading the first element is caught and
                    // printed. cardOrders then keeps whatever the cast assigned, and the adapter
                    // is only updated when the list is non-empty.
                    cardOrders = (List<HashMap<String, Object>>) responseData.get("consCardOrders");
                    String cardCodes = "" + cardOrders.get(0).get("cardCode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cardOrders != null && cardOrders.size() > 0) {
                    try {
                        // oneCardAdapter is created only in showOneCardDialog, so before the
                        // dialog has been opened this call fails and the catch absorbs it.
                        oneCardAdapter.setData(cardOrders);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 605:
                // A non-empty rechargeIdx means a recharge order was created, so the flow moves to
                // the recharge screen with the current order context and closes this one.
                if (!"".equals(responseData.get("rechargeIdx")) && responseData.get("rechargeIdx") != null) {
                    intent = new Intent(this, ZhishuchargeActivity.class);
                    intent.putExtra("showPopWindow", "showPopWindow");
                    intent.putExtra("orderIdx", orderIdx);
                    intent.putExtra("fromwhere", wherefrom);
                    intent.putExtra("rechargeIdx", "" + responseData.get("rechargeIdx"));
                    startActivity(intent);
                    finish();
                } else if (responseData.get("errMessage") != null && !"".equals(responseData.get("errMessage"))) {
                    Toast.makeText(PaymenterfaceActivity.this, responseData.get("errMessage").toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 200:
                // The WeChat request goes out only when the app is installed and supports the
                // payment API. Otherwise the user gets a toast and no request is sent.
                if (wxApi != null) {
                    if (!wxApi.isWXAppInstalled()) {
                        Toast.makeText(PaymenterfaceActivity.this, "您没有安装微信，请安装微信后再进行支付或选择其他支付方式", Toast.LENGTH_LONG).show();
                    } else if (!wxApi.isWXAppSupportAPI()) {
                        Toast.makeText(PaymenterfaceActivity.this, "当前版本不支持支付功能", Toast.LENGTH_LONG).show();
                    } else {
                        // sourceType is written to preferences before the request is sent. Nothing
                        // in this screen reads it back from there.
                        ComSharedPreferences.putPreference("User", "sourceType", sourceType);
                        PayReq request = new PayReq();
                        // Each PayReq field is copied as a string from the same-named key in the
                        // reply, so a missing key throws before sendReq.
                        request.appId = responseData.get("appId").toString();
                        request.partnerId = responseData.get("partnerId").toString();
                        request.prepayId = responseData.get("prepayId").toString();
                        request.nonceStr = responseData.get("nonceStr").toString();
                        request.timeStamp = responseData.get("timeStamp").toString();
                        request.packageValue = responseData.get("packageValue").toString();
                        request.sign = responseData.get("sign").toString();
                        wxApi.sendReq(request);
                    }
                }
                break;
            case 123:
                // A null errMessage becomes the text "null", which is non-empty, so the null test
                // is what actually blocks that case. With a real message a dialog is shown and the
                // Alipay call is skipped.
                if (!TextUtils.isEmpty("" + responseData.get("errMessage")) && responseData.get("errMessage") != null) {
                    showMessage("" + responseData.get("errMessage"), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            pDialog.dismiss();
                        }
                    });
                    break;
                }
                // The server's packageValue string is passed unchanged as the order string to
                // PayTask.payV2.
                String alipayResponse = "" + responseData.get("packageValue");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PaymenterfaceActivity.this);
                        Map<String, String> result = alipay.payV2(alipayResponse, true);

                        Message msg = Message.obtain();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        payResultHandler.sendMessage(msg);
                    }
                };

                // payV2 runs on a new thread, not the main thread. Its result map is posted to
                // payResultHandler with SDK_PAY_FLAG so it is handled back on the main thread.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
        }
    }

    /**
     * Message code used by the Alipay worker thread; payResultHandler ignores any other code.
     */
    private static final int SDK_PAY_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    resultStatus = payResult.getResultStatus();
                    // "9000" sends the success broadcast and starts PaySuccessActivity on a
                    // separate thread, while finish() runs at once on the main thread.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                sendPaySuccessBroadcast();
                                intent = new Intent(PaymenterfaceActivity.this, PaySuccessActivity.class);
                                intent.putExtra("tag", sourceType);
                                startActivity(intent);
                            }
                        }.start();
                        finish();
                    } else if (!TextUtils.equals(resultStatus, "6001")) {
                        intent = new Intent(PaymenterfaceActivity.this, ShangFailActivity.class);
                        intent.putExtra("payResult", 2);
                        intent.putExtra("payOrderNo", payOrderNo);
                        intent.putExtra("totalPrice", totalPrice);
                        // Unlike handlePayStatus, which passes the stored sourceType, this failure
                        // path always sends "8".
                        intent.putExtra("sourceType", "8");
                        intent.putExtra("taskCode", taskCode);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A Timer thread posts message 2 here because the focus and keyboard calls must run on the
     * main thread, which owns the views.
     */
    private Handler focusHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    passwordEdit.setFocusable(true);
                    passwordEdit.setFocusableInTouchMode(true);
                    passwordEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) passwordEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(passwordEdit, 0);
                    break;
            }
        }
    };

    @Override
    public void initViewHandle() {
        initView();
    }

    public void initView() {
        // The Timer must exist before startFocusTimer schedules on it. About 300 ms later the
        // password field takes focus and the keyboard opens.
        timer = new Timer();
        startFocusTimer();
        payParams = new JsonObject();
        cardOrders = new ArrayList<HashMap<String, Object>>();

        // Sets initType to "0" when the screen opens. The 602 and 603 error paths remove the key
        // again.
        ComSharedPreferences.putPreference("User", "initType", "0");
        ComSharedPreferences.removePreference("User", "newpayIdzs");

        ((TextView) mActionBarToolbar.findViewById(R.id.toolbar_title)).setText("支付中心");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        completeText = (TextView) findViewById(R.id.TextView_complete);
        changeCardText = (TextView) findViewById(R.id.change_card);
        errorText = (TextView) findViewById(R.id.meg_error);
        payInfoLayout = (LinearLayout) findViewById(R.id.message_payinfo);

        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaymenterfaceActivity.this, ForgetPayPasswordActivity.class));
            }
        });

        passwordEdit = (MyEditText) findViewById(R.id.MyEditText);
        intent = getIntent();
        if (intent != null) {
            vPayId = intent.getIntExtra("vpayId", 0);
            payId = intent.getIntExtra("payId", 0);
            // Default 4 picks the Alipay branch when the Intent does not name a method.
            vCardPayId = intent.getIntExtra("vcardpayId", 4);
            orderIdx = intent.getStringExtra("orderIdx");
            payOrderNo = intent.getStringExtra("payOrderNo");
            rechargeIdx = intent.getStringExtra("rechargeIdx");
            cardNo = intent.getStringExtra("cardNo");
            taskCode = intent.getStringExtra("taskCode");
            token = intent.getStringExtra("token");
            sourceType = intent.getStringExtra("sourceType");
            payMoney = intent.getStringExtra("payMoney");
            oneCardCode = intent.getStringExtra("onecardcode");
            accType = intent.getStringExtra("accType");
            cardMap = intent.getStringExtra("cardMap");
            intent.getStringExtra("payCash");
            totalPrice = intent.getStringExtra("totalPrice");
            uuid = intent.getStringExtra("uuid");
            intent.getStringExtra("tag");
            shopGoodsType = intent.getStringExtra("shopgoodstype");
            wherefrom = intent.getStringExtra("wherefrom");
            sellerName = intent.getStringExtra("sellerName");

            // A method given through payId overrides the default: clearing vCardPayId keeps the 4
            // and 5 branches from catching payId values 6, 8 and 10.
            if (payId != 0) {
                vCardPayId = 0;
            }

        }

        changeCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payChannel only becomes "onecard" after a one-card reply with an
                // insufficient-balance or card-status error, so before that the link does nothing.
                if ("onecard".equals(payChannel)) {
                    showOneCardDialog();
                }
            }
        });

        passwordEdit.setOnEditTextContentListener(new MyEditText.EditTextContentListener() {

            @Override
            public void onContentDeleted(CharSequence s) {
            }

            @Override
            public void onContentChanged(CharSequence s) {
                // Fires on each content change but only acts at exactly six characters. The
                // password is kept so showOneCardDialog can retry the one-card payment without
                // asking again.
                if (s != null && s.length() == 6) {
                    showProDialo("正在支付...");
                    password = s.toString();
                    // Branches are tested in a fixed order: payId 1 to 3, then vPayId 9, then
                    // vCardPayId 4 and 5, then payId 6, 8 and 10. The first match wins, so for
                    // example payId 3 with vPayId 9 pays by one-card.
                    if (payId == 1) {
                        payWithZhishu(payOrderNo, s.toString(), orderIdx);
                    } else if (payId == 2) {//度假卡支付
                        payWithHoliday(payOrderNo, s.toString(), cardNo, orderIdx);
                    } else if (payId == 3) {//一卡通支付
                        payWithCartoon(payOrderNo, s.toString(), oneCardCode, totalPrice, accType);
                    } else if (vPayId == 9) {//v客会支付
                        payWithVcard(payOrderNo, cardNo, s.toString(), orderIdx);
                        Log.i("hhhh","vpayId == 9");
                    } else if (vCardPayId == 4) {
                        payWithZhifubao(payOrderNo, s.toString(), cardNo, payMoney);
                    } else if (vCardPayId == 5) {
                        payWithWeixin(payOrderNo, s.toString(), cardNo, payMoney);
                    } else if (payId == 6) {
                        // 充值
                        chargeWithZhishu(rechargeIdx, cardNo, s.toString());
                    } else if (payId == 8) {//扫码验密支付
                        payByScan(token, uuid, s.toString(), payMoney);
                    } else if (payId == 10) {  //亲子卡支付
                        Log.i("hhhh","vpayId == 10");
                        payWithQinzi(payOrderNo,cardNo,s.toString(),orderIdx);
                    }
                }
            }
        });

    }

    private void startFocusTimer() {
        // Runs once, 300 ms after scheduling, on the Timer's own thread. It only posts what=2 to
        // focusHandler.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                focusHandler.sendMessage(msg);
            }
        }, 300);
    }

    private void showErrorMessage() {
        if (responseData.get("errMessage") != null && !"".equals(responseData.get("errMessage"))) {
            Toast.makeText(PaymenterfaceActivity.this, responseData.get("errMessage") + "", Toast.LENGTH_SHORT).show();
        }
    }

    private void showOneCardDialog() {
        // Without the "cardMap" extra there is nothing to list, so a toast is shown and no dialog
        // opens.
        if (RxDataTool.isEmpty((Object) cardMap)) {
            ToastUtil.showToast(this, "没有卡数据");
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<HashMap<String, Object>>>() {
        }.getType();
        // Each opening re-parses cardMap, replacing cardOrders, including any list stored from a
        // 610 reply.
        cardOrders = gson.fromJson(cardMap, type);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_onecard, null);
        // The Dialog is created once and reused. A new content view, list adapter and set of
        // listeners are built on every call.
        if (cardDialog == null) {
            cardDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        }
        ListView listView = (ListView) contentView.findViewById(R.id.lv_onecard);
        ImageView doBackImage = (ImageView) contentView.findViewById(R.id.do_back);
        TextView bindOneCard = (TextView) contentView.findViewById(R.id.bindonecard);
        oneCardAdapter = new OneCardConsumeAdapter(cardOrders);
        listView.setAdapter(oneCardAdapter);
        oneCardAdapter.setChoiceListener(new OneCardConsumeAdapter.ChoiceClick() {
            @Override
            public void onChoice(String cardCode, String cardTitle, String cardAccType, int position) {
                // Picking a card resubmits the one-card payment with the saved six-digit password
                // and that card's account type. The code and list position are also stored in
                // preferences.
                oneCardCode = cardCode;
                showProDialo("正在支付...");
                payWithCartoon(payOrderNo, password, oneCardCode, totalPrice, cardAccType);
                payInfoLayout.setVisibility(View.GONE);
                cardDialog.dismiss();
                ComSharedPreferences.putPreference("User", "onecardcodes", oneCardCode);
                ComSharedPreferences.putPreference("User", "temppor", Integer.valueOf(position));
            }
        });
        doBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardDialog.dismiss();
            }
        });
        bindOneCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(PaymenterfaceActivity.this, WebViewCommonActivity.class);
                intent.putExtra("tag", "8");
                startActivity(intent);
            }
        });
        // The content view is set just before show(), so each opening shows the freshly inflated
        // card list.
        cardDialog.getWindow().setGravity(Gravity.CENTER);
        cardDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cardDialog.show();
    }

    /**
     * 处理支付完成后的页面跳转
     *
     */
    private void handlePayStatus() {
        // A missing or empty payStatus leaves the screen open. Any non-empty value ends with
        // finish(), even one that is neither "1" nor "0".
        if (responseData.get("payStatus") != null && !"".equals(responseData.get("payStatus"))) {
            if ("1".equals(responseData.get("payStatus"))) {
                // A non-empty wherefrom takes priority over sourceType. Only "CallServiceActivity"
                // picks the exit screen here, and any other origin opens the success screen.
                if (!"".equals(wherefrom) && wherefrom != null) {
                    if ("CallServiceActivity".equals(wherefrom)) {
                        intent = new Intent(this, PayExitActivity.class);
                    } else {
                        intent = new Intent(PaymenterfaceActivity.this, PaySuccessActivity.class);
                        intent.putExtra("tag", sourceType);
                        intent.putExtra("shopgoodstype", shopGoodsType);
                    }
                } else if ("99".equals(sourceType)) {
                    intent = new Intent(this, PaySuccessToScanCodeActivity.class);
                    intent.putExtra("sellerName", sellerName);
                    intent.putExtra("payMoney", totalPrice);
                } else {
                    intent = new Intent(PaymenterfaceActivity.this, PaySuccessActivity.class);
                    intent.putExtra("tag", sourceType);
                    intent.putExtra("shopgoodstype", shopGoodsType);
                }
                startActivity(intent);
                // The success broadcast is sent after the next screen is started, on every success
                // route including the exit screen.
                sendPaySuccessBroadcast();
            }
            // "0" opens the failure screen with the order details so the user can retry. It is not
            // an else-branch: a "1" reply never matches it.
            if ("0".equals(responseData.get("payStatus"))) {
                intent = new Intent(PaymenterfaceActivity.this, ShangFailActivity.class);
                intent.putExtra("payOrderNo", payOrderNo);
                intent.putExtra("totalPrice", totalPrice);
                intent.putExtra("sourceType", sourceType);
                intent.putExtra("taskCode", taskCode);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * 亲子卡支付
     */
    public void payWithQinzi(String payOrderNo, String cardNo, String password, String payIdx) {
        // Writes into the shared payParams, so keys such as accType or token left by an earlier
        // request also go into this body.
        payParams.addProperty("payOrderNo", payOrderNo);
        payParams.addProperty("cardNo", cardNo);
        payParams.addProperty("password", password);
        payParams.addProperty("payIdx", payIdx);
        MyApplication.instance.http.with(this).qinzipay(payParams.toString());
    }

    /**
     * 微信支付
     */
    public void payWithWeixin(String payOrderNo, String password, String cardNo, String payMoney) {
        // Uses a fresh JsonObject instead of payParams, so only the six listed keys are sent.
        JsonObject object = new JsonObject();
        object.addProperty("payOrderNo", payOrderNo);
        object.addProperty("payAmount", payMoney);
        object.addProperty("cardNo", cardNo);
        object.addProperty("appType", "1");
        object.addProperty("password", password);
        object.addProperty("clientIp", "192.168.2.2");
        MyApplication.instance.http.with(this).weixinPay(object.toString());
    }

    public void payWithZhishu(String payOrderNo, String password, String payIdx) {
        payParams.addProperty("payOrderNo", payOrderNo);
        payParams.addProperty("password", password);
        payParams.addProperty("payIdx", payIdx);
        MyApplication.instance.http.with(this).zhishuPay(payParams.toString());
    }

    public void payWithHoliday(String payOrderNo, String password, String cardNo, String payIdx) {
        payParams.addProperty("payOrderNo", payOrderNo);
        payParams.addProperty("password", password);
        payParams.addProperty("cardNo", cardNo);
        payParams.addProperty("payIdx", payIdx);
        MyApplication.instance.http.with(this).holidayPay(payParams.toString());
    }

    public void payByScan(String token, String uuid, String password, String payMoney) {
        payParams.addProperty("token", token);
        payParams.addProperty("uuid", uuid);
        payParams.addProperty("password", password);
        payParams.addProperty("payMoney", payMoney);
        MyApplication.instance.http.with(this).paybyscan(payParams.toString());
    }

    public void payWithVcard(String payOrderNo, String cardNo, String password, String payIdx) {
        payParams.addProperty("payOrderNo", payOrderNo);
        payParams.addProperty("cardNo", cardNo);
        payParams.addProperty("password", password);
        payParams.addProperty("payIdx", payIdx);
        MyApplication.instance.http.with(this).vcardpay(payParams.toString());
    }

    /**
     * The payment card is sent under "cardNo" and the amount under "payMoney", both taken from
     * this call's arguments rather than the fields.
     */
    public void payWithCartoon(String payOrderNo, String password, String oneCardCode, String totalPrice, String accType) {
        payParams.addProperty("payOrderNo", payOrderNo);
        payParams.addProperty("password", password);
        payParams.addProperty("cardNo", oneCardCode);
        payParams.addProperty("payMoney", totalPrice);
        // accType is added only when non-empty. An empty value leaves out the key, removing any
        // one a previous call set.
        if(!RxDataTool.isEmpty((Object) accType)){
            payParams.addProperty("accType", accType);

        } else {
            payParams.remove("accType");
        }
        MyApplication.instance.http.with(this).cartoonPay(payParams.toString());
    }

    public void chargeWithZhishu(String rechargeIdx, String cardNo, String password) {
        // Adds to the shared payParams like the other password-based methods, so keys left by an
        // earlier request on this screen are sent too.
        payParams.addProperty("rechargeIdx", rechargeIdx);
        payParams.addProperty("cardNo", cardNo);
        payParams.addProperty("password", password);
        MyApplication.instance.http.with(this).zhishucharge(payParams.toString());
    }

    /**
     * 发送支付成功后的广播
     */
    private void sendPaySuccessBroadcast() {
        // Clears the stored location taskId and broadcasts msgType 100 on com.caldelix.FINBROADCAST.
        ComSharedPreferences.removePreference("Location", "taskId");
        Intent intent = new Intent("com.caldelix.FINBROADCAST");
        intent.putExtra("msgType", 100);
        sendBroadcast(intent);
    }

    /**
     * 支付宝支付
     */
    public void payWithZhifubao(String payOrderNo, String password, String cardNo, String payMoney) {
        // Builds its own JsonObject like payWithWeixin, so no keys from payParams leak into the
        // Alipay order request. The reply arrives under code 123.
        JsonObject object = new JsonObject();
        object.addProperty("payOrderNo", payOrderNo);
        object.addProperty("password", password);
        object.addProperty("cardNo", cardNo);
        object.addProperty("appType", "1");
        object.addProperty("payAmount", payMoney);
        object.addProperty("clientIp", "192.168.2.2");
        MyApplication.instance.http.with(this).zhifubaoPay(object.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paymenterface;
    }
}
