package com.caldelix.retail.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.caldelix.retail.adapter.ChargemoneyAdapter;
import com.caldelix.retail.adapter.OneCardConsumeAdapter;
import com.caldelix.retail.application.ActivityManagerApplication;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.entity.PaymentBean;
import com.caldelix.retail.entity.UserInfoEntity;
import com.caldelix.retail.entity.WXPlayBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_System;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.SettingPayPasswordActivity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CountDownTimer;
import com.caldelix.retail.util.DateUtil;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.zhifubaoapi.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vondear.rxtool.RxDataTool;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All channel icons, the pay button, the money row, the card row and the charge link share this
 * one listener. Whatever route the user or moneybag picks ends up in payId, which the tv_pay case
 * of onClick reads to decide how to pay.
 */
public class PaymentActivity extends CommonActivity implements View.OnClickListener {
    private LinearLayout piePayLayout;
    private LinearLayout alipayLayout;
    private LinearLayout weixinLayout;
    private LinearLayout creditLayout;
    private LinearLayout anchangLayout;
    private LinearLayout bankPayLayout;
    private LinearLayout dujiaCardLayout;
    private LinearLayout zhishuPayGoneLayout;
    private LinearLayout zhishuPayLayout;
    private LinearLayout moneyPayLayout;
    private TextView tvPie;
    private TextView tvZhishuBalance;
    private TextView tvCustomOnecard;
    private ListView chargeListView;
    private LinearLayout timeLayout;
    private TextView tvZhishuVisible;
    private LinearLayout moneyLayout;
    private View moneyLayoutView;
    /**
     * Built once and then reused. showOnecardDialog inflates a fresh content view into it on every
     * opening.
     */
    private Dialog onecardDialog;
    private View onecardDialogView;
    /**
     * A new adapter is created on every opening of the one-card dialog. moneybag pushes fresh card
     * lists into it only after a dialog has been opened; before that the null check skips the
     * update.
     */
    private OneCardConsumeAdapter onecardAdapter;
    /**
     * Shared by the holiday card dialog and the parent-child card dialog, so whichever dialog
     * opened last owns it. moneybag feeds it the holidayCardList or qCardList it has just parsed.
     */
    private ChargemoneyAdapter chargeMoneyAdapter;
    /**
     * Replaced by the parsed qCardList in moneybag when supportQCard is "1". initQCard takes its
     * first entry as the default card and sets payId 10 when it is non-empty.
     */
    private List<HashMap<String, Object>> qCardList;    //亲子卡集合
    /**
     * Starts empty in initView and is replaced wholesale in moneybag. Its first entry fills the
     * card summary in initHolidayCard, and whether it is empty steers most of the channel-2
     * decisions.
     */
    private List<HashMap<String, Object>> holidayCardList;    //度假卡集合
    /**
     * One-card consumption cards from the reply. The entry whose isDefault is "1", or else the
     * first entry, supplies onecardCode, accType and the label shown in tvCustomOnecard.
     */
    private List<HashMap<String, Object>> consumeCardList;
    /**
     * Holds at most the single vCard map from the reply. moneybag clears it before each fill, so
     * index 0 is always the current card when the list is read.
     */
    private List<HashMap<String, Object>> vCardList;
    /**
     * Route read by the pay button: 1 points account, 2 holiday card, 3 one-card, 4 and 5 the
     * zhifubaoPay and weixinPay requests, 6 and 7 offline payment with payWay 1 or 2, 9 V card, 10
     * parent-child card, 11 pie night payment, 12 credit payment. Any other value, including the
     * initial 0, only shows a toast.
     */
    private int payId;                                  //选择支付方式
    private TextView tvZhishuPay;
    private TextView tvNameType;
    private TextView tvBalancePay;
    private Button payButton;
    private Button bindOnecardButton;
    private LinearLayout payHeightLayout;
    private LinearLayout.LayoutParams dujiaLayoutParams;
    private LinearLayout.LayoutParams dujiaCharLayoutParams;
    private LinearLayout.LayoutParams payHeightLayoutParams;
    private TextView tvBalance;
    private TextView tvPrice;
    private TextView tvAdd;
    private LinearLayout dujiaKaPayLayout;
    private LinearLayout huikuanLayout;
    private TextView tvOnecard;
    private ImageView channel1Icon;
    private ImageView channel2Icon;
    private ImageView channel3Icon;
    private ImageView channel4Icon;
    private ImageView channel5Icon;
    private ImageView channel6Icon;
    private ImageView channel7Icon;
    private ImageView channel8Icon;
    private ImageView channel12Icon;
    private boolean channel1Selected = false;
    private boolean channel2Selected = false;
    private boolean channel6Selected = false;
    private boolean channel7Selected = false;
    private boolean channel4Selected = false;
    private boolean channel5Selected = false;
    private LinearLayout anchangDetailLayout;
    private TextView tvDujiaChar;
    private TextView tvOrderCode;
    private TextView tvOrderType;
    private TextView tvHolCardCode;
    private TextView tvAvailableIdx;
    private TextView tvValidTime;
    private TextView tvRangeOfUse;
    private TextView tvCardStatus;
    private TextView tvCardInvoice;
    private TextView tvDujiaBind;
    private TextView tvDujiaRight;
    private TextView tvHolidayHint;
    private TextView tvChargeMoney;

    private TextView tvCardTypeName;
    private TextView tvVacanciesNo;

    private List<HashMap<String, Object>> accountList;
    /**
     * rechargeIdx and revparIdx from the accountIdx map. totalIndex is their sum and is compared
     * with orderIdx wherever channel 1 is enabled, disabled or chosen.
     */
    private double rechargeAmount;
    private double revparAmount;
    private double totalIndex;
    /**
     * Set to 1 whenever the user taps a channel and saved as initpaytag. onResume reads it back
     * from preferences.
     */
    private int initPayTag;           // 支付标志
    private int holidayCardListSize;    //卡列表大小
    /**
     * Read from the initholiday preference, which the bind-card links in both card dialogs set to
     * 1. When it is 1, moneybag first checks whether the card list changed and may return early.
     */
    private int initHoliday;
    /**
     * Card number last chosen in a card dialog, read back from the holcardCode preference. A
     * non-empty value is one condition for moneybag's early return.
     */
    private String holCardCode;
    /**
     * Both times arrive as text in the reply. The countdown length is the difference between their
     * timestamps.
     */
    private String sysTime;                     //系统时间
    private String effectiveTime;               //失效时间
    /**
     * Assigned only in startCountDown and never reset to null, so at most one countdown exists per
     * activity instance. It is cancelled in onDestroy and after a successful payment.
     */
    private CountDownTimer countDownTimer;      //倒计时
    private Long remainingTime;
    /**
     * Last millisUntilFinished seen in onTick; it stays null until the first tick.
     */
    private Long remainingMillis;
    private Long minutes;
    private Long seconds;
    /**
     * Intent extra WHERR_FROM. The value "CallServiceActivity", together with serialNum, switches
     * the screen to the tip payment flow and changes where the give-up and success paths navigate.
     */
    private String wherefrom;                   //记录来源
    /**
     * initonecard and onecardcodes are read from preferences in moneybag. Together with the stored
     * list size they let moneybag return early when the one-card list has not changed.
     */
    private int initOnecard;
    private String onecardCodes;
    /**
     * The sourceType preference as read on a successful payment, used to pick the follow-up
     * screen. initView writes that preference from the Intent and the PayParamInfoBean, but not
     * when it switches the field to "100" for tips.
     */
    private String cachedSourceType;
    /**
     * Size of the one-card list at the last reply, kept in the consCardOrderslistSize preference.
     */
    private int consumeListSize;                //消费卡集合大小
    /**
     * When non-empty, onResume requests user info instead of calling requestPleasePay.
     */
    private String toPayment;
    /**
     * Serial number of the tip task. In the tip flow it replaces ordersSn as the pay order number.
     */
    private String serialNum;
    /**
     * Sent with sendTipTask when the user gives up, and shown as the order code in the tip flow.
     */
    private String taskCode;
    private String payResultStatus;
    /**
     * Amount passed in the Intent. initView reformats it to two decimals, and it becomes payMoney
     * in the tip flow.
     */
    private String moneyq;
    /**
     * orderNight from the reply. It is shown as the privilege or night amount and sent as the
     * amount for V card and pie payments.
     */
    private String orderNight;
    /**
     * Chooses which channel block of moneybag runs, "0" to "7". It is built by string
     * concatenation, so a missing key reads "null" and matches no block.
     */
    private String supportPayType;
    /**
     * Points the order costs, kept as text and parsed with Double.valueOf wherever it is compared.
     * Every comparison therefore needs a numeric value in it.
     */
    private String orderIdx;
    /**
     * Points left on the card currently shown. It is compared with orderIdx to decide whether the
     * card alone can cover the order.
     */
    private String availableIdx;
    /**
     * Full V card number, sent as cardNo when payId is 9.
     */
    private String vCardNo;
    /**
     * V card expiry and holiday card expiry as yyyy-MM-dd text. Each keeps its previous value when
     * the millisecond timestamp fails to parse.
     */
    private String validDate;
    private String validTimeText;
    private String cardTypeName;
    /**
     * Order kind code taken from the Intent or the PayParamInfoBean, and overwritten with "100"
     * for tips. It picks the order label, which requests initView and onResume send, and where the
     * give-up and success paths go.
     */
    private String sourceType;
    /**
     * Pay order number sent with every payment request. It is replaced by paySn for scan payments,
     * by serialNum for tips, and by the payOrderNo of a pleasepay reply.
     */
    private String ordersSn;
    private String paySn;
    /**
     * orderMoney from the reply, or the Intent amount in the tip flow. It is sent as payAmount
     * with the zhifubaoPay and weixinPay requests.
     */
    private String payMoney;                    //订单金额
    /**
     * Intent extra goodstype. When set, a successful payment opens PaySuccessActivity with it, and
     * the cancel button of the set-password dialog behaves differently.
     */
    private String goodsType;
    /**
     * Number of the selected holiday or parent-child card, set by initHolidayCard, initQCard or a
     * dialog pick. The payId 2 branch refuses to continue while it is empty.
     */
    private String holidayCardNo;               //选中的度假卡卡号
    /**
     * "1" allows paying with points. "0" disables channel 1 in moneybag and in both refresh
     * methods.
     */
    private String supportAccountIdx;
    private LinearLayout vHouseLayout;
    /**
     * "1" shows the V card row. In the supportPayType "1" and "2" blocks it makes payId 9 the
     * default whenever the other channels cannot cover the order.
     */
    private String supportVCard;
    private TextView tvVhouseName;
    private TextView tvVhouseTime;
    private TextView tvVhouseStatus;
    private TextView tvVhouseChar;
    private TextView tvVhouseOfUse;
    private TextView tvVhouseAvailable;
    private TextView tvVhouseCode;
    private TextView tvOrderZhishu;
    private TextView tvOrderStyle;
    private TextView tvZhishuTextColor;
    private ImageView holidayGoIcon;
    private ImageView onecardGoIcon;
    private TextView tvVhouseInvoice;
    /**
     * "1" when the reply allows holiday cards. selectHolidayCard uses it to choose between the
     * bind hint and the expanded card details.
     */
    private String supportHolidayCard;
    private ImageView holidayBackIcon;
    private TextView tvBindCard;
    private ImageView onecardBackIcon;
    /**
     * Third-party method paired with a V card payment, 4 or 5 as picked on channel 4 or 5. It is
     * passed to the next screen as vcardpayId.
     */
    private int vcardPayId;
    /**
     * "0" or "1", first from preferences and later from user info. "0" leads to the set-password
     * dialog from the bind links and makes onKeyDown swallow the back key.
     */
    private String openBalance;
    private UserInfoEntity userInfo;            //用户信息
    /**
     * "9" when the chosen one-card has property "3", otherwise null, unless the one-card dialog
     * supplies its own value.
     */
    private String accType;              //账户类型
    private String onecardCode;
    /**
     * Business order code. It is preferred over ordersSn in the order-code label and is sent with
     * pleasePay and with offline payments.
     */
    private String orderCode;
    /**
     * Card data from the PayParamInfoBean, forwarded after a successful payment when the cached
     * source type is "4".
     */
    private String cardNo;
    private String cdType;
    private String sellerName;
    /**
     * usable flag of the first holiday or parent-child card. moneybag treats "1" and "0" as
     * different cases when it chooses between points and the card.
     */
    private String usable;
    private TextView tvTashTime;

    private View anchangView;
    private View alipayView;
    private View weixinView;
    private View bankView;
    private View dujiaCardView;
    private View vHouseView;
    private AlertDialog successDialog;
    /**
     * One dialog object shared by the offline-result dialog and the set-password dialog; each call
     * replaces its content view.
     */
    private Dialog commonDialog;
    private View dialogView;
    private LinearLayout balanceLayout;
    private UIReceiver uiReceiver;
    private PaymentBean paymentBean;
    private WXPlayBean wxPlayBean;                                  //微信支付对象
    private IWXAPI wxApi;
    /**
     * Shared by the holiday card dialog and the parent-child card dialog. Only the inflated
     * content differs.
     */
    private Dialog holidayDialog;
    /**
     * Holds the launching Intent after initView, then each outgoing Intent replaces it. The payId
     * 4 to 7 branches of the pay button add extras to whatever Intent it holds at that moment.
     */
    private Intent intent;

    /**
     * The back key routes through the give-up confirmation, so leaving also sends the tip-task
     * call and navigates by sourceType. This only runs when onKeyDown has not already consumed the
     * key.
     */
    @Override
    public void onBackPressed() {
        confirmGiveUpPay();
    }

    /**
     * Registered for the com.caldelix.FINBROADCAST action. It lets any screen that sends that
     * action close this one, including this activity itself through sendFinishBroadcast after an
     * Alipay success.
     */
    public class UIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // sendFinishBroadcast puts msgType 100, the only value handled; a broadcast without
            // extras is ignored.
            int msgType = intent.getIntExtra("msgType", 0);

            if (msgType == 100) {
                finish();
            }

        }

    }

    /**
     * The null check makes repeated calls register only one receiver. onDestroy undoes the
     * registration through unRegisterUIReceiver.
     */
    private void registerUIReceiver() {
        if (uiReceiver == null) {
            Log.e("TAG", "registerUIReceiver2-----");
            uiReceiver = new UIReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.caldelix.FINBROADCAST");
            registerReceiver(uiReceiver, intentFilter);
        }
    }

    /**
     * Clearing the field after unregistering keeps a second call from unregistering a receiver
     * that is no longer registered, which the platform rejects with an exception.
     */
    private void unRegisterUIReceiver() {
        if (uiReceiver != null) {
            unregisterReceiver(uiReceiver);
            uiReceiver = null;
        }
    }

    /**
     * Parses the user info reply and refreshes openBalance. A "0" shows the set-password dialog
     * but still requests the pay order; "1" only requests it; any other value does nothing
     * further. An error status or empty content shows the server text as a toast.
     */
    @InHttp(11)
    public void getBindingInfoByTkt(ResponseEntity prse) {
        dismissProDialog();
        if (prse.getStatus() == 1 || TextUtils.isEmpty(prse.getContent())) {
            Toast.makeText(this, prse.getText(), Toast.LENGTH_SHORT).show();
        } else {
            userInfo = new Gson().fromJson(prse.getContent(), new TypeToken<UserInfoEntity>() {
            }.getType());
            openBalance = userInfo.getOpenBalance();
            if ("0".equals(openBalance)) {
                showSetPayPasswordDialog();
                requestPleasePay(orderCode);
            } else if ("1".equals(openBalance)) {
                requestPleasePay(orderCode);
            }
        }
    }

    /**
     * Binds every view, wires listeners, clears per-payment preferences, then reads the Intent in
     * three passes that may overwrite each other: the plain extras, the tip-flow extras, and
     * finally the PayParamInfoBean. Because the later passes win, sourceType, ordersSn and
     * payMoney end up with the value of the last pass that set them.
     */
    public void initView() {

        tvPie = (TextView) findViewById(R.id.tv_pie);
        TextView tvChoicePay = (TextView) findViewById(R.id.choice_pay);
        piePayLayout = (LinearLayout) findViewById(R.id.piepay_gone);
        alipayLayout = (LinearLayout) findViewById(R.id.alipay_gone);      //支付宝
        weixinLayout = (LinearLayout) findViewById(R.id.weixinpay_gone);   //微信
        creditLayout = (LinearLayout) findViewById(R.id.credit_degree_gone); //额度
        anchangLayout = (LinearLayout) findViewById(R.id.ll_anchang);           //安畅
        bankPayLayout = (LinearLayout) findViewById(R.id.bankpay);               //银行汇款
        dujiaCardLayout = (LinearLayout) findViewById(R.id.dujiacard_hei);       //度假卡
        zhishuPayGoneLayout = (LinearLayout) findViewById(R.id.zhishupay_gone);
        zhishuPayLayout = (LinearLayout) findViewById(R.id.zhishupay);
        moneyPayLayout = (LinearLayout) findViewById(R.id.moneypay);
        payHeightLayout = (LinearLayout) findViewById(R.id.pay_height); //支付布局
        tvZhishuBalance = (TextView) findViewById(R.id.zhishu_yue); //点数
        tvCustomOnecard = (TextView) findViewById(R.id.custom_onecard); //一卡通
        timeLayout = (LinearLayout) findViewById(R.id.time_lin);    //倒计时布局
        tvZhishuVisible = (TextView) findViewById(R.id.zhishu_visi);
        moneyLayout = (LinearLayout) findViewById(R.id.ll_money);
        moneyLayoutView = findViewById(R.id.ll_money_v);
        alipayView = findViewById(R.id.alipay_gone_v);
        vHouseLayout = (LinearLayout) findViewById(R.id.V_house);   //V卡布局
        weixinView = findViewById(R.id.weixinpay_gone_v);
        bankView = findViewById(R.id.bankpay_v);
        dujiaCardView = findViewById(R.id.dujiacard_hei_v);
        anchangView = findViewById(R.id.ll_anchang_v);
        vHouseView = findViewById(R.id.l_mother_v);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_balance_show);
        tvHolCardCode = (TextView) findViewById(R.id.holcardCode);  //度假卡
        tvAvailableIdx = (TextView) findViewById(R.id.availableIdx);//剩余点数
        tvTashTime = (TextView) findViewById(R.id.tash_time);       //倒计时
        tvRangeOfUse = (TextView) findViewById(R.id.rangeOfUse);    //适用范围
        tvValidTime = (TextView) findViewById(R.id.validTime);      //失效日期
        tvDujiaRight = (TextView) findViewById(R.id.dujia_right);
        tvOrderZhishu = (TextView) findViewById(R.id.order_zhishu);
        tvOrderStyle = (TextView) findViewById(R.id.orderstyle);
        tvCardStatus = (TextView) findViewById(R.id.cardStatus);
        tvCardInvoice = (TextView) findViewById(R.id.cardInvoice);
        tvDujiaBind = (TextView) findViewById(R.id.dujia_bind);
        tvHolidayHint = (TextView) findViewById(R.id.holiday_tv);

        tvChargeMoney = (TextView) findViewById(R.id.charge_money);

        tvCardTypeName = (TextView) findViewById(R.id.cardTypeName);

        tvVacanciesNo = (TextView) findViewById(R.id.vacancies_no);
        tvVhouseChar = (TextView) findViewById(R.id.vhouse_char);
        tvVhouseAvailable = (TextView) findViewById(R.id.vhouseableIdx);
        tvNameType = (TextView) findViewById(R.id.name_type);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        payButton = (Button) findViewById(R.id.tv_pay);
        tvVhouseTime = (TextView) findViewById(R.id.vhouseTime);
        tvVhouseName = (TextView) findViewById(R.id.vhouseName);
        tvVhouseStatus = (TextView) findViewById(R.id.vhouseStatus);
        tvVhouseOfUse = (TextView) findViewById(R.id.vhouseOfUse);
        tvVhouseCode = (TextView) findViewById(R.id.vhouseCode);
        tvVhouseInvoice = (TextView) findViewById(R.id.vhouseInvoice);
        tvZhishuTextColor = (TextView) findViewById(R.id.zhishu_textcolor);
        holidayGoIcon = (ImageView) findViewById(R.id.holiday_go);
        onecardGoIcon = (ImageView) findViewById(R.id.onecard_go);
        tvOnecard = (TextView) findViewById(R.id.onecard_tv);
        dujiaKaPayLayout = (LinearLayout) findViewById(R.id.dujiaka_pay);
        huikuanLayout = (LinearLayout) findViewById(R.id.huikuan);
        channel1Icon = (ImageView) findViewById(R.id.channel_1);
        channel2Icon = (ImageView) findViewById(R.id.channel_2);
        channel3Icon = (ImageView) findViewById(R.id.channel_3);
        channel4Icon = (ImageView) findViewById(R.id.channel_4);
        channel5Icon = (ImageView) findViewById(R.id.channel_5);
        channel6Icon = (ImageView) findViewById(R.id.channel_6);
        channel7Icon = (ImageView) findViewById(R.id.channel_7);
        channel8Icon = (ImageView) findViewById(R.id.channel_8);
        channel12Icon = (ImageView) findViewById(R.id.channel_12);
        anchangDetailLayout = (LinearLayout) findViewById(R.id.anchang_ll);
        tvDujiaChar = (TextView) findViewById(R.id.dujia_char);
        tvOrderCode = (TextView) findViewById(R.id.order_code);
        tvOrderType = (TextView) findViewById(R.id.order_type);          //订单类型显示
        tvZhishuPay = (TextView) findViewById(R.id.tv_zhishupay);
        tvBalancePay = (TextView) findViewById(R.id.balance_pay);

        // The channel icons, the money row, the pay button, the card row and the charge link all
        // go to onClick, which branches on the view id.
        channel1Icon.setOnClickListener(this);
        channel2Icon.setOnClickListener(this);
        channel3Icon.setOnClickListener(this);
        channel4Icon.setOnClickListener(this);
        channel5Icon.setOnClickListener(this);
        channel6Icon.setOnClickListener(this);
        channel7Icon.setOnClickListener(this);
        channel8Icon.setOnClickListener(this);
        channel12Icon.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        dujiaCardLayout.setOnClickListener(this);
        tvChargeMoney.setOnClickListener(this);
        // Clears the per-payment preference keys every time the views are set up: holtemp is the
        // card index stored by dialog picks, and initpaytag is restored in onResume.
        Integer zero = 0;
        ComSharedPreferences.putPreference("User", "holtemp", zero);
        ComSharedPreferences.putPreference("User", "temppor", zero);
        ComSharedPreferences.putPreference("User", "initType", "");
        ComSharedPreferences.putPreference("User", "initpaytag", zero);
        // Starting value only. getBindingInfoByTkt later replaces it with the value from the user
        // info reply.
        openBalance = (String) ComSharedPreferences.getPreference("User", "openBalance", ComSharedPreferences.STRING);
        // Clicking the bind link opens the binding page or the set-password dialog, depending on
        // openBalance.
        tvOnecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindOnecard();
            }
        });

        registerUIReceiver();
        // The toolbar's back arrow asks the same give-up question as the back key.
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmGiveUpPay();
            }
        });
        setActionBarTitle("订单支付");
        // These start out visible; later moneybag branches change only their text.
        tvOrderZhishu.setVisibility(View.VISIBLE);
        tvOrderStyle.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);
        // Fresh empty lists, so the size checks in moneybag and the refresh methods have a
        // non-null list before the first reply arrives.
        accountList = new ArrayList<>();
        holidayCardList = new ArrayList<>();          //度假卡集合
        qCardList = new ArrayList<>();                //亲子卡集合
        vCardList = new ArrayList<>();
        consumeCardList = new ArrayList<>();

        //微信参数
        wxApi = WXAPIFactory.createWXAPI(this, "your_wechat_app_id", true);
        // The API object is kept in wxApi. payresultwec checks installation and API support on it
        // before sending the pay request.
        wxApi.registerApp("your_wechat_app_id");

        intent = getIntent();
        // The same LayoutParams objects are mutated and reapplied by expandHolidayCardLayout and
        // collapseHolidayCardLayout, so the card row switches between the 170dp and 51dp heights
        // without creating new params.
        dujiaLayoutParams = (LinearLayout.LayoutParams) dujiaCardLayout.getLayoutParams();
        dujiaCharLayoutParams = (LinearLayout.LayoutParams) tvDujiaChar.getLayoutParams();
        payHeightLayoutParams = (LinearLayout.LayoutParams) payHeightLayout.getLayoutParams();
        if (intent != null) {
            wherefrom = intent.getStringExtra("WHERR_FROM");
            moneyq = intent.getStringExtra("moneyq");
            toPayment = intent.getStringExtra("to_payment");
            taskCode = intent.getStringExtra("taskCode");
            serialNum = intent.getStringExtra("serialNum");
            goodsType = intent.getStringExtra("goodstype");
            ordersSn = intent.getStringExtra("ordersSn");
            sourceType = intent.getStringExtra("sourceType");
            // Saved so later screens and the success path can read them; cachedSourceType in
            // payHandler is taken from the sourceType preference.
            ComSharedPreferences.putPreference("User", "shopgoodstype", goodsType);
            ComSharedPreferences.putPreference("User", "sourceType", sourceType);
            // A plain goods order loads its payment options at once from the pay order number.
            if (ordersSn != null) {
                requestMoneybag(ordersSn);
                tvOrderType.setText("商品订单");
            }
            // showOrderCode sets ordersSn first and orderCode second, so a non-empty orderCode
            // wins the label.
            orderCode = intent.getStringExtra("orderCode");
            showOrderCode();
            // Reformats the amount to two decimals: "12.5" becomes "12.50" and "3" becomes "3.00".
            // The value has to parse as a double.
            if (moneyq != null && !"".equals(moneyq)) {
                DecimalFormat df = new DecimalFormat("######0.00");
                moneyq = df.format(Double.parseDouble(moneyq));
                tvZhishuPay.setText(moneyq);
                tvNameType.setText("元");
            }
        }
        Log.e("ordersSn", "ordersSn=====" + ordersSn + "orderCode=====" + orderCode + "---sourceType----" + sourceType + "---shopgoodstype----" + goodsType);
        //判断类型
        if (sourceType != null && !"".equals(sourceType)) {

            // Only the order label and the countdown row depend on sourceType here. No request is
            // sent for "0", "1" or "8" in this pass.
            if ("0".equals(sourceType)) {
                tvOrderType.setText("订房订单");
                timeLayout.setVisibility(View.VISIBLE);
            }
            if ("1".equals(sourceType)) {
                tvOrderType.setText("订房订单");
                timeLayout.setVisibility(View.VISIBLE);

            }
            if ("8".equals(sourceType)) {
                tvOrderType.setText("V客会订房");
                timeLayout.setVisibility(View.VISIBLE);
                tvZhishuVisible.setVisibility(View.VISIBLE);
            }
            // Scan payments use paySn as the pay order number and load the payment options
            // immediately.
            if ("99".equals(sourceType)) {
                tvOrderType.setText("扫码支付");
                sellerName = intent.getStringExtra("sellerName");
                timeLayout.setVisibility(View.VISIBLE);
                tvZhishuVisible.setVisibility(View.VISIBLE);
                paySn = getIntent().getStringExtra("paySn");
                ordersSn = paySn;
                requestMoneybag(ordersSn);
            }
        }

        //呼叫服务订单
        if (wherefrom != null && serialNum != null) {
            // The tip flow forces the WeChat channel (payId 5), hides the money row and relabels
            // the order with the tip task code. It also switches sourceType to "100", which later
            // code uses to recognise tips.
            if ("CallServiceActivity".equals(wherefrom)) {
                tvOrderCode.setText(taskCode);
                tvOrderType.setText("呼叫管家打赏");
                moneyLayout.setVisibility(View.GONE);
                alipayLayout.setVisibility(View.VISIBLE);
                weixinLayout.setVisibility(View.VISIBLE);

                payId = 5;
                channel5Icon.setImageResource(R.mipmap.default_true);

                sourceType = "100";
                ordersSn = serialNum;
                payMoney = moneyq;
            }
        }
        // Structured parameters from a web page. When present they override sourceType, the card
        // data and both order numbers set above.
        PayParamInfoBean payParamInfoBean = (PayParamInfoBean) intent.getSerializableExtra("PayParamInfoBean");
        Log.e("web", "payParamInfoBean=====" + payParamInfoBean);
        if (payParamInfoBean != null) {
            try {
                sourceType = payParamInfoBean.getData().getSourceType();
                cardNo = payParamInfoBean.getData().getCdNo();
                cdType = payParamInfoBean.getData().getCdType();
                orderCode = payParamInfoBean.getData().getOrderCode();
                ordersSn = payParamInfoBean.getData().getPayOrderCode();
                payMoney = payParamInfoBean.getData().getPayCash();
                // The success path in payHandler reads sourceType back from preferences, so it
                // must be stored here as well as in the field.
                ComSharedPreferences.putPreference("User", "sourceType", sourceType);
                ComSharedPreferences.putPreference("User", "cdNo", cardNo);
                ComSharedPreferences.putPreference("User", "cdt", cdType);
                // Same precedence as showOrderCode: a non-empty orderCode replaces ordersSn in the
                // label.
                if (ordersSn != null && !"".equals(ordersSn)) {
                    tvOrderCode.setText(ordersSn);
                }
                if (orderCode != null && !"".equals(orderCode)) {
                    tvOrderCode.setText(orderCode);
                }
                // Room orders load the payment options and the user info. The user-info reply
                // refreshes openBalance.
                if ("0".equals(sourceType)) {
                    tvOrderType.setText("订房订单");
                    showOrderCode();
                    if (ordersSn != null) {
                        requestMoneybag(ordersSn);
                        requestUserInfo();
                    }
                    timeLayout.setVisibility(View.VISIBLE);
                }
                // Same as "0" but also takes the order's point cost from getPayIdx, which stays in
                // orderIdx until a reply overwrites it.
                if ("1".equals(sourceType)) {
                    tvOrderType.setText("订房订单");
                    timeLayout.setVisibility(View.VISIBLE);
                    if (ordersSn != null) {
                        requestMoneybag(ordersSn);
                        requestUserInfo();
                    }
                    showOrderCode();
                    orderIdx = payParamInfoBean.getData().getPayIdx();  //点数支付
                }
                // From here an else-if chain: card purchases ("2", "3", "4", "6", "9") show the
                // third-party channels and preselect payId 4, while the remaining kinds only label
                // the order and, for "11" to "14", load the payment options.
                if ("2".equals(sourceType)) {
                    showThirdPartyPay();
                    anchangLayout.setVisibility(View.VISIBLE);
                    anchangView.setVisibility(View.VISIBLE);
                    bankPayLayout.setVisibility(View.VISIBLE);
                    bankView.setVisibility(View.VISIBLE);
                    tvOrderType.setText("购卡订单");
                    showMoneyAmount();
                    payId = 4;
                    channel4Icon.setImageResource(R.mipmap.default_true);
                } else if ("3".equals(sourceType)) {
                    showThirdPartyPay();
                    showMoneyAmount();
                    payId = 4;
                    channel4Icon.setImageResource(R.mipmap.default_true);
                    zhishuPayLayout.setVisibility(View.GONE);
                    moneyPayLayout.setVisibility(View.GONE);
                    payHeightLayoutParams.height = Handler_System.dpToPx(120);
                    payHeightLayout.setLayoutParams(payHeightLayoutParams);
                } else if ("4".equals(sourceType)) {
                    payHeightLayoutParams.height = Handler_System.dpToPx(120);
                    payHeightLayout.setLayoutParams(payHeightLayoutParams);
                    zhishuPayLayout.setVisibility(View.GONE);
                    moneyPayLayout.setVisibility(View.GONE);
                    showThirdPartyPay();
                    showMoneyAmount();
                    payId = 4;
                    channel4Icon.setImageResource(R.mipmap.default_true);

                } else if ("6".equals(sourceType)) {
                    showThirdPartyPay();
                    tvOrderType.setText("购卡订单");
                    showMoneyAmount();
                    payId = 4;
                    channel4Icon.setImageResource(R.mipmap.default_true);
                } else if ("8".equals(sourceType)) {
                    timeLayout.setVisibility(View.VISIBLE);
                    tvZhishuVisible.setVisibility(View.VISIBLE);
                    tvOrderType.setText("V客会订房");
                    showOrderCode();
                    requestUserInfo();
                } else if ("9".equals(sourceType)) {
                    showThirdPartyPay();
                    showMoneyAmount();
                    tvOrderType.setText("亲子卡支付");
                    payId = 4;
                    channel4Icon.setImageResource(R.mipmap.default_true);
                } else if ("10".equals(sourceType)) {
                    tvOrderType.setText("亲子卡支付");
                } else if ("11".equals(sourceType)) {
                    if (ordersSn != null) {
                        requestMoneybag(ordersSn);
                        tvOrderType.setText("组合商品订单");
                    }
                } else if ("12".equals(sourceType)) {
                    if (ordersSn != null) {
                        requestMoneybag(ordersSn);
                        tvOrderType.setText("一价全包订单");
                    }
                } else if ("13".equals(sourceType)) {
                    if (ordersSn != null) {
                        requestMoneybag(ordersSn);
                        tvOrderType.setText("馅饼订单");
                    }
                } else if ("14".equals(sourceType)) {
                    if (ordersSn != null) {
                        requestMoneybag(ordersSn);
                        tvOrderType.setText("馅饼订房");
                    }
                }
                // Checked outside the chain. A tip passed through the bean takes its amount and
                // task numbers from it and loads the payment options with serialNum.
                if ("100".equals(sourceType)) {
                    moneyq = payParamInfoBean.getData().getPayCash();
                    serialNum = payParamInfoBean.getData().getPayOrderCode();
                    taskCode = payParamInfoBean.getData().getOrderCode();
                    tvZhishuPay.setText(moneyq);
                    requestMoneybag(serialNum);
                    showProDialo();
                    ordersSn = serialNum;
                    payMoney = moneyq;
                }
            } catch (Exception e) {
                // Any exception, for example from an empty getData(), ends this pass; fields set
                // before the failure stay set.
                e.printStackTrace();

            }
        }


    }

    /**
     * Turns the payment-options reply into channel state. It first stores the order data and
     * starts the countdown, then rebuilds the holiday, one-card, parent-child and V card lists.
     * Last, one supportPayType block picks the default payId and icons. The holiday and one-card
     * preference checks can return early, which skips everything after them, including the
     * supportPayType blocks.
     */
    @InHttp(607)
    public void moneybag(ResponseEntity prse) {
        dismissProDialog();
        if (prse.getStatus() == 1 || TextUtils.isEmpty(prse.getContent())) {
            Toast.makeText(this, "" + prse.getText(), Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> json = (HashMap<String, Object>) Handler_Json.jsonToMap(prse.getContent());
            // Built by concatenation, so a missing key gives the text "null" and matches none of
            // the supportPayType blocks below.
            supportPayType = "" + json.get("suportPayType");
            // A missing pieAccount also becomes the text "null", which the last test rejects
            // before the value is cast to a map.
            if ("" + json.get("pieAccount") != null && !"".equals("" + json.get("pieAccount")) && !"null".equals("" + json.get("pieAccount"))) {
                HashMap<String, Object> pieMap = (HashMap<String, Object>) json.get("pieAccount");
                if (pieMap != null && pieMap.get("canUsePieNight") != null && !"".equals("" + pieMap.get("canUsePieNight"))) {
                    tvPie.setText("" + pieMap.get("canUsePieNight"));
                }
            }
            // "0" disables the points channel at once; the supportPayType blocks below repeat the
            // decision with more context.
            supportAccountIdx = "" + json.get("supportAccountIdx");
            if (!"".equals(supportAccountIdx) && "0".equals(supportAccountIdx)) {
                channel1Icon.setImageResource(R.mipmap.default_un);
                channel1Icon.setEnabled(false);
            }
            String supportAccountBal = "" + json.get("supportAccountBal");
            // Cast directly, unlike the other fields. Only "0" shows the one-card bind link when
            // no card exists.
            String hotelType = (String) json.get("hotelType");
            // All stored as text; a missing key yields "null". orderIdx must still be numeric when
            // the points comparisons below run.
            payMoney = "" + json.get("orderMoney");
            orderIdx = "" + json.get("orderIdx");
            orderNight = "" + json.get("orderNight");
            Log.e("supportPayType", supportPayType + "orderNight ---" + orderNight);
            effectiveTime = "" + json.get("effectiveTime");                   //失效时间
            sysTime = "" + json.get("sysTime");
            // Shows the amount in yuan and the order code for now. Later blocks may replace the
            // amount with points or privileges.
            showMoneyAmount();
            showOrderCode();

            supportHolidayCard = "" + json.get("supportHolidayCard");
            Log.i("ffffff", "supportHolidayCardcode" + supportHolidayCard + "----" + json.get("supportHolidayCard"));
            // The account map is wrapped in a one-element list. totalIndex is the sum of its two
            // balances, for example rechargeIdx 120 plus revparIdx 30.5 gives 150.5, shown as
            // "150.5点".
            if (json.get("accountIdx") != null && !"".equals(json.get("accountIdx"))) {
                accountList.clear();
                accountList.add((HashMap<String, Object>) json.get("accountIdx"));
                if (accountList != null && accountList.size() > 0) {
                    rechargeAmount = Double.valueOf("" + accountList.get(0).get("rechargeIdx"));
                    revparAmount = Double.valueOf("" + accountList.get(0).get("revparIdx"));
                    totalIndex = rechargeAmount + revparAmount;
                }
                tvZhishuBalance.setText(rechargeAmount + revparAmount + "点");
                // With totalIndex now known, channel 1 is disabled when the balance is below
                // orderIdx and left selectable otherwise.
                refreshIndexPayState();
            }
            //支付剩余时间
            try {
                // Both times go through DateUtil.toTimestamp and are parsed as longs, and the
                // countdown length is their difference. A missing time arrives as "null", the
                // parse throws, and no countdown starts.
                remainingTime = Long.parseLong(DateUtil.toTimestamp(effectiveTime.trim())) - Long.parseLong(DateUtil.toTimestamp(sysTime.trim()));
                // startCountDown ignores the call when a timer already exists, so later replies do
                // not restart the clock.
                startCountDown(remainingTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //获取缓存中卡开关
            initHoliday = (Integer) ComSharedPreferences.getPreference("User", "initholiday", ComSharedPreferences.INT);
            holCardCode = (String) ComSharedPreferences.getPreference("User", "holcardCode", ComSharedPreferences.STRING);
            if (1 == initHoliday) {
                supportHolidayCard = "" + json.get("supportHolidayCard");
                if ("1".equals(json.get("supportHolidayCard"))) {

                    // An empty or missing list disables the card channel; otherwise the list is
                    // rebuilt below.
                    if ("".equals(json.get("holidayCardList")) || json.get("holidayCardList") == null) {
                        channel2Icon.setImageResource(R.mipmap.default_un);
                        channel2Icon.setEnabled(false);
                    } else {

                        try {
                            holidayCardList = new ArrayList<>();
                            // An empty value or the text "true" keeps the new empty list.
                            // Otherwise the field is replaced by the parsed list object, which the
                            // adapter then receives.
                            if (!"".equals(json.get("holidayCardList")) && !"true".equals(json.get("holidayCardList")))
                                holidayCardList = (List<HashMap<String, Object>>) json.get("holidayCardList"); //获取度假卡列表
                            // Size of the holiday card list from the last response, defaulting to
                            // 0. It is compared with the new size to decide the early return
                            // below.
                            holidayCardListSize = (Integer) ComSharedPreferences.getPreference("User", "holidayCardList", ComSharedPreferences.INT);
                            Log.d("supportHolidayCard", "holidayCardListsize：" + holidayCardListSize + "holidayCardList.size()：" + holidayCardList.size());
                            // Example: a card was chosen, the stored size is 2 and the reply again
                            // holds 2 cards, so the method returns here. The one-card,
                            // parent-child, V card and supportPayType handling then does not run
                            // for this reply.
                            if (holCardCode != null && !"".equals(holCardCode) && holidayCardList.size() == holidayCardListSize) {
                                return;
                            }
                            // Stores the new size so the next reply can be compared against it.
                            ComSharedPreferences.putPreference("User", "holidayCardList", holidayCardList.size());
                            if (chargeMoneyAdapter != null && holidayCardList != null) {
                                chargeMoneyAdapter.setData(holidayCardList);
                                chargeMoneyAdapter.notifyDataSetChanged();
                            }
                            // Shows the first card of the new list and reads its usable flag.
                            initHolidayCard();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Read fresh for each reply; the one-card block below runs only when initonecard is 1
            // and the reply allows consumption cards.
            initOnecard = (Integer) ComSharedPreferences.getPreference("User", "initonecard", ComSharedPreferences.INT);
            onecardCodes = (String) ComSharedPreferences.getPreference("User", "onecardcodes", ComSharedPreferences.STRING);
            // Used only by the supportPayType "7" block to set accType.
            String defaultAccType = "9";

            // Enables the money row before rebuilding the one-card list, so the dialog can be
            // opened again.
            if (1 == initOnecard && "1".equals(json.get("supportConsumeCard"))) {
                moneyLayout.setEnabled(true);
                // An empty or missing list disables the one-card channel and skips the rebuild.
                if ("".equals(json.get("consumeCardList")) || json.get("consumeCardList") == null) {
                    channel3Icon.setImageResource(R.mipmap.default_un);
                    channel3Icon.setEnabled(false);
                } else {
                    try {
                        consumeCardList = new ArrayList<>();
                        if (!"".equals(json.get("consumeCardList")) && !"true".equals(json.get("consumeCardList")))
                            consumeCardList = (List<HashMap<String, Object>>) json.get("consumeCardList"); //一卡通列表
                        consumeListSize = (Integer) ComSharedPreferences.getPreference("User", "consCardOrderslistSize", ComSharedPreferences.INT);
                        // Same early return as for holiday cards: a remembered card code plus an
                        // unchanged list size ends moneybag here, before the unconditional
                        // one-card block and everything after it.
                        if (onecardCodes != null && !"".equals(onecardCodes) && consumeCardList.size() == consumeListSize) {
                            return;
                        }
                        // Stores the new size for the next comparison.
                        ComSharedPreferences.putPreference("User", "consCardOrderslistSize", consumeCardList.size());
                        if (onecardAdapter != null && consumeCardList != null) {
                            onecardAdapter.setData(consumeCardList);
                            onecardAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After the rebuild, the default card fills the label; an empty list falls
                    // back to the generic label and disables channel 3.
                    if (consumeCardList != null) {
                        if (consumeCardList.size() != 0) {
                            // Default card: the first entry whose isDefault is "1", else the first
                            // entry. For [A with isDefault "0", B with isDefault "1"] the loop
                            // picks B.
                            HashMap<String, Object> onecardMap = consumeCardList.get(0);
                            for (HashMap<String, Object> hashMap : consumeCardList) {
                                if ("1".equals((String) hashMap.get("isDefault"))) {
                                    onecardMap = hashMap;
                                    break;
                                }
                            }
                            // The title of the card's accType "9" account becomes a suffix of the
                            // label. The loop has no break, so with several such accounts the last
                            // title wins.
                            List accountInfoList = (List) onecardMap.get("accountInfo");
                            String accountTitle;
                            if (!RxDataTool.isEmpty(accountInfoList)) {
                                accountTitle = "";
                                for (Map account : (List<Map>) accountInfoList) {
                                    if ("9".equals((String) account.get("accType"))) {
                                        accountTitle = (String) account.get("title");
                                    }
                                }
                            } else {
                                accountTitle = "";
                            }

                            onecardCode = "" + onecardMap.get("cardCode");
                            // Only property "3" cards are paid with account type "9"; the others
                            // send a null accType to the next screen.
                            accType = "3".equals("" + onecardMap.get("property")) ? "9" : null;
                            // For title "Card A" and account title "Balance" the label reads "Card
                            // A-Balance"; with no matching account only the title is shown.
                            tvCustomOnecard.setText(onecardMap.get("title") + (RxDataTool.isEmpty((Object) accountTitle) ? "" : "-" + accountTitle));
                            onecardGoIcon.setVisibility(View.VISIBLE);
                            tvOnecard.setVisibility(View.GONE);
                        } else {
                            channel3Icon.setImageResource(R.mipmap.default_un);
                            channel3Icon.setEnabled(false);
                            tvCustomOnecard.setText("一卡通消费卡");
                            onecardGoIcon.setVisibility(View.GONE);
                            // The bind link appears only for hotelType "0"; other hotel types just
                            // show the generic label.
                            tvOnecard.setVisibility("0".equals(hotelType) ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
            // Runs whenever consumption cards are allowed and the list is present, whatever
            // initonecard says. Unlike the block above, it has no early return and always stores
            // the new list size.
            if ("1".equals(json.get("supportConsumeCard")) && !"".equals(json.get("consumeCardList")) && json.get("consumeCardList") != null) {
                try {
                    consumeCardList = new ArrayList<>();
                    if (!"".equals(json.get("consumeCardList")) && !"true".equals(json.get("consumeCardList")))
                        consumeCardList = (List<HashMap<String, Object>>) json.get("consumeCardList"); //一卡通列表
                    // Keeps the stored size in step even when the conditional block above did not
                    // run.
                    ComSharedPreferences.putPreference("User", "consCardOrderslistSize", consumeCardList.size());
                    if (onecardAdapter != null && consumeCardList != null) {
                        onecardAdapter.setData(consumeCardList);
                        onecardAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same default-card selection and label rules as in the block above.
                if (consumeCardList != null) {
                    if (consumeCardList.size() != 0) {
                        HashMap<String, Object> onecardMap = consumeCardList.get(0);
                        for (HashMap<String, Object> hashMap : consumeCardList) {
                            if ("1".equals((String) hashMap.get("isDefault"))) {
                                onecardMap = hashMap;
                                break;
                            }
                        }

                        List accountInfoList = (List) onecardMap.get("accountInfo");
                        String accountTitle;
                        if (!RxDataTool.isEmpty(accountInfoList)) {
                            accountTitle = "";
                            for (Map account : (List<Map>) accountInfoList) {
                                if ("9".equals((String) account.get("accType"))) {
                                    accountTitle = (String) account.get("title");
                                }
                            }
                        } else {
                            accountTitle = "";
                        }

                        onecardCode = "" + onecardMap.get("cardCode");
                        accType = "3".equals("" + onecardMap.get("property")) ? "9" : null;
                        tvCustomOnecard.setText(onecardMap.get("title") + (RxDataTool.isEmpty((Object) accountTitle) ? "" : "-" + accountTitle));
                        onecardGoIcon.setVisibility(View.VISIBLE);
                        tvOnecard.setVisibility(View.GONE);
                    } else {
                        channel3Icon.setImageResource(R.mipmap.default_un);
                        channel3Icon.setEnabled(false);
                        tvCustomOnecard.setText("一卡通消费卡");
                        onecardGoIcon.setVisibility(View.GONE);
                        tvOnecard.setVisibility("0".equals(hotelType) ? View.VISIBLE : View.GONE);
                    }
                }
            }

            //不支持一卡通
            if ("0".equals(json.get("supportConsumeCard"))) {
                // Consumption cards are not allowed: the channel and the money row stop responding
                // to taps.
                channel3Icon.setImageResource(R.mipmap.default_un);
                channel3Icon.setEnabled(false);
                moneyLayout.setEnabled(false);
            }
            // Holiday cards are not allowed: the row stops responding to taps and shrinks to its
            // collapsed height.
            if ("0".equals(json.get("supportHolidayCard"))) {
                dujiaCardLayout.setEnabled(false);
                collapseHolidayCardLayout();
            }

            supportHolidayCard = "" + json.get("supportHolidayCard");
            // Rebuilds the holiday card list for every reply that allows holiday cards, without
            // the early-return check of the initholiday block, and stores its size.
            if ("1".equals(json.get("supportHolidayCard"))) {
                dujiaCardLayout.setEnabled(true);
                if ("".equals(json.get("holidayCardList")) || json.get("holidayCardList") == null) { //为空
                    channel2Icon.setImageResource(R.mipmap.default_un);
                    channel2Icon.setEnabled(false);
                } else {


                    try {
                        holidayCardList = new ArrayList<>();
                        if (!"".equals(json.get("holidayCardList")) && !"true".equals(json.get("holidayCardList")))
                            holidayCardList = (List<HashMap<String, Object>>) json.get("holidayCardList"); //获取度假卡列表

                        // Updates the stored size so a later initholiday comparison sees this
                        // list.
                        ComSharedPreferences.putPreference("User", "holidayCardList", holidayCardList.size());
                        if (chargeMoneyAdapter != null && holidayCardList != null) {
                            chargeMoneyAdapter.setData(holidayCardList);
                            chargeMoneyAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Refreshes the card summary from the new first entry, which also resets
                    // usable and availableIdx.
                    initHolidayCard();
                }
            } else {
                channel2Icon.setImageResource(R.mipmap.default_un);
                channel2Icon.setEnabled(false);
            }

            // Parent-child cards reuse channel 2 and the holiday card row, so this block can
            // override what the holiday card block set for them.
            if ("1".equals(json.get("supportQCard"))) {

                if ("".equals(json.get("qCardList")) || json.get("qCardList") == null) { //为空
                    channel2Icon.setImageResource(R.mipmap.default_un);
                    channel2Icon.setEnabled(false);
                } else {
                    try {
                        // Parent-child orders take the order code and point cost from this reply
                        // and show the amount in points.
                        if (json.get("orderCode") != null && !"".equals(json.get("orderCode"))) {
                            tvOrderCode.setText("" + json.get("orderCode"));
                        }
                        orderIdx = "" + json.get("orderIdx");
                        showIndexAmount();
                        // Clears the old list before the new one replaces it. When the reply's
                        // value is "true" the cleared list stays empty.
                        qCardList.clear();
                        if (!"".equals(json.get("qCardList")) && !"true".equals(json.get("qCardList")))
                            qCardList = (List<HashMap<String, Object>>) json.get("qCardList");
                        ComSharedPreferences.putPreference("User", "qinZiCardList", qCardList.size());

                        if (chargeMoneyAdapter != null && qCardList != null) {
                            chargeMoneyAdapter.setData(qCardList);
                            chargeMoneyAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // initQCardLayout shows or hides the card details; initQCard then fills them
                    // from the first card and sets payId 10 when a card exists.
                    initQCardLayout();
                    initQCard();
                }
            } else {
                channel2Icon.setImageResource(R.mipmap.default_un);
                channel2Icon.setEnabled(false);
            }

            // Fills the V card row from the single vCard map and makes sure the amount is shown as
            // privileges.
            supportVCard = "" + json.get("supportVCard");
            if ("1".equals(supportVCard)) {
                vHouseLayout.setVisibility(View.VISIBLE);
                showPrivilegeAmount();
                vCardList.clear();
                // Index 0 is always this map, because the list was cleared just before.
                vCardList.add((HashMap<String, Object>) json.get("vCard"));
                tvVhouseName.setText("" + vCardList.get(0).get("cardTypeName"));
                tvVhouseAvailable.setText(vCardList.get(0).get("availableIdx") + "特权");
                // Masks all but the last four characters: a card code ending in 2222 is shown as
                // "**** **** **** 2222".
                tvVhouseCode.setText("**** **** **** " + vCardList.get(0).get("cardCode").toString().substring(vCardList.get(0).get("cardCode").toString().length() - 4, vCardList.get(0).get("cardCode").toString().length()));
                tvVhouseChar.setText("V客会支付(" + vCardList.get(0).get("cardCode").toString().substring(vCardList.get(0).get("cardCode").toString().length() - 4, vCardList.get(0).get("cardCode").toString().length()) + ")");
                vCardNo = "" + vCardList.get(0).get("cardCode");
                // Fills the same labels a second time. substring(12, 16) gives the last four
                // digits only for 16-character codes, which makes both labels agree for those.
                if (vCardList != null && vCardList.size() > 0) {
                    tvVhouseName.setText("" + vCardList.get(0).get("cardTypeName"));
                    tvVhouseAvailable.setText(vCardList.get(0).get("availableIdx") + "特权");
                    tvVhouseCode.setText("**** **** **** " + vCardList.get(0).get("cardCode").toString().substring(vCardList.get(0).get("cardCode").toString().length() - 4, vCardList.get(0).get("cardCode").toString().length()));
                    tvVhouseChar.setText("V客会支付(" + vCardList.get(0).get("cardCode").toString().substring(12, 16) + ")");
                    vCardNo = "" + vCardList.get(0).get("cardCode");
                    // Status codes "0", "1" and "2" map to three labels; any other value leaves
                    // the previous text.
                    if ("0".equals(vCardList.get(0).get("cardStatus"))) {
                        tvVhouseStatus.setText("正常");
                    }
                    if ("1".equals(vCardList.get(0).get("cardStatus"))) {
                        tvVhouseStatus.setText("已冻结");
                    }
                    if ("2".equals(vCardList.get(0).get("cardStatus"))) {
                        tvVhouseStatus.setText("已过期");
                    }
                    if ("0".equals(vCardList.get(0).get("rangeOfUse"))) {
                        tvVhouseOfUse.setText("V客会专用");
                    }
                    if ("1".equals(vCardList.get(0).get("rangeOfUse"))) {
                        tvVhouseOfUse.setText("V客会专用");
                    }
                    if ("0".equals(vCardList.get(0).get("cardInvoice"))) {
                        tvVhouseInvoice.setText("未开发票");
                    }
                    if ("1".equals(vCardList.get(0).get("cardInvoice"))) {
                        tvVhouseInvoice.setText("已开发票");
                    }
                    // validTime is epoch milliseconds formatted as yyyy-MM-dd. When parsing fails,
                    // validDate keeps its previous value.
                    if (vCardList.get(0).get("validTime") != null) {

                        try {
                            Date data = new Date(Long.parseLong((vCardList.get(0).get("validTime") + "").trim()));
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            validDate = sdf.format(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (vCardList.get(0).get("validTime") != null) {

                        try {
                            Date data = new Date(Long.parseLong((vCardList.get(0).get("validTime") + "").trim()));
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            validDate = sdf.format(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Also written when the timestamp was missing, in which case it shows the previous
                // or null date.
                tvVhouseTime.setText(validDate);

            }
            // Points-and-card orders. Points are preferred when the balance exceeds the order's
            // points; otherwise the holiday card or no channel is chosen.
            if ("0".equals(supportPayType)) {
                // The comparison is strict: a balance of 100 against an order of 100 does not
                // preselect points here, whereas refreshIndexPayState keeps channel 1 selectable
                // when the amounts are equal.
                if (!"".equals(supportAccountIdx) && "1".equals(supportAccountIdx)) {
                    zhishuPayGoneLayout.setVisibility(View.GONE);
                    if (totalIndex > Double.valueOf(orderIdx)) {
                        channel1Icon.setImageResource(R.mipmap.default_true);
                        channel1Icon.setEnabled(true);
                        payId = 1;
                    } else {
                        // Reached when the balance is at most the order's points. The first
                        // matching branch of this chain sets the icons.
                        if (holidayCardList != null) {
                            if (holidayCardList.size() != 0 && totalIndex > Double.valueOf(orderIdx)) {
                                if (totalIndex > Double.valueOf(orderIdx) && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                                    channel1Icon.setImageResource(R.mipmap.default_true);
                                    channel1Icon.setEnabled(true);
                                    channel2Icon.setImageResource(R.mipmap.default_un);
                                    channel2Icon.setEnabled(false);
                                    payId = 1;
                                }
                            } else if (holidayCardList.size() != 0 && "1".equals(usable) && totalIndex > Double.valueOf(orderIdx)) {
                                if (totalIndex > Double.valueOf(orderIdx)) {
                                    channel1Icon.setImageResource(R.mipmap.default_true);
                                    channel1Icon.setEnabled(true);
                                    channel2Icon.setImageResource(R.mipmap.default_un);
                                    channel2Icon.setEnabled(false);
                                    payId = 1;
                                }
                            } else if (holidayCardList.size() != 0 && "0".equals(usable) && totalIndex > Double.valueOf(orderIdx)) {
                                if (totalIndex > Double.valueOf(orderIdx) && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx)) {
                                    channel1Icon.setImageResource(R.mipmap.default_true);
                                    channel1Icon.setEnabled(true);
                                    channel2Icon.setImageResource(R.mipmap.default_false);
                                    channel2Icon.setEnabled(true);
                                    payId = 1;
                                }
                            } else if (holidayCardList.size() == 0) {
                                if (totalIndex < Double.valueOf(orderIdx)) {
                                    tvVacanciesNo.setVisibility(View.VISIBLE);
                                    channel1Icon.setImageResource(R.mipmap.default_un);
                                    channel1Icon.setEnabled(false);
                                    channel2Icon.setImageResource(R.mipmap.default_un);
                                    channel2Icon.setEnabled(false);
                                    tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                    channel4Icon.setImageResource(R.mipmap.default_false);
                                }
                            } else if (holidayCardList.size() != 0 && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                                if (totalIndex < Double.valueOf(orderIdx) && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                                    tvVacanciesNo.setVisibility(View.VISIBLE);
                                    channel1Icon.setImageResource(R.mipmap.default_un);
                                    channel1Icon.setEnabled(false);
                                    channel2Icon.setImageResource(R.mipmap.default_un);
                                    channel2Icon.setEnabled(false);
                                    tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                }
                            } else if (holidayCardList.size() != 0 && !"1".equals(usable)) {
                                if (totalIndex < Double.valueOf(orderIdx) && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx)) {
                                    expandHolidayCardLayout();
                                    selectHolidayCard();
                                    tvVacanciesNo.setVisibility(View.VISIBLE);
                                    channel1Icon.setImageResource(R.mipmap.default_un);
                                    channel1Icon.setEnabled(false);
                                    channel2Icon.setImageResource(R.mipmap.default_true);
                                    channel2Icon.setEnabled(true);
                                    tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                    payId = 2;
                                }
                            } else if (holidayCardList.size() != 0 && "1".equals(usable) && totalIndex < Double.valueOf(orderIdx)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel4Icon.setImageResource(R.mipmap.default_false);
                            }
                        }
                    }
                } else if (!"".equals(supportAccountIdx) && "0".equals(supportAccountIdx)) {
                    Log.i("ssssss", "" + holidayCardList.size());
                    if (holidayCardList.size() == 0) {
                        channel2Icon.setImageResource(R.mipmap.default_un);
                        channel2Icon.setEnabled(false);
                    } else {
                        expandHolidayCardLayout();
                        selectHolidayCard();
                        channel2Icon.setImageResource(R.mipmap.default_true);
                        channel2Icon.setEnabled(true);
                        channel1Icon.setImageResource(R.mipmap.default_un);
                        channel1Icon.setEnabled(false);
                        payId = 2;
                    }
                    // Runs after both branches, so channel 1 ends up disabled even in the
                    // empty-list case.
                    channel1Icon.setImageResource(R.mipmap.default_un);
                    channel1Icon.setEnabled(false);
                }
                // Common layout for the points-and-card block: the invoice notice is shown, the
                // points-only row is hidden and the card row is made visible.
                tvZhishuVisible.setVisibility(View.VISIBLE);
                tvZhishuVisible.setText("温馨提示：若使用购卡时已开具发票的度假卡支付，则该订单默认无需开具发票");
                zhishuPayGoneLayout.setVisibility(View.GONE);
                dujiaCardLayout.setVisibility(View.VISIBLE);
                dujiaCardView.setVisibility(View.VISIBLE);
                showIndexAmount();
            }
            //余额抵扣
            if ("1".equals(supportPayType)) {
                // Balance deduction: the money row and the third-party channels are shown, and
                // payId is picked from the one-card list and the V card flag.
                moneyLayout.setVisibility(View.VISIBLE);
                moneyLayoutView.setVisibility(View.VISIBLE);
                showThirdPartyPay();
                if (!"".equals(supportVCard) && "1".equals(supportVCard)) {
                    vHouseLayout.setVisibility(View.VISIBLE);
                } else {
                    vHouseLayout.setVisibility(View.GONE);
                }
                // Credit payment is offered only for sourceType "12" orders whose reply sets
                // supportCreditPayment to "1".
                if ("12".equals(sourceType) && "" + json.get("supportCreditPayment") != null && "1".equals("" + json.get("supportCreditPayment"))) {
                    showCreditPay();
                }
                if (consumeCardList != null) {
                    // The four branches cover each combination of "one-card list empty or not"
                    // with "V card supported or not": a V card gives payId 9, cards alone give
                    // payId 3, and neither gives payId 4.
                    if (consumeCardList.size() == 0 && !"".equals(supportVCard) && "1".equals(supportVCard)) {
                        channel8Icon.setImageResource(R.mipmap.default_true);
                        channel3Icon.setImageResource(R.mipmap.default_un);
                        channel3Icon.setEnabled(false);
                        tvCustomOnecard.setText("一卡通消费卡");
                        onecardGoIcon.setVisibility(View.GONE);
                        tvOnecard.setVisibility("0".equals(hotelType) ? View.VISIBLE : View.GONE);
                        channel4Icon.setImageResource(R.mipmap.default_false);
                        channel5Icon.setImageResource(R.mipmap.default_false);
                        payId = 9;
                        showPrivilegeAmount();
                    } else if (consumeCardList.size() == 0 && !"".equals(supportVCard) && "0".equals(supportVCard)) {
                        channel3Icon.setImageResource(R.mipmap.default_un);
                        channel3Icon.setEnabled(false);
                        tvCustomOnecard.setText("一卡通消费卡");
                        onecardGoIcon.setVisibility(View.GONE);
                        tvOnecard.setVisibility("0".equals(hotelType) ? View.VISIBLE : View.GONE);
                        channel4Icon.setImageResource(R.mipmap.default_true);
                        channel5Icon.setImageResource(R.mipmap.default_false);
                        payId = 4;
                    } else if (consumeCardList.size() != 0 && !"".equals(supportVCard) && "0".equals(supportVCard)) {
                        channel3Icon.setImageResource(R.mipmap.default_true);
                        channel3Icon.setEnabled(true);
                        HashMap<String, Object> onecardMap = consumeCardList.get(0);
                        for (HashMap<String, Object> hashMap : consumeCardList) {
                            if ("1".equals((String) hashMap.get("isDefault"))) {
                                onecardMap = hashMap;
                                break;
                            }
                        }

                        List accountInfoList = (List) onecardMap.get("accountInfo");
                        String accountTitle;
                        if (!RxDataTool.isEmpty(accountInfoList)) {
                            accountTitle = "";
                            for (Map account : (List<Map>) accountInfoList) {
                                if ("9".equals((String) account.get("accType"))) {
                                    accountTitle = (String) account.get("title");
                                }
                            }
                        } else {
                            accountTitle = "";
                        }

                        onecardCode = "" + onecardMap.get("cardCode");
                        accType = "3".equals("" + onecardMap.get("property")) ? "9" : null;
                        tvCustomOnecard.setText(onecardMap.get("title") + (RxDataTool.isEmpty((Object) accountTitle) ? "" : "-" + accountTitle));
                        onecardGoIcon.setVisibility(View.VISIBLE);
                        tvOnecard.setVisibility(View.GONE);
                        channel5Icon.setImageResource(R.mipmap.default_false);
                        channel4Icon.setImageResource(R.mipmap.default_false);
                        payId = 3;
                    } else if (consumeCardList.size() != 0 && !"".equals(supportVCard) && "1".equals(supportVCard)) {
                        channel8Icon.setImageResource(R.mipmap.default_true);
                        channel3Icon.setImageResource(R.mipmap.default_false);
                        channel3Icon.setEnabled(true);
                        HashMap<String, Object> onecardMap = consumeCardList.get(0);
                        for (HashMap<String, Object> hashMap : consumeCardList) {
                            if ("1".equals((String) hashMap.get("isDefault"))) {
                                onecardMap = hashMap;
                                break;
                            }
                        }

                        List accountInfoList = (List) onecardMap.get("accountInfo");
                        String accountTitle;
                        if (!RxDataTool.isEmpty(accountInfoList)) {
                            accountTitle = "";
                            for (Map account : (List<Map>) accountInfoList) {
                                if ("9".equals((String) account.get("accType"))) {
                                    accountTitle = (String) account.get("title");
                                }
                            }
                        } else {
                            accountTitle = "";
                        }

                        onecardCode = "" + onecardMap.get("cardCode");
                        accType = "3".equals("" + onecardMap.get("property")) ? "9" : null;
                        tvCustomOnecard.setText(onecardMap.get("title") + (RxDataTool.isEmpty((Object) accountTitle) ? "" : "-" + accountTitle));
                        onecardGoIcon.setVisibility(View.VISIBLE);
                        tvOnecard.setVisibility(View.GONE);
                        channel4Icon.setImageResource(R.mipmap.default_false);
                        channel5Icon.setImageResource(R.mipmap.default_false);
                        payId = 9;
                        showPrivilegeAmount();
                    }
                }

                // && binds tighter than ||, so the first branch runs when wherefrom is non-empty
                // or sourceType is "100". Only the tip flow relabels the order there.
                if (!"".equals(wherefrom) && wherefrom != null || "100".equals(sourceType)) {
                    if ("CallServiceActivity".equals(wherefrom) || "100".equals(sourceType)) {
                        if (serialNum != null && !"".equals(serialNum)) {//呼叫管家
                            tvOrderCode.setText(taskCode);
                            tvOrderType.setText("打赏");
                        }
                    }
                } else {
                    // Without wherefrom, a present serial number still relabels the order as a
                    // room order with the task code.
                    if (serialNum != null && !"".equals(serialNum)) {
                        tvOrderCode.setText(taskCode);
                        tvOrderType.setText("订房订单");
                    }
                }
            }
            //纯现金支付
            if ("2".equals(supportPayType)) {
                // Cash-only orders: the V card row follows supportVCard and the one-card label
                // follows the default card, as in the blocks above.
                if (!"".equals(supportVCard) && "1".equals(supportVCard)) {
                    vHouseLayout.setVisibility(View.VISIBLE);
                } else {
                    vHouseLayout.setVisibility(View.GONE);
                }
                // Reads the size without a null check; consumeCardList is the list created in
                // initView or a later parse.
                if (consumeCardList.size() != 0) {
                    HashMap<String, Object> onecardMap = consumeCardList.get(0);
                    for (HashMap<String, Object> hashMap : consumeCardList) {
                        if ("1".equals((String) hashMap.get("isDefault"))) {
                            onecardMap = hashMap;
                            break;
                        }
                    }

                    List accountInfoList = (List) onecardMap.get("accountInfo");
                    String accountTitle;
                    if (!RxDataTool.isEmpty(accountInfoList)) {
                        accountTitle = "";
                        for (Map account : (List<Map>) accountInfoList) {
                            if ("9".equals((String) account.get("accType"))) {
                                accountTitle = (String) account.get("title");
                            }
                        }
                    } else {
                        accountTitle = "";
                    }

                    onecardCode = "" + onecardMap.get("cardCode");
                    accType = "3".equals("" + onecardMap.get("property")) ? "9" : null;
                    tvCustomOnecard.setText(onecardMap.get("title") + (RxDataTool.isEmpty((Object) accountTitle) ? "" : "-" + accountTitle));
                    onecardGoIcon.setVisibility(View.VISIBLE);
                    tvOnecard.setVisibility(View.GONE);
                } else {
                    channel3Icon.setImageResource(R.mipmap.default_un);
                    channel3Icon.setEnabled(false);
                    tvCustomOnecard.setText("一卡通消费卡");
                    onecardGoIcon.setVisibility(View.GONE);
                    tvOnecard.setVisibility("0".equals(hotelType) ? View.VISIBLE : View.GONE);
                }

                // These ifs are not chained: every condition is tested, and when several match,
                // the last one decides payId, the icons and the amount unit.
                if (!"".equals(supportAccountIdx) && "1".equals(supportAccountIdx)) {
                    // A balance that exceeds the order's points preselects points; the card checks
                    // below may change the other icons but keep payId 1 when the balance covers
                    // the order.
                    if (totalIndex > Double.valueOf(orderIdx)) {
                        channel1Icon.setImageResource(R.mipmap.default_true);
                        channel1Icon.setEnabled(true);
                        channel4Icon.setImageResource(R.mipmap.default_false);
                        channel5Icon.setImageResource(R.mipmap.default_false);
                        showIndexAmount();
                        payId = 1;
                    }
                    // A null list cannot occur after a successful parse; the check guards the size
                    // calls below.
                    if (holidayCardList == null) {
                        channel2Icon.setImageResource(R.mipmap.default_un);
                        channel2Icon.setEnabled(false);
                    }

                    // These cases cover a sufficient balance: the holiday card icon is disabled or
                    // left selectable depending on usable and on whether the card alone covers the
                    // order.
                    if (holidayCardList != null) {
                        if (holidayCardList.size() != 0 && totalIndex > Double.valueOf(orderIdx) && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                            channel1Icon.setImageResource(R.mipmap.default_true);
                            channel1Icon.setEnabled(true);
                            channel2Icon.setImageResource(R.mipmap.default_un);
                            channel2Icon.setEnabled(false);
                            showIndexAmount();
                            payId = 1;
                            channel5Icon.setImageResource(R.mipmap.default_false);
                        }
                        if (holidayCardList.size() != 0 && "1".equals(usable) && totalIndex > Double.valueOf(orderIdx)) {
                            channel1Icon.setImageResource(R.mipmap.default_true);
                            channel1Icon.setEnabled(true);
                            channel2Icon.setImageResource(R.mipmap.default_un);
                            channel2Icon.setEnabled(false);
                            payId = 1;
                            channel5Icon.setImageResource(R.mipmap.default_false);
                            showIndexAmount();
                        }
                        if (holidayCardList.size() != 0 && "0".equals(usable) && totalIndex > Double.valueOf(orderIdx)
                                && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx)) {
                            channel1Icon.setImageResource(R.mipmap.default_true);
                            channel1Icon.setEnabled(true);
                            channel2Icon.setImageResource(R.mipmap.default_false);
                            channel2Icon.setEnabled(true);
                            payId = 1;
                            channel5Icon.setImageResource(R.mipmap.default_false);
                            showIndexAmount();
                        }
                        // The cases below add the one-card list to the picture. With a short
                        // balance they fall back to the V card (payId 9), the one-card (payId 3),
                        // the holiday card (payId 2) or third-party payment (payId 4), in that
                        // order of the conditions.
                        if (consumeCardList != null) {
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0 && totalIndex > Double.valueOf(orderIdx)
                                    && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                                channel1Icon.setImageResource(R.mipmap.default_true);
                                channel1Icon.setEnabled(true);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                payId = 1;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() != 0 && "1".equals(usable) && consumeCardList.size() == 0 && totalIndex > Double.valueOf(orderIdx)) {
                                channel1Icon.setImageResource(R.mipmap.default_true);
                                channel1Icon.setEnabled(true);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                payId = 1;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() != 0 && "0".equals(usable) && consumeCardList.size() == 0 && totalIndex > Double.valueOf(orderIdx)
                                    && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx)) {
                                channel1Icon.setImageResource(R.mipmap.default_true);
                                channel1Icon.setEnabled(true);
                                channel2Icon.setImageResource(R.mipmap.default_false);
                                channel2Icon.setEnabled(true);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                payId = 1;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() == 0 && consumeCardList.size() == 0 && totalIndex > Double.valueOf(orderIdx)) {
                                channel1Icon.setImageResource(R.mipmap.default_true);
                                channel1Icon.setEnabled(true);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                payId = 1;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() == 0 && consumeCardList.size() == 0 && totalIndex > Double.valueOf(orderIdx)) {
                                channel1Icon.setImageResource(R.mipmap.default_true);
                                channel1Icon.setEnabled(true);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                payId = 1;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() == 0 && consumeCardList.size() == 0 && totalIndex > Double.valueOf(orderIdx)) {
                                channel1Icon.setImageResource(R.mipmap.default_true);
                                channel1Icon.setEnabled(true);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                payId = 1;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() == 0 && consumeCardList.size() != 0 && totalIndex > Double.valueOf(orderIdx)) {
                                channel1Icon.setImageResource(R.mipmap.default_true);
                                channel1Icon.setEnabled(true);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_false);
                                channel3Icon.setEnabled(true);
                                payId = 1;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() != 0 && totalIndex > Double.valueOf(orderIdx)
                                    && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                                channel1Icon.setImageResource(R.mipmap.default_true);
                                channel1Icon.setEnabled(true);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_false);
                                channel3Icon.setEnabled(true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                payId = 1;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() != 0 && "1".equals(usable) && consumeCardList.size() != 0 && totalIndex > Double.valueOf(orderIdx)) {
                                channel1Icon.setImageResource(R.mipmap.default_true);
                                channel1Icon.setEnabled(true);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_false);
                                channel3Icon.setEnabled(true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                payId = 1;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() != 0 && "0".equals(usable) && consumeCardList.size() != 0 && totalIndex > Double.valueOf(orderIdx)
                                    && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx)) {
                                channel1Icon.setImageResource(R.mipmap.default_true);
                                channel1Icon.setEnabled(true);
                                channel2Icon.setImageResource(R.mipmap.default_false);
                                channel2Icon.setEnabled(true);
                                channel3Icon.setImageResource(R.mipmap.default_false);
                                channel3Icon.setEnabled(true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                payId = 1;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            // From here on the balance is below the order's points, so channel 1
                            // is disabled and the points text is recoloured in each case.
                            if (holidayCardList.size() == 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "1".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel8Icon.setImageResource(R.mipmap.default_true);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                payId = 9;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showPrivilegeAmount();
                            }
                            if (holidayCardList.size() == 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "0".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel4Icon.setImageResource(R.mipmap.default_true);
                                payId = 4;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showMoneyAmount();
                            }
                            if (holidayCardList.size() == 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "1".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel8Icon.setImageResource(R.mipmap.default_true);
                                channel3Icon.setImageResource(R.mipmap.default_false);
                                channel3Icon.setEnabled(true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                showPrivilegeAmount();
                                payId = 9;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                            }
                            if (holidayCardList.size() == 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "0".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel3Icon.setImageResource(R.mipmap.default_true);
                                channel3Icon.setEnabled(true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                showMoneyAmount();
                                payId = 3;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "1".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx) && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel8Icon.setImageResource(R.mipmap.default_true);
                                channel3Icon.setImageResource(R.mipmap.default_false);
                                channel3Icon.setEnabled(true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                payId = 9;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showPrivilegeAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "0".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx) && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_true);
                                channel3Icon.setEnabled(true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                payId = 3;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showMoneyAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "1".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx) && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx)
                                    && "1".equals(usable)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_false);
                                channel3Icon.setEnabled(true);
                                channel8Icon.setImageResource(R.mipmap.default_true);
                                payId = 9;
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                showPrivilegeAmount();
                                channel5Icon.setImageResource(R.mipmap.default_false);
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "0".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx) && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx)
                                    && "1".equals(usable)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_true);
                                channel3Icon.setEnabled(true);
                                payId = 3;
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                showMoneyAmount();
                                channel5Icon.setImageResource(R.mipmap.default_false);
                            }
                            // A usable-"0" card that covers the order wins over the one-card and
                            // is expanded with payId 2.
                            if (holidayCardList.size() != 0 && consumeCardList.size() != 0 && totalIndex < Double.valueOf(orderIdx)
                                    && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx) && "0".equals(usable)) {
                                expandHolidayCardLayout();
                                selectHolidayCard();
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_true);
                                channel2Icon.setEnabled(true);
                                channel3Icon.setImageResource(R.mipmap.default_false);
                                channel3Icon.setEnabled(true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                payId = 2;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "1".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx) && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                channel8Icon.setImageResource(R.mipmap.default_true);
                                payId = 9;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showPrivilegeAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "0".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx) && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel4Icon.setImageResource(R.mipmap.default_true);
                                channel4Icon.setEnabled(true);
                                payId = 4;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showMoneyAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0 && totalIndex < Double.valueOf(orderIdx)
                                    && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx) && "0".equals(usable)) {
                                expandHolidayCardLayout();
                                selectHolidayCard();
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_true);
                                channel2Icon.setEnabled(true);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                payId = 2;
                                showIndexAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "1".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx) && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx)
                                    && "1".equals(usable)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel8Icon.setImageResource(R.mipmap.default_true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                payId = 9;
                                showPrivilegeAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "0".equals(supportVCard)
                                    && totalIndex < Double.valueOf(orderIdx) && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx)
                                    && "1".equals(usable)) {
                                tvVacanciesNo.setVisibility(View.VISIBLE);
                                channel1Icon.setImageResource(R.mipmap.default_un);
                                channel1Icon.setEnabled(false);
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel4Icon.setImageResource(R.mipmap.default_true);
                                channel4Icon.setEnabled(true);
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                payId = 4;
                                showMoneyAmount();
                            }
                        }
                    }
                } else if (!"".equals(supportAccountIdx) && "0".equals(supportAccountIdx)) {
                    channel1Icon.setImageResource(R.mipmap.default_un);
                    channel1Icon.setEnabled(false);
                    // Both lists are checked for null once, so the size calls in the cases below
                    // can run.
                    if (holidayCardList != null && consumeCardList != null) {
                        if (holidayCardList.size() == 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "1".equals(supportVCard)) {
                            channel2Icon.setImageResource(R.mipmap.default_un);
                            channel2Icon.setEnabled(false);
                            channel3Icon.setImageResource(R.mipmap.default_un);
                            channel3Icon.setEnabled(false);
                            channel8Icon.setImageResource(R.mipmap.default_true);
                            tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                            channel4Icon.setImageResource(R.mipmap.default_false);
                            payId = 9;
                            channel5Icon.setImageResource(R.mipmap.default_false);
                            showPrivilegeAmount();
                        }
                        if (holidayCardList.size() == 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "0".equals(supportVCard)) {
                            channel2Icon.setImageResource(R.mipmap.default_un);
                            channel2Icon.setEnabled(false);
                            channel3Icon.setImageResource(R.mipmap.default_un);
                            channel3Icon.setEnabled(false);
                            tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                            channel4Icon.setImageResource(R.mipmap.default_true);
                            payId = 4;
                            channel5Icon.setImageResource(R.mipmap.default_false);
                            showMoneyAmount();
                        }
                        if (holidayCardList.size() == 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "1".equals(supportVCard)) {
                            channel2Icon.setImageResource(R.mipmap.default_un);
                            channel2Icon.setEnabled(false);
                            tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                            channel8Icon.setImageResource(R.mipmap.default_true);
                            channel3Icon.setImageResource(R.mipmap.default_false);
                            channel3Icon.setEnabled(true);
                            channel4Icon.setImageResource(R.mipmap.default_false);
                            showPrivilegeAmount();
                            payId = 9;
                            channel5Icon.setImageResource(R.mipmap.default_false);
                        }
                        if (holidayCardList.size() == 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "0".equals(supportVCard)) {
                            channel2Icon.setImageResource(R.mipmap.default_un);
                            channel2Icon.setEnabled(false);
                            tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                            channel3Icon.setImageResource(R.mipmap.default_true);
                            channel3Icon.setEnabled(true);
                            channel4Icon.setImageResource(R.mipmap.default_false);
                            showMoneyAmount();
                            payId = 3;
                            channel5Icon.setImageResource(R.mipmap.default_false);
                        }
                        if (holidayCardList.size() != 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "1".equals(supportVCard)) {
                            tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                            channel2Icon.setImageResource(R.mipmap.default_un);
                            channel2Icon.setEnabled(false);
                            channel8Icon.setImageResource(R.mipmap.default_true);
                            channel3Icon.setImageResource(R.mipmap.default_false);
                            channel3Icon.setEnabled(true);
                            channel4Icon.setImageResource(R.mipmap.default_false);
                            payId = 9;
                            channel5Icon.setImageResource(R.mipmap.default_false);
                            showPrivilegeAmount();
                        }
                        if (holidayCardList.size() != 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "0".equals(supportVCard)) {
                            tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                            channel2Icon.setImageResource(R.mipmap.default_un);
                            channel2Icon.setEnabled(false);
                            channel3Icon.setImageResource(R.mipmap.default_true);
                            channel3Icon.setEnabled(true);
                            channel4Icon.setImageResource(R.mipmap.default_false);
                            payId = 3;
                            channel5Icon.setImageResource(R.mipmap.default_false);
                            showMoneyAmount();
                        }
                        if (holidayCardList.size() != 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "1".equals(supportVCard)) {
                            tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                            channel2Icon.setImageResource(R.mipmap.default_un);
                            channel2Icon.setEnabled(false);
                            channel3Icon.setImageResource(R.mipmap.default_false);
                            channel3Icon.setEnabled(true);
                            channel8Icon.setImageResource(R.mipmap.default_true);
                            payId = 9;
                            channel4Icon.setImageResource(R.mipmap.default_false);
                            showPrivilegeAmount();
                            channel5Icon.setImageResource(R.mipmap.default_false);
                        }
                        if (holidayCardList.size() != 0 && consumeCardList.size() != 0 && !"".equals(supportVCard) && "0".equals(supportVCard)) {
                            tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                            channel2Icon.setImageResource(R.mipmap.default_un);
                            channel2Icon.setEnabled(false);
                            channel3Icon.setImageResource(R.mipmap.default_true);
                            channel3Icon.setEnabled(true);
                            payId = 3;
                            channel4Icon.setImageResource(R.mipmap.default_false);
                            showMoneyAmount();
                            channel5Icon.setImageResource(R.mipmap.default_false);
                        }
                        // With both lists non-empty and a usable-"0" holiday card, the card is
                        // preselected with payId 2 and expanded.
                        if (holidayCardList.size() != 0 && consumeCardList.size() != 0) {
                            if ("0".equals(usable)) {
                                expandHolidayCardLayout();
                                selectHolidayCard();
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_true);
                                channel2Icon.setEnabled(true);
                                channel3Icon.setImageResource(R.mipmap.default_false);
                                channel3Icon.setEnabled(true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                payId = 2;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showIndexAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "1".equals(supportVCard)) {
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                channel8Icon.setImageResource(R.mipmap.default_true);
                                payId = 9;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showPrivilegeAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "0".equals(supportVCard)) {
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel4Icon.setImageResource(R.mipmap.default_true);
                                channel4Icon.setEnabled(true);
                                payId = 4;
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                showMoneyAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0) {
                                expandHolidayCardLayout();
                                selectHolidayCard();
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_true);
                                channel2Icon.setEnabled(true);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                payId = 2;
                                showIndexAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "1".equals(supportVCard)) {
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel8Icon.setImageResource(R.mipmap.default_true);
                                channel4Icon.setImageResource(R.mipmap.default_false);
                                channel4Icon.setEnabled(true);
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                payId = 9;
                                showPrivilegeAmount();
                            }
                            if (holidayCardList.size() != 0 && consumeCardList.size() == 0 && !"".equals(supportVCard) && "0".equals(supportVCard)) {
                                tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                                channel2Icon.setImageResource(R.mipmap.default_un);
                                channel2Icon.setEnabled(false);
                                channel3Icon.setImageResource(R.mipmap.default_un);
                                channel3Icon.setEnabled(false);
                                channel4Icon.setImageResource(R.mipmap.default_true);
                                channel4Icon.setEnabled(true);
                                channel5Icon.setImageResource(R.mipmap.default_false);
                                payId = 4;
                                showMoneyAmount();
                            }
                        }
                    }
                    // Common layout for cash-only orders without points: the invoice notice, the
                    // card row, the money row and the third-party channels are all shown.
                    tvZhishuVisible.setVisibility(View.VISIBLE);
                    tvZhishuVisible.setText("温馨提示：若使用购卡时已开具发票的度假卡支付，则该订单默认无需开具发票");
                    zhishuPayGoneLayout.setVisibility(View.GONE);
                    dujiaCardLayout.setVisibility(View.VISIBLE);
                    dujiaCardView.setVisibility(View.VISIBLE);
                    moneyLayout.setVisibility(View.VISIBLE);
                    showThirdPartyPay();
                }
            }
            // V-card-only orders: payId 9 and, when the night count is known, the amount is shown
            // in privileges.
            if ("3".equals(supportPayType)) {
                vHouseLayout.setVisibility(View.VISIBLE);
                channel8Icon.setImageResource(R.mipmap.default_true);
                if (orderNight != null && !"".equals(orderNight)) {
                    tvZhishuPay.setText(orderNight);
                    tvNameType.setText("特权");
                    payButton.setText("立即支付");
                    tvOrderType.setText("V客会订房");
                }
                payId = 9;
            }
            // V card combined with a third-party method: payId stays 9 while vcardPayId 4
            // preselects the zhifubaoPay route, and the nights are shown next to the money amount.
            if ("4".equals(supportPayType)) {
                vHouseLayout.setVisibility(View.VISIBLE);
                vcardPayId = 4;
                payId = 9;
                channel8Icon.setImageResource(R.mipmap.default_true);
                channel4Icon.setImageResource(R.mipmap.default_true);
                channel5Icon.setImageResource(R.mipmap.default_false);
                tvBalancePay.setVisibility(View.VISIBLE);
                balanceLayout.setVisibility(View.VISIBLE);
                tvZhishuVisible.setVisibility(View.GONE);
                timeLayout.setVisibility(View.VISIBLE);
                showThirdPartyPay();
                tvBalance.setText(orderNight);
                tvPrice.setText("特权");
                tvAdd.setVisibility(View.VISIBLE);
                showMoneyAmount();
                tvOrderType.setText("V客会订房");
                payButton.setText("立即支付");
            }
            // Parent-child card orders only relabel the screen here; the parent-child block above
            // already set up the card and payId.
            if ("5".equals(supportPayType)) {
                tvDujiaChar.setText("亲子卡支付");
                dujiaCardLayout.setVisibility(View.VISIBLE);
                tvOrderType.setText("亲子卡订房");
                payButton.setText("立即支付");
            }
            // Pie orders pay in nights through payPieOrderHouse, which the payId 11 branch of the
            // pay button calls.
            if ("6".equals(supportPayType)) {
                if (orderNight != null && !"".equals(orderNight)) {
                    tvZhishuPay.setText(orderNight);
                    tvNameType.setText("晚");
                }
                tvZhishuVisible.setVisibility(View.GONE);
                piePayLayout.setVisibility(View.VISIBLE);
                tvOrderType.setText("馅饼订房订单");
                payButton.setText("立即支付");
                payId = 11;
            }
            // Like balance deduction without V cards: payId 3 when a one-card exists, else payId
            // 4.
            if ("7".equals(supportPayType)) {
                moneyLayout.setVisibility(View.VISIBLE);
                moneyLayoutView.setVisibility(View.VISIBLE);
                vHouseLayout.setVisibility(View.GONE);
                if (consumeCardList != null) {
                    if (consumeCardList.size() == 0 && !"".equals(supportVCard) && "0".equals(supportVCard)) {
                        channel3Icon.setImageResource(R.mipmap.default_un);
                        channel3Icon.setEnabled(false);
                        tvCustomOnecard.setText("一卡通消费卡");
                        onecardGoIcon.setVisibility(View.GONE);
                        tvOnecard.setVisibility("0".equals(hotelType) ? View.VISIBLE : View.GONE);
                        channel4Icon.setImageResource(R.mipmap.default_true);
                        channel5Icon.setImageResource(R.mipmap.default_false);
                        payId = 4;
                    } else if (consumeCardList.size() != 0 && !"".equals(supportVCard) && "0".equals(supportVCard)) {
                        channel3Icon.setImageResource(R.mipmap.default_true);
                        channel3Icon.setEnabled(true);
                        HashMap<String, Object> onecardMap = consumeCardList.get(0);
                        for (HashMap<String, Object> hashMap : consumeCardList) {
                            if ("1".equals((String) hashMap.get("isDefault"))) {
                                onecardMap = hashMap;
                                break;
                            }
                        }

                        List accountInfoList = (List) onecardMap.get("accountInfo");
                        String accountTitle;
                        if (!RxDataTool.isEmpty(accountInfoList)) {
                            accountTitle = "";
                            for (Map account : (List<Map>) accountInfoList) {
                                if ("9".equals((String) account.get("accType"))) {
                                    accountTitle = (String) account.get("title");
                                }
                            }
                        } else {
                            accountTitle = "";
                        }

                        onecardCode = "" + onecardMap.get("cardCode");
                        // Same rule as elsewhere, written with the local default: "9" only for
                        // property "3" cards.
                        accType = !"3".equals("" + onecardMap.get("property")) ? null : defaultAccType;
                        tvCustomOnecard.setText(onecardMap.get("title") + (RxDataTool.isEmpty((Object) accountTitle) ? "" : "-" + accountTitle));
                        onecardGoIcon.setVisibility(View.VISIBLE);
                        tvOnecard.setVisibility(View.GONE);
                        channel5Icon.setImageResource(R.mipmap.default_false);
                        channel4Icon.setImageResource(R.mipmap.default_false);
                        payId = 3;
                    }
                }
                // Sets only the notice text; visibility stays as earlier code left it.
                tvZhishuVisible.setText("温馨提示：若使用指数账户或购卡时已开具发票的度假卡支付，则该订单默认无需开具发票");
            }
            // Pie orders have no money row, whatever the blocks above decided.
            if ("13".equals(sourceType)) {
                moneyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The base class's setup hook; all view binding and Intent parsing happens in initView.
     */
    @Override
    public void initViewHandle() {
        initView();
    }

    //余额抵扣弹框
    private void showOnecardDialog() {

        // A new content view is inflated on every opening, so the list, back icon and bind button
        // are looked up again and their listeners rebound.
        onecardDialogView = getLayoutInflater().inflate(R.layout.dialog_onecard, null);
        // The Dialog itself is built once and reused.
        if (onecardDialog == null) {
            onecardDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        }
        onecardDialog.getWindow().setGravity(Gravity.TOP);
        // FILL_PARENT height with top gravity makes the dialog cover the screen from the top.
        onecardDialog.setContentView(onecardDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        onecardDialog.show();
        ListView onecardListView = (ListView) onecardDialogView.findViewById(R.id.lv_onecard);
        onecardBackIcon = (ImageView) onecardDialogView.findViewById(R.id.do_back);
        bindOnecardButton = (Button) onecardDialogView.findViewById(R.id.bindonecard);
        // The adapter gets the current consumeCardList; moneybag can push later lists into it
        // through setData while the field points to it.
        onecardAdapter = new OneCardConsumeAdapter(consumeCardList);
        onecardListView.setAdapter(onecardAdapter);
        // Picking a card recomputes the points and holiday card icons first, then stores the card
        // code and account type the one-card branch of the pay button sends.
        onecardAdapter.setChoiceListener(new OneCardConsumeAdapter.ChoiceClick() {
            @Override
            public void onChoice(String cardCode, String cardTitle, String cardAccType, int position) {
                // Recomputing the points and card icons first clears any "selected" state they
                // had, since only channel 3 should look chosen afterwards.
                refreshIndexPayState();
                refreshHolidayCardState();
                showMoneyAmount();
                PaymentActivity.this.onecardCode = cardCode;
                PaymentActivity.this.accType = cardAccType;
                tvCustomOnecard.setText(cardTitle);
                onecardDialog.dismiss();
                // Marks the one-card channel and resets the third-party, V card and credit icons,
                // mirroring what onClick does for channel 3.
                channel3Icon.setImageResource(R.mipmap.default_true);
                payId = 3;

                channel4Icon.setImageResource(R.mipmap.default_false);
                channel5Icon.setImageResource(R.mipmap.default_false);
                channel8Icon.setImageResource(R.mipmap.default_false);
                channel12Icon.setImageResource(R.mipmap.default_false);
            }
        });
        // The back icon only closes the dialog; the previous one-card choice and payId stay
        // unchanged.
        onecardBackIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onecardDialog.dismiss();
            }
        });
        // Leaves for the binding page or the set-password dialog, depending on openBalance.
        bindOnecardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                bindOnecard();
            }
        });
    }


    /**
     * The business order code overrides the pay order number whenever both are set.
     */
    private void showOrderCode() {
        if (ordersSn != null && !"".equals(ordersSn)) {
            tvOrderCode.setText(ordersSn);
        }
        if (orderCode != null && !"".equals(orderCode)) {
            tvOrderCode.setText(orderCode);
        }
    }

    /**
     * Shown when the pie payment reply has no errMessage.
     */
    private void showPieSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable: the only way out is the OK button, which moves to the order list and
        // finishes this screen.
        builder.setCancelable(false);
        successDialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pie_success, null);
        successDialog.setView(view, 0, 0, 0, 0);
        Button okBtn = (Button) view.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(PaymentActivity.this, OrderActivity.class));
                successDialog.cancel();
                finish();
            }
        });
        successDialog.show();
    }

    /**
     * 亲子卡选择弹框
     */
    private void showQCardDialog() {
        // Reuses the holiday card layout and dialog; only the title, button and notice texts are
        // changed for parent-child cards.
        View view = getLayoutInflater().inflate(R.layout.dialog_holiday, null);
        if (holidayDialog == null) {
            holidayDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        }
        holidayDialog.getWindow().setGravity(Gravity.TOP);
        holidayDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holidayDialog.show();
        chargeListView = (ListView) view.findViewById(R.id.lv_charge);
        holidayBackIcon = (ImageView) view.findViewById(R.id.do_back);
        tvBindCard = (TextView) view.findViewById(R.id.bindcard);
        TextView titleText = (TextView) view.findViewById(R.id.textView18);
        TextView notice = (TextView) view.findViewById(R.id.notice);
        titleText.setText("更换亲子卡");
        tvBindCard.setText("绑定亲子卡");
        notice.setText("温馨提示：亲子卡购卡时已开发票则用于支付时不支持开发票，若坚持选择此亲子卡支付，则该订单默认无需开具发票");

        // Single-choice mode; the adapter receives orderIdx as well as the list.
        chargeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Replaces the shared adapter, so moneybag's later updates go to the parent-child list
        // shown here.
        chargeMoneyAdapter = new ChargemoneyAdapter(qCardList, chargeListView, orderIdx);
        if (qCardList != null) {
            chargeMoneyAdapter.setData(qCardList);
        }

        chargeListView.setAdapter(chargeMoneyAdapter);
        // A pick stores the row index, updates the card summary and sets payId 2, so the pay
        // button then takes the holiday card branch with this card's number.
        chargeMoneyAdapter.setListClick(new ChargemoneyAdapter.ListClick() {

            @Override
            public void onItemClick(HashMap map, int position, String isOHP) {
                Log.d("map", "mapmapmap：" + map.toString());
                // The index is kept in preferences under holtemp; the bind link resets it to 0.
                ComSharedPreferences.putPreference("User", "holtemp", position);
                chargeMoneyAdapter.notifyDataSetChanged();

                cardTypeName = "" + map.get("cardTypeName");
                availableIdx = "" + map.get("availableIdx");
                holidayCardNo = "" + map.get("cardCode");
                // The card number must have at least four characters for the last-four-digit
                // label.
                tvDujiaChar.setText("亲子卡支付(" + holidayCardNo.substring(holidayCardNo.length() - 4, holidayCardNo.length()) + ")");
                // Stored so moneybag's early-return check knows a card was chosen.
                ComSharedPreferences.putPreference("User", "holcardCode", holidayCardNo);

                // Masking example: for a 16-character number ending in 1234, each group of four
                // hidden positions becomes " *****", giving " ***** ***** ***** 1234".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < holidayCardNo.length() - 4; i++) {
                    if (i % 4 == 0) {
                        stringBuilder.append(" *");
                    }
                    stringBuilder.append("*");
                }
                tvHolCardCode.setText(stringBuilder + " " + holidayCardNo.substring(holidayCardNo.length() - 4, holidayCardNo.length()));
                tvDujiaBind.setVisibility(View.GONE);
                tvDujiaRight.setVisibility(View.GONE);
                tvCardTypeName.setText(cardTypeName);
                tvAvailableIdx.setText(availableIdx);
                // Shown before the new expiry is parsed below, so the label carries the
                // validTimeText from the previous fill.
                tvValidTime.setText(validTimeText);

                // Codes "0" and "1" map to two fixed labels; other codes leave the previous text.
                if ("0".equals(map.get("rangeOfUse"))) { //适用范围
                    tvRangeOfUse.setText("示例系列酒店");
                }

                if ("1".equals(map.get("rangeOfUse"))) {
                    tvRangeOfUse.setText("平台通用");
                }
                if ("0".equals(map.get("cardStatus"))) { //卡状态
                    tvCardStatus.setText("正常");
                }
                if ("1".equals(map.get("cardStatus"))) {
                    tvCardStatus.setText("已冻结");
                }
                if ("0".equals(map.get("cardInvoice"))) { //是否开发票
                    tvCardInvoice.setText("未开发票");
                }
                if ("1".equals(map.get("cardInvoice"))) {
                    tvCardInvoice.setText("已开发票");
                }

                // validTime is epoch milliseconds; on a parse failure validTimeText keeps its
                // previous value.
                if (map.get("validTime") != null) {

                    try {
                        Date data = new Date(Long.parseLong((map.get("validTime") + "").trim()));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        validTimeText = sdf.format(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holidayDialog.dismiss();
                // The points and one-card icons are recomputed so they no longer look selected.
                refreshIndexPayState();
                refreshOnecardState();
                payId = 2;
                expandHolidayCardLayout();
                // Saves the pick under initpayId, as the channel clicks in onClick do.
                ComSharedPreferences.putPreference("User", "initpayId", payId);
            }
        });
        holidayBackIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                holidayDialog.dismiss();
            }
        });
        // Before leaving for the binding page, the saved index is reset and initholiday is set to
        // 1, so the next moneybag reply compares card list sizes.
        tvBindCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //去绑卡时清除缓存中度假卡下标
                ComSharedPreferences.putPreference("User", "holtemp", 0);
                ComSharedPreferences.putPreference("User", "initholiday", 1);
                // "0" asks the user to set a pay password first; "1" opens the parent-child card
                // page. Any other value does nothing.
                if ("0".equals(openBalance)) {
                    showSetPayPasswordDialog();
                }
                if ("1".equals(openBalance)) {
                    intent = new Intent(PaymentActivity.this, WebViewCommonActivity.class);
                    intent.putExtra("url", Constant.PARENTCHILDCARD);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fills the card row from the first holiday card and sets availableIdx, holidayCardNo and
     * usable, which moneybag's channel decisions read. An empty list shows the bind hint and
     * disables channel 2 instead.
     */
    private void initHolidayCard() {
        if (holidayCardList != null) {
            if (holidayCardList.size() == 0) {
                channel2Icon.setImageResource(R.mipmap.default_un);
                channel2Icon.setEnabled(false);
                tvDujiaChar.setText("度假卡支付");
                holidayGoIcon.setVisibility(View.GONE);
                tvHolidayHint.setVisibility(View.VISIBLE);
            } else {
                // Only the first card is used; a null key becomes the text "null".
                cardTypeName = "" + holidayCardList.get(0).get("cardTypeName");
                availableIdx = "" + holidayCardList.get(0).get("availableIdx");
                holidayCardNo = "" + holidayCardList.get(0).get("cardCode");
                usable = "" + holidayCardList.get(0).get("usable");
                tvDujiaBind.setVisibility(View.GONE);
                tvDujiaRight.setVisibility(View.GONE);
                tvCardTypeName.setText(cardTypeName);
                tvAvailableIdx.setText(availableIdx);

                // Requires a card number of at least four characters for the last-four-digit
                // label.
                tvDujiaChar.setText("度假卡支付(" + holidayCardNo.substring(holidayCardNo.length() - 4, holidayCardNo.length()) + ")");

                holidayGoIcon.setVisibility(View.VISIBLE);
                tvHolidayHint.setVisibility(View.GONE);

                // Same masking as in the dialogs: twelve hidden characters become " ***** *****
                // *****".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < holidayCardNo.length() - 4; i++) {
                    if (i % 4 == 0) {
                        stringBuilder.append(" *");
                    }
                    stringBuilder.append("*");
                }
                tvHolCardCode.setText(stringBuilder + " " + holidayCardNo.substring(holidayCardNo.length() - 4, holidayCardNo.length()));

                // Concatenation makes this test pass for every value; the try block below handles
                // a missing or non-numeric validTime.
                if ("" + holidayCardList.get(0).get("validTime") != null) {

                    try {
                        Date data = new Date(Long.parseLong(holidayCardList.get(0).get("validTime").toString().trim()));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        validTimeText = sdf.format(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvValidTime.setText(validTimeText);

                // Same code-to-label mapping as in the dialog pick.
                if ("0".equals(holidayCardList.get(0).get("rangeOfUse"))) { //适用范围
                    tvRangeOfUse.setText("示例系列酒店");
                }
                if ("1".equals(holidayCardList.get(0).get("rangeOfUse"))) {
                    tvRangeOfUse.setText("平台通用");
                }
                if ("0".equals(holidayCardList.get(0).get("cardStatus"))) { //卡状态
                    tvCardStatus.setText("正常");
                }
                if ("1".equals(holidayCardList.get(0).get("cardStatus"))) {
                    tvCardStatus.setText("已冻结");
                }
                if ("0".equals(holidayCardList.get(0).get("cardInvoice"))) { //是否开发票
                    tvCardInvoice.setText("未开发票");
                }
                if ("1".equals(holidayCardList.get(0).get("cardInvoice"))) {
                    tvCardInvoice.setText("已开发票");
                }
            }
        }
    }

    /**
     * Parent-child counterpart of initHolidayCard. Besides filling the card row from the first
     * card, it preselects the card with payId 10.
     */
    private void initQCard() {
        if (qCardList != null) {
            if (qCardList.size() == 0) {
                channel2Icon.setImageResource(R.mipmap.default_un);
                channel2Icon.setEnabled(false);
                tvDujiaChar.setText("亲子卡支付");
                holidayGoIcon.setVisibility(View.GONE);
                tvHolidayHint.setVisibility(View.VISIBLE);
            } else {
                // payId 10 makes the pay button open PaymenterfaceActivity with the parent-child
                // card number.
                payId = 10;
                channel2Icon.setImageResource(R.mipmap.default_true);
                channel2Icon.setEnabled(true);
                cardTypeName = "" + qCardList.get(0).get("cardTypeName");
                availableIdx = "" + qCardList.get(0).get("availableIdx");
                holidayCardNo = "" + qCardList.get(0).get("cardCode");
                usable = "" + qCardList.get(0).get("usable");
                tvDujiaBind.setVisibility(View.GONE);
                tvDujiaRight.setVisibility(View.GONE);
                tvCardTypeName.setText(cardTypeName);
                tvAvailableIdx.setText(availableIdx);

                tvDujiaChar.setText("亲子卡支付(" + holidayCardNo.substring(holidayCardNo.length() - 4, holidayCardNo.length()) + ")");

                holidayGoIcon.setVisibility(View.VISIBLE);
                tvHolidayHint.setVisibility(View.GONE);

                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < holidayCardNo.length() - 4; i++) {
                    if (i % 4 == 0) {
                        stringBuilder.append(" *");
                    }
                    stringBuilder.append("*");
                }
                tvHolCardCode.setText(stringBuilder + " " + holidayCardNo.substring(holidayCardNo.length() - 4, holidayCardNo.length()));

                if ("" + qCardList.get(0).get("validTime") != null) {

                    try {
                        Date data = new Date(Long.parseLong(qCardList.get(0).get("validTime").toString().trim()));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        validTimeText = sdf.format(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvValidTime.setText(validTimeText);

                if ("0".equals(qCardList.get(0).get("rangeOfUse"))) { //适用范围
                    tvRangeOfUse.setText("示例系列酒店");
                }
                if ("1".equals(qCardList.get(0).get("rangeOfUse"))) {
                    tvRangeOfUse.setText("平台通用");
                }
                if ("0".equals(qCardList.get(0).get("cardStatus"))) { //卡状态
                    tvCardStatus.setText("正常");
                }
                if ("1".equals(qCardList.get(0).get("cardStatus"))) {
                    tvCardStatus.setText("已冻结");
                }
                if ("0".equals(qCardList.get(0).get("cardInvoice"))) { //是否开发票
                    tvCardInvoice.setText("未开发票");
                }
                if ("1".equals(qCardList.get(0).get("cardInvoice"))) {
                    tvCardInvoice.setText("已开发票");
                }


            }
        }

    }

    /**
     * Shows the zhifubaoPay and weixinPay rows together with their divider views.
     */
    private void showThirdPartyPay() {
        alipayLayout.setVisibility(View.VISIBLE);
        alipayView.setVisibility(View.VISIBLE);
        weixinLayout.setVisibility(View.VISIBLE);
        weixinView.setVisibility(View.VISIBLE);
    }

    /**
     * The field stays set after cancelling, so startCountDown will not create a second timer.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Each select method follows the same pattern: reset all icons and detail panels, mark one
     * channel, collapse the holiday card row.
     */
    private void selectAlipay() {
        resetPaySelection();
        huikuanLayout.setVisibility(View.GONE);
        anchangDetailLayout.setVisibility(View.GONE);
        // The channel*Selected flags are only set at declaration, so the chosen icon is always the
        // selected image.
        channel4Icon.setImageResource(channel4Selected ? R.mipmap.default_false : R.mipmap.default_true);
        collapseHolidayCardLayout();
    }

    /**
     * Remittance shows the remittance details panel; resetPaySelection hides it again when another
     * channel is picked.
     */
    private void selectRemittance() {
        resetPaySelection();
        channel6Icon.setImageResource(channel6Selected ? R.mipmap.default_false : R.mipmap.default_true);
        huikuanLayout.setVisibility(View.VISIBLE);
        collapseHolidayCardLayout();
    }

    /**
     * Credit uses channel 12's icon; the flag read here stays false, like the others.
     */
    private void selectCreditPay() {
        resetPaySelection();
        huikuanLayout.setVisibility(View.GONE);
        anchangDetailLayout.setVisibility(View.GONE);
        channel12Icon.setImageResource(channel5Selected ? R.mipmap.default_false : R.mipmap.default_true);
        collapseHolidayCardLayout();
    }

    /**
     * WeChat payment hides both offline detail panels before marking channel 5.
     */
    private void selectWeixinPay() {
        resetPaySelection();
        huikuanLayout.setVisibility(View.GONE);
        anchangDetailLayout.setVisibility(View.GONE);
        channel5Icon.setImageResource(channel5Selected ? R.mipmap.default_false : R.mipmap.default_true);
        collapseHolidayCardLayout();
    }

    /**
     * The V card icon is always marked, with no flag consulted.
     */
    private void selectVCardPay() {
        resetPaySelection();
        channel8Icon.setImageResource(R.mipmap.default_true);
        collapseHolidayCardLayout();
    }

    /**
     * Selecting points makes the charge link clickable again.
     */
    private void selectIndexPay() {
        resetPaySelection();
        channel1Icon.setImageResource(channel1Selected ? R.mipmap.default_false : R.mipmap.default_true);
        tvChargeMoney.setClickable(true);
        collapseHolidayCardLayout();
    }

    //使用信用度支付
    private void showCreditPay() {
        // Shows the credit row together with the divider view before it.
        vHouseView.setVisibility(View.VISIBLE);
        creditLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leads to the one-card binding page, or to the set-password dialog when no pay password
     * exists yet. A null or empty openBalance does nothing.
     */
    private void bindOnecard() {

        if (openBalance != null && !"".equals(openBalance)) {
            if ("0".equals(openBalance)) {
                showSetPayPasswordDialog();
            }
            // "1" opens the common web page with tag "8".
            if ("1".equals(openBalance)) {
                intent = new Intent(PaymentActivity.this, WebViewCommonActivity.class);
                intent.putExtra("tag", "8");
                startActivity(intent);
            }
        }
    }

    /**
     * Marks channel 2 and, when holiday cards are allowed, either shows the bind hint for an empty
     * list or expands the row to 170dp to show the first card's details.
     */
    private void selectHolidayCard() {
        resetPaySelection();
        channel2Icon.setImageResource(channel2Selected ? R.mipmap.default_false : R.mipmap.default_true);
        channel2Icon.setEnabled(true);
        // With supportHolidayCard null or empty, only the icon changes and the row keeps its
        // current height.
        if (supportHolidayCard != null && !"".equals(supportHolidayCard) && holidayCardList != null) {
            if ("1".equals(supportHolidayCard) && holidayCardList.size() == 0) {
                dujiaKaPayLayout.setVisibility(View.GONE);
                tvDujiaBind.setVisibility(View.VISIBLE);
                tvDujiaRight.setVisibility(View.VISIBLE);
            } else if ("1".equals(supportHolidayCard) && holidayCardList.size() > 0) {
                dujiaKaPayLayout.setVisibility(View.VISIBLE);
                dujiaLayoutParams.height = Handler_System.dpToPx(170);
                dujiaCharLayoutParams.topMargin = Handler_System.dpToPx(15);
                dujiaCardLayout.setLayoutParams(dujiaLayoutParams);
                tvDujiaChar.setLayoutParams(dujiaCharLayoutParams);
            }
        }
    }

    /**
     * 亲子卡布局
     */
    private void initQCardLayout() {
        // Unlike the holiday card path, the icon's focusability changes here and setEnabled is not
        // touched.
        if (qCardList.size() == 0) {

            channel2Icon.setImageResource(R.mipmap.default_un);
            // An empty parent-child list hides the details and the bind hint, leaving only the
            // right-hand hint visible.
            channel2Icon.setFocusable(false);

            dujiaKaPayLayout.setVisibility(View.GONE);
            tvDujiaBind.setVisibility(View.GONE);
            tvDujiaRight.setVisibility(View.VISIBLE);
        } else if (qCardList.size() > 0) {

            channel2Icon.setImageResource(R.mipmap.default_true);
            channel2Icon.setFocusable(true);

            dujiaKaPayLayout.setVisibility(View.VISIBLE);
            dujiaLayoutParams.height = Handler_System.dpToPx(170);
            dujiaCharLayoutParams.topMargin = Handler_System.dpToPx(15);
            dujiaCardLayout.setLayoutParams(dujiaLayoutParams);
            tvDujiaChar.setLayoutParams(dujiaCharLayoutParams);
        }
    }

    /**
     * Confirms giving up. On confirmation it reports the tip task with type 1, opens the list that
     * matches sourceType or returns to MonoHotelActivity for tips, then finishes.
     */
    private void confirmGiveUpPay() {
        showConfirm("您的支付尚未完成，确定放弃支付？", true, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                // Sent even outside the tip flow, with whatever taskCode holds, possibly null.
                sendTipTask(taskCode, 1);
                // The per-kind navigation applies only to non-tip orders; the else branch handles
                // tips.
                if (wherefrom == null && !"100".equals(sourceType)) {
                    if ("0".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, OrderActivity.class);
                        startActivity(intent);
                    } else if ("1".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, OrderActivity.class);
                        startActivity(intent);
                    } else if ("2".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, WebHolidayToPayActivity.class);
                        intent.putExtra("tag", "5");
                        intent.putExtra("orderCode", orderCode);
                        startActivity(intent);
                    } else if ("6".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, WebVCardToPayActivity.class);
                        intent.putExtra("tag", "12");
                        intent.putExtra("orderCode", orderCode);
                        startActivity(intent);
                    } else if ("8".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, OrderActivity.class);
                        startActivity(intent);
                    } else if ("9".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, WebViewCommonActivity.class);
                        intent.putExtra("url", Constant.POS_ORDERDETAIL + "?orderCode=" + orderCode);
                        startActivity(intent);
                    } else if ("10".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, OrderActivity.class);
                        startActivity(intent);
                    } else if ("11".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, OrderPackageListActivity.class);
                        startActivity(intent);
                    } else if ("12".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, OrderPackageListActivity.class);
                        startActivity(intent);
                    } else if ("13".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, PieOrderActivity.class);
                        startActivity(intent);
                    } else if ("14".equals(sourceType)) {
                        intent = new Intent(PaymentActivity.this, OrderActivity.class);
                        startActivity(intent);
                    } else if (goodsType != null) {
                        startActivity(new Intent(PaymentActivity.this, ShoppingOrderActivity.class));
                    }
                } else {
                    try {

                        // Tip payments unwind the back stack to MonoHotelActivity through the
                        // application's activity manager.
                        if ("CallServiceActivity".equals(wherefrom) || "100".equals(sourceType)) {
                            ActivityManagerApplication.backToActivity(MonoHotelActivity.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every navigation branch, so confirming always closes this screen.
                finish();
            }
        });
    }

    //获取用户信息
    private void requestUserInfo() {
        // Sends an empty JSON body.
        JsonObject json = new JsonObject();
        MyApplication.instance.http.with(PaymentActivity.this).getUserInfo(json.toString());
    }

    /**
     * Sent just before the one-card branch of the pay button opens the next screen; its body
     * differs from requestUserInfo only by the empty proceedsPhone field.
     */
    private void requestUserInfoForOnecard() {
        JsonObject json = new JsonObject();
        json.addProperty("proceedsPhone", "");
        MyApplication.instance.http.with(PaymentActivity.this).getUserInfo(json.toString());

    }

    /**
     * Shrinks the card row to 51dp, which leaves only the channel line visible, and stops the
     * arrow from taking taps.
     */
    private void collapseHolidayCardLayout() {
        dujiaLayoutParams.height = Handler_System.dpToPx(51);
        dujiaCharLayoutParams.topMargin = Handler_System.dpToPx(15);
        dujiaCardLayout.setLayoutParams(dujiaLayoutParams);
        tvDujiaChar.setLayoutParams(dujiaCharLayoutParams);

        // The arrow is never made clickable again in this class; taps on the row itself still
        // reach onClick.
        holidayGoIcon.setClickable(false);
    }

    /**
     * Shown after a successful offline payment. Both buttons finish the screen: one opens the
     * holiday web page with tag "6", the other the purchase web page with tag "5".
     */
    private void showOfflineDialog() {
        dialogView = LayoutInflater.from(PaymentActivity.this).inflate(R.layout.dialog_offline, null);
        // Shares the dialog object with showSetPayPasswordDialog; the content view set below
        // replaces the previous one.
        if (commonDialog == null) {
            commonDialog = new Dialog(PaymentActivity.this, R.style.transparentFrameWindowStyle);
        }
        commonDialog.getWindow().setGravity(Gravity.CENTER);
        commonDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        commonDialog.show();
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button btnOK = (Button) dialogView.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(PaymentActivity.this, WebViewHolidayActivity.class);
                intent.putExtra("tag", "6");
                startActivity(intent);
                commonDialog.cancel();
                finish();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(PaymentActivity.this, WebBuyHolidayActivity.class);
                intent.putExtra("tag", "5");
                startActivity(intent);
                commonDialog.cancel();
                finish();
            }
        });
    }

    /**
     * The one-card icon is marked unconditionally; refreshOnecardState later disables it if the
     * list is empty.
     */
    private void selectOnecard() {
        resetPaySelection();
        channel3Icon.setImageResource(R.mipmap.default_true);         //一卡通
        collapseHolidayCardLayout();
    }

    /**
     * Recomputes the points channel from supportAccountIdx and the balance. Example: totalIndex
     * 150.5 against orderIdx "200" disables it, while "150.5" leaves it selectable.
     */
    private void refreshIndexPayState() {
        if (!"".equals(supportAccountIdx) && "0".equals(supportAccountIdx)) {
            channel1Icon.setImageResource(R.mipmap.default_un);
            channel1Icon.setEnabled(false);
        } else {    //判断点数支付是否禁止选择
            // A null orderIdx leaves the icon unchanged; a non-numeric value fails in
            // Double.valueOf.
            if (orderIdx != null) {
                if (totalIndex < Double.valueOf(orderIdx)) {
                    channel1Icon.setImageResource(R.mipmap.default_un);
                    channel1Icon.setEnabled(false);
                    tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                } else {
                    // default_false marks a channel that can be chosen but is not chosen;
                    // default_true marks the chosen one and default_un an unavailable one.
                    channel1Icon.setImageResource(R.mipmap.default_false);
                    channel1Icon.setEnabled(true);
                }
            }
        }
    }

    /**
     * Recomputes channel 2 from the card list, availableIdx, orderIdx and usable. With points
     * allowed, a card is selectable only when it covers the order and usable is not "1".
     */
    private void refreshHolidayCardState() {
        if (holidayCardList != null) {
            if (!"".equals(supportAccountIdx) && "1".equals(supportAccountIdx)) {
                if (holidayCardList.size() == 0) {
                    channel2Icon.setImageResource(R.mipmap.default_un);
                    channel2Icon.setEnabled(false);
                } else if (holidayCardList.size() != 0 && Double.valueOf(availableIdx) < Double.valueOf(orderIdx)) {
                    channel2Icon.setImageResource(R.mipmap.default_un);
                    channel2Icon.setEnabled(false);
                } else if (holidayCardList.size() != 0 && Double.valueOf(availableIdx) >= Double.valueOf(orderIdx) && "1".equals(usable)) {
                    channel2Icon.setImageResource(R.mipmap.default_un);
                    channel2Icon.setEnabled(false);
                } else {
                    channel2Icon.setImageResource(R.mipmap.default_false);
                    channel2Icon.setEnabled(true);
                }
            } else if (!"".equals(supportAccountIdx) && "0".equals(supportAccountIdx)) {
                channel1Icon.setImageResource(R.mipmap.default_un);
                channel1Icon.setEnabled(false);
                if (holidayCardList.size() == 0) {
                    channel2Icon.setImageResource(R.mipmap.default_un);
                    channel2Icon.setEnabled(false);
                } else {
                    channel2Icon.setImageResource(R.mipmap.default_false);
                    channel2Icon.setEnabled(true);
                }
            }
        }
    }

    /**
     * Disables channel 3 only when the list is empty; it never re-enables it.
     */
    private void refreshOnecardState() {
        if (consumeCardList != null && consumeCardList.size() == 0) {
            channel3Icon.setImageResource(R.mipmap.default_un);
            channel3Icon.setEnabled(false);
        }
    }

    /**
     * The expanded height leaves room for the card details panel.
     */
    private void expandHolidayCardLayout() {
        dujiaLayoutParams.height = Handler_System.dpToPx(170);
        dujiaCharLayoutParams.topMargin = Handler_System.dpToPx(15);
        dujiaCardLayout.setLayoutParams(dujiaLayoutParams);
        tvDujiaChar.setLayoutParams(dujiaCharLayoutParams);
    }

    /**
     * The three show methods write to the same amount and unit labels, so the one called last
     * decides the unit: privileges, yuan or points.
     */
    private void showPrivilegeAmount() {

        if (orderNight != null && !"".equals(orderNight)) {
            tvZhishuPay.setText(orderNight);
            tvNameType.setText("特权");
            payButton.setText("立即支付");
        }
    }

    /**
     * Skipped when payMoney is null or empty; a missing reply key still shows the text "null".
     */
    private void showMoneyAmount() {
        if (payMoney != null && !"".equals(payMoney)) {
            tvZhishuPay.setText(payMoney);
            tvNameType.setText("元");
            payButton.setText("立即支付");
        }
    }

    /**
     * Shows the order's point cost; the pay button label is the same for all three units.
     */
    private void showIndexAmount() {
        if (orderIdx != null && !"".equals(orderIdx)) {
            tvZhishuPay.setText(orderIdx);
            tvNameType.setText("点");
            payButton.setText("立即支付");
        }
    }

    //度假卡选择弹框
    private void showHolidayCardDialog() {
        // Same layout and shared Dialog as showQCardDialog, but with the holiday card list and the
        // holiday texts from the layout.
        View view = getLayoutInflater().inflate(R.layout.dialog_holiday, null);
        if (holidayDialog == null) {
            holidayDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        }
        holidayDialog.getWindow().setGravity(Gravity.TOP);
        holidayDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holidayDialog.show();
        chargeListView = (ListView) view.findViewById(R.id.lv_charge);
        holidayBackIcon = (ImageView) view.findViewById(R.id.do_back);
        tvBindCard = (TextView) view.findViewById(R.id.bindcard);

        chargeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Replaces the shared adapter, so moneybag's later setData calls update this holiday list.
        chargeMoneyAdapter = new ChargemoneyAdapter(holidayCardList, chargeListView, orderIdx);

        if (holidayCardList != null) {
            chargeMoneyAdapter.setData(holidayCardList);
        }
        chargeListView.setAdapter(chargeMoneyAdapter);
        // A pick records the card, updates the summary, expands the row and sets payId 2. The
        // points and one-card icons are then recomputed, so they no longer look chosen.
        chargeMoneyAdapter.setListClick(new ChargemoneyAdapter.ListClick() {
            @Override
            public void onItemClick(HashMap map, int position, String isOHP) {
                // The row index is kept in the holtemp preference for later screens; the bind link
                // resets it.
                ComSharedPreferences.putPreference("User", "holtemp", position);
                chargeMoneyAdapter.notifyDataSetChanged();
                cardTypeName = "" + map.get("cardTypeName");
                availableIdx = "" + map.get("availableIdx");
                holidayCardNo = "" + map.get("cardCode");

                tvDujiaChar.setText("度假卡支付(" + holidayCardNo.substring(holidayCardNo.length() - 4, holidayCardNo.length()) + ")");
                // Stored so moneybag's early-return check sees that a card was chosen.
                ComSharedPreferences.putPreference("User", "holcardCode", holidayCardNo);

                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < holidayCardNo.length() - 4; i++) {
                    if (i % 4 == 0) {
                        stringBuilder.append(" *");
                    }
                    stringBuilder.append("*");
                }
                tvHolCardCode.setText(stringBuilder + " " + holidayCardNo.substring(holidayCardNo.length() - 4, holidayCardNo.length()));
                tvDujiaBind.setVisibility(View.GONE);
                tvDujiaRight.setVisibility(View.GONE);
                tvCardTypeName.setText(cardTypeName);
                tvAvailableIdx.setText(availableIdx);
                // Shown before the new expiry is parsed below, so the label shows the previous
                // validTimeText.
                tvValidTime.setText(validTimeText);
                if ("0".equals(map.get("rangeOfUse"))) { //适用范围
                    tvRangeOfUse.setText("示例系列酒店");
                }

                if ("1".equals(map.get("rangeOfUse"))) {
                    tvRangeOfUse.setText("平台通用");
                }
                if ("0".equals(map.get("cardStatus"))) { //卡状态
                    tvCardStatus.setText("正常");
                }
                if ("1".equals(map.get("cardStatus"))) {
                    tvCardStatus.setText("已冻结");
                }
                if ("0".equals(map.get("cardInvoice"))) { //是否开发票
                    tvCardInvoice.setText("未开发票");
                }
                if ("1".equals(map.get("cardInvoice"))) {
                    tvCardInvoice.setText("已开发票");
                }
                if (map.get("validTime") != null) {
                    try {
                        Date data = new Date(Long.parseLong((map.get("validTime") + "").trim()));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        validTimeText = sdf.format(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog closes before the layout is expanded, so the expanded row is what
                // shows afterwards.
                holidayDialog.dismiss();
                expandHolidayCardLayout();

                refreshIndexPayState();
                refreshOnecardState();
                // Saved as initpayId as well, matching the channel clicks in onClick.
                payId = 2;
                ComSharedPreferences.putPreference("User", "initpayId", payId);
            }
        });
        holidayBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holidayDialog.dismiss();
            }
        });
        // Resets the saved index and sets initholiday to 1 before leaving, so the next moneybag
        // reply re-checks the card list.
        tvBindCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去绑卡时清除缓存中度假卡下标
                ComSharedPreferences.putPreference("User", "holtemp", 0);
                ComSharedPreferences.putPreference("User", "initholiday", 1);
                if ("0".equals(openBalance)) {
                    showSetPayPasswordDialog();
                }
                if ("1".equals(openBalance)) {
                    intent = new Intent(PaymentActivity.this, WebViewCommonActivity.class);
                    // Tag "9" selects the holiday card page, unlike the parent-child variant,
                    // which passes a URL.
                    intent.putExtra("tag", "9");
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Asks the user to set a pay password. The dialog cannot be closed by touching outside or
     * pressing back; only its two buttons close it.
     */
    private void showSetPayPasswordDialog() {
        dialogView = LayoutInflater.from(PaymentActivity.this).inflate(R.layout.dialog_vertion, null);
        // Shares the Dialog with showOfflineDialog; setContentView below replaces the content each
        // time.
        if (commonDialog == null) {
            commonDialog = new Dialog(PaymentActivity.this, R.style.transparentFrameWindowStyle);
        }
        commonDialog.getWindow().setGravity(Gravity.CENTER);
        commonDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        commonDialog.show();
        commonDialog.setCanceledOnTouchOutside(false);
        // Returning true for the first back press consumes it; repeated key events pass through.
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button btnOK = (Button) dialogView.findViewById(R.id.btn_ok);
        // Opens the password settings. The request for user info on return comes from onResume,
        // not from here.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(PaymentActivity.this, SettingPayPasswordActivity.class));
                commonDialog.cancel();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a goods type the cancel button leaves for the order list and closes this
                // screen.
                if ("".equals(goodsType) || goodsType == null) {
                    commonDialog.cancel();
                    startActivity(new Intent(PaymentActivity.this, OrderActivity.class));
                    finish();
                } else if ("1".equals(goodsType) || "2".equals(goodsType)) {
                    commonDialog.cancel();
                }
            }
        });
    }

    /**
     * On-site payment shows its detail panel; resetPaySelection hides it again on the next choice.
     */
    private void selectOnSitePay() {
        resetPaySelection();
        channel7Icon.setImageResource(channel7Selected ? R.mipmap.default_false : R.mipmap.default_true);
        anchangDetailLayout.setVisibility(View.VISIBLE);
        collapseHolidayCardLayout();
    }

    /**
     * Also reaches this activity's own UIReceiver, which finishes it, so the success path closes
     * this screen even without its own finish call.
     */
    private void sendFinishBroadcast() {
        Intent intent = new Intent("com.caldelix.FINBROADCAST");
        intent.putExtra("msgType", 100);
        sendBroadcast(intent);
    }

    /**
     * Hides the three detail panels and resets all nine channel icons to the unselected image; the
     * enabled state of each icon is not changed.
     */
    private void resetPaySelection() {

        dujiaKaPayLayout.setVisibility(View.GONE);
        huikuanLayout.setVisibility(View.GONE);
        anchangDetailLayout.setVisibility(View.GONE);
        channel1Icon.setImageResource(R.mipmap.default_false);
        channel2Icon.setImageResource(R.mipmap.default_false);
        channel3Icon.setImageResource(R.mipmap.default_false);
        channel4Icon.setImageResource(R.mipmap.default_false);
        channel5Icon.setImageResource(R.mipmap.default_false);
        channel6Icon.setImageResource(R.mipmap.default_false);
        channel7Icon.setImageResource(R.mipmap.default_false);
        channel8Icon.setImageResource(R.mipmap.default_false);
        channel12Icon.setImageResource(R.mipmap.default_false);
    }

    /**
     * Channel taps all follow one recipe: mark the channel, refresh the other channels'
     * availability, set payId and initPayTag, and save both in preferences. The tv_pay case then
     * acts on payId.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Leaves for the points top-up screen with the order's point cost and pay order
            // number; onResume sends fresh requests on return.
            case R.id.charge_money:

                initPayTag = 1;
                ComSharedPreferences.putPreference("User", "initType", "0");
                ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                intent = new Intent(PaymentActivity.this, ZhishuchargeActivity.class);
                intent.putExtra("orderIdx", orderIdx);
                intent.putExtra("payOrderNo", ordersSn);
                startActivity(intent);
                break;
            // Parent-child orders ("9" and "10") get the parent-child dialog; all others get the
            // holiday card dialog.
            case R.id.dujiacard_hei:
                initPayTag = 1;
                if ("10".equals(sourceType) || "9".equals(sourceType)) {
                    showQCardDialog();
                } else {
                    showHolidayCardDialog();
                }
                ComSharedPreferences.putPreference("User", "initType", "0");
                break;
            // Opens the one-card dialog; the choice itself is made in its onChoice callback.
            case R.id.ll_money:
                showOnecardDialog();
                ComSharedPreferences.putPreference("User", "initType", "0");
                ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                break;

            // Points: the amount switches to points and the card and one-card icons are recomputed
            // so only channel 1 looks chosen.
            case R.id.channel_1:
                selectIndexPay();
                showIndexAmount();
                refreshHolidayCardState();
                refreshOnecardState();
                payId = 1;
                initPayTag = 1;
                ComSharedPreferences.putPreference("User", "initpayId", 1);
                ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                break;
            // For sourceType "10" the icons are not reset; only the amount, the other channels and
            // payId 2 change.
            case R.id.channel_2:
                if (!"10".equals(sourceType)) {
                    selectHolidayCard();
                }
                showIndexAmount();
                refreshIndexPayState();
                refreshOnecardState();
                payId = 2;
                initPayTag = 1;
                ComSharedPreferences.putPreference("User", "initpayId", 2);
                ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                break;
            // One-card: the amount switches to money. onecardCode keeps whatever moneybag or the
            // dialog set.
            case R.id.channel_3:
                selectOnecard();
                showMoneyAmount();
                refreshIndexPayState();
                refreshHolidayCardState();
                payId = 3;
                initPayTag = 1;
                ComSharedPreferences.putPreference("User", "initpayId", 3);
                ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                break;
            // In the V-card-plus-third-party mode, payId stays 9 and only vcardPayId and the icons
            // change. Otherwise this selects the zhifubaoPay route, payId 4.
            case R.id.channel_4:
                if ("4".equals(supportPayType)) {
                    vcardPayId = 4;
                    payId = 9;
                    channel8Icon.setImageResource(R.mipmap.default_true);
                    channel4Icon.setImageResource(R.mipmap.default_true);
                    channel5Icon.setImageResource(R.mipmap.default_false);
                    showThirdPartyPay();
                    tvBalance.setText(orderNight);
                    tvPrice.setText("特权");
                    showMoneyAmount();
                    tvOrderType.setText("V客会订房");
                    payButton.setText("立即支付");
                } else {

                    showMoneyAmount();
                    selectAlipay();
                    refreshIndexPayState();
                    refreshHolidayCardState();
                    refreshOnecardState();
                    payId = 4;
                    vcardPayId = 4;
                    initPayTag = 1;
                    ComSharedPreferences.putPreference("User", "initpayId", 4);
                    ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                }
                break;
            // Same split as channel 4: in supportPayType "4" only vcardPayId becomes 5; otherwise
            // the weixinPay route, payId 5, is selected.
            case R.id.channel_5:
                if ("4".equals(supportPayType)) {
                    vcardPayId = 5;
                    payId = 9;
                    channel8Icon.setImageResource(R.mipmap.default_true);
                    channel5Icon.setImageResource(R.mipmap.default_true);
                    channel4Icon.setImageResource(R.mipmap.default_false);
                    showThirdPartyPay();
                    tvBalance.setText(orderNight);
                    tvPrice.setText("特权");
                    showMoneyAmount();
                    tvOrderType.setText("V客会订房");
                    payButton.setText("立即支付");
                } else {
                    selectWeixinPay();
                    showMoneyAmount();
                    refreshIndexPayState();
                    refreshHolidayCardState();
                    refreshOnecardState();
                    payId = 5;
                    vcardPayId = 5;
                    initPayTag = 1;
                    ComSharedPreferences.putPreference("User", "initpayId", 5);
                    ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                }
                break;
            // Remittance submits an order rather than paying at once, hence the different button
            // text.
            case R.id.channel_6:
                selectRemittance();
                payButton.setText("提交订单");
                payId = 6;
                refreshIndexPayState();
                refreshHolidayCardState();
                refreshOnecardState();
                initPayTag = 1;
                ComSharedPreferences.putPreference("User", "initpayId", 6);
                ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                break;
            // On-site payment also only submits the order; the pay button sends payWay "2".
            case R.id.channel_7:
                selectOnSitePay();
                refreshIndexPayState();
                refreshHolidayCardState();
                refreshOnecardState();
                payButton.setText("提交订单");
                payId = 7;
                initPayTag = 1;

                ComSharedPreferences.putPreference("User", "initpayId", 7);
                ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                break;
            // V card: privileges become the amount unit; initpayId is not saved for this channel.
            case R.id.channel_8:
                payButton.setText("立即支付");

                selectVCardPay();
                payId = 9;
                refreshIndexPayState();
                refreshHolidayCardState();
                refreshOnecardState();
                showPrivilegeAmount();
                initPayTag = 1;
                ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                break;
            // Credit payment: the pay button asks for confirmation before sending the request.
            case R.id.channel_12:
                selectCreditPay();
                payButton.setText("立即支付");
                refreshIndexPayState();
                refreshHolidayCardState();
                refreshOnecardState();
                payId = 12;
                initPayTag = 1;
                ComSharedPreferences.putPreference("User", "initpayId", 12);
                ComSharedPreferences.putPreference("User", "initpaytag", initPayTag);
                break;
            // Acts on payId. Card and points routes open PaymenterfaceActivity with the collected
            // fields; the third-party, offline, pie and credit routes send a request instead. Each
            // route shows a progress dialog, which onStop or the reply dismisses.
            case R.id.tv_pay:

                // The V card route sends the night count as orderIdx and the order code as
                // taskCode.
                if (payId == 9) {
                    showProDialo("请求支付...");
                    Log.e("v客会支付", "payId = 8");
                    intent = new Intent(PaymentActivity.this, PaymenterfaceActivity.class);
                    intent.putExtra("vcardpayId", vcardPayId);
                    intent.putExtra("vpayId", payId);
                    intent.putExtra("orderIdx", orderNight);
                    intent.putExtra("payOrderNo", ordersSn);
                    intent.putExtra("cardNo", vCardNo);
                    intent.putExtra("taskCode", orderCode);
                    intent.putExtra("payMoney", payMoney);
                    intent.putExtra("shopgoodstype", goodsType);
                    intent.putExtra("sourceType", sourceType);
                    startActivity(intent);
                } else if (payId == 10) {                  //亲子卡支付扣款
                    showProDialo("请求支付...");
                    Log.e("亲子卡支付", "payId = 10");
                    intent = new Intent(PaymentActivity.this, PaymenterfaceActivity.class);
                    intent.putExtra("payId", payId);
                    intent.putExtra("orderIdx", orderIdx);
                    intent.putExtra("payOrderNo", ordersSn);
                    intent.putExtra("cardNo", holidayCardNo);
                    intent.putExtra("taskCode", orderCode);
                    intent.putExtra("shopgoodstype", goodsType);
                    intent.putExtra("payMoney", payMoney);
                    intent.putExtra("sourceType", sourceType);
                    startActivity(intent);
                } else if (payId == 11) {
                    showProDialo("请求支付...");
                    Log.e("馅饼支付", "payId = 10");
                    payPieOrderHouse(ordersSn, orderNight);

                } else if (payId == 12) {//一价全包
                    // The request is sent only after the user confirms; the payMoney value goes
                    // into the payNight field.
                    showConfirm("是否确认支付?", true, (sweetAlertDialog) -> {
                        dismissDialog();
                        payByCreditDegree(ordersSn, payMoney);

                    });
                } else if (payId == 1) {
                    // Checks the balance again: when totalIndex is below orderIdx, the route is
                    // refused and channel 1 disabled, for example 150.5 against 200.
                    showProDialo("请求支付...");
                    if (totalIndex < Double.valueOf(orderIdx)) {
                        tvVacanciesNo.setVisibility(View.VISIBLE);
                        channel1Icon.setImageResource(R.mipmap.default_un);
                        channel1Icon.setEnabled(false);
                        tvZhishuTextColor.setTextColor(getResources().getColor(R.color.action_bar_bg));
                        dismissProDialog();
                        Toast.makeText(PaymentActivity.this, "请选择支付类型", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        intent = new Intent(PaymentActivity.this, PaymenterfaceActivity.class);
                        intent.putExtra("orderIdx", orderIdx);
                        intent.putExtra("payId", payId);
                        intent.putExtra("payOrderNo", ordersSn);
                        intent.putExtra("shopgoodstype", goodsType);
                        intent.putExtra("sourceType", sourceType);
                        startActivity(intent);
                    }
                } else if (payId == 2) {       //度假卡支付
                    // Refused when no card number was set by initHolidayCard, initQCard or a
                    // dialog pick.
                    showProDialo("请求支付...");
                    if (holidayCardNo != null && !"".equals(holidayCardNo)) {
                        intent = new Intent(PaymentActivity.this, PaymenterfaceActivity.class);
                        intent.putExtra("payId", payId);
                        intent.putExtra("orderIdx", orderIdx);
                        intent.putExtra("cardNo", holidayCardNo);
                        intent.putExtra("shopgoodstype", goodsType);
                        intent.putExtra("payOrderNo", ordersSn);
                        intent.putExtra("sourceType", sourceType);
                        startActivity(intent);
                    } else {
                        dismissProDialog();
                        Toast.makeText(PaymentActivity.this, "您没有选择度假卡", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (payId == 3) {         //一卡通支付
                    // The user-info request goes out before the next screen opens. That screen
                    // also gets the card code, account type, amount and the whole card list as
                    // JSON.
                    showProDialo("请求支付...");
                    requestUserInfoForOnecard();
                    if (onecardCode != null && !"".equals(onecardCode)) {
                        intent = new Intent(PaymentActivity.this, PaymenterfaceActivity.class);
                        intent.putExtra("payId", payId);
                        intent.putExtra("orderIdx", orderIdx);
                        intent.putExtra("payOrderNo", ordersSn);
                        intent.putExtra("onecardcode", onecardCode);
                        intent.putExtra("accType", accType);
                        intent.putExtra("totalPrice", payMoney);
                        intent.putExtra("wherefrom", wherefrom);
                        intent.putExtra("sourceType", sourceType);
                        intent.putExtra("shopgoodstype", goodsType);
                        intent.putExtra("tag", "3");
                        // Scan payments also pass the seller name.
                        if ("99".equals(sourceType)) {
                            intent.putExtra("sellerName", sellerName);
                        }
                        // The full list goes along as cardMap, so the next screen has every card's
                        // details.
                        if (!RxDataTool.isEmpty(consumeCardList)) {
                            String cardMap = new Gson().toJson(consumeCardList);
                            intent.putExtra("cardMap", cardMap);
                        }
                        startActivity(intent);
                    } else {
                        dismissProDialog();
                        Toast.makeText(PaymentActivity.this, "您没有选择一卡通消费卡", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (payId == 4) {  //支付宝app支付
                    // Third-party routes send the pay order number and amount; the reply handled
                    // in payresultAli or payresultwec starts the SDK.
                    showProDialo("请求支付...");
                    JsonObject json = new JsonObject();
                    json.addProperty("payOrderNo", ordersSn);
                    json.addProperty("payAmount", payMoney);
                    // appType "1" and the fixed clientIp are sent unchanged with every such
                    // request.
                    json.addProperty("appType", "1");
                    json.addProperty("clientIp", "192.168.2.2");
                    // This extra goes onto the Intent currently held in the field, not into the
                    // request body.
                    intent.putExtra("sourceType", sourceType);
                    MyApplication.instance.http.with(PaymentActivity.this).zhifubaoPay(json.toString());
                } else if (payId == 5) { //微信支付
                    showProDialo("请求支付...");
                    Log.e("微信支付", "payId = 5");
                    JsonObject json = new JsonObject();
                    json.addProperty("payOrderNo", ordersSn);
                    json.addProperty("payAmount", payMoney);
                    json.addProperty("appType", "1");
                    json.addProperty("clientIp", "192.168.2.2");
                    intent.putExtra("sourceType", sourceType);
                    MyApplication.instance.http.with(PaymentActivity.this).weixinPay(json.toString());
                } else if (payId == 6) {
                    // Offline remittance is sent with the business order code and payWay "1";
                    // on-site payment below uses payWay "2".
                    showProDialo("请求支付...");
                    Log.e("线下支付-汇款、案场", "payId = 6");
                    JsonObject json = new JsonObject();
                    json.addProperty("orderNo", orderCode);
                    intent.putExtra("shopgoodstype", goodsType);
                    json.addProperty("payWay", "1");
                    intent.putExtra("sourceType", sourceType);
                    MyApplication.instance.http.with(PaymentActivity.this).offlinepay(json.toString());
                } else if (payId == 7) {
                    showProDialo("请求支付...");
                    Log.e("线下支付-汇款、案场", "payId = 7");
                    JsonObject json = new JsonObject();
                    json.addProperty("orderNo", orderCode);
                    intent.putExtra("shopgoodstype", goodsType);
                    json.addProperty("payWay", "2");
                    intent.putExtra("sourceType", sourceType);
                    MyApplication.instance.http.with(PaymentActivity.this).offlinepay(json.toString());
                } else {
                    // payId 8, 0 and any other unlisted value only show a prompt.
                    Toast.makeText(PaymentActivity.this, "请选择支付类型", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * An order reply that carries a payOrderNo replaces ordersSn and loads the payment options for
     * it. This is the onResume → requestPleasePay → requestMoneybag chain.
     */
    @InHttp(606)
    public void pleasepay(ResponseEntity prse) {
        dismissProDialog();
        // Status 1 is treated as a network failure; any other status is parsed as JSON.
        if (prse.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            HashMap json = (HashMap) Handler_Json.jsonToMap(prse.getContent());
            Log.d("pleasepay", "网络请求的数据：" + json.toString());
            if (json.get("payOrderNo") != null && !"".equals(json.get("payOrderNo"))) {
                ordersSn = "" + json.get("payOrderNo");
                requestMoneybag(ordersSn);
            }
        }
    }

    /**
     * Success is read from a response header, not from the body; only the value "OK" opens the
     * offline dialog.
     */
    @InHttp(612)
    public void offlinepay(ResponseEntity prse) {
        dismissProDialog();
        if (prse.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else if ("OK".equals(((HashMap) prse.getHeaders()).get("mymhotel-status"))) {
            showOfflineDialog();
        } else {
            Toast.makeText(this, "购买失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The pie payment succeeded when errMessage is missing or empty; otherwise the message is
     * shown as a toast.
     */
    @InHttp(1081)
    private void allresult(ResponseEntity prse) {
        dismissProDialog();
        if (prse.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Map json = (Map) Handler_Json.jsonToMap(prse.getContent());
            if (json.get("errMessage") == null || "".equals(json.get("errMessage"))) {
                showPieSuccessDialog();
            } else {
                Toast.makeText(this, json.get("errMessage").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Credit payment success leaves for the package order list without finishing this screen.
     */
    @InHttp(1117)
    private void creditPayResult(ResponseEntity prse) {
        dismissProDialog();

        if (prse.getStatus() == 1) {

            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();

        } else {
            Map json = (Map) Handler_Json.jsonToMap(prse.getContent());
            if (json.get("errMessage") == null || "".equals(json.get("errMessage"))) {

                intent = new Intent(PaymentActivity.this, OrderPackageListActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(PaymentActivity.this, json.get("errMessage").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Releases the receiver, the countdown and any base-class dialog when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterUIReceiver();
        cancelCountDown();
        dismissDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While no pay password exists the back key does nothing, which also keeps the
        // set-password dialog from being skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && "0".equals(openBalance)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on first display and after every return from another screen, so the order data is
     * reloaded each time. The countdown keeps running because startCountDown ignores later calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String initType = (String) ComSharedPreferences.getPreference("User", "initType", ComSharedPreferences.STRING);
        // Restores the flag saved by the last channel click.
        initPayTag = (Integer) ComSharedPreferences.getPreference("User", "initpaytag", ComSharedPreferences.INT);
        // Screens opened with to_payment reload the user info; others reload the pay order from
        // orderCode.
        if (!"".equals(toPayment) && toPayment != null) {
            requestUserInfo();
        } else if (orderCode != null && !"".equals(orderCode)) {
            // Card purchase kinds and scan payments are skipped; initView already loaded or
            // configured them.
            if (!"2".equals(sourceType) && !"3".equals(sourceType) && !"4".equals(sourceType) && !"6".equals(sourceType) && !"99".equals(sourceType)) {
                requestPleasePay(orderCode);
            }
        }
    }

    /**
     * Hides the progress dialog started by the pay button once the next screen covers this one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissProDialog();
    }

    /**
     * Turns the weixinPay reply into a PayReq and sends it through wxApi. Payment stops with a
     * toast when the app is missing or does not support payments.
     */
    @InHttp(200)
    public void payresultwec(ResponseEntity prse) {

        dismissProDialog();

        if (prse.getStatus() == 1 || TextUtils.isEmpty(prse.getContent())) {

            Toast.makeText(PaymentActivity.this, prse.getText(), Toast.LENGTH_SHORT).show();

        } else {

            wxPlayBean = new Gson().fromJson(prse.getContent(), new TypeToken<WXPlayBean>() {
            }.getType());
            if (wxApi != null) {
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(PaymentActivity.this, "您没有安装微信，请安装微信后再进行支付或选择其他支付方式", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!wxApi.isWXAppSupportAPI()) {
                    Toast.makeText(PaymentActivity.this, "当前版本不支持支付功能", Toast.LENGTH_LONG).show();
                    return;
                }
                // All request fields are copied as received from the reply bean; the request is
                // sent unchanged.
                PayReq req = new PayReq();
                req.appId = wxPlayBean.getAppId();
                req.partnerId = wxPlayBean.getPartnerId();
                req.prepayId = wxPlayBean.getPrepayId();
                req.nonceStr = wxPlayBean.getNonceStr();
                req.timeStamp = wxPlayBean.getTimeStamp();
                req.packageValue = wxPlayBean.getPackageValue();
                req.sign = wxPlayBean.getSign();
                wxApi.sendReq(req);
                Log.d("WxPayActivity", "网络请求的数据：req" + req.toString());
            }

        }
    }

    /**
     * Passes the signed order string from the zhifubaoPay reply to Alipay's PayTask on a
     * background thread, since payV2 blocks until the user finishes. The result comes back to
     * payHandler as message 1.
     */
    @InHttp(123)
    public void payresultAli(ResponseEntity respackEntity) {
        dismissProDialog();
        if (respackEntity.getStatus() == 1 || TextUtils.isEmpty(respackEntity.getContent())) {
            Toast.makeText(this, respackEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            paymentBean = new Gson().fromJson(respackEntity.getContent(), new TypeToken<PaymentBean>() {
            }.getType());
            final String orderInfo = paymentBean.getPackageValue();

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(PaymentActivity.this);
                    // The second argument asks the SDK to show its loading indicator.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    // The result map goes to the main-thread handler, because views and dialogs
                    // must not be touched from this thread.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there. Message 1 carries
     * the PayTask result map; message 0 only cancels the countdown.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResultStatus = payResult.getResultStatus();
                    // "9000" leads to the success path; "6001" shows a cancel toast; every other
                    // status opens the failure screen.
                    if (TextUtils.equals(payResultStatus, "9000")) {

                        // The success steps run on a new thread after a 200 ms pause; the
                        // broadcast it sends finishes this screen through UIReceiver.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                SystemClock.sleep(200);
                                sendFinishBroadcast();
                                // The follow-up screen is chosen from the stored sourceType, after
                                // the tip flow, goodsType and the field value "9" have been
                                // checked.
                                cachedSourceType = (String) ComSharedPreferences.getPreference("User", "sourceType", ComSharedPreferences.STRING);

                                cancelCountDown();
                                if (wherefrom != null && serialNum != null) {
                                    if ("CallServiceActivity".equals(wherefrom)) {
                                        ActivityManagerApplication.backToActivity(MonoHotelActivity.class);
                                    }
                                } else if (goodsType != null) {
                                    // Any goods order ends on the success screen with its goods
                                    // type, whatever sourceType is.
                                    startActivity(new Intent(PaymentActivity.this, PaySuccessActivity.class).putExtra("shopgoodstype", goodsType));
                                    finish();
                                } else if ("9".equals(sourceType)) {
                                    intent = new Intent(PaymentActivity.this, WebViewCommonActivity.class);
                                    intent.putExtra("url", Constant.POS_ORDERLIST);
                                    startActivity(intent);
                                    finish();
                                } else if ("1".equals(cachedSourceType)) {
                                    intent = new Intent(PaymentActivity.this, PaySuccessActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if ("2".equals(cachedSourceType)) {
                                    intent = new Intent(PaymentActivity.this, WebViewHolidayActivity.class);
                                    intent.putExtra("tag", "6");
                                    startActivity(intent);
                                    finish();
                                } else if ("3".equals(cachedSourceType)) {
                                    intent = new Intent(PaymentActivity.this, WebViewOneCardActivity.class);
                                    intent.putExtra("tag", "7");
                                    startActivity(intent);
                                    finish();
                                } else if ("4".equals(cachedSourceType)) {
                                    intent = new Intent(PaymentActivity.this, WebOneCardChaActivity.class);
                                    intent.putExtra("tag", "7");
                                    intent.putExtra("cardcode", cardNo);
                                    intent.putExtra("cdType", cdType);
                                    startActivity(intent);
                                    finish();
                                    // Sent a second time after finishing, which reaches any other
                                    // registered screen again.
                                    sendFinishBroadcast();
                                } else if ("6".equals(cachedSourceType)) {
                                    intent = new Intent(PaymentActivity.this, WebVCardBuyActivity.class);
                                    intent.putExtra("tag", "11");
                                    startActivity(intent);
                                    finish();
                                } else if ("10".equals(cachedSourceType)) {
                                    intent = new Intent(PaymentActivity.this, PaySuccessActivity.class);
                                    intent.putExtra("tag", "10");
                                    startActivity(intent);
                                    finish();
                                } else if ("11".equals(cachedSourceType)) {
                                    intent = new Intent(PaymentActivity.this, PaySuccessActivity.class);
                                    intent.putExtra("tag", "11");
                                    startActivity(intent);
                                    finish();
                                } else if ("12".equals(cachedSourceType)) {
                                    intent = new Intent(PaymentActivity.this, PaySuccessActivity.class);
                                    intent.putExtra("tag", "12");
                                    startActivity(intent);
                                    finish();
                                } else if ("13".equals(cachedSourceType)) {
                                    intent = new Intent(PaymentActivity.this, PaySuccessActivity.class);
                                    intent.putExtra("tag", "13");
                                    startActivity(intent);
                                    finish();
                                } else if ("taskIdVacation".equals(cachedSourceType)) {
                                    intent = new Intent(PaymentActivity.this, PaySuccessActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Unlisted source types just close the screen.
                                    finish();
                                }

                            }
                        }.start();

                    } else {


                        // A cancelled payment keeps the screen open so another channel can be
                        // tried.
                        if (TextUtils.equals(payResultStatus, "6001")) {
                            Toast.makeText(PaymentActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                        } else {   //跳转支付失败页面
                            // The failure screen receives the pay order number, the amount,
                            // sourceType and taskCode, and this screen closes.
                            intent = new Intent(PaymentActivity.this, ShangFailActivity.class);
                            intent.putExtra("payResult", 2);
                            intent.putExtra("payOrderNo", ordersSn);  //传递订单号
                            intent.putExtra("totalPrice", payMoney);            // 传递订单价格
                            intent.putExtra("sourceType", sourceType);

                            intent.putExtra("taskCode", taskCode);

                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                }
                // Case 0 falls through to default; the fall-through has no effect beyond the
                // cancel.
                case 0:
                    cancelCountDown();
                default:
                    break;
            }
        }
    };

    /**
     * Shows the progress dialog that the reply handler dismisses.
     */
    public void requestPleasePay(String orderCode) {
        showProDialo();
        JsonObject json = new JsonObject();
        json.addProperty("orderCode", orderCode);
        MyApplication.instance.http.with(PaymentActivity.this).pleasePay(json.toString());
    }

    /**
     * Every load of payment options goes through here and shows the progress dialog first.
     */
    public void requestMoneybag(String ordersSn) {
        showProDialo();
        JsonObject json = new JsonObject();
        json.addProperty("payOrderNo", ordersSn);
        MyApplication.instance.http.with(PaymentActivity.this).moneybag(json.toString());
    }

    //馅饼支付
    public void payPieOrderHouse(String payOrderNo, String payNight) {
        // Shows no progress dialog itself; the pay button has already shown one.
        JsonObject json = new JsonObject();
        json.addProperty("payOrderNo", payOrderNo);
        json.addProperty("payNight", payNight);
        MyApplication.instance.http.with(PaymentActivity.this).pieorderhousepay(json.toString());
    }

    /**
     * Runs the payment deadline countdown: each tick updates the minutes and seconds label, and
     * the finish step closes the order with a dialog.
     */
    public void startCountDown(long time) {

        // Only the first call builds and starts a countdown. remainingMillis stays null until the
        // first tick. Later calls, for example from a moneybag response that onResume triggers
        // again, return and keep the existing timer in countDownTimer.
        if (countDownTimer != null) {
            return;
        }
        // Ticks once per second over time milliseconds.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                remainingMillis = millisUntilFinished;
                // Hours are dropped: 3,725,000 ms is 3725 s, so minutes is 62 % 60 = 2 and seconds
                // is 5, shown as "2:05".
                minutes = (millisUntilFinished / 1000 / 60) % 60;// 分钟
                seconds = (millisUntilFinished / 1000) % 60;// 秒数
                String second = formatTwoDigits(seconds);
                tvTashTime.setText(String.valueOf(minutes) + ":" + second);
            }

            // Pads single digits: 5 becomes "05", while 12 stays "12".
            public String formatTwoDigits(long hms) {
                String date = hms + "";
                return Double.valueOf(date) < 10 ? "0" + date : date;
            }

            @Override
            public void onFinish() {

                //如果页面摧毁，则不进行弹框提醒
                if (PaymentActivity.this.isFinishing()) {
                    LogUtils.log("realtime==milli", "-----isFinishing");
                    return;
                }
                // Outside a finishing screen, the order-closed dialog's button opens the order
                // list and finishes this screen.
                PaymentActivity.this.showConfirm("付款延时，订单关闭", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent orderIntent = new Intent(PaymentActivity.this, OrderActivity.class);
                        PaymentActivity.this.startActivity(orderIntent);
                        sweetAlertDialog.dismissWithAnimation();
                        PaymentActivity.this.finish();
                    }
                }, "确定");
            }
        };
        LogUtils.log("realtime==milli", time + "-----" + remainingMillis);
        // remainingMillis is only set by a tick of this timer, so it is still null here and the
        // countdown starts.
        if (remainingMillis == null) {
            countDownTimer.start();
        }
    }

    /**
     * Sends the credit payment with the stored account as callPhone; creditPayResult handles the
     * reply.
     */
    public void payByCreditDegree(String payOrderNo, String payNight) {
        showProDialo();
        String account = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);
        JsonObject json = new JsonObject();
        json.addProperty("payOrderNo", payOrderNo);
        json.addProperty("payNight", payNight);
        json.addProperty("memberId", memberId);
        json.addProperty("callPhone", account);
        MyApplication.instance.http.with(PaymentActivity.this).creditDegreePay(json.toString());
    }

    /**
     * The give-up path reports tipType 1 for the current task code.
     */
    public void sendTipTask(String taskCode, int tipType) {
        JsonObject json = new JsonObject();
        json.addProperty("tipType", tipType);
        json.addProperty("taskCode", taskCode);
        MyApplication.instance.http.with(PaymentActivity.this).tipTask(json.toString());
    }

    /**
     * The base class inflates this layout; every findViewById in initView expects its ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_payment_style;
    }

}
