/*
 * Binds this device to a hotel room for the seller given by the "sellerId" extra. On start, a
 * blocking Retrofit call runs on an IO thread to fetch binding info, and its hotel name and stay
 * dates are shown on the main thread. If that fails, today and three days later are shown instead.
 * The bind button opens a loading dialog and sends a customer-binding request through the
 * application http helper. customerResult, tagged @InHttp(17), handles the reply: it updates the
 * dialog's image and text and, on success, offers to open MyCallServiceActivity. loadImage and
 * bindStatusText are assigned only in showBindingDialog, so customerResult depends on bindRoom
 * having shown that dialog first.
 */
package com.caldelix.retail.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.domain.back.BackBindingRoomInfo;
import com.caldelix.retail.domain.send.SendBindingRoomInfo;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.http.ServiceGson;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.RetrofitUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.UDIDUtils;
import com.caldelix.retail.util.annotation.InHttp;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.RequestBody;
import org.reactivestreams.Subscription;
import retrofit2.Call;
import retrofit2.Response;

public class BlindRoomActivity extends CommonActivity {
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView hotelNameView;
    private Button bindButton;
    /**
     * loadImage and bindStatusText are not set by initView; they point into the binding dialog and
     * are reassigned each time it is shown.
     */
    private ImageView loadImage;
    private TextView bindStatusText;
    /**
     * Comes from the intent and is sent as hotelCode both in the info request and in the binding
     * request.
     */
    private String sellerId;

    @Override
    public void initViewHandle() {
        // initView must run first, because loadBindingInfo sets a listener on bindButton.
        initView();
        loadBindingInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindroom;
    }

    private void loadBindingInfo() {
        setActionBarTitle("绑定客房");
        sellerId = getIntent().getStringExtra("sellerId");
        // Emits a single dummy item so the map step runs the network fetch once on the IO
        // scheduler.
        final Flowable<Integer> initFlowable = Flowable.fromArray(1);

        Flowable<BackBindingRoomInfo> flowable =
                initFlowable.map(new Function<Integer, BackBindingRoomInfo>() {// 作数据类型转换
                    @Override
                    public BackBindingRoomInfo apply(Integer integer) throws Exception {
                        // fetchBindingRoomInfo blocks, so it runs here, on the IO thread chosen by
                        // subscribeOn. A null result makes map fail under RxJava 2, and control
                        // goes to the error consumer.
                        return fetchBindingRoomInfo(sellerId);
                    }
                });

        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //主线程
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // The progress dialog opens when the subscription starts; each of the two
                        // consumers below closes it.
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<BackBindingRoomInfo>() {
                    @Override
                    public void accept(BackBindingRoomInfo info) throws Exception {
                        dismissProDialog();
                        hotelNameView.setText(info.getHotelName());
                        startTimeView.setText(info.getStartDate());
                        endTimeView.setText(info.getEndDate());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Fallback dates use the pattern yyyy/MM/dd. The end date is
                        // 1000*60*60*24*3 = 259,200,000 ms (three days) after now, which still
                        // fits in an int.
                        final SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");// 设置日期格式
                        Date sDate = new Date(System.currentTimeMillis());
                        Date eDate = new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 3);
                        String startTm = df.format(sDate);
                        String endTm = df.format(eDate);
                        startTimeView.setText(startTm);
                        endTimeView.setText(endTm);
                        dismissProDialog();
                        ToastUtil.showError(getApplicationContext(), throwable);
                    }
                });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindRoom();
            }
        });
    }

    // 获取绑房信息
    public BackBindingRoomInfo fetchBindingRoomInfo(String hotelCode) throws IOException {
        SendBindingRoomInfo info = new SendBindingRoomInfo();
        info.setHotelCode(hotelCode);
        Gson gson = new Gson();

        String requestContent = gson.toJson(info);

        RequestBody body = RetrofitUtil.createJsonBody(requestContent);
        ServiceGson client = RetrofitAssistant.createInterceptedService();
        Call<BackBindingRoomInfo> call = client.getBindingRoomInfo(body);
        Response<BackBindingRoomInfo> response = call.execute();
        BackBindingRoomInfo bingRoomInfo = response.body();
        return bingRoomInfo;
    }


    private void bindRoom() {
        // The dialog is shown before the request, so loadImage and bindStatusText exist when
        // customerResult runs.
        showBindingDialog();
        JsonObject body = new JsonObject();
        body.addProperty("hotelCode", sellerId);   // 获取sellerId
        // Room code, pager code and card number are sent empty. Only the hotel code, device id,
        // device token and deviceType "1" carry values.
        body.addProperty("roomCode", "");    // 房间号
        body.addProperty("pagersCode", "");   // 绑定码
        body.addProperty("deviceId", UDIDUtils.getInstance().getDeviceId());
        body.addProperty("deviceToken", CommonActivity.getDeviceToken());
        body.addProperty("deviceType", "1");
        body.addProperty("vikeyCardNum", "");

        MyApplication.instance.http.with(this)
                .customerBindingRoom(body.toString());
    }

    /**
     * Status 1 or empty content shows the server text as a toast. Otherwise retOk decides: "0" is
     * success, "1" is failure, and any other value shows errMessage in the dialog, or closes the
     * dialog if errMessage is absent.
     */
    @InHttp(17)
    public void customerResult(ResponseEntity r) {
        if (r.getStatus() == 1 || TextUtils.isEmpty(r.getContent())) {// 提示性信息
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
            Log.e("DATA", "获取绑房信息=====-======" + map.toString());
            if (map.get("retOk") != null && "0".equals(map.get("retOk").toString()))  // 绑房成功
            {
                loadImage.clearAnimation();
                loadImage.setImageResource(R.mipmap.blindroom);
                bindStatusText.setText("绑定成功，进入呼叫服务");

                // On success, "message", "customerId" and "imAccount" must all be present, because
                // calling toString on a missing key throws.
                String retOk = map.get("retOk").toString();
                String message = map.get("message").toString();
                customerId = map.get("customerId").toString();
                imAccount = map.get("imAccount").toString();
                // Confirming opens MyCallServiceActivity with customerId and the seller id as
                // hotelCode, then finishes this activity.
                showAlert("绑定成功,进入呼叫服务。", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dismissDialog();
                        Intent intent = new Intent(BlindRoomActivity.this, MyCallServiceActivity.class);
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("hotelCode", sellerId);
                        startActivity(intent);
                        finish();
                    }
                });
                // The binding dialog is closed right after the success alert appears, so only the
                // alert remains on screen.
                dialog.dismiss();
            } else if (map.get("retOk") != null && "1".equals(map.get("retOk").toString())) {
                //绑房失败
                loadImage.clearAnimation();
                // On failure the spinner stops and the dialog stays open with the failure image
                // and text.
                loadImage.setImageResource(R.mipmap.bindvcard);
                bindStatusText.setText("绑定失败");
            } else {
                if (map.get("errMessage") != null) {
                    String errMessage = map.get("errMessage").toString();
                    loadImage.clearAnimation();
                    loadImage.setImageResource(R.mipmap.bindvcard);
                    bindStatusText.setText(errMessage);
                } else {
                    dialog.dismiss();
                }
            }
        }

    }

    public void initView() {
        startTimeView = (TextView) findViewById(R.id.bind_start_time);
        endTimeView = (TextView) findViewById(R.id.bind_end_time);
        hotelNameView = (TextView) findViewById(R.id.tv_binding_room_hotel_name);
        bindButton = (Button) findViewById(R.id.bind_button);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // dialog is created lazily and may never exist; closing it here keeps it from outliving
        // the activity.
        if (dialog != null)
            dialog.dismiss();
        if (loadImage != null)
            loadImage.clearAnimation();
    }

    /**
     * Any dialog already open through dismissDialog is closed first, so only this alert remains.
     */
    private void showAlert(String content, SweetAlertDialog.OnSweetClickListener click) {
        dismissDialog();
        pDialog = new SweetAlertDialog(this, 2);
        pDialog.setContentText(content)
                .setConfirmText("进入呼叫服务")
                .showCancelButton(false)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(click).
                show();
    }

    /**
     * The dialog is built once and reused on later calls. Its size is set and its layout inflated
     * after show(), and the two views are looked up again from it. The loading animation restarts
     * every time the dialog is shown.
     */
    public void showBindingDialog() {
        if (dialog == null)
            dialog = new AlertDialog.Builder(this, R.style.AlertDialogBackground).create();
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);

        dialog.setContentView(R.layout.dialog_bindroom);
        loadImage = (ImageView) dialog.findViewById(R.id.loadImage);
        bindStatusText = (TextView) dialog.findViewById(R.id.tv_bind);
        Animation loadAnim = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
        loadImage.startAnimation(loadAnim);
        // Clearing FLAG_ALT_FOCUSABLE_IM and using a transparent window background let the custom
        // layout draw without the default dialog frame.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
    }

}
