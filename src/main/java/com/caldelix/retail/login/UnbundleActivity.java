/*
 * Screen that unbinds the member from a hotel room: it shows the hotel name, room code and last
 * four characters of the ID number passed in the starting intent, and after confirmation sends the
 * customer id to the unbinding service. The reply arrives in result, which closes the screen on
 * success. showConfirm is overridden so each new prompt replaces any dialog already open.
 */
package com.caldelix.retail.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;

public class UnbundleActivity extends CommonActivity {
    TextView hotelNameText;//酒店名称
    TextView roomCodeText;//房号
    TextView idNumberText;//证件号码，后四位
    Button unbundleButton;
    private String hotelName;//酒店名称
    private String roomCode;
    /**
     * idNoSuffix is derived in initData, and only it is displayed, not the full idNo.
     */
    private String idNo, customerId, idNoSuffix;//证件号码

    @Override
    public int getLayoutId() {
        return R.layout.activity_unbundle;
    }

    private void bindViews() {
        hotelNameText = (TextView) findViewById(R.id.tv_hotel_name);
        roomCodeText = (TextView) findViewById(R.id.tv_home_number);
        idNumberText = (TextView) findViewById(R.id.tv_id_number);
        unbundleButton = (Button) findViewById(R.id.bt_unbundle);
    }

    /**
     * Extras are read once here; bindViews must have run first because the text views are filled
     * immediately.
     */
    private void initData() {
        // 获取意图
        Intent intent = getIntent();
        // 获取意图携带的用户数据
        hotelName = intent.getStringExtra("hotelName");
        roomCode = intent.getStringExtra("roomCode");
        idNo = intent.getStringExtra("idNo");
        intent.getStringExtra("hotelCode");
        customerId = intent.getStringExtra("customerId");
        // A null or empty idNo shows an empty suffix; otherwise the last four characters are kept,
        // e.g. "AB12345678" gives "5678".
        if (idNo != null && !"".equals(idNo)) {
            idNoSuffix = idNo.substring(idNo.length() - 4, idNo.length());
        } else {
            idNoSuffix = "";
        }

        hotelNameText.setText(hotelName);
        roomCodeText.setText(roomCode);
        idNumberText.setText(idNoSuffix);
        unbundleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button is shown, and unbind runs only from the confirm action.
                showConfirm("解绑后将无法正常使用呼叫管家功能，请确认是否解绑？", true, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        unbind();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
            }
        });
    }

    /**
     * The request body holds only customerId, e.g. {"customerId":"C1"}; the reply is handled by
     * result.
     */
    private void unbind() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customerId", customerId);
        MyApplication.instance.http.with(this).unBinding(jsonObject.toString());
    }


    @Override
    public void initViewHandle() {
        bindViews();
        initData();
    }

    /**
     * Parses the body into a map: errCode "EBCALL001" ends handling with no message, retOk "0"
     * counts as success and closes the screen, and any other reply reports that the butler call is
     * in use.
     */
    @InHttp(109)
    public void result(ResponseEntity responseEntity) {
        responseEntity.getHeaders();
        Object fromJson = Handler_Json.jsonToMap(responseEntity.getContent());
        Object errCode = ((HashMap) fromJson).get("errCode");
        if (errCode != null && "EBCALL001".equals(errCode)) {
            return;
        }
        if (((HashMap) fromJson).get("retOk") != null && "0".equals(((HashMap) fromJson).get("retOk").toString())) {
            Toast.makeText(this, "解绑成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "您正在使用呼叫管家，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showConfirm(String text, boolean showCancel, SweetAlertDialog.OnSweetClickListener onClickListener) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new SweetAlertDialog(this,
                0);
        pDialog.setTitleText("温馨提示")
                .setContentText(text)
                .setCancelText("取消")
                .setConfirmText("确定")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .showCancelButton(showCancel)
                .setConfirmClickListener(onClickListener)
                .show();
    }
}
