/*
 * Drives a booking screen for one specific room: it shows the hotel, room, dates, nights and total
 * price taken from the launching Intent, collects the guest's phone and name, and submits a
 * room-lock request. Each request method shows a progress dialog and sends a JSON string through
 * MyApplication.instance.http. Responses arrive later in the @InHttp-annotated handlers, routed by
 * response key, which first dismiss the progress dialog and then fill views or open dialogs. Guest
 * name, extra requests and invoice data come back from child activities through onActivityResult,
 * told apart by four request codes, and the invoice choice kept in receiptBean shapes the lock
 * request. A successful lock leads to PaymentActivity, and a recognised lock failure closes this
 * screen.
 */
package com.caldelix.retail.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.AppBaseAdapter;
import com.caldelix.retail.adapter.DailogConsumptionAdapter;
import com.caldelix.retail.adapter.ImagePagerAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.model.Customer;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.entity.ReceiptNoticeBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_String;
import com.caldelix.retail.helper.PayPasswordHelper;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.IMGGallery;
import com.vondear.rxtool.RxDataTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 精准入住
 * 包含两个Dialog，一个精准房型详情界面，一个房型每日消费详情界面，
 * 还包括一个房型轮播图界面
 * 接口名字：
 * getBudgetDailyRate.闪住查看消费详情
 * getRoomBaseInfo.闪住获取房型图片及设施信息
 * getReceiptNotice.闪住获取退款政策和发票说明
 * getLockRoom.闪住锁房接口
 */

public class AccurateChackInActivity extends CommonActivity implements View.OnClickListener {

    /**
     * The single permission needed before the contact picker can open; the phone-icon click checks
     * index 0.
     */
    static String[] contactPermissions = {android.Manifest.permission.READ_CONTACTS};
    private CheckBox agreementCheckBox;         //您已阅读并接受
    /**
     * Parsed from the key 707 response in receiptNoticeResult and used only there, to fill the
     * notice, refund and deduction texts.
     */
    private ReceiptNoticeBean receiptNotice;    //退款和发票信息
    /**
     * Null until ReceiptDetailsActivity returns a result. lockRoom reads it to decide whether
     * invoice fields go into the lock request.
     */
    private ReceiptBean receiptBean;//发票信息


    ImagePagerAdapter imagePagerAdapter;    //房型图片展示适配器
    LinearLayout indicatorContainer;        //存放图片顺序的图标box
    IMGGallery hotelGallery;                //图片轮播控件
    /**
     * Updated by the gallery selection listener, and only when there is more than one picture.
     */
    int currentImageIndex;                  //当前轮播图片Index
    DailogConsumptionAdapter consumptionAdapter;    //每日消费详情适配器
    String startDateShow;    //开始时间显示
    String endDateShow;    //结束时间显示
    String startDate;    //开始时间
    String endDate;    //结束时间
    String hotelName;    //酒店名字
    String hotelCode;    //酒店ID
    /**
     * Room data passed in the Intent extras under "map". The code reads supportPayType, totalIdx,
     * totalPrice, buildingName, floorName and roomCode from it, so the caller must supply it.
     */
    HashMap roomMap;    //房型集合
    /**
     * Night count from the Intent extra "subDays", 0 when absent; fillBookingInfo shows it with
     * the 晚 suffix, so 3 becomes "3晚".
     */
    int subDays;    //相差天数

    private TextView hotelNameView;    //酒店名字显示
    private TextView roomNameView,   //房间名称显示
            checkInDateView,   //开始时间显示
            roomParticularsView,   //房型详情显示
            checkOutDateView,    //结束时间显示
            subDaysView,    //相差天数显示
            detailView;    //查看消费详情显示
    private ImageView phoneIconView;    //手机图标显示
    /**
     * Set only by lockRoom: "1" when no invoice fields are sent, "0" when they are, matching the
     * meaning noted where it is added to the request.
     */
    String customInvoice;//是否需要发票
    private EditText phoneEdit,    //手机编辑框
            nameEdit;    //姓名编辑框
    private TextView moneyView;    //总价显示框
    private TextView submitButton;    //提交按钮
    private TextView moreDemandsView;    //其他需求显示
    private ImageView invoicePeopleIcon;    //发票接收人图标
    private TextView receiptView,  //发票显示
            noticeView,    //通知显示
            refundNoticeView,    //退款说明显示
            deductionsNoticeView;    //扣款说明显示
    /**
     * Request codes let onActivityResult tell which child screen returned; contactRequestCode also
     * serves as the permission request code.
     */
    int contactRequestCode = 101;
    int customerRequestCode = 102;
    int moreDemandRequestCode = 103;
    int receiptRequestCode = 104;

    @Override
    public int getLayoutId() {
        return  R.layout.check_in_person;
    }

    /**
     * initView must run before initData, because initData writes into the views that initView
     * looks up.
     */
    @Override
    public void initViewHandle() {
        initView();
        initData();
    }

    //初始化组建
    public void initView() {
        // Looks up the booking views and registers this activity as click listener on the
        // more-demands row, phone icon, submit button, room-details text and daily-detail text.
        hotelNameView = (TextView) findViewById(R.id.tv_person_hotel_name);
        roomNameView = (TextView) findViewById(R.id.tv_person_room_name);
        checkInDateView = (TextView) findViewById(R.id.tv_check_in_date);
        roomParticularsView = (TextView) findViewById(R.id.room_particulars);
        checkOutDateView = (TextView) findViewById(R.id.tv_check_out_date);
        subDaysView = (TextView) findViewById(R.id.tv_time_subdays);
        detailView = (TextView) findViewById(R.id.tv_detail);
        phoneIconView = (ImageView) findViewById(R.id.iv_checkin_phone);
        phoneEdit = (EditText) findViewById(R.id.et_checkin_phone);
        nameEdit = (EditText) findViewById(R.id.et_checkin_name);
        moneyView = (TextView) findViewById(R.id.tv_money);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        moreDemandsView = (TextView) findViewById(R.id.et_more_demands);
        invoicePeopleIcon = (ImageView) findViewById(R.id.iv_v_check_people_invoice);
        receiptView = (TextView) findViewById(R.id.tv_receipt);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        refundNoticeView = (TextView) findViewById(R.id.tv_refund_notice);
        deductionsNoticeView = (TextView) findViewById(R.id.tv_deductions_notice);
        agreementCheckBox = (CheckBox) findViewById(R.id.checkBox);
        LinearLayout more = (LinearLayout) findViewById(R.id.ll_more);
        LinearLayout llCheckInPeopleInvoice = (LinearLayout) findViewById(R.id.ll_v_check_people_invoice);

        more.setOnClickListener(this);
        phoneIconView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        roomParticularsView.setOnClickListener(this);
        detailView.setOnClickListener(this);

        // Hides the description row and its divider, fixes the invoice text to the not-supported
        // message and hides its icon; a receipt result in onActivityResult can still replace that
        // text.
        View view3 = findViewById(R.id.v_line_3);
        LinearLayout llDescripe = (LinearLayout) findViewById(R.id.ll_describe);
        view3.setVisibility(View.GONE);
        llDescripe.setVisibility(View.GONE);
        receiptView.setText("不支持开发票");
        invoicePeopleIcon.setVisibility(View.GONE);
    }

    //初始化数据
    private void initData() {
        // Prefills the phone with the value saved under User/callPhone, when one exists. The
        // "Show" dates read below are only displayed, while startDate and endDate are the values
        // sent to the server.
        String userPhone = (String) ComSharedPreferences.getPreference("User", "callPhone", ComSharedPreferences.STRING);
        if (userPhone != null) {
            phoneEdit.setText(userPhone);
        }
        startDateShow = getIntent().getStringExtra("startDateShow");
        endDateShow = getIntent().getStringExtra("endDateShow");
        startDate = getIntent().getStringExtra("startDateTime");
        endDate = getIntent().getStringExtra("endDateTime");
        hotelName = getIntent().getStringExtra("hotelName");
        hotelCode = getIntent().getStringExtra("hotelCode");
        Bundle myBundle = new Bundle();  //创建Bundle对象
        myBundle = this.getIntent().getExtras();   //获取Bundle中的数据
        hotelNameView.setText(hotelName);
        // roomMap must be read before the price text and fillBookingInfo, because both index into
        // it.
        roomMap = (HashMap) myBundle.get("map");
        String supportPayType = (String) roomMap.get("supportPayType");
        // The price text depends on supportPayType: "0" shows totalIdx with 点, "1" shows
        // totalPrice with 元, and "2" shows both, so totalIdx 300 and totalPrice 450 give
        // "300点/450元". Any other value leaves the layout's text in place.
        if ("0".equals(supportPayType)) {
            moneyView.setText(roomMap.get("totalIdx") + "点");
        }
        else if ("1".equals(supportPayType)) {
            moneyView.setText(roomMap.get("totalPrice") + "元");
        }
        else if ("2".equals(supportPayType)) {
            moneyView.setText(roomMap.get("totalIdx") + "点/" + roomMap.get("totalPrice") + "元");
        }
        subDays = getIntent().getIntExtra("subDays", 0);
        // The toolbar back arrow asks the same abandon-order question as onBackPressed and
        // finishes only when the user confirms.
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirm("订单尚未提交，确定放弃该订单？", true, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                });
            }
        });

        fillBookingInfo();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.check_agreement_bg);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, DensityUtil.dip2px(this, 12.5f), DensityUtil.dip2px(this, 12.5f));
        // Submit starts disabled and then follows the agreement checkbox, so lockRoom can only be
        // reached after the user ticks it.
        submitButton.setEnabled(false);
        agreementCheckBox.setCompoundDrawables(drawable, null, null, null);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                submitButton.setEnabled(isChecked);
            }
        });
        // Loads the refund and invoice notes with an empty product code; receiptNoticeResult
        // handles the reply.
        requestReceiptNotice("");
    }

    //填充预约信息
    private void fillBookingInfo() {
        // The room label joins buildingName, floorName and roomCode with hyphens, so A, 3F and 305
        // give "A-3F-305". String concatenation prints a missing key as "null".
        hotelNameView.setText(hotelName);
        roomNameView.setText(roomMap.get("buildingName") + "-" + roomMap.get("floorName") + "-" + roomMap.get("roomCode"));
        checkInDateView.setText(startDateShow);
        checkOutDateView.setText(endDateShow);
        subDaysView.setText(subDays + "晚");
    }

    //退款和发票说明
    @InHttp({707})
    private void receiptNoticeResult(ResponseEntity responseEntity) {
        // Status 1 counts as failure and toasts the server's own text; otherwise only key 707 is
        // parsed.
        dismissProDialog();
        if (responseEntity.getStatus() == 1) { //失败处理
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();

        } else {
            if (responseEntity.getKey() == 707) {
                receiptNotice = new Gson().fromJson(responseEntity.getContent(), new TypeToken<ReceiptNoticeBean>() {
                }.getType());
                // The notice line is made visible only when the server sent one, while the refund
                // and deduction texts are always filled through formatted string resources.
                if (!RxDataTool.isEmpty((Object) receiptNotice.getNotice())) {
                    noticeView.setVisibility(View.VISIBLE);
                    noticeView.setText(receiptNotice.getNotice());
                }
                refundNoticeView.setText(getString(R.string.mvm_refund_notice, receiptNotice.getRefundNotice()));
                deductionsNoticeView.setText(getString(R.string.mvm_deductions_notice, receiptNotice.getDeductionsNotice()));
            }
        }
    }

    //接收所有网络请求结果
    @InHttp({311, 308, 313})
    private void result(ResponseEntity responseEntity) {
        // Shared handler for the lock-room (311), room-detail (308) and daily-rate (313)
        // responses, routed by key. The body is parsed into a map only when it is non-empty, so
        // map stays null for an empty body.
        dismissProDialog();
        if (responseEntity.getStatus() == 1) { //失败处理
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            HashMap map = null;
            if (!Handler_String.isEmpty(responseEntity.getContent())) {
                map = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
            }
            switch (responseEntity.getKey()) {
                case 311://锁房结果
                    HashMap headers = (HashMap) responseEntity.getHeaders();
                    // Lock success is judged from the mymhotel-status response header, not from
                    // the body; the body map then supplies orderId and orderCode for payment.
                    if ("OK".equals(headers.get("mymhotel-status"))) {//锁房成功
                        showUnlockSuccessDialog(map);
                    }
                    else {//锁房失败
                        // Only error codes containing EBD show the failure dialog. Any other
                        // failure, including a missing errCode that concatenates to "null", shows
                        // nothing more once the progress dialog is gone.
                        String errCode = map.get("errCode") + "";
                        if (errCode.contains("EBD")) {
                            showLockFailedDialog(map.get("errMessage") + "");
                            return;
                        }
                    }
                    break;
                case 308://房型详情
                    showRoomDetailDialog(map);
                    break;
                case 313://每日消费详情
                    showConsumptionDialog(map);
                    break;
                default:
                    break;
            }
        }
    }

    //展示锁房失败的Dialog
    private void showLockFailedDialog(String errMessage) {
        // Any dismissal of this dialog, including the confirm button, finishes the activity, so
        // the user goes back to the previous screen instead of retrying here.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 1);
        dialog.setTitleText("锁房失败").setContentText(errMessage)
                .setConfirmText("我知道了")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        dialog.dismissWithAnimation();
                    }
                })
                .show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AccurateChackInActivity.this.finish();
            }
        });
    }

    //展示锁房成功的Dialog
    private void showUnlockSuccessDialog(final HashMap map) {
        // Confirm only dismisses the dialog, and the dismiss listener does the navigation. Any
        // dismissal therefore opens PaymentActivity with the order id and code from the lock
        // response, and this activity is not finished here.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 2);
        dialog.setTitleText("锁房成功").setContentText("")
                .setConfirmText("去支付")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        dialog.dismissWithAnimation();


                    }
                })
                .show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), PaymentActivity.class);
                intent.putExtra("orderId", map.get("orderId") + "");
                intent.putExtra("orderCode", map.get("orderCode") + "");
                intent.putExtra("sourceType", "0");
                intent.putExtra("wherefrom", "AccurateChackInActivity");
                intent.putExtra("to_payment", "from_payment");
                // The "more" entry is removed from MapVo just before the payment screen starts.
                MapVo.remove("more");
                startActivity(intent);
            }
        });
    }

    //显示联系人
    private void readContactPhone(Intent intent) {
        // Reads the picked contact's id from the returned URI, then queries every phone row with
        // that contact id. Each number has its spaces stripped and overwrites the field, so a
        // contact with several numbers leaves the last row's number; for example "138 0013 8000"
        // becomes "13800138000".
        ContentResolver contentResolver = this.getContentResolver();
        Cursor cursor = null;
        Uri uri = intent.getData();
        cursor = managedQuery(uri, null, null, null, null);
        cursor.moveToFirst();

        String name = cursor
                .getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String contactId = cursor.getString(cursor
                .getColumnIndex(ContactsContract.Contacts._ID));
        Cursor phone = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                        + " = ?", new String[]{contactId}, null);

        while (phone.moveToNext()) {
            String usernumber = phone
                    .getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phoneEdit.setText(usernumber.replace(" ", ""));
        }
        // Only the phone cursor is closed here; the first cursor comes from managedQuery, whose
        // lifecycle the activity manages.
        phone.close();

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_room_not_known:
                showContractDialog();
                break;
            case R.id.iv_checkin_phone:
                // Without READ_CONTACTS the tap only requests the permission; the picker opens on
                // a tap made after the permission is granted.
                if (ContextCompat.checkSelfPermission(this,
                        contactPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, contactPermissions, contactRequestCode);

                } else {
                    pickContact();
                }
                break;
            case R.id.iv_checkin_name:
                // CheckinPeopleActivity is told that one room is booked; the chosen guests come
                // back through MapVo under selectCustomer, not through the result Intent.
                Intent customenIntent = new Intent(this, CheckinPeopleActivity.class);
                customenIntent.putExtra("roomCount", 1);
                startActivityForResult(customenIntent, customerRequestCode);
                break;
            case R.id.ll_more:
                openMoreDemand();
                break;
            case R.id.ll_v_check_people_invoice:
                openReceiptDetails();
                break;
            case R.id.btn_submit:
                // Submit runs its checks in order: input format, then login (which may redirect),
                // then helper.isOpenBalance(), showing the pay-password tip when it is false. The
                // room is locked only after all three pass.
                if (!validateInput())
                    return;
                if (!MyApplication.instance.checkLoginOrRedirect(true, -1))
                    return;
                PayPasswordHelper helper = PayPasswordHelper.getInstance();
                if (!helper.isOpenBalance()) {
                    helper.showPayPasswordTip(this);
                    return;
                }
                lockRoom();
                break;
            case R.id.tv_detail://每日消费详情
                // Both detail requests send the booked room's roomCode; the replies reach result
                // under keys 313 and 308.
                requestBudgetDailyRate("" + roomMap.get("roomCode"));
                break;
            case R.id.room_particulars://房型详情
                requestRoomBaseInfo("" + roomMap.get("roomCode"));
                break;
        }
    }

    //提交按钮校验
    private boolean validateInput() {
        // Checks the phone first, then the name, and stops at the first problem with a toast. The
        // phone must be exactly 11 digits with nothing else, so "13800138000" passes while
        // "138-0013-8000" or a 10-digit number fails. The name must be non-blank and contain no
        // digit anywhere, so "张三" passes and "张3" fails.
        String pattern;
        Matcher m;
        //检验手机号是否为空
        String phone = phoneEdit.getText().toString();
        if (CommonUtils.isBlankString(phone)) {
            ToastUtil.showToast(this, "手机号未填写");
            return false;
        }
        //检验手机号是否合法
        pattern = "[0-9]{11}";
        Pattern phonePattern = Pattern.compile(pattern);
        m = phonePattern.matcher(phone);
        if (!m.matches()) {
            ToastUtil.showToast(this, "手机号不正确");
            return false;
        }
        //检验姓名是否合法
        pattern = "[^0-9]+";
        Pattern namePattern = Pattern.compile(pattern);
        String name = nameEdit.getText().toString();
        if (CommonUtils.isBlankString(name)) {
            ToastUtil.showToast(this, "入住人未填写");
            return false;
        }
        m = namePattern.matcher(name);
        if (!m.matches()) {
            ToastUtil.showToast(this, "请填写正确的入住人信息");
            return false;
        }
        return true;
    }

    //房型详情Dialog
    private void showRoomDetailDialog(HashMap map) {
        // Dismisses whatever the shared dialog field holds, then builds a new non-cancelable
        // dialog that only the close icon closes. setContentView comes after show() so that the
        // inflated layout replaces the content AlertDialog installs when it is first shown.
        if (dialog != null && dialog.isShowing()) {//关闭原来的dialog
            dialog.dismiss();
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_room_detail, null);
        dialog = new android.app.AlertDialog.Builder(this, R.style.AlertDialogBackground).create();
        dialog.show();
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The width is 80% of the display width, so a 1080 px wide display gives 864 px.
        layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the dialog interact with the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The gallery and indicator are stored in fields because showRoomPictures, called at the
        // end, binds to them.
        hotelGallery = (IMGGallery) dialog.findViewById(R.id.dialog_gallery_hotel);
        indicatorContainer = (LinearLayout) dialog.findViewById(R.id.dialog_indicator_container);
        TextView hotelNameView = (TextView) dialog.findViewById(R.id.tv_hotel_name);
        dialog.findViewById(R.id.ll_exact).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.ll_traditional).setVisibility(View.GONE);
        TextView roomNameView = (TextView) dialog.findViewById(R.id.tv_room_name);
        TextView roomTypeView = (TextView) dialog.findViewById(R.id.tv_room_type);
        TextView roomLandScapeView = (TextView) dialog.findViewById(R.id.tv_room_landscape);
        TextView bedTypeView = (TextView) dialog.findViewById(R.id.tv_bed_type);
        TextView numberPeopleView = (TextView) dialog.findViewById(R.id.tv_number_people);
        TextView breakfastView = (TextView) dialog.findViewById(R.id.tv_breakfast);
        TextView wifiView = (TextView) dialog.findViewById(R.id.tv_wifi);
        // 房型、楼层、房间号
        roomNameView.setText(map.get("buildingName") + "-" + map.get("floorName") + "-" + map.get("roomName"));
        //房型
        roomTypeView.setText(Html.fromHtml(getString(R.string.roomTypeName, map.get("roomTypeName"))));
        //朝向
        roomLandScapeView.setText(Html.fromHtml(getString(R.string.viewName, map.get("viewName"))));
        //床型
        bedTypeView.setText(Html.fromHtml(getString(R.string.bedType, map.get("bedType"))));
        //可住人数
        numberPeopleView.setText(Html.fromHtml(getString(R.string.inPersons, map.get("inPersons"))));
        //早餐
        breakfastView.setText(Html.fromHtml(getString(R.string.breakfastDesc, map.get("breakfastDesc"))));
        //网络
        wifiView.setText(Html.fromHtml(getString(R.string.network, map.get("network"))));
        // picList must be a list that can be cast to ArrayList, because showRoomPictures passes it
        // on with that cast.
        showRoomPictures((List) map.get("picList"));
    }

    //每日消费详情Dialog
    private void showConsumptionDialog(Map data) {
        // Bottom sheet listing the daily rates. If the shared dialog is already showing, it is
        // dismissed and the method returns without building this one.
        View view = getLayoutInflater().inflate(R.layout.dialog_consumption_detail, null);
        if (dialog != null && dialog.isShowing()) {//关闭原来的dialog
            dialog.dismiss();
            return;
        }
        dialog = new android.app.AlertDialog.Builder(this, R.style.CustomAlertDialogBackground).create();
        dialog.show();
        dialog.setContentView(view);
        // Full width and content height, anchored to the bottom with the AnimBottom animation; the
        // changed attributes are written back through setAttributes.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        getWindowManager().getDefaultDisplay();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(R.color.half_full);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(false);
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.img_close);
        TextView bulgetView = (TextView) dialog.findViewById(R.id.tv_budget);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The budget text follows the same supportPayType rule as the page total, using budgetIdx
        // and budgetMoney from the response; at most one of the three branches matches.
        if ("0".equals(data.get("supportPayType"))) {
            bulgetView.setText(data.get("budgetIdx") + "点");
        }
        if ("1".equals(data.get("supportPayType"))) {
            bulgetView.setText(data.get("budgetMoney") + "元");
        }
        if ("2".equals(data.get("supportPayType"))) {
            bulgetView.setText(data.get("budgetIdx") + "点/" + data.get("budgetMoney") + "元");
        }
        ListView detail = (ListView) view.findViewById(R.id.listView);
        // Both lists show the same rateDetail rows through DailogConsumptionAdapter and differ
        // only in the adapter's second argument. supportPayType is parsed to an int here, so it
        // must hold a number.
        consumptionAdapter = new DailogConsumptionAdapter(this, 0, Integer.valueOf(data.get("supportPayType") + ""), 1, 1, 0);
        consumptionAdapter.setItems((List) data.get("rateDetail"));
        detail.setAdapter(consumptionAdapter);
        ListView version2 = (ListView) view.findViewById(R.id.listView2);
        AppBaseAdapter<Map<String, String>, AppBaseAdapter.BaseViewHolder> myadapter = new DailogConsumptionAdapter(this, 1, Integer.valueOf(data.get("supportPayType") + ""), 1, 1, 0);
        myadapter.setItems((List) data.get("rateDetail"));
        version2.setAdapter(myadapter);

    }

    //房型图片轮播
    public void showRoomPictures(final List pictures) {
        // Binds the picture list to the gallery, which auto-scrolls every 3000 ms.
        // ImagePagerAdapter receives indicatorContainer, and the selection listener then rewrites
        // that container's first child as a counter.
        imagePagerAdapter = new ImagePagerAdapter<>(Glide.with(this), this, (ArrayList) pictures, indicatorContainer, GalleryHelper.GalleryType.TEXT);
        hotelGallery.setAdapter(imagePagerAdapter);
        hotelGallery.setFocusable(true);
        hotelGallery.startAutoScroll(3000L);
        hotelGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions are reduced modulo the list size, so with 4 pictures position 9 maps
                // to index 1 and the counter shows "2/4"; with one picture the counter is left
                // alone.
                int currentIndex = position % pictures.size();
                TextView textView;
                if (pictures.size() > 1) {
                    textView = (TextView) indicatorContainer.getChildAt(0);
                    if (textView != null) {
                        textView.setTextSize(15);
                        textView.setTextColor(Color.WHITE);
                        textView.setText((currentIndex + 1) + "/" + pictures.size());
                    }
                    currentImageIndex = currentIndex;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Sets the shared dialog's dismiss listener so that closing the room dialog stops
        // auto-scroll; the dialog must already exist when this method runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hotelGallery.clearDisappearingChildren();
                hotelGallery.stopAutoScroll();
            }
        });
    }

    //调取手机联系人
    private void pickContact() {
        // Uses contactRequestCode so that onActivityResult routes the picked contact to
        // readContactPhone.
        Intent contactIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactIntent, contactRequestCode);
    }

    //查看退款发票和其他需求
    private void openReceiptDetails() {
        // Opens the invoice screen with fixed entry flags and the hotel code; its ReceiptBean
        // result is read under receiptRequestCode.
        Intent customenIntent = new Intent(this, ReceiptDetailsActivity.class);
        customenIntent.putExtra("receiptmold", "1");//入口模式
        customenIntent.putExtra("hotelId", hotelCode);//酒店ID
        customenIntent.putExtra("entranceType", "0");
        startActivityForResult(customenIntent, receiptRequestCode);
    }

    //打开其他需求
    private void openMoreDemand() {
        // The request text comes back in the "more" extra and is handled under
        // moreDemandRequestCode.
        startActivityForResult(new Intent(this, MoreDemandActivity.class), moreDemandRequestCode);
    }

    //退款和发票说明网络请求
    private void requestReceiptNotice(String productCode) {
        // Sends productCode and a fixed bookType; receiptNoticeResult handles the reply under key
        // 707.
        showProDialo("加载中...");
        JsonObject params = new JsonObject();
        params.addProperty("productCode", productCode);
        params.addProperty("bookType", "2");
        MyApplication.instance.http.with(this).getReceiptNotice(params.toString());
    }

    //房型详情网络请求
    private void requestRoomBaseInfo(String roomTypeCode) {
        // The roomTypeCode argument is sent as roomCode, together with hotelCode and a fixed kind
        // value.
        showProDialo("加载中...");
        JsonObject params = new JsonObject();
        params.addProperty("hotelCode", hotelCode);
        params.addProperty("roomCode", roomTypeCode);
        params.addProperty("kind", "1");
        MyApplication.instance.http.with(this).getRoomBaseInfo(params.toString());
    }

    //每日消费详情的网络请求
    private void requestBudgetDailyRate(String roomTypeCode) {
        // Sends the raw startDate and endDate from the Intent, not the display strings, for a
        // single room.
        showProDialo("加载中...");
        JsonObject params = new JsonObject();
        params.addProperty("hotelCode", hotelCode);
        params.addProperty("roomCode", roomTypeCode);
        params.addProperty("startDate", startDate);
        params.addProperty("endDate", endDate);
        params.addProperty("roomNum", 1 + "");
        MyApplication.instance.http.with(this).getBudgetDailyRate(params.toString());
    }

    //锁房的网络请求
    private void lockRoom() {
        // Builds the lock request from the hotel, room, dates, guest name and phone, the remark
        // text and the price fields of roomMap. sex and email start empty, and email is
        // overwritten when invoice fields are added. The remark sends whatever moreDemandsView
        // shows, including the 无 placeholder set when no demand was given.
        showProDialo("正在锁房...");
        JsonObject params = new JsonObject();
        params.addProperty("hotelCode", hotelCode);
        params.addProperty("roomCode", roomMap.get("roomCode") + "");
        params.addProperty("startDate", startDate.trim());
        params.addProperty("endDate", endDate);
        params.addProperty("guestName", nameEdit.getText() + "");
        params.addProperty("sex", "");
        params.addProperty("telephone", phoneEdit.getText() + "");
        params.addProperty("email", "");
        params.addProperty("remark", moreDemandsView.getText() + "");
        params.addProperty("supportPayType", roomMap.get("supportPayType") + "");
        params.addProperty("point", roomMap.get("totalIdx") + "");
        params.addProperty("totalMoney", roomMap.get("totalPrice") + "");
        //发票信息
        if (receiptBean == null || receiptBean.getInvoiceType().equals("0")) {
            customInvoice = "1";
        }
        else {
            customInvoice = "0";
            //发票相关
            params.addProperty("address", receiptBean.getAddress());
            params.addProperty("bankAccount", receiptBean.getBankAccount());
            params.addProperty("bankName", receiptBean.getBankName());
            params.addProperty("email", receiptBean.getEmail());
            params.addProperty("invoiceDetail", receiptBean.getInvoiceDetail());
            params.addProperty("invoiceFrom", "1");
            params.addProperty("invoiceNumber", receiptBean.getInvoiceNumber());
            params.addProperty("invoiceTitle", receiptBean.getInvoiceTitle());
            params.addProperty("invoiceTitleType", receiptBean.getInvoiceTitleType());
            params.addProperty("label_flag", receiptBean.getLabel_flag());
            params.addProperty("phone", receiptBean.getPhone());
            params.addProperty("sendAddress", receiptBean.getSendAddress());
            params.addProperty("invoiceType", receiptBean.getInvoiceType());
            params.addProperty("sendPhone", receiptBean.getSendPhone());
            params.addProperty("sendName", receiptBean.getSendName());
        }
        params.addProperty("customInvoice", customInvoice);//是否需要发票:0-是,1-否
        MyApplication.instance.http.with(this).getLockRoom(params.toString());
    }

    //回退逻辑
    @Override
    public void onBackPressed() {
        // Back asks for confirmation and finishes only on confirm; super.onBackPressed is never
        // called, so the default back action never runs here.
        showConfirm("订单尚未提交，确定放弃该订单？", true, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                finish();
            }
        });
    }

    //根据调取通讯录，回调返回联系人
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes by request code and acts only on RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (contactRequestCode == requestCode) {
            if (resultCode == RESULT_OK)
                readContactPhone(data);

        } else if (customerRequestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                // Each selected customer's name overwrites the field, so with several entries the
                // name shown is whichever one HashMap iteration visits last.
                HashMap<String, Customer> selectedCustomers = (HashMap<String, Customer>) MapVo.get("selectCustomer");

                //入住人姓名
                for (Map.Entry<String, Customer> entry : selectedCustomers.entrySet()) {
                    nameEdit.setText(entry.getValue().getName());
                }
            }
        } else if (moreDemandRequestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                // An empty result shows 无 aligned right; real text is aligned left.
                if (Handler_String.isEmpty(data.getStringExtra("more"))) {
                    moreDemandsView.setText("无");
                    moreDemandsView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                else {
                    moreDemandsView.setText(data.getStringExtra("more"));
                    moreDemandsView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        } else if (receiptRequestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                receiptBean = (ReceiptBean) data.getSerializableExtra("receipt");//发票信息
                // A null receipt returns early and keeps the earlier text, but receiptBean has
                // already been set to null, so lockRoom then treats the booking as having no
                // invoice.
                if (receiptBean == null)
                    return;

                // Type "0" shows the no-invoice text, "3" shows the title and email, and "1" and
                // "2" show the title and sendAddress; any other type keeps the earlier text.
                if (receiptBean.getInvoiceType().equals("0")) {
                    receiptView.setText("不需要发票");
                }
                else {
                    if (receiptBean.getInvoiceType().equals("3")) {
                        receiptView.setText(receiptBean.getInvoiceTitle() + "\n" + receiptBean.getEmail());
                    }
                    if (receiptBean.getInvoiceType().equals("2")) {
                        receiptView.setText(receiptBean.getInvoiceTitle() + "\n" + receiptBean.getSendAddress());
                    }
                    if (receiptBean.getInvoiceType().equals("1")) {
                        receiptView.setText(receiptBean.getInvoiceTitle() + "\n" + receiptBean.getSendAddress());
                    }
                }
            }
        }
    }

    //退款说明,点击事件
    private void showContractDialog() {
        // Shows a fixed web page in a non-cancelable dialog that only its close icon dismisses.
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertDialogBackground).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_return_detail, null);
        WebView dialogWebview = (WebView) view.findViewById(R.id.dialog_webview);
        dialogWebview.setWebViewClient(new WebViewClient());
        dialogWebview.loadUrl("http://s.retail.example/s/app_h5/html/htmlv1/contract/tdxz_7-2-5-2_20170627.html");
        ImageView close = (ImageView) view.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        // The size is set after show() and written back: 75% of display width and 70% of height,
        // so a 1080 x 1920 display gives 810 x 1344.
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        layoutParams.width = (int) (defaultDisplay.getWidth() * 0.75);
        layoutParams.height = (int) (defaultDisplay.getHeight() * 0.7);
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
