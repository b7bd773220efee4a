package com.caldelix.retail.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.VConsumeDetailAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.model.Customer;
import com.caldelix.retail.domain.back.BackBookingNotice;
import com.caldelix.retail.domain.back.BackPayOrderNo;
import com.caldelix.retail.domain.back.BackVBookingDetail;
import com.caldelix.retail.domain.back.BackVOrder;
import com.caldelix.retail.domain.send.SendPayOrderNo;
import com.caldelix.retail.domain.send.SendVOrder;
import com.caldelix.retail.entity.ProductShowInfo;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.helper.PayPasswordHelper;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.http.requestHelper.VBookingRequestHelper;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.RetrofitUtil;
import com.caldelix.retail.util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

/**
 * 名称：VFillCheckPeopleActivity
 * 描述：V客会-"填写入住信息"界面
 */

public class VFillCheckPeopleActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Holds every Rx subscription made by this screen. onDestroy clears it so that callbacks which
     * touch views stop running once the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView titleView;
    private TextView nameView;
    private TextView dateView;
    private TextView totalTimeView;
    private TextView roomTypeView;
    private ImageView plusButton;
    private ImageView minusButton;
    private TextView roomsView;
    private LinearLayout namesContainer;
    private EditText phoneEdit;
    private ImageView phoneButton;
    private LinearLayout moreNeedLayout;
    private TextView moreNeedView;
    private LinearLayout invoiceLayout;
    private ImageView invoiceIcon;
    private TextView invoiceView;
    private TextView payTotalView;
    private TextView detailLink;
    private TextView payButton;
    private TextView tipView;
    private ImageView agreeIcon;
    private TextView agreeView;

    /**
     * Upper bound for the plus button. The default of 10 is replaced in loadData by the product's
     * getMaxBookingRoomNumber.
     */
    private int maxRoomCount = 10;
    /**
     * Lower bound for the minus button. The count can never be lowered below this through the
     * minus path.
     */
    private final  int minRoomCount = 1;
    /**
     * The intent's "from" extra. It is compared with "4", "5" and "6" to choose the price unit,
     * the payment sourceType, the notice type and whether an invoice can be chosen. Any other
     * value gets an empty unit and no sourceType extra.
     */
    private String fromType;

    /**
     * Flipped by the agreement icon and false at start. The pay button returns at once while it is
     * false.
     */
    private boolean agreed;
    /**
     * Rebuilt by checkInputs from the occupant rows on each pay attempt and read by submitOrder.
     * It stays null until the first checkInputs call passes the phone check.
     */
    private List<String> nameList;
    /**
     * Set by checkInputs only after the phone passes the 11-digit check.
     */
    private String telephone;
    /**
     * Set by checkInputs from the text of the extra-demand view, so the placeholder shown for an
     * empty choice is sent as it stands.
     */
    private String remark;

    /**
     * True only after the invoice screen returns a type other than "0". submitOrder copies the
     * invoiceInfo fields only when this is true.
     */
    private boolean customInvoice;
    private ReceiptBean invoiceInfo;

    private String hotelCode;
    private String productCode;
    private String roomTypeCode;
    private String roomTypeName;
    private String startDate;
    private String endDate;
    private String totalNight;
    private String productTitle;

    /**
     * The room count that the current price was fetched for. It starts at the product's booking
     * room number and changes only after a successful detail request.
     */
    private int roomCount;

    /**
     * Position of the occupant row whose pick button was last tapped. Result code 2 writes the
     * chosen name into that row.
     */
    private int editingNameIndex;

    private CoordinatorLayout parentLayout;

    private LinearLayout detailLayout;
    private PopupWindow detailPopup;
    /**
     * Latest reply from getBookingDetail. It stays null until the first request succeeds, which
     * showDetailPopup checks before building the list.
     */
    private BackVBookingDetail bookingDetail;

    /**
     * Checked before opening the contact picker. Index 0 is the only entry read.
     */
    static String[] requiredPermissions={
            Manifest.permission.READ_CONTACTS
    };

    public VFillCheckPeopleActivity() {
        String[] chineseNumbers = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_v_fill_check_people;
    }

    /**
     * Binds the views and registers this activity as their click listener, so onClick dispatches
     * on the view id.
     */
    private void initView() {
        parentLayout=(CoordinatorLayout)findViewById(R.id.parents);
        titleView=(TextView) findViewById(R.id.toolbar_title);
        nameView=(TextView)findViewById(R.id.tv_v_check_people_name);
        roomTypeView=(TextView)findViewById(R.id.tv_v_check_people_room_type);
        dateView=(TextView)findViewById(R.id.tv_v_check_people_time);
        totalTimeView=(TextView)findViewById(R.id.tv_v_check_people_total_time);
        minusButton = (ImageView)findViewById(R.id.iv_v_check_people_minus);
        plusButton = (ImageView)findViewById(R.id.iv_v_check_people_plus);
        roomsView =(TextView)findViewById(R.id.tv_v_check_people_rooms);
        namesContainer =(LinearLayout)findViewById(R.id.ll_v_check_people_names);
        phoneEdit =(EditText)findViewById(R.id.et_v_check_people_phone);
        phoneButton = (ImageView)findViewById(R.id.iv_v_check_people_phone);
        moreNeedLayout = (LinearLayout)findViewById(R.id.ll_v_check_people_more_need);
        moreNeedView =(TextView)findViewById(R.id.tv_v_check_people_more_need);
        invoiceLayout = (LinearLayout)findViewById(R.id.ll_v_check_people_invoice);
        invoiceIcon =(ImageView)findViewById(R.id.iv_v_check_people_invoice);
        invoiceView =(TextView)findViewById(R.id.tv_v_check_people_invoice);
        payTotalView =(TextView)findViewById(R.id.tv_v_check_people_pay_total);
        detailLink =(TextView)findViewById(R.id.tv_v_check_people_detail);
        payButton =(TextView)findViewById(R.id.tv_v_check_people_pay);
        tipView =(TextView)findViewById(R.id.tv_v_check_people_title);
        agreeIcon = (ImageView)findViewById(R.id.iv_v_check_people_agree);
        agreeView =(TextView)findViewById(R.id.tv_v_check_people_agree);

        nameView.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        moreNeedLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        detailLink.setOnClickListener(this);
        payButton.setOnClickListener(this);
        agreeIcon.setOnClickListener(this);
    }

    @Override
    public void initViewHandle() {
        // Views must be bound before loadData, because loadData writes into them right away.
        initView();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    ContentResolver contentResolver = getContentResolver();
                    Uri contactData = data.getData();
                    // managedQuery hands this cursor's lifecycle to the activity, which is why
                    // only the second cursor, phone, is closed by hand below.
                    Cursor cursor = this.managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    String name = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    //得到联系人的ID号
                    Cursor phone = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId},
                            null);
                    //得到联系人的电话号码
                    while (phone.moveToNext()) {
                        // Each phone row of the picked contact overwrites the edit text, so when a
                        // contact has several numbers the last row returned wins.
                        String phoneNumber = phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Spaces are stripped so a stored number such as "123 4567 8901" becomes
                        // "12345678901" and passes the 11-digit check in checkInputs.
                        phoneNumber = phoneNumber.replace(" ", "");
                        // 电话号码的传递
                        phoneEdit.setText(phoneNumber);
                    }
                    phone.close();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The occupant picker returns its selection through the shared MapVo under
                    // "selectCustomer" rather than through the intent. onDestroy removes that key.
                    HashMap<String, Customer> customerMap = (HashMap<String, Customer>) MapVo.get("selectCustomer");
                    // 入住人
                    View item = namesContainer.getChildAt(editingNameIndex);
                    EditText nameEdit = (EditText)item.findViewById(R.id.et_v_check_people_name);
                    // The name is set for every entry, so with several selected customers the row
                    // keeps the one that the HashMap iterates last, and that order is not
                    // specified.
                    for (Map.Entry<String, Customer> customerEntry : customerMap.entrySet()) {
                        nameEdit.setText(customerEntry.getValue().getName());
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    String more = data.getStringExtra("more");
                    // An empty result shows the "无" placeholder aligned right. A real request is
                    // aligned left so longer text reads from the start.
                    if(TextUtils.isEmpty(more)){
                        moreNeedView.setText("无");
                        moreNeedView.setGravity(Gravity.RIGHT | Gravity.CENTER);
                    }else{
                        moreNeedView.setText(data.getStringExtra("more"));
                        moreNeedView.setGravity(Gravity.LEFT | Gravity.CENTER);
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    ReceiptBean receiptBean=(ReceiptBean)data.getSerializableExtra("receipt");
                    // Invoice type "0" clears both the flag and the stored receipt, so a later
                    // order is sent with customInvoice false.
                    if ("0".equals(receiptBean.getInvoiceType())) {
                        customInvoice = false;
                        invoiceView.setText("");
                        invoiceInfo = null;
                    } else {
                        customInvoice = true;
                        invoiceInfo = receiptBean;
                        String invoiceType = invoiceInfo.getInvoiceType();
                        String invoiceMsg = invoiceInfo.getInvoiceTitle();
                        String email = invoiceInfo.getEmail();
                        String sendAddress = invoiceInfo.getSendAddress();
                        // Type "3" shows the email under the title. Every other type shows the
                        // send address instead.
                        if ("3".equals(invoiceType)) {
                            invoiceView.setText(invoiceMsg + "\r\n" + email);
                        } else {
                            invoiceView.setText(invoiceMsg + "\r\n" + sendAddress);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_v_check_people_phone:
                if (ContextCompat.checkSelfPermission(this,requiredPermissions[0])!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,requiredPermissions,1);
                }else {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(pickIntent,1);
                }
                break;
            case R.id.iv_v_check_people_minus:
                // Refuses to go below one room. No request is made in that case.
                if (roomCount <= minRoomCount) {
                    ToastUtil.showToast(getApplicationContext(), "至少需预订一间房");
                    break;
                }
                // Prices roomCount - 1 on an IO thread without changing roomCount first. A failed
                // request therefore leaves the count, the price and bookingDetail as they were.
                disposables.add(Flowable.just(1)
                        .map(new Function<Integer, BackVBookingDetail>() {
                            @Override
                            public BackVBookingDetail apply(@NonNull Integer integer) throws Exception {
                                return VBookingRequestHelper.getInstance()
                                        .getBookingDetail(hotelCode, productCode, roomTypeCode, startDate, endDate, roomCount - 1);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(@NonNull Subscription subscription) throws Exception {
                                showProDialo();
                            }
                        })
                        .subscribe(new Consumer<BackVBookingDetail>() {
                            @Override
                            public void accept(@NonNull BackVBookingDetail backVBookingDetail) throws Exception {
                                // The detail is stored before the count is lowered, so the popup
                                // and submitOrder see a price that matches roomsView.
                                bookingDetail = backVBookingDetail;
                                dismissProDialog();
                                -- roomCount;
                                roomsView.setText(roomCount + "");
                                showTotalPrice(bookingDetail.getTotalConsume());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                dismissProDialog();
                                ToastUtil.showToast(getApplicationContext(), throwable.getMessage());
                            }
                        }));
                break;
            case R.id.iv_v_check_people_plus:
                // Two caps apply in turn. With maxRoomCount 10 and a count of 2, the first check
                // passes but the second stops the increase, so this path never goes above 2.
                if (roomCount >= maxRoomCount) {
                    ToastUtil.showToast(getApplicationContext(),"超出最大剩余房间数量");
                    break;
                }
                if (roomCount >= 2) {
                    ToastUtil.showToast(VFillCheckPeopleActivity.this, "单笔订单最多只能预订2间房");
                    break;
                }
                // Prices roomCount + 1 first, and only the success callback raises the count, as
                // in the minus path.
                disposables.add(Flowable.just(1)
                        .map(new Function<Integer, BackVBookingDetail>() {
                            @Override
                            public BackVBookingDetail apply(@NonNull Integer integer) throws Exception {
                                return VBookingRequestHelper.getInstance()
                                        .getBookingDetail(hotelCode, productCode, roomTypeCode, startDate, endDate, roomCount + 1);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(@NonNull Subscription subscription) throws Exception {
                                showProDialo();
                            }
                        })
                        .subscribe(new Consumer<BackVBookingDetail>() {
                            @Override
                            public void accept(@NonNull BackVBookingDetail backVBookingDetail) throws Exception {
                                bookingDetail = backVBookingDetail;
                                dismissProDialog();
                                ++ roomCount;
                                roomsView.setText(roomCount + "");
                                showTotalPrice(bookingDetail.getTotalConsume());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                dismissProDialog();
                                ToastUtil.showToast(getApplicationContext(), throwable.getMessage());
                            }
                        }));
                break;
            case R.id.ll_v_check_people_more_need:
                // Opens the extra-demand screen with type 1. Its "more" extra comes back through
                // request code 3.
                Intent intent = new Intent(this, MoreDemandActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_v_check_people_invoice:
                // When fromType is "6" the invoice row does nothing. loadData has already hidden
                // its icon and shown the no-invoice text.
                if ("6".equals(fromType)){
                    break;
                }
                // The invoice screen returns a ReceiptBean in the "receipt" extra through request
                // code 4.
                Intent i = new Intent(this, ReceiptDetailsActivity.class);
                i.putExtra("receiptmold", "1");
                i.putExtra("hotelId", hotelCode);
                i.putExtra("entranceType", "0");
                startActivityForResult(i, 4);
                break;
            case R.id.tv_v_check_people_detail:
                showDetailPopup();
                break;
            case R.id.tv_v_check_people_pay:
                // The guards run in this order: agreement, then checkInputs, which also fills
                // telephone, nameList and remark for submitOrder, then login, then balance. Each
                // one that fails ends the click with no request made.
                if (!agreed) {
                    break;
                }
                if(!checkInputs()) {
                    break;
                }
                if (!MyApplication.instance.checkLoginOrRedirect(true, -1)) {
                    break;
                }
                PayPasswordHelper payPasswordHelper = PayPasswordHelper.getInstance();
                // Without an opened balance the user sees the pay-password tip instead of placing
                // an order.
                if (!payPasswordHelper.isOpenBalance()) {
                    payPasswordHelper.showPayPasswordTip(this);
                    break;
                }
                // Both network calls run one after the other inside map on the IO thread. An
                // IOException from either, or a null order body when reading its code, sends the
                // chain to the error consumer and no payment screen opens.
                disposables.add(Flowable.just(1)
                        .map(new Function<Integer, BackVOrder>() {
                            @Override
                            public BackVOrder apply(@NonNull Integer integer) throws Exception {
                                // submit order and request pay order when pay button pressed
                                BackVOrder backVOrder = submitOrder();
                                // The pay order number is requested right after the order is
                                // created. Only the order itself goes downstream, and
                                // PaymentActivity receives its code and id.
                                requestPayOrderNo(backVOrder.getOrderCode());
                                return backVOrder;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(@NonNull Subscription subscription) throws Exception {
                                showProDialo();
                            }
                        })
                        .subscribe(new Consumer<BackVOrder>() {
                            @Override
                            public void accept(@NonNull BackVOrder backVOrder) throws Exception {
                                dismissProDialog();
                                Intent payIntent = new Intent(VFillCheckPeopleActivity.this, PaymentActivity.class);
                                payIntent.putExtra("orderCode", backVOrder.getOrderCode());
                                payIntent.putExtra("orderId", backVOrder.getOrderId());
                                // pass source type
                                if ("5".equals(fromType)) {
                                    // Maps fromType to the payment sourceType: "5" gives "10", "4"
                                    // gives "8" and "6" gives "14". Other values add no sourceType
                                    // extra.
                                    payIntent.putExtra("sourceType", "10");
                                } else if ("4".equals(fromType)) {
                                    payIntent.putExtra("sourceType", "8");
                                } else if ("6".equals(fromType)) {
                                    payIntent.putExtra("sourceType", "14");
                                }
                                payIntent.putExtra("to_payment","from_payment");
                                startActivity(payIntent);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                dismissProDialog();
                                ToastUtil.showError(getApplicationContext(), throwable);
                            }
                        }));
                break;
            case R.id.iv_v_check_people_agree:
                // Only the agreed flag gates payment. The icon and the button colour just show
                // that state: orange when agreed, gray when not.
                agreed = !agreed;
                if (agreed){
                    agreeIcon.setImageResource(R.drawable.v_fill_check_yes);
                    payButton.setBackgroundColor(Color.parseColor("#F39800"));
                }
                else {
                    agreeIcon.setImageResource(R.drawable.v_fill_check_no);
                    payButton.setBackgroundColor(Color.GRAY);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops in-flight requests from calling dismissProDialog or setting text on
        // a destroyed activity.
        disposables.clear();
        // Drops the shared selection that request code 2 reads, so it does not outlive this
        // screen.
        MapVo.remove("selectCustomer");
    }

    /**
     * Blocking Retrofit call that must run off the main thread. It throws IOException on network
     * failure, and body() is null when the response is not successful.
     */
    private BackPayOrderNo requestPayOrderNo(String orderCode) throws IOException {
        SendPayOrderNo sendPayOrderNo = new SendPayOrderNo();
        sendPayOrderNo.setOrderCode(orderCode);
        String sendString = new Gson().toJson(sendPayOrderNo);
        RequestBody rb = RetrofitUtil.createJsonBody(sendString);
        return RetrofitAssistant.createInterceptedService()
                .getPayOrderNo(rb).execute().body();
    }

    private void showTotalPrice(String price) {
        // The unit suffix comes from fromType, so "3" shown with fromType "4" becomes "3" followed
        // by the v_unit string.
        payTotalView.setText(price + getUnitSuffix());
    }

    private void addNameItem(){
        // The row's index is captured when the row is added. The first row is 0, and its pick
        // button always reports that index.
        final int childIndex=namesContainer.getChildCount();
        View view= View.inflate(VFillCheckPeopleActivity.this, R.layout.v_item_checkin_name,null);
        TextView name = view.findViewById(R.id.tv_v_check_people_name);
        ImageView additionImage= view.findViewById(R.id.iv_v_check_people_name);
        name.setText("入住人");
        additionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CheckinPeopleActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 2);
                // Recorded so that the result from request code 2 is written into this row and not
                // another one.
                editingNameIndex=childIndex; // record the current editing editText
            }
        });
        namesContainer.addView(view);
    }
    /**
     * Validates the form and, as it goes, stores telephone, nameList and remark for submitOrder.
     * It stops at the first failing field after showing its toast.
     */
    private boolean checkInputs(){
        String phone = phoneEdit.getText().toString();
        if (CommonUtils.isBlankString(phone)) {
            ToastUtil.showToast(VFillCheckPeopleActivity.this, "手机号未填写");
            return false;
        }
        // matches() needs the whole string to fit, so exactly 11 digits pass. A 10-digit number,
        // or one with "+" or spaces, fails.
        Pattern pattern = Pattern.compile("[0-9]{11}");
        Matcher matcher = pattern.matcher(phone);
        if (!matcher.matches()) {
            ToastUtil.showToast(VFillCheckPeopleActivity.this, "手机号不正确");
            return false;
        }
        telephone=phone;

        // Each name must be one or more characters with no digit anywhere. Letters, Chinese
        // characters and spaces pass, but "Room2" fails.
        pattern = Pattern.compile("[^0-9]+");
        nameList = new ArrayList<>();
        int childrenCount=namesContainer.getChildCount();
        // Every row currently in the container is checked, so the number of names sent equals the
        // number of rows, not roomCount.
        for (int i=0;i<childrenCount;i++) {
            View itemView=namesContainer.getChildAt(i);
            EditText input=itemView.findViewById(R.id.et_v_check_people_name);
            String name = input.getText().toString();
            if (CommonUtils.isBlankString(name)) {
                ToastUtil.showToast(VFillCheckPeopleActivity.this, "入住人未填写");
                return false;
            }
            matcher = pattern.matcher(name);
            if (!matcher.matches()) {
                ToastUtil.showToast(VFillCheckPeopleActivity.this, "请填写正确的入住人信息");
                return false;
            }
            nameList.add(name);
        }
        remark = moreNeedView.getText().toString();
        return true;
    }

    /**
     * fromType must not be null here, because a switch on a null String throws
     * NullPointerException.
     */
    private String getUnitSuffix() {
        String unit;
        switch (fromType) {
            case "4":
                unit = getString(R.string.v_unit);
                break;
            case "5":
                unit = getString(R.string.amount);
                break;
            case "6":
                unit = getString(R.string.pie_unit);
                break;
            default:
                unit = "";
                break;
        }
        return unit;
    }

    private void loadData() {
        // Prefills the phone with the number saved under "User"/"callPhone" when one exists.
        // Otherwise the field keeps its layout default.
        String phoneNum = (String) ComSharedPreferences.getPreference("User", "callPhone", ComSharedPreferences.STRING);
        if (phoneNum != null) {
            phoneEdit.setText(phoneNum);
        }
        titleView.setText("填写入住人信息");

        fromType = getIntent().getStringExtra("from");
        // The product extra is required. Every booking field below is copied from it, and a
        // missing extra fails at the first getter.
        ProductShowInfo productShowInfo = (ProductShowInfo) getIntent().getSerializableExtra("productShowInfo");

        hotelCode = productShowInfo.getHotelCode();
        productCode = productShowInfo.getProductCode();
        roomTypeCode = productShowInfo.getRoomTypeCode();
        startDate = productShowInfo.getStartDate();
        endDate = productShowInfo.getEndDate();
        roomTypeName = productShowInfo.getRoomTypeName();
        totalNight = productShowInfo.getTotalNight();
        productTitle = productShowInfo.getProductTitle();
        roomCount = productShowInfo.getBookingRoomNumber();
        // This replaces the default of 10, so the plus check uses the product's own limit.
        maxRoomCount = productShowInfo.getMaxBookingRoomNumber();

        // When fromType is "6" no invoice is offered: the icon is hidden, and onClick ignores taps
        // on the row.
        if("6".equals(fromType)){
            invoiceIcon.setVisibility(View.GONE);
            invoiceView.setText("无发票");
        }

        // Only the i == 0 pass adds a row, so the form starts with one occupant row whenever
        // roomCount is at least 1 and with none when it is 0.
        for (int i = 0;i < roomCount; i++) {
            if(i==0){
                addNameItem();
            }
        }

        roomsView.setText(roomCount + "");
        nameView.setText(productTitle + "");
        roomTypeView.setText("房型: " + roomTypeName);
        // Start and end dates are shown as month and day only, through showDateRange.
        showDateRange(startDate, endDate);
        totalTimeView.setText(totalNight + "晚");

        if("6".equals(fromType)){
            tipView.setText("温馨提示：馅饼订房订单无发票");
        }else{
            tipView.setText("温馨提示：使用指数账户或购卡时已开具发票的海景度假卡、V客会卡进行订单支付时，订单无法开具发票。海景度假卡开票金额为购买时单指数价格 x 预订所花费指数。V客会卡开票金额为卡单价 X 预订所花费的房晚数。");
        }

        // The first price request uses the intent's room count. Until it succeeds, bookingDetail
        // is null, so the detail popup shows a toast and submitOrder leaves out the room-night
        // total.
        disposables.add(Flowable.just(1)
                .map(new Function<Integer, BackVBookingDetail>() {
                    @Override
                    public BackVBookingDetail apply(@NonNull Integer integer) throws Exception {
                        return VBookingRequestHelper.getInstance()
                                .getBookingDetail(hotelCode, productCode, roomTypeCode, startDate, endDate, roomCount);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(@NonNull Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<BackVBookingDetail>() {
                    @Override
                    public void accept(@NonNull BackVBookingDetail backVBookingDetail) throws Exception {
                        bookingDetail = backVBookingDetail;
                        dismissProDialog();
                        showTotalPrice(bookingDetail.getTotalConsume());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        dismissProDialog();
                        ToastUtil.showToast(getApplicationContext(), throwable.getMessage());
                    }
                }));
        // A second request, sharing the same progress dialog, loads the deductions notice shown as
        // the agreement text.
        disposables.add(Flowable.just(1)
        .map(new Function<Integer, BackBookingNotice>() {
            @Override
            public BackBookingNotice apply(Integer integer) throws Exception {
                // Every branch gives "3" except fromType "6", which gives "4".
                String noticeType = "3";
                if (!"4".equals(fromType)) {
                    if ("6".equals(fromType)) {
                        noticeType = "4";
                    } else {
                        noticeType = "3";
                    }
                } else {
                    noticeType = "3";
                }

                return VBookingRequestHelper.getInstance()
                        .getBookingNotice(productCode, noticeType);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(@NonNull Subscription subscription) throws Exception {
                showProDialo();
            }
        })
        .subscribe(new Consumer<BackBookingNotice>() {
            @Override
            public void accept(BackBookingNotice backBookingNotice) throws Exception {
                dismissProDialog();
                agreeView.setText(backBookingNotice.getDeductionsNotice());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                dismissProDialog();
                ToastUtil.showToast(getApplicationContext(), throwable.getMessage());
            }
        }));
    }

    /**
     * Builds the order from fields set by loadData, checkInputs, the room buttons and the invoice
     * result, then posts it as JSON. It blocks, so it is called only from the IO-thread map in the
     * pay click.
     */
    private BackVOrder submitOrder() throws IOException {
        SendVOrder sendVOrder = new SendVOrder();
        sendVOrder.setHotelCode(hotelCode);
        sendVOrder.setProductCode(productCode);
        sendVOrder.setRoomTypeCode(roomTypeCode);
        sendVOrder.setRoomCount(roomCount+"");
        sendVOrder.setStartDate(startDate);
        sendVOrder.setEndDate(endDate);
        sendVOrder.setRemark(remark);
        sendVOrder.setTelephone(telephone);
        sendVOrder.setNameList(nameList);
        // The total room nights come from the latest detail's totalConsume, which matches
        // roomCount because both change in the same callback.
        if (bookingDetail != null) {
            sendVOrder.setTotalRoomNight(bookingDetail.getTotalConsume());
        }
        // The invoice fields are copied only when a non-"0" invoice type was returned. Otherwise
        // only customInvoice false is sent.
        if (customInvoice) {
            sendVOrder.setCustomInvoice(true);
            sendVOrder.setInvoiceType(invoiceInfo.getInvoiceType());
            sendVOrder.setInvoiceDetail(invoiceInfo.getInvoiceDetail());
            sendVOrder.setInvoiceTitleType(invoiceInfo.getInvoiceTitleType());
            sendVOrder.setInvoiceTitle(invoiceInfo.getInvoiceTitle());
            sendVOrder.setInvoiceNumber(invoiceInfo.getInvoiceNumber());
            sendVOrder.setAddress(invoiceInfo.getAddress());
            sendVOrder.setPhone(invoiceInfo.getPhone());
            sendVOrder.setBankName(invoiceInfo.getBankName());
            sendVOrder.setBankAccount(invoiceInfo.getBankAccount());
            sendVOrder.setSendAddress(invoiceInfo.getSendAddress());
            sendVOrder.setEmail(invoiceInfo.getEmail());
            // Marks the invoice source with the fixed value "1" for every order that carries an
            // invoice.
            sendVOrder.setInvoiceFrom("1");
            sendVOrder.setLabel_flag(invoiceInfo.getLabel_flag());
            sendVOrder.setSendName(invoiceInfo.getSendName());
            sendVOrder.setSendPhone(invoiceInfo.getSendPhone());
        } else {
            sendVOrder.setCustomInvoice(false);
        }
        String sendJsonString = new Gson().toJson(sendVOrder);
        RequestBody rb = RetrofitUtil.createJsonBody(sendJsonString);
        return RetrofitAssistant.createInterceptedService()
                .createVOrder(rb).execute().body();
    }

    /**
     * The first call inflates the layout and creates the popup. Later calls reuse it and just
     * refresh the total and the adapter with the current detail and roomCount. In both cases it is
     * shown over parentLayout at the top-left corner.
     */
    private void showDetailPopup() {
        if (bookingDetail == null) {
            ToastUtil.showToast(VFillCheckPeopleActivity.this, "当前无订房数据");
            return;
        }
        if (detailPopup == null) {
            detailLayout = (LinearLayout) View.inflate(VFillCheckPeopleActivity.this, R.layout.v_check_in_detail, null);
            ListView detailList = (ListView) detailLayout.findViewById(R.id.ll_v_check_detail);
            TextView payTotal = (TextView) detailLayout.findViewById(R.id.tv_v_check_detail_total_consume);
            ImageView close = (ImageView) detailLayout.findViewById(R.id.iv_v_check_detail_close);

            // The total repeats the unit rule of showTotalPrice, so the popup and the bottom bar
            // show the same text.
            payTotal.setText(bookingDetail.getTotalConsume() + getUnitSuffix());
            detailList.setAdapter(new VConsumeDetailAdapter(this, roomCount, bookingDetail.getDetailList(),fromType));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailPopup != null && detailPopup.isShowing()){
                        detailPopup.dismiss();
                    }
                }
            });
            int heightPixels = DensityUtil.getScreenHeight(this);
            int widthPixels = DensityUtil.getScreenWidth(this);
            // Sized to the full screen and focusable, so it takes touches until closed with the
            // close icon.
            detailPopup = new PopupWindow(detailLayout, widthPixels, heightPixels,true);
        } else {
            ListView detailList = (ListView) detailLayout.findViewById(R.id.ll_v_check_detail);
            TextView payTotal = (TextView) detailLayout.findViewById(R.id.tv_v_check_detail_total_consume);
            payTotal.setText(bookingDetail.getTotalConsume() + getUnitSuffix());
            // The cast depends on the adapter set when the popup was first built. It is the same
            // VConsumeDetailAdapter instance each time.
            VConsumeDetailAdapter consumeDetailAdapter = (VConsumeDetailAdapter) detailList.getAdapter();
            consumeDetailAdapter.setDetails(bookingDetail.getDetailList());
            consumeDetailAdapter.setRoomCount(roomCount);
            consumeDetailAdapter.notifyDataSetChanged();
        }
        detailPopup.showAtLocation(parentLayout,Gravity.NO_GRAVITY,0,0);
    }

    /**
     * Expects dates split by "-" into at least three numeric parts. Integer.valueOf drops leading
     * zeros, so a start of year-03-07 shows as "3月7日". Fewer parts throw
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    private void showDateRange(String startDate, String endDate) {
        String[] start = startDate.split("-");
        String startDateShort = Integer.valueOf(start[1]) + "月" + Integer.valueOf(start[2]) + "日";
        String[] end = endDate.split("-");
        String endDateShort = Integer.valueOf(end[1]) + "月" + Integer.valueOf(end[2]) + "日";
        dateView.setText("入住：" + startDateShort + "  离店：" + endDateShort);
    }
}
