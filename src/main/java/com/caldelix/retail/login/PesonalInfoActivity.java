/*
 * Shows the signed-in member's name, masked phone number, login-password row, pay-password rows
 * and room-binding state. The cached nickname and phone fill the screen at once, and every
 * onResume asks the server again for the binding info and the profile. result then updates the
 * cache and the views and rebinds some click handlers from each reply. The profile's openBalance
 * decides which pay-password rows are visible and, together with isSettingPwd, which screen the
 * login-password row opens. The binding reply decides whether the unbind row gets a handler and
 * which label it shows.
 */
package com.caldelix.retail.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.ChangePayPasswordActivity;
import com.caldelix.retail.setting.ForgetPayPasswordActivity;
import com.caldelix.retail.setting.SettingPayPasswordActivity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息：
 */

public class PesonalInfoActivity extends CommonActivity implements View.OnClickListener {
    TextView nameText, phoneText;
    ImageView bindingImage;
    LinearLayout personalLayout, accountTelLayout, accountPasswordLayout, changePayPasswordLayout, settingPayPasswordLayout, forgetPayPasswordLayout, unbundleLayout;
    View changePayPasswordDivider, forgetPayPasswordDivider, settingPayPasswordDivider;
    TextView unbundleText;
    TextView changePasswordText;
    /**
     * Both hold reply values as strings built with "" +, so a missing key becomes "null"; only the
     * key-11 branch of result writes them.
     */
    private String openBalance;
    private String settingPwdStatus;

    private void initViews() {
        nameText = (TextView) findViewById(R.id.tv_personal_name);
        phoneText = (TextView) findViewById(R.id.tv_personal_telphone);
        personalLayout = (LinearLayout) findViewById(R.id.ll_personal_layout);
        accountTelLayout = (LinearLayout) findViewById(R.id.ll_account_tel_layout);
        accountPasswordLayout = (LinearLayout) findViewById(R.id.ll_account_password_layout);
        changePayPasswordLayout = (LinearLayout) findViewById(R.id.ll_change_pay_password);
        settingPayPasswordLayout = (LinearLayout) findViewById(R.id.ll_setting_pay_password);
        forgetPayPasswordLayout = (LinearLayout) findViewById(R.id.ll_forget_pay_password);
        unbundleLayout = (LinearLayout) findViewById(R.id.ll_unbundle_layout);
        unbundleText = (TextView) findViewById(R.id.tv_unbundle);
        changePasswordText = (TextView) findViewById(R.id.tv_change_password);
        bindingImage = (ImageView) findViewById(R.id.im_binding);

        changePayPasswordDivider = findViewById(R.id.v_change_pay_password);
        forgetPayPasswordDivider = findViewById(R.id.v_forget_pay_password);
        settingPayPasswordDivider = findViewById(R.id.v_setting_pay_password);

        // These listeners route to onClick; result may later replace the one on
        // accountPasswordLayout, and unbundleLayout gets no listener here, so it does nothing
        // until the binding reply assigns one.
        personalLayout.setOnClickListener(this);
        accountTelLayout.setOnClickListener(this);
        changePayPasswordLayout.setOnClickListener(this);
        forgetPayPasswordLayout.setOnClickListener(this);
        settingPayPasswordLayout.setOnClickListener(this);
        accountPasswordLayout.setOnClickListener(this);
    }


    /**
     * 查询是否绑定
     */
    private void requestBindingInfo() {
        showProDialo();
        // Sends an empty JSON body; the reply is handled by the key-110 branch of result.
        JsonElement content = new JsonObject();
        MyApplication.instance.http.create(this).getBindingInfoByTkt(content.toString());
    }

    /**
     * 获取个人信息
     */
    private void requestUserInfo() {
        showProDialo();
        JsonObject content = new JsonObject();
        // proceedsPhone is sent as an empty string; the reply is handled by the key-11 branch of
        // result.
        content.addProperty("proceedsPhone", "");
        MyApplication.instance.http.create(this).getUserInfo(content.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.mem_pesonal_info;
    }

    @Override
    public void initViewHandle() {
        initViews();
        // Fills the name and phone from the cache before the server replies arrive, so the screen
        // has content while the requests from onResume are in flight.
        refreshUserInfo();
    }

    /**
     * 刷新页面用户信息
     */
    public void refreshUserInfo() {
        String nickname = (String) ComSharedPreferences.getPreference("User", "nickname", ComSharedPreferences.STRING);
        String callPhone = (String) ComSharedPreferences.getPreference("User", "callPhone", ComSharedPreferences.STRING);
        nameText.setText(nickname);
        // Masks the middle four digits of each run of eleven digits, e.g. "13812345678" becomes
        // "138****5678"; text without such a run is shown unchanged.
        phoneText.setText(callPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_personal_layout:
                intent = new Intent(PesonalInfoActivity.this, ChangeNameActivity.class);
                // Passes the label as it currently reads, which is either the cached nickname or
                // the one from the latest reply.
                intent.putExtra("name", nameText.getText());
                startActivity(intent);
                break;
            case R.id.ll_account_tel_layout:
                intent = new Intent(PesonalInfoActivity.this, ChangePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_account_password_layout:
                // This is the row's default target; result may swap the row's listener to open
                // SetPasswordActivity, after which this case no longer runs for it.
                intent = new Intent(PesonalInfoActivity.this, UpdatePasswordActiviy.class);
                startActivity(intent);
                break;
            case R.id.ll_change_pay_password:
                intent = new Intent(PesonalInfoActivity.this, ChangePayPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_forget_pay_password:
                intent = new Intent(PesonalInfoActivity.this, ForgetPayPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_pay_password:
                intent = new Intent(PesonalInfoActivity.this, SettingPayPasswordActivity.class);
                startActivity(intent);
                break;
            default://点击事件为空实现
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return from the screens opened in onClick, so changes
        // made there appear here. Each request calls showProDialo and each reply calls
        // dismissProDialog.
        requestBindingInfo();
        requestUserInfo();
    }

    @InHttp({11, 110})
    public void result(ResponseEntity re) {

        // Runs before any check, so the dialog is dismissed on every reply, failures included.
        dismissProDialog();
        //请求失败
        if (re.getStatus() == 1) {
            Toast.makeText(PesonalInfoActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (re.getContent() == null || re.getContent().length() == 0) {
            Toast.makeText(PesonalInfoActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The body was checked non-empty above; both branches read this map, and the unbind click
        // handler keeps a reference to it.
        HashMap<String, Object> info = (HashMap<String, Object>) Handler_Json.jsonToMap(re.getContent());
        Map<String, Object> headers = re.getHeaders();
        switch (re.getKey()) {

            case 11:    //个人信息查询
                if ("OK".equals(headers.get("mymhotel-status"))) {

                    // Updating the cache keeps the values refreshUserInfo reads in step with the
                    // server.
                    ComSharedPreferences.putPreference("User", "nickname", info.get("nickname"));
                    ComSharedPreferences.putPreference("User", "callPhone", info.get("callPhone"));
                    nameText.setText("" + info.get("nickname"));
                    phoneText.setText(("" + info.get("callPhone")).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    //开通金额 0 未开通支付密码 1 已开通支付密码
                    openBalance = "" + info.get("openBalance");
                    //是否设置了登录密码  0 未修改密码  1 已修改密码
                    settingPwdStatus = "" + info.get("isSettingPwd");
                    System.out.println("openBalance111" + openBalance);
                    System.out.println("nickname111" + info.get("nickname"));
                    //openBalance是否开通支付密码，如果没设置过支付密码，则隐藏【修改支付密码】和【忘记支付密码】
                    if (openBalance.equals("0")) {
                        forgetPayPasswordLayout.setVisibility(View.GONE);
                        changePayPasswordLayout.setVisibility(View.GONE);
                        //若没有修改密码情况，点击进入设置密码页设置密码
                        if ("0".equals(settingPwdStatus)) {
                            changePasswordText.setText("设置登录密码");
                            //设置监听事件
                            accountPasswordLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(PesonalInfoActivity.this, SetPasswordActivity.class));
                                }
                            });
                        } else if ("1".equals(settingPwdStatus)) {
                            changePasswordText.setText("修改登录密码");
                            //修改登录密码
                            accountPasswordLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(PesonalInfoActivity.this, UpdatePasswordActiviy.class));
                                }
                            });
                        }
                    }
                    System.out.println("获取会员信息" + info.toString());
                    // "0" shows only the set-pay-password row, and "1" shows the change and forget
                    // rows and hides the set row. Any other value, such as "null" for a missing
                    // key, leaves visibility as the layout or the previous reply left it.
                    if (openBalance.equals("0")) {
                        forgetPayPasswordLayout.setVisibility(View.GONE);
                        changePayPasswordLayout.setVisibility(View.GONE);
                        settingPayPasswordLayout.setVisibility(View.VISIBLE);
                        settingPayPasswordDivider.setVisibility(View.VISIBLE);
                    } else if (openBalance.equals("1")) {
                        forgetPayPasswordLayout.setVisibility(View.VISIBLE);
                        changePayPasswordLayout.setVisibility(View.VISIBLE);

                        changePayPasswordDivider.setVisibility(View.VISIBLE);
                        forgetPayPasswordDivider.setVisibility(View.VISIBLE);
                        settingPayPasswordLayout.setVisibility(View.GONE);
                        settingPayPasswordDivider.setVisibility(View.GONE);

                    }
                }
                break;
            case 110:   //绑定信息查询
                if ("OK".equals(headers.get("mymhotel-status"))) {
                    //未绑定房间时，解绑按钮不可再点击。
                    if ("0".equals(info.get("bindingStatus"))) {
                        unbundleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // Values are read from info when the row is tapped, and missing
                                // fields are passed as "null".
                                intent.putExtra("hotelName", "" + info.get("hotelName"));
                                intent.putExtra("roomCode", "" + info.get("roomCode"));
                                intent.putExtra("idNo", "" + info.get("idNo"));
                                intent.putExtra("hotelCode", "" + info.get("hotelCode"));
                                intent.putExtra("customerId", "" + info.get("customerId"));
                                intent.setClass(PesonalInfoActivity.this, UnbundleActivity.class);
                                startActivity(intent);
                            }
                        });
                        unbundleText.setText("已绑定");
                        bindingImage.setVisibility(View.VISIBLE);
                    } else {
                        // setClickable(false) stops taps, but a listener set by an earlier reply
                        // stays attached, and a later setOnClickListener makes the row clickable
                        // again.
                        unbundleLayout.setClickable(false);
                        unbundleText.setText("未绑定");
                        bindingImage.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            default:
                break;
        }
    }

}
