/*
 * Shows a payment code for the user's consumption card: it loads the card list, requests a token
 * for the selected card, and renders that token as text, a barcode and a QR code. Two schedules on
 * one shared Timer post messages to the main-thread Handler, refreshing the code every 70 seconds
 * and polling payment status every 10 seconds. The poll result decides whether to open the payment
 * screen, the result screen, finish, or keep waiting. Choosing another card, or returning to the
 * activity, cancels the Timer, makes a new uuid and restarts both schedules.
 */
package com.caldelix.retail.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.zxing.WriterException;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.OneCardmegAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.EncodingHandler;
import com.caldelix.retail.util.annotation.InHttp;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消费卡付款
 */
public class DimensionCodeActivity extends CommonActivity implements View.OnClickListener {

    private TextView changeTextView, dimCodeTextView, cardSumTextView;
    private ImageView barCodeView, qrCodeView;
    private int screenWidth;
    private ListView cardListView;  //弹出一卡通卡列表
    /**
     * cardCode is the card the code is requested for, token is the latest code from the server,
     * and uuid is sent with both the code request and the status poll.
     */
    String cardCode, token, uuid;
    View dialogView;
    Dialog cardDialog;
    private OneCardmegAdapter cardAdapter;
    private List<HashMap<String, Object>> cardList;
    /**
     * Shared by both schedules; a cancelled Timer cannot take new tasks, so every restart replaces
     * it with a new instance.
     */
    private Timer timer;
    /**
     * loadCount starts at 1 so that only the first card-list response triggers a code request.
     */
    private int selectedIndex, loadCount = 1;

    // 生成UUID
    private void generateUuid() {
        // The uuid is the millisecond clock followed by 19 random decimal digits. For example, a
        // 13-digit clock value gives a 32-character string.
        long dateTime = System.currentTimeMillis();
        Random data = new SecureRandom();
        String index1 = "";
        for (int i = 0; i < 19; i++) {
            int j = data.nextInt(10);
            index1 += j;
        }
        uuid = dateTime + index1;
    }

    // 每70秒刷新一卡通码
    private void scheduleQrRefresh() {
        // The first run comes after 70 seconds, not at once, because callers request the code
        // themselves right after scheduling.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on a background thread, so it only posts a message and the
                // Handler does the request on the thread that created it.
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        }, 70000, 70000);
    }

    // 每10秒查询支付状态
    private void schedulePayPoll() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        }, 10000, 10000);
    }

    /**
     * Created in a field initializer, so it is bound to the activity's main thread. Message 2
     * refreshes the code and message 3 polls the payment status.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    requestQrView();
                    break;
                case 3:
                    requestPayInfo();
                    break;

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_consumer_card;
    }

    public void initView() {
        requestOneCardList();
        // The stored selected-card position is reset to 0 on every start, which matches cardCode,
        // taken from the first card of the list.
        ComSharedPreferences.putPreference("User", "temppor", 0);  //选择一卡通卡号时，先设为0
        TextView titleTextView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText("消费卡付款");
        changeTextView = (TextView) findViewById(R.id.change_tv);
        dimCodeTextView = (TextView) findViewById(R.id.dimcode);
        cardSumTextView = (TextView) findViewById(R.id.onecardsum);
        barCodeView = (ImageView) findViewById(R.id.iv_bar_code);
        qrCodeView = (ImageView) findViewById(R.id.iv_2_code);

        changeTextView.setOnClickListener(this);
        barCodeView.setOnClickListener(this);

        cardList = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        generateUuid();
        // The Timer is created here, but schedules start only once the card list response shows at
        // least one card.
        timer = new Timer();
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_tv:
                showCardDialog();
                break;
            case R.id.iv_bar_code:
                Intent intent = new Intent(getApplicationContext(), OneCodeActivity.class);
                intent.putExtra("token", token);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both schedules so no requests are posted after the activity is gone.
        timer.cancel();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The old Timer may have been cancelled by a payment outcome, and a cancelled Timer throws
        // on schedule, so a fresh one is made before rescheduling.
        timer.cancel();
        timer = new Timer();
        // A new uuid is made for each return to the screen, and the code is requested immediately
        // rather than waiting 70 seconds.
        generateUuid();
        scheduleQrRefresh();
        schedulePayPoll();
        requestQrView();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    //请求一卡通列表返回
    @InHttp(610)
    public void onecardarray(ResponseEntity entity) {
        dismissProDialog();
        // A status of 1 means the request failed; the list and schedules stay untouched.
        if (entity.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> hashMap = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        try {
            cardList.clear();
            // The list is replaced by the server's consCardOrders array, which may be null, so
            // each later step checks for null.
            cardList = (List<HashMap<String, Object>>) hashMap.get("consCardOrders");
            Log.e("consCardOrderslist", cardList.toString());
            if((cardList!=null)&&(cardList.size()>0)) {
                barCodeView.setEnabled(true);
                scheduleQrRefresh();
                schedulePayPoll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With an empty list the barcode is disabled and confirming the message closes the
        // activity and stops the Timer.
        if((cardList!=null)&&(cardList.size()==0)){
            barCodeView.setEnabled(false);
            showMessage("您没有绑定一卡通卡", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    DimensionCodeActivity.this.finish();
                    timer.cancel();
                }
            });
        }
        if((cardList!=null)&&(cardList.size()>0)) {
                    try {
                        cardCode = "" + cardList.get(0).get("cardCode");
                        // Only the part of the card code from index 12 onward is shown; a
                        // 16-character code shows its last 4 characters. A shorter code throws
                        // here and the label keeps its previous text.
                        cardSumTextView.setText("一卡通消费卡(" + ((String) cardList.get(0).get("cardCode")).substring(12) + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
        }else
            cardSumTextView.setText("一卡通消费卡(请绑卡)");
        if (loadCount == 1) {
            requestQrView();
            loadCount++;
        }
    }

    //一卡通码
    @InHttp(507)
    public void qrview(ResponseEntity entity) {
        dismissProDialog();
        if (entity.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> hashMap = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        // Without a token the previous code stays on screen and no poll is started.
        if (hashMap.get("token") == null) return;
        token = "" + hashMap.get("token");

        // With no cards the token is kept but nothing is drawn.
        if((cardList!=null)&&(cardList.size()==0)) return;
        createBarCode(token);
        createQrCode(token);
        dimCodeTextView.setText(token);
        // A status poll is sent as soon as a new code is shown, without waiting for the 10-second
        // schedule.
        if (token != null) {
            requestPayInfo();
        }
    }

    //查询一卡通支付状态
    @InHttp(614)
    public void scanpayinfo(ResponseEntity entity) {
        dismissProDialog();
        if (entity.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> hashMap = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        // progress and passPayDiv are compared as the strings "1", "2" and "0". Progress 1 with
        // passPayDiv 1 opens the payment screen with payId 8, token, uuid and amount, and stops
        // polling.
        if ("1".equals(hashMap.get("progress")) && "1".equals(hashMap.get("passPayDiv"))) {
            //跳转支付页面
            Intent intent = new Intent(getApplicationContext(), PaymenterfaceActivity.class);
            intent.putExtra("payId", 8);
            intent.putExtra("token", token);
            intent.putExtra("uuid", uuid);
            intent.putExtra("payMoney", "" + hashMap.get("orderMoney"));
            startActivity(intent);
            timer.cancel();
        } else if ("2".equals(hashMap.get("progress")) && "1".equals(hashMap.get("passPayDiv"))) {
            // Progress 2 with passPayDiv 1 closes the screen without showing a result.
            finish();
        } else if ("1".equals(hashMap.get("progress")) && "0".equals(hashMap.get("passPayDiv"))) {
            // 不做处理
        } else if ("2".equals(hashMap.get("progress")) && "0".equals(hashMap.get("passPayDiv"))) {
            //跳转支付结果页面
            Intent intent = new Intent(getApplicationContext(), ConsumeCardActivity.class);
            try {
                HashMap<String, Object> payResult = (HashMap<String, Object>) hashMap.get("payResult");
                intent.putExtra("hotelName", "" + payResult.get("hotelName"));
                intent.putExtra("merName", "" + payResult.get("merName"));
                intent.putExtra("trOverTime", "" + payResult.get("trOverTime"));
                intent.putExtra("trMoney", "" + payResult.get("trMoney"));
                intent.putExtra("cardNo", "" + payResult.get("cardNo"));
                startActivity(intent);
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else if ((hashMap.get("errMessage") != null) && (!"".equals(hashMap.get("errMessage")))) {
            String errMessage = "" + hashMap.get("errMessage");
            Toast.makeText(this, errMessage, Toast.LENGTH_SHORT).show();
            showCardDialog();
            timer.cancel();
        }
    }

    /**
     * 生成条形码
     */
    private Bitmap createBarCode(String content) {
        Bitmap bitmap = null;
        try {
            // Width follows the screen's pixel width and height is fixed at 120. Any failure
            // leaves the old image and returns null.
            bitmap = EncodingHandler.createBarCode(content, screenWidth, 120);
            barCodeView.setImageBitmap(bitmap);
        } catch (Exception e) {
            Toast.makeText(this, "输入的内容条形码不支持！", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 生成二维码
     */
    private Bitmap createQrCode(String content) {
        Bitmap bitmap = null;
        try {
            // Square of 450 pixels; an encoding failure leaves the previous image and returns
            // null.
            bitmap = EncodingHandler.createQRCode(content, 450);
            qrCodeView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            Toast.makeText(this, "不支持！", Toast.LENGTH_LONG).show();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 请求一卡通列表
     */
    public void requestOneCardList() {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        MyApplication.instance.http.with(this).onecardarray(jsonObject.toString());

    }

    /**
     * 请求一卡通码
     */
    public void requestQrView() {
        JsonObject jsonObject = new JsonObject();
        // Before the list arrives cardCode is still null, so the property is sent as JSON null.
        jsonObject.addProperty("cardNo", cardCode);
        jsonObject.addProperty("uuid", uuid);
        MyApplication.instance.http.with(this).qrView(jsonObject.toString());

    }

    /**
     * 查询一卡通支付状态
     */
    public void requestPayInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("uuid", uuid);
        MyApplication.instance.http.with(this).scanpayinfo(jsonObject.toString());

    }

    /**
     * 更换卡片
     */
    public void showCardDialog() {
        // The layout is inflated again on each call, while the adapter and Dialog are created once
        // and reused.
        dialogView = getLayoutInflater().inflate(R.layout.dialog_onecardmeg, null);
        cardListView = (ListView) dialogView.findViewById(R.id.lv_onecard);
        TextView dropTextView = (TextView) dialogView.findViewById(R.id.drop);
        // 实例化一卡通信息适配器
        if (cardAdapter == null) {
            // The adapter receives the list present on first open; later replacements of cardList
            // by the list response do not reach it.
            cardAdapter = new OneCardmegAdapter(cardList, cardListView);
        }
        cardListView.setAdapter(cardAdapter);
        // 监听事件
        cardAdapter.setListClickListener(new OneCardmegAdapter.ListClick() {
            @Override
            public void onItemClick(HashMap map, int position) {
                // A chosen card gets its own uuid and restarted schedules, so the old card's token
                // is no longer polled or refreshed.
                cardCode = "" + map.get("cardCode");
                cardSumTextView.setText("一卡通消费卡(" + cardCode.substring(12) + ")");
                // Stores the chosen position under the same key that initView resets to 0.
                ComSharedPreferences.putPreference("User", "temppor", position);
                generateUuid();
                timer.cancel();
                timer = new Timer();
                scheduleQrRefresh();
                schedulePayPoll();
                requestQrView();
                cardDialog.dismiss();
                cardAdapter.notifyDataSetChanged();
                selectedIndex = position;
            }
        });
        // dialog关闭
        dropTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();
            }
        });
        if (cardDialog == null) {
            cardDialog = new Dialog(DimensionCodeActivity.this, R.style.transparentFrameWindowStyle);
        }
        Window dialogWindow = cardDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The view is set again each time because a new view is inflated on every call.
        cardDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cardDialog.show();
    }

}
