/*
 * Shows the details of one card transaction passed in through Intent extras, and lays out the page
 * differently for each record type. For a "消费" record it asks the server for refund QR data. When
 * the reply carries a payOrderNo, that value is drawn as a QR code and a bar code, and a timer
 * starts that every 10 seconds posts a message to the main-thread handler, which then polls the
 * refund-scan endpoint. When a poll reports progress "2", the refund details go to
 * ConsumeCardActivity, a broadcast is sent, the timer is cancelled and the page closes. The timer
 * is cancelled on destroy and replaced on restart, and polling resumes only if it had been
 * started.
 */
package com.caldelix.retail.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.zxing.WriterException;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.ConsumeCardActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.EncodingHandler;
import com.caldelix.retail.util.annotation.InHttp;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

//交易明细
public class ConsumptionDetailedListActivity extends CommonActivity {

    /**
     * Views looked up by bindViews, which initViewHandle runs before initData, so every one is set
     * before showStateByRecordType writes to it.
     */
    TextView sumConsumptionText;
    TextView payOrderNoText;
    TextView merchantNameText;
    TextView currentStateText;
    TextView paymentTimeText;
    TextView paymentCardNumberText;
    TextView transactionSerialNumberText;
    TextView merchantsOrderText;
    LinearLayout merchantsOrderLayout;
    LinearLayout moneyLayout;
    LinearLayout refundAmountLayout;
    ImageView qrImage;
    ImageView barCodeImage;
    TextView refundAmountLabelText;
    TextView refundAmountText;
    TextView consumptionAmountLabelText;
    TextView hotelNameText;
    View dividerView;
    TextView timePaymentLabelText;
    TextView paymentCardNumberLabelText;

    /**
     * Display width in pixels read in initData, passed as the bar code width.
     */
    private int screenWidth;

    /**
     * Created in initData and replaced in onRestart, because a java.util.Timer cannot schedule new
     * tasks once it has been cancelled.
     */
    private Timer refreshTimer;

    /**
     * Filled from Intent extras in initData; getStringExtra gives null for any key the caller did
     * not put.
     */
    private String cardCode;
    private String transTime;
    private String recordType;
    private String merchantName;
    private String transAmount;
    private String systemTransactionId;
    /**
     * Sent both in the QR request and in every refund-scan poll.
     */
    private String payOrderNo;
    private String belongHotel;
    /** Set once startPolling has run, so onRestart polls again only for such a page. */
    private boolean polling;

    //消息队列
    private Handler messageHandler = new Handler(){
        //重写handleMessage方法,根据msg中what的值判断是否执行后续操作
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // What 0 is the only message posted, by the timer task. The Handler was built without
            // a Looper argument on the thread creating the activity, so the request is made on the
            // main thread rather than the timer thread.
            if (msg.what == 0) {

                requestRefundScan();
                Log.e("ddddddddd", "输入的内容条形码不支持12");
            }
        }
    };
    //开启定时查询接口
    private void startPolling(){
        polling = true;
        // The first run comes 10000 ms after scheduling and then every 10000 ms. Each call adds
        // another task to the same timer, so two calls would poll twice per period.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //实例化消息对象,设置消息标识,发送消息通知处理
                Message msg = new Message();
                msg.what = 0;
                messageHandler.sendMessage(msg);

            }
        }, 10000, 10000);
    }


    //生成条形码
    private Bitmap generateBarCode(String code) {
        Bitmap bitmap = null;
        try {

            // Any exception from the encoder is caught here: the image is left unchanged, a toast
            // is shown and null is returned.
            bitmap = EncodingHandler.createBarCode(code, screenWidth, 120);
            barCodeImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            Toast.makeText(ConsumptionDetailedListActivity.this, "输入的内容条形码不支持！", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return bitmap;
    }

    //生成二维码
    private Bitmap generateQrCode(String code) {
        Bitmap bitmap = null;
        try {
            // 450 is passed as the QR size. A WriterException shows a toast, while an
            // UnsupportedEncodingException is only logged; both return null.
            bitmap = EncodingHandler.createQRCode(code, 450);
            qrImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            Toast.makeText(ConsumptionDetailedListActivity.this, "不支持！", Toast.LENGTH_LONG).show();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //获取二维码数据
    private void requestRefundQr(String orderNo) {
        // The body is {"payOrderNo": orderNo}; the matching @InHttp method refundqrview takes the
        // reply.
        JsonObject object = new JsonObject();
        object.addProperty("payOrderNo", orderNo);
        MyApplication.instance.http.create(this).refundqrview(object.toString());
    }



    @Override
    public void initViewHandle() {
        // bindViews must come first, since initData ends in showStateByRecordType, which writes to
        // the bound views.
        bindViews();
        initData();

    }


    @Override
    protected void onDestroy() {
        // Cancelling stops future ticks but does not remove messages already queued on
        // messageHandler.
        super.onDestroy();
        //关闭轮询查询接口
        refreshTimer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //开启轮询查询接口
        refreshTimer.cancel();
        // The old timer keeps ticking while the page is stopped. Here it is cancelled and a fresh
        // one made, because the cancelled one would reject startPolling's schedule call.
        refreshTimer = new Timer();
        // Only a page whose QR reply started the polling polls again.
        if (polling) {
            startPolling();
        }
    }


    //初始化视图

    private void bindViews() {
        sumConsumptionText = (TextView) findViewById(R.id.tv_sum_consumption);
        payOrderNoText = (TextView) findViewById(R.id.payorderNo);
        merchantNameText = (TextView) findViewById(R.id.tv_merchant_name);
        currentStateText = (TextView) findViewById(R.id.tv_current_state);
        paymentTimeText = (TextView) findViewById(R.id.tv_time_payment);
        paymentCardNumberText = (TextView) findViewById(R.id.tv_payment_card_number);
        transactionSerialNumberText = (TextView) findViewById(R.id.tv_transaction_serial_number);
        merchantsOrderText = (TextView) findViewById(R.id.tv_merchants_order);
        merchantsOrderLayout = (LinearLayout) findViewById(R.id.ll_merchants_order);
        moneyLayout = (LinearLayout) findViewById(R.id.ll_monoy);
        refundAmountLayout = (LinearLayout) findViewById(R.id.ll_refund_amount);
        qrImage = (ImageView) findViewById(R.id.im_qr);
        barCodeImage = (ImageView) findViewById(R.id.iv_bar_code);
        refundAmountLabelText = (TextView) findViewById(R.id.tv_refund_amount);//退款金额
        refundAmountText = (TextView) findViewById(R.id.tv_refund_amount_v);//退款金额
        consumptionAmountLabelText = (TextView) findViewById(R.id.xfje);//消费金额
        hotelNameText = (TextView) findViewById(R.id.tv_hotel_name);
        dividerView = findViewById(R.id.view);
        timePaymentLabelText = (TextView) findViewById(R.id.time_payment);
        paymentCardNumberLabelText = (TextView) findViewById(R.id.payment_card_number);

    }

    //获取上个页面传来的订单明细数据

    private void initData() {

        Intent intent = getIntent();

        // Keys such as "trTime", "merName", "trAmt" and "sysTrId" must match the extras put by the
        // page that started this one.
        cardCode = intent.getStringExtra("cardCode");

        transTime = intent.getStringExtra("trTime");
        recordType = intent.getStringExtra("recordType");
        merchantName = intent.getStringExtra("merName");
        transAmount = intent.getStringExtra("trAmt");
        systemTransactionId = intent.getStringExtra("sysTrId");
        payOrderNo = intent.getStringExtra("payOrderNo");
        belongHotel = intent.getStringExtra("belongHotel");

        //获取屏幕分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        // The timer is only created here; refundqrview is what starts polling.
        refreshTimer = new Timer();
        //根据交易类型显示不同的UI
        showStateByRecordType();
    }

    //请求退款扫码信息
    private void requestRefundScan() {

        JsonObject object = new JsonObject();
        object.addProperty("payOrderNo", payOrderNo);
        MyApplication.instance.http.create(this).refundscan(object.toString());
    }

    //根据交易类型显示不同的UI

    private void showStateByRecordType() {
        Log.e("ddddddddd", recordType);
        hotelNameText.setText(belongHotel);

        // Each branch matches one exact record type string. Any other value leaves the layout's
        // defaults, with only the hotel name set.
        if ("充值".equals(recordType)) {
            consumptionAmountLabelText.setText("充值金额");
            sumConsumptionText.setText("¥" + transAmount);
            merchantNameText.setText(merchantName);
            currentStateText.setText("充值成功");
            paymentTimeText.setText(transTime);
            // The card number is masked as first four, eight stars, last four, e.g.
            // "1234567890123456" gives "1234********3456". This needs at least 4 characters: a
            // shorter value throws, and a 5-character "12345" gives "1234********2345".
            String heardCode = cardCode.substring(0, 4);//截取前4位
            String footCode = cardCode.substring(cardCode.length() - 4, cardCode.length());//截取后四位
            paymentCardNumberText.setText(heardCode + "********" + footCode);
            transactionSerialNumberText.setText(systemTransactionId);
            merchantsOrderLayout.setVisibility(View.GONE);
            refundAmountLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else if ("撤销".equals(recordType)) { //撤销
            // For a "撤销" record, the amount row is shown and the refund row is made visible with
            // the same amount. The time and card labels switch to refund wording.
            moneyLayout.setVisibility(View.VISIBLE);
            sumConsumptionText.setText("¥" + transAmount);
            paymentCardNumberLabelText.setText("退款卡号");
            timePaymentLabelText.setText("退款时间");
            merchantNameText.setText(merchantName);
            currentStateText.setText("退款成功");
            paymentTimeText.setText(transTime);
            String heardCode = cardCode.substring(0, 4);//截取前4位
            String footCode = cardCode.substring(cardCode.length() - 4, cardCode.length());//截取后四位
            paymentCardNumberText.setText(heardCode + "********" + footCode);
            transactionSerialNumberText.setText(systemTransactionId);
            refundAmountLabelText.setText("退款金额");
            refundAmountText.setText("¥" + transAmount);
            // ARGB colour strings with full alpha, so the refund amount and state are drawn in a
            // dark red.
            refundAmountText.setTextColor(Color.parseColor("#ffac0000"));//红色
            currentStateText.setTextColor(Color.parseColor("#ffca0000"));
            refundAmountLayout.setVisibility(View.VISIBLE);
            merchantsOrderLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        } else if ("消费".equals(recordType)) {
            // This is the only branch that requests QR data, so only consumption records can start
            // polling. The reply arrives later, after the texts below are set.
            requestRefundQr(payOrderNo);
            sumConsumptionText.setText("¥" + transAmount);
            merchantNameText.setText(merchantName);
            currentStateText.setText("支付成功");
            paymentTimeText.setText(transTime);
            String heardCode = cardCode.substring(0, 4);//截取前4位
            String footCode = cardCode.substring(cardCode.length() - 4, cardCode.length());//截取后四位
            paymentCardNumberText.setText(heardCode + "********" + footCode);
            transactionSerialNumberText.setText(systemTransactionId);
            // The order row stays visible here but holds a hint text instead of an order number.
            merchantsOrderText.setText("可在支持的商户扫码退款");
            refundAmountLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else if ("线上支付".equals(recordType)) {
            sumConsumptionText.setText("¥" + transAmount);
            merchantNameText.setText(merchantName);
            currentStateText.setText("支付成功");
            paymentTimeText.setText(transTime);
            String heardCode = cardCode.substring(0, 4);//截取前4位
            String footCode = cardCode.substring(cardCode.length() - 4, cardCode.length());//截取后四位
            paymentCardNumberText.setText(heardCode + "********" + footCode);
            transactionSerialNumberText.setText(systemTransactionId);
            merchantsOrderText.setText("可在支持的商户扫码退款");
            refundAmountLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else if ("线上退款".equals(recordType)) {
            // Unlike "撤销", the refund row stays hidden even though its amount text is filled in.
            sumConsumptionText.setText("¥" + transAmount);
            refundAmountText.setText("¥" + transAmount);
            merchantNameText.setText(merchantName);
            currentStateText.setText("退款成功");
            refundAmountText.setTextColor(Color.parseColor("#ffac0000"));//文字颜色
            currentStateText.setTextColor(Color.parseColor("#ffac0000"));
            paymentCardNumberLabelText.setText("退款卡号");
            timePaymentLabelText.setText("退款时间");
            paymentTimeText.setText(transTime);
            String heardCode = cardCode.substring(0, 4);//截取前4位
            String footCode = cardCode.substring(cardCode.length() - 4, cardCode.length());//截取后四位
            paymentCardNumberText.setText(heardCode + "********" + footCode);
            transactionSerialNumberText.setText(systemTransactionId);
            refundAmountLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            merchantsOrderLayout.setVisibility(View.GONE);
        }

    }


    //后台接收二维码信息接口

    @InHttp(618)
    public void refundqrview(ResponseEntity entity) {
        // Status 1 is treated as a network failure: nothing is drawn and polling never starts.
        if (entity.getStatus() == 1) {
            Toast.makeText(ConsumptionDetailedListActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        Log.e("ddddddddd", "data:" + data.toString());

        // "".equals(null) is false, so a missing key passes the first test and is stopped by the
        // null check. Polling starts before the codes are drawn. The text shows the Intent's
        // payOrderNo, while the codes encode the server's value.
        if (!"".equals(data.get("payOrderNo")) && data.get("payOrderNo") != null) {

            startPolling();
            payOrderNoText.setText(payOrderNo);
            generateQrCode("" + data.get("payOrderNo"));
            generateBarCode("" + data.get("payOrderNo"));

        } else {

            // Without an order number, no codes are drawn and no polling runs.
            payOrderNoText.setVisibility(View.GONE);
        }

    }

    //后台接收二维码退款信息接口

    @InHttp(617)
    public void refundscan(ResponseEntity entity) {
        // A failed poll toasts on every tick; the timer is left running, so polling carries on.
        if (entity.getStatus() == 1) {

            Toast.makeText(ConsumptionDetailedListActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT)
                    .show();

            Log.e("ddddddddd", "data:请检查网络");


            return;
        }

        HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        Log.e("ddddddddd", "data:" + data.toString());

        // Only a value equal to the String "2" matches. Any other progress does nothing, and the
        // next tick polls again.
        if (!"".equals(data.get("progress")) && data.get("progress") != null && "2".equals(data.get("progress"))) {
            Intent in = new Intent(getApplicationContext(), ConsumeCardActivity.class);

            try {

                // If refundResult is missing or not a HashMap, the exception is caught below. The
                // page then stays open and polling continues.
                HashMap<String, Object> refundResult = (HashMap<String, Object>) data.get("refundResult");

                // Each value is built with "" +, so a missing entry is passed as the text "null".
                // The "whrerfrom" key is spelled as the receiving page reads it.
                in.putExtra("whrerfrom", "2");//扫码退款
                in.putExtra("cardNo", "" + refundResult.get("cardNo"));//原卡号
                in.putExtra("orderCode", "" + refundResult.get("orderCode"));//商户订单号
                in.putExtra("hotelName", "" + refundResult.get("hotelName"));//酒店名称
                in.putExtra("merName", "" + refundResult.get("merName"));//商户名称
                in.putExtra("trSerialNo", "" + refundResult.get("trSerialNo"));//交易流水号
                in.putExtra("trOverTime", "" + refundResult.get("trOverTime"));//交易时间
                in.putExtra("trMoney", "" + refundResult.get("trMoney"));//消费金额
                in.putExtra("productName", "" + refundResult.get("productName"));//商品名称

                // The next page is started first, then the broadcast is sent, the timer stopped
                // and this page closed, so no further poll runs from this timer.
                startActivity(in);
                sendRefundBroadcast();
                refreshTimer.cancel();
                this.finish();


            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    private void sendRefundBroadcast() {//发送退款广播
        Log.e("broadcastshow", "broadcastshow:");
        // The broadcast carries the action "com.caldelix.FINBROADCAST" with the int extra msgType
        // 100.
        Intent broadcast = new Intent("com.caldelix.FINBROADCAST");
        broadcast.putExtra("msgType", 100);
        sendBroadcast(broadcast);

    }


    @Override
    public int getLayoutId() {
        // Supplies the layout whose ids bindViews looks up.
        return R.layout.transaction_detail;
    }
}
