/*
 * Runs the booking screen for a chosen hotel rate plan. It reads the hotel, rate plan, dates and
 * prices from the launching Intent, then lets the user pick a room count and enter one guest name
 * per room, a contact phone, extra demands and invoice details. It then creates the order and
 * requests payment. Requests go out through MyApplication.instance.http, and their responses
 * arrive at result and receiptNoticeResult under the keys listed in their InHttp annotations,
 * which either refresh the screen or move the flow on to the pay request and PaymentActivity.
 * Guest rows live in guestInputLayout as alternating EditText and divider views, so the row for
 * room i is child i * 2, and the inherited dialog field is shared by the room detail and price
 * detail dialogs.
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
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import com.caldelix.retail.adapter.DailogConsumptionTmcAdapter;
import com.caldelix.retail.adapter.ImagePagerAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.model.Customer;
import com.caldelix.retail.domain.back.BackHotelInfo;
import com.caldelix.retail.domain.send.SendHotelInfo;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.entity.ReceiptNoticeBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_System;
import com.caldelix.retail.helper.PayPasswordHelper;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.RetrofitUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.IMGGallery;
import com.caldelix.retail.view.TagLayout.FlowLayout;
import com.caldelix.retail.view.TagLayout.TagAdapter;
import com.caldelix.retail.view.TagLayout.TagFlowLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.reactivestreams.Subscription;

/**
 *
 * 办理入住
 */

public class TransactionChackInTmcActivity extends CommonActivity implements View.OnClickListener{
    /**
     * Widgets bound in initView; roomCountText also keeps the chosen count as its view tag, and
     * submitButton stays disabled until the agreement box is checked.
     */
    private TextView hotelNameText, roomNameText, checkInDateText, roomParticularsText, checkOutDateText,
            stayDaysText,detailText,moneyText,submitButton,
            specialDemandText,markText,roomCountText;
    private LinearLayout roomCountLayout;
    private TagFlowLayout roomCountTagLayout;
    private TextView receiptText,refundNoticeText,deductionsNoticeText;
    /**
     * Request codes that onActivityResult uses to tell returning screens apart;
     * phoneContactRequestCode is also the request code passed with the contacts permission
     * request.
     */
    int phoneContactRequestCode = 101,guestInputRequestCode = 102,moreDemandRequestCode = 103,
            receiptRequestCode = 104;
    /**
     * Runtime permission checked before opening the system contact picker; only index 0 is checked
     * in onClick.
     */
    static String[] contactPermissions = { "android.permission.READ_CONTACTS"};

    //    para变量定义
    ArrayList priceItems;
    /**
     * budgetPriceMap holds budgetMoney and roomPriceDetailList, the two keys showConsumptionDialog
     * reads; roomInfoMap is the rate-plan map from the Intent extra map, supplies the ids for the
     * availability check and the order, and submitOrder refuses to book while it is null.
     */
    HashMap budgetPriceMap ,roomInfoMap;
    /**
     * Amount shown as the budget and sent as totalAmount when the order is created.
     */
    private String marketPrice;
    /**
     * Decides whether showConsumptionDialog opens the price detail dialog or only refreshes the
     * amount text; the detail link sets it true and a bookable 1109 response sets it false.
     */
    private boolean showConsumptionDetail;
    //    业务constance
    private int entranceType;
    /**
     * The Display pair is only shown on screen, while checkInDate and checkOutDate are sent in the
     * availability, detail and order requests; orderIdx and orderTotalPrice are copies of totalIdx
     * and totalPriceText handed to PaymentActivity.
     */
    String checkInDisplay,checkOutDisplay,checkInDate,checkOutDate,hotelCode,
    totalIdx,totalPriceText,totalVPrice,orderIdx,orderTotalPrice;
    /**
     * orderId and orderCode are filled from the order responses and read again by the 606 branch
     * when PaymentActivity is opened.
     */
    private String productCode,productName,supportPayType,bedType,orderId,orderCode,roomTypeCode;
    /**
     * Number of nights from the Intent extra subDays, default 0, shown as N晚.
     */
    int subDays;

    /**
     * roomCountOptions are the tag labels; guestNames is rebuilt by validateGuestInput from the
     * filled rows.
     */
    List<String> roomCountOptions, guestNames;
    TagAdapter roomCountTagAdapter;
    /**
     * roomCount defaults to 1 and is changed only by a tag tap; minRoomCount comes from the Intent
     * and, after the optional cap in loadHotelInfo, sets the number of tags, which never exceeds
     * 9.
     */
    int roomCount = 1, minRoomCount = 1, maxRoomCountOption;

    private EditText phoneEdit;
    private ImageView  guestNameArrow,roomCountArrow ,
            progressImage;
    /**
     * Invoice details returned by ReceiptDetailsActivity; when it is null or has invoice type 0,
     * submitOrder sends customInvoice 1 with no invoice fields.
     */
    private ReceiptBean receiptBean;
    private ReceiptNoticeBean receiptNoticeBean;
    private LinearLayout guestInputLayout;
    private CheckBox agreementCheckBox;
    /**
     * One map per guest row, cleared and refilled by every submitOrder call before serialization.
     */
    private ArrayList guestInfos;
    IMGGallery hotelGallery;
    LinearLayout galleryIndicatorLayout;
    private TextView roomCountTagLine;
    /**
     * Index of the image last selected in the room detail gallery, already reduced modulo the
     * image count.
     */
    int galleryPosition;
    DailogConsumptionTmcAdapter consumptionAdapter;

    /**
     * guestInfos is created here so submitOrder can clear it without a null check.
     */
    public TransactionChackInTmcActivity() {
        DecimalFormat df = new DecimalFormat("0.00");
        guestInfos = new ArrayList<>();
    }


    /**
     * Fetches the hotel record off the main thread and then builds the room-count tags. The
     * single-item Flowable exists only so that fetchHotelInfo runs inside map on Schedulers.io,
     * with the result observed on the main thread. A progress dialog is shown on subscribe and
     * dismissed in both the success and the error consumer; on failure only a toast appears and no
     * tags are built.
     */
    private void loadHotelInfo() {
        Flowable.fromArray(new Integer[]{1})
                .map(new Function<Integer, BackHotelInfo>() {
                    @Override
                    public BackHotelInfo apply(Integer integer) throws Exception {


                        // fetchHotelInfo blocks on the network, which is why it is called inside
                        // map on the io scheduler and not on the main thread.
                        return fetchHotelInfo(hotelCode, "0");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                        showProDialo();
                    }
                }).subscribe(new Consumer<BackHotelInfo>() {
            @Override
            public void accept(BackHotelInfo entity) throws Exception {
                dismissProDialog();

                // For hotel type 0 the tag count is capped at 2: a minRoomCount of 5 becomes 2,
                // while 1 stays 1.
                if ("0".equals(entity.getHotelType())) {
                    minRoomCount = minRoomCount >= 2 ? 2 : minRoomCount;
                }
                // Runs after the cap above, so the tags reflect the adjusted minRoomCount.
                initRoomCountTags();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProDialog();
                ToastUtil.showError(getApplicationContext(),throwable);
            }
        });
    }
    /**
     * Builds tags labelled 1 to min(minRoomCount, 9) and their click handling. With minRoomCount 4
     * the labels are 1, 2, 3 and 4; with 0 the list is empty, no tag can be tapped, and roomCount
     * stays at its default of 1.
     */
    private void initRoomCountTags() {
        roomCountOptions = new ArrayList<>();
        maxRoomCountOption = minRoomCount > 9 ? 9 : minRoomCount;


        for (int i = 0; i < maxRoomCountOption; i++) {
            roomCountOptions.add((i + 1) + "");
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(this.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        int screenWidth = displaymetrics.widthPixels;

        // Width for four tags per row with five 16dp gaps, minus one pixel: if dipToPx(16f)
        // returned 48 on a 1080-pixel-wide screen, (1080 - 240 - 1) / 4 gives 209 pixels per tag.
        final int tagWidth = (screenWidth - Handler_System.dipToPx(16f) * 5 - 1) / 4;

        roomCountTagAdapter = new TagAdapter(roomCountOptions) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv= (TextView) View.inflate(getApplicationContext(),
                        R.layout.layout_room_tags_item, null);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(tagWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The right margin supplies the gap counted in tagWidth; the top margin and the
                // height below are raw pixels, not dp.
                layoutParams.setMargins(0,24,Handler_System.dipToPx(16f),0);
                tv.setLayoutParams(layoutParams);
                tv.setHeight(92);
                tv.setText(o+"");
                tv.setTextSize(16);
                return tv;
            }
        };
        // Pre-selects the first tag to match the default roomCount of 1 and the 1间 text set in
        // initBookingData.
        roomCountTagAdapter.setSelectedPositions(new int[]{0});
        roomCountTagLayout.setAdapter(roomCountTagAdapter);
        roomCountTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position is zero-based, so tapping the third tag sets roomCount to 3 and the
                // label to 3间, and the count is also kept as the text view's tag.
                roomCount = 1;
                roomCountText.setText(position + 1 + "间");
                roomCountText.setTag(position + 1);
                roomCount = position + 1;
                if (roomCount == 1) {
                    roomCountTagAdapter.setSelectedPositions(new int[]{0});
                }
                // Rebuilds the guest rows from scratch, one EditText and one divider per room, so
                // typed names are dropped; fillGuestNames below refills them from the stored
                // customer selection.
                guestInputLayout.removeAllViews();

                for (int i = 1; i <= roomCount; i++) {
                    guestInputLayout.setVisibility(View.VISIBLE);
                    guestInputLayout.addView(createGuestInputView(i));
                    guestInputLayout.addView(createDividerView());
                }

                // Toggles the tag panel and restyles its arrow and underline, collapsing the panel
                // when it was open.
                if (roomCountTagLayout.getVisibility() == View.VISIBLE) {
                    roomCountTagLayout.setVisibility(View.GONE);
                    roomCountArrow.setImageResource(R.mipmap.ptyd_txrzrxx_icon_h);
                    roomCountTagLine.setBackgroundColor(ContextCompat.getColor(TransactionChackInTmcActivity.this, R.color.line_color_out));
                } else {
                    roomCountTagLine.setBackgroundColor(ContextCompat.getColor(TransactionChackInTmcActivity.this, R.color.btn_orange));
                    roomCountTagLayout.setVisibility(View.VISIBLE);
                    roomCountArrow.setImageResource(R.mipmap.room_list_pick_up_icon);
                }
                //                房型不可预定验证
                checkTitanBooking(roomInfoMap);

//                房间选择 联动入住人列表
                fillGuestNames();

                return false;
            }
        });
    }
    /**
     * Writes the selected customer names into the guest rows. It reads the selectCustomer map from
     * MapVo and blanks the first roomCount rows. When a map is present it also empties guestNames
     * and fills rows in the map's iteration order, which for a HashMap is not the order in which
     * customers were chosen. Customers beyond the number of rows are skipped by the null check on
     * getChildAt.
     */
    private void fillGuestNames() {
        HashMap<String,Customer> selectCustomerHashMap = (HashMap<String, Customer>) MapVo.get("selectCustomer");
        int position=0;
        if (null ==selectCustomerHashMap){
            for (int i = 0; i < roomCount; i++) {
                // getChildAt(i * 2) skips the divider views: row 0 is child 0, row 1 is child 2,
                // row 2 is child 4.
                if (null !=guestInputLayout.getChildAt(i * 2))
                ((EditText) guestInputLayout.getChildAt(i * 2)).setText("");
            }
        }else {

            for (int i = 0; i < roomCount; i++) {
                if (null !=guestInputLayout.getChildAt(i * 2))
                    ((EditText) guestInputLayout.getChildAt(i * 2)).setText("");
            }
            guestNames.clear();
            for (Map.Entry<String,Customer> entry : selectCustomerHashMap.entrySet()){

                if (null !=guestInputLayout.getChildAt(position * 2))
                    ((EditText) guestInputLayout.getChildAt(position * 2)).setText(entry.getValue().getName());
                position++;
            }

        }
    }

    /**
     * Fills the summary header from fields set in initBookingData, so it has to run after them;
     * the room name is hidden and the room-count row is shown.
     */
    private void fillOrderInfo() {
        hotelNameText.setText(productName);
        roomNameText.setVisibility(View.GONE);
        roomCountLayout.setVisibility(View.VISIBLE);
        checkInDateText.setText(checkInDisplay);
        checkOutDateText.setText(checkOutDisplay);
        stayDaysText.setText(subDays + "晚");
        markText.setText(bedType);
    }


    /**
     * Shows a fixed web page in a dialog sized to 75% of the display width and 70% of its height.
     * The dialog is not cancelable, so only the close image dismisses it.
     */
    private void showContractDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogBackground).create();
        View v_return = getLayoutInflater().inflate(R.layout.dialog_return_detail, null);

        WebView dialogWebView = (WebView) v_return.findViewById(R.id.dialog_webview);
        dialogWebView.setWebViewClient(new WebViewClient());
        dialogWebView.loadUrl("http://content.example/s/app_h5/html/htmlv1/contract/kftdxz_7-1-4-7_20170627.html");
        v_return.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(v_return);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        p.width = (int) (display.getWidth() * 0.75);
        p.height = (int) (display.getHeight() * 0.7);
        dialog.getWindow().setAttributes(p);

    }


    /**
     * Opens the extra-demand screen with the entrance type; the text comes back under the extra
     * more and is handled in onActivityResult.
     */
    private void openMoreDemands() {
        Intent intent = new Intent(this, MoreDemandActivity.class);
        intent.putExtra("type", entranceType);
        startActivityForResult(intent, moreDemandRequestCode);
    }

    /**
     * Opens the invoice screen for this hotel; the chosen ReceiptBean comes back under the extra
     * receipt.
     */
    private void openReceiptDetails() {
        Intent intent = new Intent(this, ReceiptDetailsActivity.class);
        intent.putExtra("receiptmold", "1");
        intent.putExtra("hotelId",hotelCode);
        intent.putExtra("entranceType","0");
        startActivityForResult(intent, receiptRequestCode);
    }

    /**
     * Lets the user pick a contact; readContactPhone turns the returned contact Uri into a phone
     * number.
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, phoneContactRequestCode);
    }

    /**
     * Handles the response key 707 listed in the annotation. Status 1 is treated as failure and
     * its text is shown as a toast. Otherwise the content is parsed into a ReceiptNoticeBean, and
     * its refund and deduction notices are formatted into their two text views.
     */
    @InHttp(707)
    private void receiptNoticeResult(ResponseEntity responseEntity) {
        dismissProDialog();
        if (responseEntity.getStatus() == 1) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }

        if (responseEntity.getKey() == 707) {

            receiptNoticeBean = new Gson().fromJson(responseEntity.getContent(),
                    new TypeToken<ReceiptNoticeBean>() {
                    }.getType());
            refundNoticeText.setText(getString(R.string.mvm_refund_notice, receiptNoticeBean.getRefundNotice()));
            deductionsNoticeText.setText(getString(R.string.mvm_deductions_notice, receiptNoticeBean.getDeductionsNotice()));
        }
    }


    /**
     * Handles every key listed in the annotation. Each call first dismisses the progress dialog,
     * and status 1 returns without a message. Otherwise the content JSON becomes a map, and the
     * key picks the branch: 307 and 314 show room details, 315 shows the price detail, and 1109
     * applies the availability result. The 316 and 1110 branches store the new order ids and
     * request payment, and 606 moves on to PaymentActivity.
     */
    @InHttp({314, 316, 307,315,606,1109,1110})
    private void result(ResponseEntity responseEntity) {
        dismissProDialog();

        if (responseEntity.getStatus() == 1) {
            return;
        }

        HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
        switch (responseEntity.getKey()) {
            case 314:
                showRoomDetailDialog(map);
                break;
            case 315:
                showConsumptionDialog(map);
                break;
            case 307:
                showRoomDetailDialog(map);
                break;

            // The ids are stored before the status check, so they are kept even when booking
            // fails; success is read from the mymhotel-status header being OK, not from the body.
            case 316://pleasePay2 付款
            {


                HashMap<String, Object> headers = (HashMap<String, Object>) responseEntity.getHeaders();

                orderId = "" + map.get("orderId");
                orderCode = "" + map.get("orderCode");

                if ("OK".equals(headers.get("mymhotel-status"))) {


                    pleasePay2("" + map.get("orderCode"));


                } else {
                    showBookingFailedDialog("" + map.get("errMessage"));
                }
            }

            break;

            case 606:
            {


                HashMap<String, Object> headers = (HashMap<String, Object>) responseEntity.getHeaders();

                // The order ids sent here are the ones saved by the 316 or 1110 branch, and
                // orderIdx and totalPrice are the copies made in initBookingData; the more entry
                // is removed from MapVo, and finish() then takes this screen off the back stack.
                if ("OK".equals(headers.get("mymhotel-status"))) {//成功到支付页面 发起付款 返回时支付情况待确认

                    Intent intent = new Intent(getApplicationContext(),PaymentActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderCode", orderCode);
                    intent.putExtra("supportPayType", supportPayType);
                    intent.putExtra("totalPrice",  orderTotalPrice);
                    intent.putExtra("orderIdx", orderIdx);
                    intent.putExtra("sourceType", "1");
                    intent.putExtra("wherefrom", "TransactionChackInActivity");
                    intent.putExtra("to_payment", "from_payment");
                    MapVo.remove("more");
                    startActivity(intent);
                    finish();


                } else {
                    // On a failed status the server's errMessage is shown, and the screen stays
                    // open.
                    showMessage("" + map.get("errMessage"), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    });
                }
            }

            break;
            // Availability result: only a canBook value of 1, after trimming, counts as bookable.
            // On success the new priceItems and marketPrice replace the old ones and
            // budgetPriceMap is rebuilt. With showConsumptionDetail reset to false, only the
            // amount text updates, and the agreement box is enabled again. Otherwise submit and
            // the agreement box are disabled and the box is unchecked, so after a later successful
            // check the user must tick it again.
            case 1109: {
                HashMap<String,Object> json = (HashMap<String, Object>) map.get("bussinessResponse");
                if (json!=null&&"1".equals(((String) json.get("canBook")).trim())){
                    priceItems = (ArrayList) json.get("priceItems");
                    marketPrice = (String) json.get("marketPrice");
                    budgetPriceMap = new HashMap<>();
                    budgetPriceMap.put("budgetMoney", marketPrice);
                    budgetPriceMap.put("roomPriceDetailList", priceItems);
                    showConsumptionDetail = false;
                    showConsumptionDialog(budgetPriceMap);
                    agreementCheckBox.setEnabled(true);
                }else {
                    ToastUtil.show(this,"此房型:"+roomCount+"间不可预订");
                    submitButton.setEnabled(false);
                    agreementCheckBox.setEnabled(false);
                    agreementCheckBox.setChecked(false);
                }
            }
            break;
            // Order creation result: with an OK header the new ids are saved and the pay request
            // follows with the orderCode; otherwise the errMessage is shown.
            case 1110: {
                LogUtils.log("TransactionChackInTmcActivity", "createOrderResult: " + map.get("result"));

                HashMap<String, Object> headers = (HashMap<String, Object>) responseEntity.getHeaders();
                if ("OK".equals(headers.get("mymhotel-status"))) {
                    orderId = "" + map.get("orderId");
                    orderCode = "" + map.get("orderCode");
                    LogUtils.log("TransactionChackInTmcActivity","orderCode: "+orderCode+" orderId: "+orderId);
                    pleasePay2("" + map.get("orderCode"));
                } else {
                    showMessage("" + map.get("errMessage"), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    });
                }
            }
            break;

        }
    }


    /**
     * Binds the views and registers this activity as click listener for the tappable rows, then
     * pre-fills the phone field from the callPhone preference of the User store.
     */
    public void initView() {

        hotelNameText = (TextView) findViewById(R.id.tv_person_hotel_name);
        roomNameText = (TextView) findViewById(R.id.tv_person_room_name);
        checkInDateText = (TextView) findViewById(R.id.tv_check_in_date);
        roomParticularsText = (TextView) findViewById(R.id.room_particulars);
        checkOutDateText = (TextView) findViewById(R.id.tv_check_out_date);
        stayDaysText = (TextView) findViewById(R.id.tv_time_subdays);
        detailText = (TextView) findViewById(R.id.tv_detail);
        phoneEdit = (EditText) findViewById(R.id.et_checkin_phone);
        EditText nameEdit = (EditText) findViewById(R.id.et_checkin_name);
        moneyText = (TextView) findViewById(R.id.tv_money);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        specialDemandText = (TextView) findViewById(R.id.et_more_demands);
        markText = (TextView) findViewById(R.id.tv_mark);
        roomCountText = (TextView) findViewById(R.id.tv_room_count);
        roomCountLayout = (LinearLayout) findViewById(R.id.ll_roomcount_layout);
        LinearLayout nameLayout = (LinearLayout) findViewById(R.id.ll_checkin_name);
        guestInputLayout = (LinearLayout) findViewById(R.id.peaple_layout);
        roomCountTagLayout = (TagFlowLayout) findViewById(R.id.room_number_tags);
        roomCountArrow = (ImageView) findViewById(R.id.im_arrow);
        roomCountTagLine= (TextView) findViewById(R.id.tag_line);
        receiptText = (TextView) findViewById(R.id.tv_receipt);
        View lineView = findViewById(R.id.tv_line);
        agreementCheckBox = (CheckBox) findViewById(R.id.checkBox);
        ImageView invoiceImageView = (ImageView) findViewById(R.id.iv_v_check_people_invoice);
        refundNoticeText= (TextView) findViewById(R.id.tv_refund_notice);
        deductionsNoticeText= (TextView) findViewById(R.id.tv_deductions_notice);
        guestNameArrow = (ImageView) findViewById(R.id.iv_checkin_name);
        LinearLayout moreDemandLayout = (LinearLayout) findViewById(R.id.ll_more);
        LinearLayout v_check_people_invoice = (LinearLayout) findViewById(R.id.ll_v_check_people_invoice);
        ImageView phoneIcon = (ImageView) findViewById(R.id.iv_checkin_phone);


        moreDemandLayout.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        roomParticularsText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        roomCountLayout.setOnClickListener(this);
        v_check_people_invoice.setOnClickListener(this);
        guestNameArrow.setOnClickListener(this);

            String phone = (String) ComSharedPreferences.
                    getPreference("User", "callPhone", ComSharedPreferences.STRING);
        phoneEdit.setText(phone);


    }
    /**
     * Views are bound first because initBookingData writes to them.
     */
    @Override
    public void initViewHandle() {
        initView();
        initBookingData();
    }

    /**
     * Routes results by request code. Every branch acts only on RESULT_OK, so a cancelled screen
     * leaves the fields unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReceiptBean bean = null;
        if (phoneContactRequestCode == requestCode && resultCode == RESULT_OK) {

            String phone = readContactPhone(data);
            phoneEdit.setText(phone);

        }else if (guestInputRequestCode == requestCode) {

            if (resultCode == RESULT_OK)
            fillGuestNames();
        } else if (moreDemandRequestCode == requestCode) {
            if (resultCode ==  RESULT_OK) {

                // An empty demand shows 无 aligned right; real text is left-aligned.
                if (TextUtils.isEmpty(data.getStringExtra("more"))) {
                    specialDemandText.setText("无");
                    specialDemandText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                } else {
                    specialDemandText.setText(data.getStringExtra("more"));
                    specialDemandText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                }

            }
        } else if (receiptRequestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                // The bean is stored before the null check, so a null result also clears any
                // earlier invoice choice.
                bean = (ReceiptBean) data.getSerializableExtra("receipt");
                receiptBean=bean;
                if (null==bean)
                    return;
            }else {
                return;

            }
            // Type 0 shows the no-invoice text, types 1 and 2 show the title over the postal
            // address, and type 3 shows the title over the email; any other type leaves the
            // previous text.
            if (bean.getInvoiceType().equals("0")) {
                receiptText.setText("不需要发票");
            } else if (bean.getInvoiceType().equals("3")) {
                receiptText.setText(bean.getInvoiceTitle() + "\n" + bean.getEmail());
            } else if (bean.getInvoiceType().equals("2")) {
                receiptText.setText(bean.getInvoiceTitle() + "\n" + bean.getSendAddress());
            }

            if (bean.getInvoiceType().equals("1")) {
                receiptText.setText(bean.getInvoiceTitle() + "\n" + bean.getSendAddress());
            }

        }


    }


    /**
     * Asks for confirmation before discarding the unsubmitted order; the toolbar navigation button
     * set in initBookingData shows the same dialog.
     */
    @Override
    public void onBackPressed() {
        showConfirm("订单尚未提交，确定放弃该订单？", true,
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                });
    }

    /**
     * Dispatches clicks from the views registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_v_check_people_invoice:
                openReceiptDetails();
                break;
            // When the contacts permission is missing, it is requested with the contact request
            // code; the picker opens only when the permission is already granted.
            case R.id.iv_checkin_phone:




                //动态获取联系人 权限  去往系统通信录

                if (ContextCompat.checkSelfPermission(this, contactPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, contactPermissions,
                            phoneContactRequestCode);
                }else {
                    pickContact();
                }
                break;
            case R.id.iv_checkin_name:
                // The guest screen receives the room count, and its result triggers fillGuestNames
                // in onActivityResult.
                Intent intent = new Intent(this, CheckinPeopleActivity.class);
                intent.putExtra("type", entranceType);
                intent.putExtra("roomCount", roomCount);
                this.startActivityForResult(intent, guestInputRequestCode);
                break;
            // 更多需求
            case R.id.ll_more:
                openMoreDemands();

                break;
            // 房间详情
            case R.id.room_particulars:
                loadRoomTypeDetail();
                break;
            case R.id.tv_detail:

                // Setting the flag first makes showConsumptionDialog open the detail dialog
                // instead of only updating the amount; if a dialog is already showing, it is
                // closed instead.
                showConsumptionDetail = true;
                showConsumptionDialog(budgetPriceMap);
                break;
            case R.id.tv_room_not_known:
                showContractDialog();

                break;
            // Tapping the row collapses an open tag panel and resets its arrow and underline;
            // opening it changes only its visibility.
            case R.id.ll_roomcount_layout:
                if (roomCountTagLayout.getVisibility() == View.VISIBLE) {
                    roomCountTagLayout.setVisibility(View.GONE);
                    roomCountArrow.setImageResource(R.mipmap.ptyd_txrzrxx_icon_h);
                    roomCountTagLine.setBackgroundColor(ContextCompat.getColor(this,R.color.line_color_out));
                } else {
                    roomCountTagLayout.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.btn_submit:
                // Submission passes three gates in order: a valid phone and guest names, a
                // logged-in user, and an enabled balance payment password. Failing the last gate
                // shows the password prompt instead of submitting.
                if (!validateGuestInput())
                    return;
                //判断是否登陆  进行登录 页面跳转
               if ( !MyApplication.instance.checkLoginOrRedirect(true, -1)) {
                   return;
               }

//                   设置交易密码
                PayPasswordHelper helper = PayPasswordHelper.getInstance();
                if (helper.isOpenBalance()) {
//                    提交订单
                    submitOrder();

                } else {

//                    开通支付密码 支付密码弹窗提示
                    helper.showPayPasswordTip(this);


                }

                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Drops the shared customer selection so that a later booking screen does not pick it up
        // in fillGuestNames.
        super.onDestroy();
        MapVo.remove("selectCustomer");
    }

    /*

        显示房型信息
         */
    private void showRoomDetailDialog(HashMap<String, Object> params) {


        // Shows room details from a 307 or 314 response in a non-cancelable dialog 80% of the
        // display wide. The dialog field is shared with the price detail dialog, so nothing
        // happens while either one is open.
        if (dialog != null && dialog.isShowing()) {
            return;
        }


        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_room_detail, null);
        dialog = new android.app.AlertDialog.Builder(this, R.style.AlertDialogBackground).create();
        dialog.show();
        dialog.setContentView(dialog_view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        hotelGallery = (IMGGallery) dialog.findViewById(R.id.dialog_gallery_hotel);


        progressImage = (ImageView) dialog.findViewById(R.id.iv_default_progress);
        galleryIndicatorLayout = (LinearLayout) dialog.findViewById(R.id.dialog_indicator_container);
        dialog.findViewById(R.id.ll_exact).setVisibility(View.GONE);
        dialog.findViewById(R.id.ll_traditional).setVisibility(View.VISIBLE);

        TextView t_number_people = (TextView) dialog.findViewById(R.id.t_number_people);
        TextView t_bed_type = (TextView) dialog.findViewById(R.id.t_bed_type);
        TextView t_room_landscape = (TextView) dialog.findViewById(R.id.t_room_landscape);
        TextView tv_building_area = (TextView) dialog.findViewById(R.id.tv_building_area);
        TextView tv_wifi_ic = (TextView) dialog.findViewById(R.id.tv_wifi_ic);
        TextView tv_room_bathroom = (TextView) dialog.findViewById(R.id.tv_room_bathroom);
        TextView tv_broadband = (TextView) dialog.findViewById(R.id.tv_broadband);
        TextView tv_facilities = (TextView) dialog.findViewById(R.id.tv_facilities);

        TextView tv_traditional_room_name = (TextView) dialog.findViewById(R.id.tv_traditional_room_name);
        TextView tv_traditional_room_describe = (TextView) dialog.findViewById(R.id.tv_traditional_room_describe);


        // Falls back to productName when no roomTypeName is present.
        if (params.get("roomTypeName") != null) {
            tv_traditional_room_name.setText("" + params.get("roomTypeName"));
        } else {
            tv_traditional_room_name.setText("" + params.get("productName"));
        }


        if (TextUtils.isEmpty((String) params.get("roomIntro"))) {
            tv_traditional_room_describe.setVisibility(View.GONE);
        } else {
            tv_traditional_room_describe.setVisibility(View.VISIBLE);
            tv_traditional_room_describe.setText("描述： " + params.get("roomIntro"));
        }
        // roomItem is one space-separated string whose first four words fill, in order, the wifi,
        // bathroom, broadband and facilities texts. Extra words are ignored, and missing ones
        // leave those texts unchanged; for example, three words fill only the first three.
        if (params.get("roomItem") != null) {
            String[] roomItem = params.get("roomItem").toString().split(" ");
            if (roomItem.length >= 1) {
                tv_wifi_ic.setText(roomItem[0]);
            }

            if (roomItem.length >= 2) {
                tv_room_bathroom.setText(roomItem[1]);
            }

            if (roomItem.length >= 3) {
                tv_broadband.setText(roomItem[2]);
            }
            if (roomItem.length >= 4) {
                tv_facilities.setText(roomItem[3]);
            }

        }


        // Each value goes through a format string resource and Html.fromHtml, so those resources
        // may carry markup.
        tv_building_area.setText(Html.fromHtml(getString(R.string.area, params.get("area"))));
        t_number_people.setText(Html.fromHtml(getString(R.string.inPersons, params.get("inPersons"))));
        t_bed_type.setText(Html.fromHtml(getString(R.string.bedType, params.get("bedType"))));
        t_room_landscape.setText(Html.fromHtml(getString(R.string.viewName, params.get("viewName"))));


        List list = new ArrayList();
        // picList is used only when present and not the text true; an empty or unusable list shows
        // the placeholder image instead of the gallery.
        if (params.get("picList") != null && !"true".equals("" + params.get("picList"))) {
            list = (List) params.get("picList");
        }
        if (list.size() > 0) {
            showHotelImages((List) params.get("picList"));
        } else {
            progressImage.setVisibility(View.VISIBLE);
        }


    }
    /**
     * Builds one guest-name row: an EditText 40dp high with right-aligned white text. The returned
     * EditText is what callers add to guestInputLayout, and other methods cast the even-indexed
     * children back to EditText.
     */
    private View createGuestInputView(int i) {

        View view = View.inflate(getApplicationContext(), R.layout.check_in_person_chlid, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        params.setMargins(Handler_System.scaleToPx(32f), 0, Handler_System.scaleToPx(32f), 0);
        params.height = Handler_System.dipToPx(40f);
        EditText editText = new EditText(this);
        editText.setHint("每间房填写1名入住人");
        editText.setTextSize(15);
        editText.setPadding(0,0,32,0);
        editText.setMaxEms(50);
        editText.setBackground(null);

        editText.setLayoutParams(params);

        editText.setTextColor(ContextCompat.getColor(this, R.color.white));
        editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.store_price));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return editText;
    }

    private View createDividerView() {
        View view = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(32, 0, 0, 0);
        view.setBackgroundResource(R.color.rzr_line);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Checks the phone and the guest rows before submission and rebuilds guestNames. The phone
     * must be exactly 11 digits: 12345678901 passes, while 123 4567 8901 or a ten-digit number
     * fails. Each guest name must be non-blank and contain no digit, so a name like A1 is
     * rejected. The first failure shows a toast and returns false.
     */
    private boolean validateGuestInput() {
        String phone = phoneEdit.getText().toString();
        if (CommonUtils.isBlankString(phone)) {
            ToastUtil.show(this, "手机号未填写");
            return false;
        } else if (!Pattern.compile("[0-9]{11}").matcher(phone).matches()) {
            ToastUtil.show(this, "手机号不正确");
            return false;
        }

        Pattern pattern = Pattern.compile("[^0-9]+");
        guestNames = new ArrayList<>();
        for (int i = 0; i < roomCount; i++) {
            if (null != guestInputLayout.getChildAt(i * 2)) {
                String guestName = ((EditText) guestInputLayout.getChildAt(i * 2)).getText().toString();
                if (CommonUtils.isBlankString(guestName)) {
                    ToastUtil.show(this, "入住人未填写");
                    return false;
                } else if (!pattern.matcher(guestName).matches()) {
                    ToastUtil.show(this, "请填写正确的入住人信息");
                    return false;
                }
                guestNames.add(guestName);
            }

        }
        return true;
    }

    /**
     * Builds the order request and sends it through createTitanOrder. The progress dialog is shown
     * first and dismissed again when roomInfoMap is missing. Values from roomInfoMap are turned
     * into strings by concatenation, so a missing key goes out as the text null. totalAmount is
     * the current marketPrice, which a successful availability check may have updated.
     */
    private void submitOrder() {

        showProDialo("预订中...");

        if (roomInfoMap == null) {
            dismissProDialog();
            ToastUtil.show(this, "此房型不可预订");
            return;
        }
        HashMap<String, Object> createTitanOrderParaMap = new HashMap<>();
        createTitanOrderParaMap.put("hotelId", roomInfoMap.get("otaSellerId") + "");
        createTitanOrderParaMap.put("roomId", roomInfoMap.get("roomTypeId") + "");
        createTitanOrderParaMap.put("ratePlanId", roomInfoMap.get("ratePlanId") + "");
        createTitanOrderParaMap.put("supplyCode", roomInfoMap.get("supplyCode") + "");
        createTitanOrderParaMap.put("checkInDate", checkInDate);
        createTitanOrderParaMap.put("checkOutDate", checkOutDate);
        createTitanOrderParaMap.put("roomNum", roomCount);
        createTitanOrderParaMap.put("totalAmount", marketPrice);
        createTitanOrderParaMap.put("specialDemand", specialDemandText.getText() + "");
        createTitanOrderParaMap.put("bedType", "");
        createTitanOrderParaMap.put("remark", "");
        createTitanOrderParaMap.put("entrance", entranceType);

        // One guestInfo per existing row, in row order; rows that do not exist are skipped, so
        // guestInfos can hold fewer entries than roomNum.
        guestInfos.clear();
        for (int i = 0; i < roomCount; i++) {
            HashMap<String, Object> guestInfo = new HashMap<>();
            if (null != guestInputLayout.getChildAt(i * 2)) {
                EditText editText = (EditText) guestInputLayout.getChildAt(i * 2);
                guestInfo.put("guestName", editText.getText() + "");
                guestInfos.add(guestInfo);
            }

        }
        createTitanOrderParaMap.put("guestInfos", guestInfos);
        // No invoice bean, or invoice type 0, sends customInvoice 1; any other type sends 0 plus
        // every invoice field from the bean, with invoiceFrom fixed to 1.
        if (receiptBean == null || receiptBean.getInvoiceType().equals("0")) {
            createTitanOrderParaMap.put("customInvoice", "1");
        } else {//存在发票信息
            createTitanOrderParaMap.put("customInvoice", "0");

            createTitanOrderParaMap.put("address", receiptBean.getAddress());
            createTitanOrderParaMap.put("bankAccount", receiptBean.getBankAccount());
            createTitanOrderParaMap.put("bankName", receiptBean.getBankName());
            createTitanOrderParaMap.put("email", receiptBean.getEmail());
            createTitanOrderParaMap.put("invoiceDetail", receiptBean.getInvoiceDetail());
            createTitanOrderParaMap.put("invoiceFrom", "1");
            createTitanOrderParaMap.put("invoiceNumber", receiptBean.getInvoiceNumber());
            createTitanOrderParaMap.put("invoiceTitle", receiptBean.getInvoiceTitle());
            createTitanOrderParaMap.put("invoiceTitleType", receiptBean.getInvoiceTitleType());
            createTitanOrderParaMap.put("label_flag", receiptBean.getLabel_flag());
            createTitanOrderParaMap.put("phone", receiptBean.getPhone());
            createTitanOrderParaMap.put("sendAddress", receiptBean.getSendAddress());
            createTitanOrderParaMap.put("invoiceType", receiptBean.getInvoiceType());
            createTitanOrderParaMap.put("sendPhone", receiptBean.getSendPhone());
            createTitanOrderParaMap.put("sendName", receiptBean.getSendName());


        }
        LogUtils.log("TransactionChackInTmcActivity", "createTitanOrder: " + new Gson().toJson(createTitanOrderParaMap));
        MyApplication.instance.http.with(this).createTitanOrder(new Gson().toJson(createTitanOrderParaMap));
    }
    /**
     * Requests the room type detail for the current hotel, product, room type and dates; the
     * entrance property is added only for entrance type 2.
     */
    private void loadRoomTypeDetail() {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("productCode", productCode);
        jsonObject.addProperty("productName", productName);
        jsonObject.addProperty("typeCode", roomTypeCode);
        jsonObject.addProperty("endDate", checkOutDate);
        jsonObject.addProperty("startDate", checkInDate);
        if (entranceType == 2) {
            jsonObject.addProperty("entrance", entranceType);
        }
        MyApplication.instance.http.with(this).getRoomTypeDetail(jsonObject.toString());
    }

    /**
     * Reads the booking from the Intent and starts the screen's requests. The extras map,
     * priceItems and marketPrice seed roomInfoMap and the price map. showConsumptionDialog runs
     * while showConsumptionDetail is still false, so it only writes the amount.
     */
    private void initBookingData() {
        guestNames = new ArrayList<>();
        submitButton.setText("去支付");
        roomCountText.setText("1间");
        entranceType =  getIntent().getIntExtra("fromType",1);
        if (entranceType==2) {
            setTitleBg(R.color.v_title_bg);
            submitButton.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_v_pay));
        }

        checkInDisplay =  getIntent().getStringExtra("startDateShow");
        checkOutDisplay = getIntent().getStringExtra("endDateShow");
        checkInDate = getIntent().getStringExtra("startDateTime");
        checkOutDate = getIntent().getStringExtra("endDateTime");
        hotelCode = getIntent().getStringExtra("hotelCode");
        roomTypeCode = getIntent().getStringExtra("typeCode");
        // getExtras returns null only when the Intent carries no extras at all, so this branch
        // runs whenever any extra was passed.
        Bundle extras = getIntent().getExtras();
        if (null!= extras){
            roomInfoMap = (HashMap) extras.get("map");
            priceItems = (ArrayList) extras.get("priceItems");
            marketPrice =  (String) extras.get("marketPrice");
            budgetPriceMap = new HashMap<>();
            budgetPriceMap.put("budgetMoney", marketPrice);
            budgetPriceMap.put("roomPriceDetailList", priceItems);
            showConsumptionDialog(budgetPriceMap);
            LogUtils.log("TransactionChackInTmcActivity", "priceItems size："+priceItems.size());
        }
        // With a map, values are read by string concatenation, so a missing key becomes the text
        // null; without one, each field comes from its own Intent extra, and a missing extra stays
        // null.
        if (null !=roomInfoMap){
            productCode = roomInfoMap.get("productCode")+"";
            productName = roomInfoMap.get("productName")+"";
            supportPayType = roomInfoMap.get("supportPayType")+"";
            bedType = roomInfoMap.get("bedType")+"";
            totalIdx = roomInfoMap.get("totalIdx")+"";
            totalPriceText = roomInfoMap.get("totalPrice")+"";
            String pledgeFlag = roomInfoMap.get("pledgeFlag")+"";
            String isOnSaleOrder = roomInfoMap.get("isOnSaleOrder")+"";
            String aveVPrice = roomInfoMap.get("aveVPrice")+"";
            totalVPrice= roomInfoMap.get("totalVPrice")+"";
        }else {
            productCode = getIntent().getStringExtra("productId");
            productName = getIntent().getStringExtra("productName");
            supportPayType = getIntent().getStringExtra("supportPayType");
            bedType = getIntent().getStringExtra("bedType");
            totalIdx = getIntent().getStringExtra("totalIdx");
            totalPriceText = getIntent().getStringExtra("totalPrice");
            String preferDetailIdx = getIntent().getStringExtra("preferDetailId");
            String pledgeFlag =getIntent().getStringExtra("pledgeFlag");
            String isOnSaleOrder = getIntent().getStringExtra("isOnSaleOrder");
            String aveVPrice = getIntent().getStringExtra("aveVPrice");
            totalVPrice=getIntent(). getStringExtra("totalVPrice");
        }
        // Copies kept for PaymentActivity in the 606 branch.
        orderIdx = totalIdx;
        orderTotalPrice = totalPriceText;
        subDays = getIntent().getIntExtra("subDays", 0);
        // The default 0 yields no room-count tags; it is set before loadHotelInfo, whose callback
        // reads it.
        minRoomCount = getIntent().getIntExtra("minRoomCount", 0);
        // The toolbar back arrow shows the same discard confirmation as onBackPressed.
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirm("订单尚未提交，确定放弃该订单？", true,
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        });
            }
        });
        // loadHotelInfo returns at once; the tags are built later, on the main thread.
        loadHotelInfo();
        fillOrderInfo();

        Drawable drawable_agreement_check = ContextCompat.getDrawable(this,R.drawable.check_agreement_bg);
        drawable_agreement_check.setBounds(0, 0, Handler_System.dipToPx(12.5f), Handler_System.dipToPx(12.5f));
        // Submit starts disabled and then follows the agreement box, which the 1109 branch may
        // also disable and uncheck.
        submitButton.setEnabled(false);
        agreementCheckBox.setCompoundDrawables(drawable_agreement_check, null, null, null);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                submitButton.setEnabled(isChecked);
            }
        });
        // Passes productCode, which loadReceiptNotice sends under the key productCode.
        loadReceiptNotice(productCode);



    }

    /**
     * Called by the 316 and 1110 branches once an order exists; shows a progress dialog, which
     * result dismisses when a listed key answers.
     */
    public void pleasePay2(String orderCode) {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderCode", orderCode);
        MyApplication.instance.http.with(this).pleasePay(jsonObject.toString());
    }
    // 获取酒店信息
    private BackHotelInfo fetchHotelInfo(String hotelCode, String needPicture) throws IOException {

       // Makes a synchronous Retrofit call with execute(), so it has to run off the main thread,
       // as loadHotelInfo arranges. body() is null for an unsuccessful HTTP response, and RxJava's
       // map then fails with a NullPointerException that reaches loadHotelInfo's error consumer.
       SendHotelInfo sendHotelInfo = new SendHotelInfo();
        sendHotelInfo.setHotelCode(hotelCode);
        sendHotelInfo.setNeedPicture(needPicture);
        String json = new Gson().toJson(sendHotelInfo);
        return RetrofitAssistant.createInterceptedService().getHotelInfo(RetrofitUtil.createJsonBody(json)).execute().body();


    }
    /**
     * Shows the server's failure text with a single confirm button that dismisses the dialog with
     * animation.
     */
    private void showBookingFailedDialog(String text) {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 1);
        dialog.setTitleText("预订失败")
                .setContentText(text)
                .setConfirmText("我知道了")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismissWithAnimation();
                    }
                }).show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }
    //显示费用
    private void showBudgetMoney(Map param) {
        // Appends 元 to the budgetMoney value; a missing value would show as null元.
        String budgetMoney = (String) param.get("budgetMoney");

        moneyText.setText(budgetMoney + "元");
    }
    /**
     * Turns the picked contact Uri into a phone number. The first query reads the contact's _ID,
     * and the second lists that contact's phone rows.
     */
    private String readContactPhone(Intent data) {
        ContentResolver cr = getContentResolver();
        Uri contactData = data.getData();
        Cursor cursor = managedQuery(contactData, null, null, null, null);

        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

        Cursor phone = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                null,
                null);
        String phoneNumber = "";
        // Keeps the last number with its spaces removed, so a contact with two numbers yields the
        // second; a contact with no number yields an empty string.
        while (phone.moveToNext()) {
            phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phoneNumber = phoneNumber.replace(" ", "");
        }
        phone.close();
        return phoneNumber;
    }
    /**
     * Requests the refund and deduction notices; the parameter named hotelCode carries whatever
     * the caller passes, here productCode, and goes out as productCode with bookType 6.
     */
    private void loadReceiptNotice(String hotelCode) {
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productCode", hotelCode);
        jsonObject.addProperty("bookType", "6");
        MyApplication.instance.http.with(this).getReceiptNotice(jsonObject.toString());

    }
    /**
     * Asks the server whether roomCount rooms of this rate plan can be booked for the stay. In the
     * map, otaSellerId must be a Long and the other ids Strings, or the casts throw
     * ClassCastException; a null map sends nothing.
     */
    private void checkTitanBooking(HashMap map){
        if (map == null) {
            return;
        }
      showProDialo();
        JsonObject json = new JsonObject();
        json.addProperty("hotelId", ((Long) map.get("otaSellerId")).longValue());
        json.addProperty("roomId", (String) map.get("roomTypeId"));
        json.addProperty("ratePlanId", (String) map.get("ratePlanId"));
        json.addProperty("supplyCode", (String) map.get("supplyCode"));

        json.addProperty("checkInDate", checkInDate);
        json.addProperty("checkOutDate", checkOutDate);

        json.addProperty("roomNum", roomCount);
        MyApplication.instance.http.with(this).getCheckTitanBooking(json.toString());
    }


    /**
     * Fills the room gallery and keeps the page counter in the first child of the indicator layout
     * up to date.
     */
    public void showHotelImages(List list) {

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(Glide.with(this), this, (ArrayList<?>) list, galleryIndicatorLayout, GalleryHelper.GalleryType.TEXT);
        hotelGallery.setAdapter(pagerAdapter);
        final int imageCount = list.size();
        hotelGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions are reduced modulo the image count, so with 3 images a reported
                // position 7 becomes 1 and shows 2/3.
                position = position % imageCount;
                if (imageCount > 0) {
                    TextView text = (TextView) galleryIndicatorLayout.getChildAt(0);
                    text.setTextSize(15);
                    text.setTextColor(Color.WHITE);
                    text.setText(position + 1 + "/" + imageCount);
                    galleryPosition = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * Writes the amount text on every call. Only when showConsumptionDetail is true does it go on
     * to open a bottom-aligned, full-width detail dialog whose two price lists are built from
     * roomPriceDetailList and the current roomCount. If the shared dialog is already open, the
     * call closes it and opens nothing, so the detail link toggles the dialog.
     */
    private void showConsumptionDialog(Map map) {
        showBudgetMoney(map);

        if (!showConsumptionDetail)
            return;
        List<HashMap<String, String>> priceItems = (List<HashMap<String, String>>) map.get("roomPriceDetailList");

        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_consumption_detail, null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return;
        }
        dialog = new android.app.AlertDialog.Builder(this, R.style.CustomAlertDialogBackground).create();
        dialog.show();
        dialog.setContentView(dialog_view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        getWindowManager().getDefaultDisplay();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog.getWindow().setBackgroundDrawableResource(R.color.half_full);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.AnimBottom);

        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(false);
        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
        TextView tv_budget = (TextView) dialog.findViewById(R.id.tv_budget);
        String budgetMoney = map.get("budgetMoney") + "";
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_budget.setText(map.get("budgetMoney") + "元");

        ListView lv_dialog_dailo_consumption_detail = (ListView) dialog_view.findViewById(R.id.listView);

        // Both lists get the same price rows; they differ only in the second constructor argument,
        // 0 here and 1 for the second list.
        consumptionAdapter = new DailogConsumptionTmcAdapter(this, 0, 0, roomCount,2);
        consumptionAdapter.setItems((List) priceItems);
        lv_dialog_dailo_consumption_detail.setAdapter(consumptionAdapter);


        ListView listView2 = (ListView) dialog_view.findViewById(R.id.listView2);
        AppBaseAdapter adapter2;
        adapter2 = new DailogConsumptionTmcAdapter(this, 1, 0, roomCount,2);

        adapter2.setItems(priceItems);
        listView2.setAdapter(adapter2);
    }

    /**
     * Layout resource this screen declares to its base class.
     */
    @Override
    public int getLayoutId() {
        return R.layout.check_in_person_tmc;
    }
}
