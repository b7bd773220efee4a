/*
 * Shows the room blocks of one product, collects the guest's name, phone and optional invoice,
 * lets the user change room counts in a popup, then checks the balance and submits the order. The
 * intent extras seed dateInfos, totalPrice and roomCount, and hotels holds the matching database
 * rows for productCode. Popup edits change dateInfos items, hotels entities, roomCount and
 * totalPrice together, and a save writes hotels back through HotelDao before reloading. Paying
 * runs onClick, checkInputs, checkOrderAmount, the @InHttp(1089) handler, commitOrder, and then
 * the @InHttp(1091) handler, in that order. checkInputs must succeed first because it sets mobile
 * and memberName, which commitOrder sends.
 */
package com.caldelix.retail.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.j256.ormlite.dao.CloseableIterator;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.dao.HotelDao;
import com.caldelix.retail.db.model.Customer;
import com.caldelix.retail.db.model.Hotel;
import com.caldelix.retail.db.model.HotelDate;
import com.caldelix.retail.entity.HotelDateEntity;
import com.caldelix.retail.entity.HotelDateInfo;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.entity.VListOrderCommitEntity;
import com.caldelix.retail.entity.VListOrderEntity;
import com.caldelix.retail.entity.VOrderEntity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.AmountView;
import com.caldelix.retail.view.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class VlistOrderCommitActivity extends CommonActivity implements View.OnClickListener {
    /**
     * The single permission checked before opening the contact picker; the same array is passed to
     * requestPermissions with request code 1.
     */
    static String[] contactPermissions = new String[]{Manifest.permission.READ_CONTACTS};

    private HotelDateAdapter dateAdapter;
    private MyListView dateListView;
    private List<HotelDateInfo> dateInfos;
    private Context context;
    private TextView roomCountText;
    private TextView totalPriceText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private ImageView phoneIcon;
    private LinearLayout invoiceLayout;
    private TextView invoiceText;
    private TextView payTotalText;
    private TextView payButton;
    private TextView contentTitleText;
    private ImageView agreeIcon;
    private TextView agreeText;
    private TextView productTitleText;
    private TextView titleText;
    private LinearLayout billLayout;
    private ExpandableListView hotelListView;
    private PopupWindow popupWindow;
    private HotelAdapter hotelAdapter;

    private ReceiptBean receipt;
    private ImageView nameIcon;
    /**
     * Toggled by the agree icon; the pay handler returns early while it is false.
     */
    private boolean agreed = false;
    private String productCode;
    /**
     * Starts from the "price" extra, is recomputed as the sum of every block's sumNight when the
     * popup opens, and then moves by one per-room price for each amount change.
     */
    private double totalPrice = 0;
    /**
     * Starts from the "roomcount" extra and is recomputed and adjusted like totalPrice; payment
     * needs at least 10.
     */
    private int roomCount = 0;
    private String mobile;
    private HotelDao hotelDao;
    /**
     * Database rows for productCode. The amount listener indexes this list with the popup's group
     * position, so it must keep the same order and length as dateInfos; reloadDateInfos replaces
     * both together.
     */
    private List<Hotel> hotels;
    private String memberName;
    private String hotelCode;
    /**
     * Value of roomCount when the popup was built; the popup's close button compares against it to
     * decide whether to ask about saving.
     */
    private int roomCountSnapshot;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vlist;
    }

    @Override
    public void initViewHandle() {
        initView();
        fillDefaultTexts();
    }


    private void initView() {
        context=this;
        billLayout = (LinearLayout) findViewById(R.id.ll_bill);
        ImageView downIcon = (ImageView) findViewById(R.id.iv_down);
        CoordinatorLayout parentLayout = (CoordinatorLayout) findViewById(R.id.parents);
        nameEdit= (EditText) findViewById(R.id.et_v_check_people_name);
        titleText= (TextView) findViewById(R.id.toolbar_title);
        productTitleText= (TextView) findViewById(R.id.tv_v_check_people_name);
        nameIcon= (ImageView) findViewById(R.id.iv_v_check_people_name);
        dateListView = (MyListView) findViewById(R.id.mylistView);
        phoneEdit= (EditText) findViewById(R.id.et_v_check_people_phone);
        phoneIcon= (ImageView) findViewById(R.id.iv_v_check_people_phone);
        invoiceLayout= (LinearLayout) findViewById(R.id.ll_v_check_people_invoice);
        ImageView invoiceIcon= (ImageView) findViewById(R.id.iv_v_check_people_invoice);
        invoiceText= (TextView) findViewById(R.id.tv_v_check_people_invoice);
        payTotalText= (TextView) findViewById(R.id.tv_v_check_people_pay_total);
        payButton= (TextView) findViewById(R.id.tv_v_check_people_pay);
        contentTitleText= (TextView) findViewById(R.id.tv_v_check_people_title);
        agreeIcon= (ImageView) findViewById(R.id.iv_v_check_people_agree);
        agreeText= (TextView) findViewById(R.id.tv_v_check_people_agree);

        //设置监听事件
        phoneIcon.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        agreeIcon.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        nameIcon.setOnClickListener(this);
        // A missing "productShowInfo" extra leaves dateInfos null and the summary list without an
        // adapter.
        dateInfos = (List<HotelDateInfo>) getIntent().getSerializableExtra("productShowInfo");
        productTitleText.setText(getIntent().getStringExtra("mProductTitle"));
        hotelCode=getIntent().getStringExtra("mHotelCode");

        productCode=getIntent().getStringExtra("mProductCode");
        // Defaults to 0 when the extra is absent, so the pay total then reads "0.0" plus the unit
        // string.
        totalPrice=getIntent().getDoubleExtra("price",0);
        Log.e("TAG", "price===="+totalPrice);
        roomCount=getIntent().getIntExtra("roomcount",0);
        hotelDao=new HotelDao();
        // Loaded once here; later saves and deletes replace it through reloadDateInfos.
        hotels=hotelDao.findByProductId(productCode);
        payTotalText.setText(totalPrice + getString(R.string.v_unit));
        Log.e("TAG", "hotelDateInfoList======" + dateInfos);
        // An empty list also leaves the summary list without an adapter.
        if (dateInfos != null && dateInfos.size() > 0) {
            dateAdapter = new HotelDateAdapter(dateInfos);
            dateListView.setAdapter(dateAdapter);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                //联系人选择结果
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver contentResolver = getContentResolver();
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // Selects every phone row whose CONTACT_ID equals the picked contact's id.
                    Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null,
                            null);

                    // Each number overwrites the field, so it ends up holding the last number
                    // returned. Spaces are removed, so "1 23 45" becomes "12345".
                    while (phone.moveToNext()) {
                        String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        strPhoneNumber = strPhoneNumber.replace(" ", "");
                        phoneEdit.setText(strPhoneNumber);
                    }
                    phone.close();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Reads the shared "selectCustomer" map. Each entry overwrites the name field,
                    // so with several entries the one HashMap iterates last wins.
                    HashMap<String, Customer> mapVos = (HashMap<String, Customer>) MapVo.get("selectCustomer");
                    for (Map.Entry<String, Customer> entry : mapVos.entrySet()) {
                        Customer c = entry.getValue();
                        nameEdit.setText(c.getName());
                    }
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    ReceiptBean receiptBean = (ReceiptBean) data.getSerializableExtra("receipt");
                    // Invoice type "0" clears both the shown text and the stored receipt, so
                    // commitOrder then sends no invoice.
                    if ("0".equals(receiptBean.getInvoiceType())) {//不支持发票
                        invoiceText.setText("");
                        receipt = null;
                    } else {
                        receipt = receiptBean;
                        String invoiceType=receipt.getInvoiceType();
                        String invoiceTitle=receipt.getInvoiceTitle();
                        String invoiceEmail=receipt.getEmail();
                        String sendAddress=receipt.getSendAddress();
                        // Type "3" shows the title over the email; every other type shows the
                        // title over the delivery address.
                        if ("3".equals(invoiceType)){
                            invoiceText.setText(invoiceTitle+"\r\n"+invoiceEmail);
                        }else{
                            invoiceText.setText(invoiceTitle+"\r\n"+sendAddress);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered in initView routes through this one switch by view id.
        switch (v.getId()) {
            case R.id.iv_v_check_people_name:
                Intent nameIntent = new Intent(getApplicationContext(), CheckinPeopleActivity.class);
                // The guest picker gets type 1, and its result comes back under request code 2.
                nameIntent.putExtra("type",1);
                startActivityForResult(nameIntent, 2);
                break;
            case R.id.iv_v_check_people_phone:
                int selfPermission = ContextCompat.checkSelfPermission(this, contactPermissions[0]);
                // When the permission is missing, this tap only requests it; the picker opens on a
                // tap made while the permission is granted.
                if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, contactPermissions, 1);
                } else {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.iv_v_check_people_agree:
                // The pay button's color reflects both the agreement and the 10-room minimum. It
                // is only visual, because the pay case below checks both conditions again.
                agreed = !agreed;
                if (agreed) {
                    agreeIcon.setImageResource(R.drawable.v_fill_check_yes);
                    if (roomCount < 10) {
                        payButton.setBackgroundColor(Color.GRAY);
                    } else {
                        payButton.setBackgroundColor(Color.parseColor("#F39800"));
                    }
                } else {
                    agreeIcon.setImageResource(R.drawable.v_fill_check_no);
                    payButton.setBackgroundColor(Color.GRAY);
                }
                break;
            case R.id.ll_v_check_people_invoice:
                Intent invoiceIntent = new Intent(this, ReceiptDetailsActivity.class);
                invoiceIntent.putExtra("receiptmold", "1");
                invoiceIntent.putExtra("entranceType","0");
                // The invoice page's result comes back under request code 4.
                startActivityForResult(invoiceIntent, 4);
                break;
            case R.id.ll_bill:
                showOrderListPopup();
                break;
            case R.id.tv_v_check_people_pay:
                // Each failing guard returns without a message. Only checkInputs shows a toast,
                // and when it fails mobile and memberName may be partly set.
                if (roomCount < 10) {
                    return;
                }
                if (!agreed) {
                    return;
                }
                if (!checkInputs()) {
                    return;
                }
                //检测余额
                checkOrderAmount(totalPrice+"");
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns false after a toast at the first failing rule. The phone must be exactly 11 digits:
     * "12345678901" passes, while "1234567890" and "+1234567890" fail. The name must be one or
     * more non-digit characters: "Li Ming" passes and "Room2" fails. mobile is stored as soon as
     * the phone passes, and memberName only when everything passes.
     */
    private boolean checkInputs() {
        String input = phoneEdit.getText().toString();
        if (CommonUtils.isBlankString(input)) {
            ToastUtil.showToast(VlistOrderCommitActivity.this, "手机号未填写");
            return false;
        }
        Pattern tel = Pattern.compile("[0-9]{11}");
        if (!tel.matcher(input).matches()) {
            ToastUtil.showToast(VlistOrderCommitActivity.this, "手机号不正确");
            return false;
        }
        mobile = input;
        Pattern nop = Pattern.compile("[^0-9]+");
        input = nameEdit.getText().toString();
        if (CommonUtils.isBlankString(input)) {
            ToastUtil.showToast(VlistOrderCommitActivity.this, "入住人未填写");
            return false;
        }
        if (!nop.matcher(input).matches()) {
            ToastUtil.showToast(VlistOrderCommitActivity.this, "请填写正确的入住人信息");
            return false;
        }
        memberName=input;
        return true;
    }

    private void fillDefaultTexts() {
        String callPhone = (String) ComSharedPreferences.getPreference("User", "callPhone", ComSharedPreferences.STRING);
        // Fills the phone field from the stored callPhone preference only when one is present;
        // otherwise the field is left as it is.
        if (callPhone != null) {
            phoneEdit.setText(callPhone);
        }
        titleText.setText("填写入住人信息");
        contentTitleText.setText(getString(R.string.v_content));
        agreeText.setText(getString(R.string.v_seek));
    }

    /**
     * Builds the read-only summary rows under the form: building, room type, dates and room count
     * for each block.
     */
    class HotelDateAdapter extends ShopBaseAdapter<HotelDateInfo> {

        public HotelDateAdapter(List<HotelDateInfo> list) {
            super(list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HotelHolder viewHolder = null;
            // Inflates a row only when there is no recycled one and caches its views in a
            // HotelHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_listorder, null);
                viewHolder = new HotelHolder();
                viewHolder.buildNameText = (TextView) convertView.findViewById(R.id.tv_build_name);
                viewHolder.roomTypeText = (TextView) convertView.findViewById(R.id.tv_roomtype);
                viewHolder.startDateText = (TextView) convertView.findViewById(R.id.tv_startdate);
                viewHolder.endDateText = (TextView) convertView.findViewById(R.id.tv_enddate);

                viewHolder.allNightText = (TextView) convertView.findViewById(R.id.tv_allnight);
                viewHolder.sumRoomText = (TextView) convertView.findViewById(R.id.tv_sumroom);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HotelHolder) convertView.getTag();
            }

            HotelDateInfo hotelDateEntity = getItem(position);
            if (hotelDateEntity != null) {
                viewHolder.buildNameText.setText(hotelDateEntity.getBuildName());
                viewHolder.roomTypeText.setText(hotelDateEntity.getRoomTypeName());
                viewHolder.startDateText.setText(hotelDateEntity.getStartDate());
                viewHolder.endDateText.setText(hotelDateEntity.getEndDate());

                // Shows the count with the room suffix, for example 5 becomes "5间".
                viewHolder.sumRoomText.setText(hotelDateEntity.getRoomNumber() + "间");

            }
            return convertView;
        }
    }
    class HotelHolder{
        private TextView buildNameText;
        private TextView roomTypeText;
        private TextView startDateText;
        private TextView endDateText;

        private TextView allNightText;
        private TextView sumRoomText;
    }

    /**
     * Rebuilds the popup on every call and resets both totals so they can be summed again from
     * dateInfos. Blocks with sumNight 600.0 and 900.0 and rooms 5 and 6 give totalPrice 1500.0 and
     * roomCount 11.
     */
    private void showOrderListPopup() {
        totalPrice=0;
        roomCount=0;
        // Any popup already showing is closed first, because the delete handler calls this method
        // while the popup is open.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View contentView = View.inflate(this, R.layout.dialog_hotel_order_list, null);
        ImageView btnCancle = (ImageView) contentView.findViewById(R.id.iv_cancle);
        totalPriceText = (TextView) contentView.findViewById(R.id.tv_allprice);
        roomCountText = (TextView) contentView.findViewById(R.id.tv_room_sum);

        // dateInfos must not be null here; the loop dereferences it without a check.
        for (int i=0;i<dateInfos.size();i++){
            totalPrice+=dateInfos.get(i).getSumNight();
            roomCount+=dateInfos.get(i).getRoomNumber();
        }

        totalPriceText.setText("总金额：" + totalPrice + getString(R.string.v_unit));
        roomCountText.setText("客房数量：" + roomCount + "间");
        // Taken after the recount, so only changes made inside this popup count as edits.
        roomCountSnapshot=roomCount;
        // Uses the same rule as the agree toggle: the highlight needs at least 10 rooms and the
        // agreement.
        if (roomCount>=10&&agreed){
            payButton.setBackgroundColor(Color.parseColor("#F39800"));
        }else{
            payButton.setBackgroundColor(Color.GRAY);
        }
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the room total changed, asks whether to save. The confirm button runs the
                // listener below, and the cancel button runs the reload that showSweetDialog
                // installs. With no change the popup simply closes.
                if (roomCount != roomCountSnapshot) {
                    showSweetDialog("保存修改提醒：", "是否保存已修改数据。", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            // Writes every hotels entity, including those changed by the amount
                            // listener, then reloads from the database so dateInfos and hotels are
                            // fresh copies.
                            for (int i=0;i<hotels.size();i++){
                                hotelDao.update(hotels.get(i));
                            }
                            dateInfos = reloadDateInfos();
                            dateAdapter = new HotelDateAdapter(dateInfos);
                            dateListView.setAdapter(dateAdapter);
                            // Shows totalPrice as the amount listener left it; the total is not
                            // recounted from the reloaded rows.
                            payTotalText.setText(totalPrice + getString(R.string.v_unit));
                            Log.e("TAG", "rooms======" + roomCount);
                            if (roomCount < 10) {
                                payButton.setBackgroundColor(Color.GRAY);
                            } else {
                                payButton.setBackgroundColor(Color.parseColor("#F39800"));
                            }
                        }
                    }, "不保存", "保存", true);
                } else {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        Button btnNext=(Button)contentView.findViewById(R.id.bt_next);
        // The next button in this shared layout is not used in this popup.
        btnNext.setVisibility(View.GONE);
        hotelListView=(ExpandableListView)contentView.findViewById(R.id.expandableListView);
        hotelListView.setGroupIndicator(null);
        // Popup height is the screen height in dp minus 216 dp, converted back to pixels. A 1920
        // px screen at density 3.0 gives 640 dp, then 424 dp, then 1272 px.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(pxToDp(this, getResources().getDisplayMetrics().heightPixels) - 216), false);
        // With an empty list no new adapter is set, and hotelAdapter keeps whatever value it had
        // before.
        if (dateInfos != null && dateInfos.size() > 0) {
            hotelAdapter = new HotelAdapter(dateInfos);
            hotelListView.setAdapter(hotelAdapter);
        }
        // Records which group is open so getGroupView can pick the arrow icon. Returning false
        // lets the list expand or collapse the group as usual.
        hotelListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                if (!expandableListView.isGroupExpanded(groupPosition)) {
                        hotelAdapter.setExpandedGroup(groupPosition);
                        hotelAdapter.notifyDataSetChanged();
                } else {
                        hotelAdapter.setExpandedGroup(-1);
                        hotelAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        hotelListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open by collapsing every position except the one just
                // expanded.
                for (int j = 0; j < hotelListView.getCount(); j++) {
                    if (j != groupPosition) {
                        hotelListView.collapseGroup(j);
                    }
                }
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }



    /**
     * Popup list adapter: each group is one room block with its amount control and delete icon,
     * and its single child holds the nested per-date list.
     */
    class HotelAdapter extends BaseExpandableListAdapter {

        private List<HotelDateInfo> dateInfos;

        public HotelAdapter(List<HotelDateInfo> dateInfos) {
            this.dateInfos = dateInfos;
        }

        /**
         * Position of the expanded group, or -1 when none is expanded; only used to choose the
         * arrow icon.
         */
        private int expandedGroup = -1;

        public void setExpandedGroup(int groupPosition) {
            this.expandedGroup = groupPosition;
        }

        @Override
        public int getGroupCount() {
            return dateInfos.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group has exactly one child, which hosts a list of all the block's dates.
            return 1;
        }

        @Override
        public HotelDateInfo getGroup(int groupPosition) {
            // Positions past the end return null instead of throwing.
            if (dateInfos.size() > groupPosition) {
                return dateInfos.get(groupPosition);
            }
            return null;
        }

        @Override
        public HotelDateEntity getChild(int groupPosition, int childPosition) {
            // Returns the group's stored date at childPosition, so the child list index maps directly
            // onto the group's dates.
            if (dateInfos.size() > groupPosition) {
                return dateInfos.get(groupPosition).getDates().get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the positions themselves, which hasStableIds declares stable.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            // Inflates a new view on every call instead of reusing convertView. As a result, the
            // listeners below are always bound to the current groupPosition.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hotel_list_group_view, null);
            final ExParentHolder holder = new ExParentHolder();

            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_down);
            holder.hotelTypeNameText = (TextView) convertView.findViewById(R.id.tv_hotel_type_name);
            holder.groupDateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.tv_delete);
            holder.amountView = (AmountView) convertView.findViewById(R.id.amount_view);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            // The up arrow marks the group that the click listener recorded as expanded.
            if (expandedGroup == groupPosition) {
                holder.arrowIcon.setImageDrawable(getResources().getDrawable(R.mipmap.list_up));

            } else {
                holder.arrowIcon.setImageDrawable(getResources().getDrawable(R.mipmap.list_down));

            }
            // An ineffective block ("false") shows its remark and colors its date text with the
            // no-rooms color.
            if ("false".equals(getGroup(groupPosition).getEffective())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(getGroup(groupPosition).getRemark());
                holder.groupDateText.setTextColor(getColor(R.color.norooms));
            } else {
                // The remaining-rooms value is checked through its text form, so a missing value
                // shows as "null" and is skipped. With 3 rooms remaining and 5 requested, the
                // remaining-rooms message is shown.
                if (getGroup(groupPosition).getRemainingRooms() + "" != null && !"".equals(getGroup(groupPosition).getRemainingRooms() + "") && !"null".equals(getGroup(groupPosition).getRemainingRooms() + "")) {
                    if (Integer.parseInt(getGroup(groupPosition).getRemainingRooms() + "") < getGroup(groupPosition).getRoomNumber()) {
                        holder.contentText.setVisibility(View.VISIBLE);
                        holder.contentText.setText(getGroup(groupPosition).getRemainingMessage());
                    }
                }
            }
            holder.hotelTypeNameText.setText(getGroup(groupPosition).getBuildName() + " " + getGroup(groupPosition).getRoomTypeName());
            holder.groupDateText.setText(getGroup(groupPosition).getStartDate() + "至" + getGroup(groupPosition).getEndDate());
            // The amount control stops at 5 rooms. The decrease button is enabled explicitly only
            // when the block holds more than 5 rooms.
            holder.amountView.setMinNumber(5);
            holder.amountView.setText(getGroup(groupPosition).getRoomNumber());
            if (getGroup(groupPosition).getRoomNumber() > 5) {
                holder.amountView.getBtnDecrease().setEnabled(true);
            }
            holder.amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Going above maxCount shows a toast and sets the control back by one. The
                    // return skips the total and room-number updates, so the stored count stays as
                    // it was.
                    if (amount > getGroup(groupPosition).getMaxCount()) {
                        Toast.makeText(context, "剩余房量不足", Toast.LENGTH_LONG).show();
                        holder.amountView.setText(amount - 1);

                        return;
                    } else {
                        // The per-room price is sumNight divided by roomNumber. With sumNight
                        // 600.0 and 5 rooms it is 120.0, so going to 6 adds 1 to roomCount, adds
                        // 120.0 to totalPrice and makes sumNight 720.0, and 720/6 keeps the
                        // per-room price at 120.0. Price and sumNight move by one per-room price
                        // per callback, while roomCount moves by the full difference.
                        if (amount > getGroup(groupPosition).getRoomNumber()) {
                            roomCount += (amount - getGroup(groupPosition).getRoomNumber());
                            Log.e("TAG", "PRICE====" + getGroup(groupPosition).getSumNight() + "number======" + Double.parseDouble(getGroup(groupPosition).getRoomNumber() + "") + "chajian====" + (getGroup(groupPosition).getSumNight() / Double.parseDouble(getGroup(groupPosition).getRoomNumber() + "")));
                            totalPrice += (getGroup(groupPosition).getSumNight() / Double.parseDouble(getGroup(groupPosition).getRoomNumber() + ""));
                            getGroup(groupPosition).setSumNight((getGroup(groupPosition).getSumNight() + (getGroup(groupPosition).getSumNight() / Double.parseDouble(getGroup(groupPosition).getRoomNumber() + ""))));
                            // The Hotel entity stores these values as strings, so they are parsed,
                            // adjusted the same way and written back, for example "600.0" becomes
                            // "720.0". This change reaches the database only when the user saves.
                            hotels.get(groupPosition).setSumNight(Double.parseDouble(hotels.get(groupPosition).getSumNight())+(Double.parseDouble(hotels.get(groupPosition).getSumNight()+"")/Double.parseDouble(hotels.get(groupPosition).getRoomNumber()+""))+"");

                        } else if (amount < getGroup(groupPosition).getRoomNumber()) {
                            // Decreasing mirrors the increase: from 720.0 with 6 rooms, going to 5
                            // subtracts 120.0 and leaves sumNight at 600.0.
                            roomCount -= (getGroup(groupPosition).getRoomNumber() - amount);
                            totalPrice -=(getGroup(groupPosition).getSumNight()/Double.parseDouble(getGroup(groupPosition).getRoomNumber()+""));
                            getGroup(groupPosition).setSumNight((getGroup(groupPosition).getSumNight()-(getGroup(groupPosition).getSumNight()/Double.parseDouble(getGroup(groupPosition).getRoomNumber()+""))));
                            hotels.get(groupPosition).setSumNight(Double.parseDouble(hotels.get(groupPosition).getSumNight())-(Double.parseDouble(hotels.get(groupPosition).getSumNight()+"")/Double.parseDouble(hotels.get(groupPosition).getRoomNumber()+""))+"");

                        }
                    }
                    roomCountText.setText("客房数量：" + roomCount + "间");
                    totalPriceText.setText("总金额：" + totalPrice + getString(R.string.v_unit));
                    Log.e("TAG", "price=====" + totalPriceText.getText());
                    // Both models store the new count, so the next change divides by it.
                    getGroup(groupPosition).setRoomNumber(amount);
                    hotels.get(groupPosition).setRoomNumber(amount+"");
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes the block from the database immediately, without asking. The list is
                    // then reloaded and the popup rebuilt, so the totals are recounted from what
                    // the database returns.
                    hotelDao.removeById(getGroup(groupPosition).getId());
                    VlistOrderCommitActivity.this.dateInfos = reloadDateInfos();
                    dateAdapter = new HotelDateAdapter(VlistOrderCommitActivity.this.dateInfos);
                    dateListView.setAdapter(dateAdapter);
                    showOrderListPopup();
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            ExHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hotel_list_child, null);
                holder = new ExHolder();
                holder.childListView = (MyListView) convertView.findViewById(R.id.mylistView);
                convertView.setTag(holder);
            } else {
                holder = (ExHolder) convertView.getTag();
            }
            HotelMatchAdapter matchAdapter = new HotelMatchAdapter(getGroup(groupPosition).getDates());
            holder.childListView.setAdapter(matchAdapter);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }


    class ExHolder {
        private MyListView childListView;
    }

    class ExParentHolder {
        private TextView contentText;
        private ImageView arrowIcon;
        private TextView groupDateText;
        private ImageView deleteIcon;
        private TextView hotelTypeNameText;
        private AmountView amountView;
    }

    /**
     * Lists each date of a block with that day's consume amount plus the unit, and the count as
     * "x" followed by the number.
     */
    class HotelMatchAdapter extends ShopBaseAdapter<HotelDateEntity> {


        public HotelMatchAdapter(List<HotelDateEntity> dates) {
            super(dates);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            HotelsHolder holder;
            // Uses the same inflate-once, tag-cached holder pattern as HotelDateAdapter.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hotel_list_child, null);
                holder = new HotelsHolder();
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.sumText = (TextView) convertView.findViewById(R.id.tv_sum);
                convertView.setTag(holder);
            } else {
                holder = (HotelsHolder) convertView.getTag();
            }

            HotelDateEntity entity = getItem(position);
            if (entity != null) {
                holder.dateText.setText(entity.getDate());
                holder.priceText.setText(entity.getConsume() + getString(R.string.v_unit));
                holder.sumText.setText("x" + entity.getNumber());
            }
            return convertView;
        }
    }

    class HotelsHolder {
        private TextView dateText;
        private TextView priceText;
        private TextView sumText;
    }

    /**
     * 检测余额
     */
    public void checkOrderAmount(String amount) {
        // The progress dialog stays up until the @InHttp(1089) handler dismisses it. The amount is
        // sent under the "amount" key.
        showProDialo("检测中...");
        HashMap<String, Object> detectionMaptip = new HashMap<>();
        detectionMaptip.put("amount", amount);
        MyApplication.instance.http.with(VlistOrderCommitActivity.this).checkooms(detectionMaptip);
    }

    /**
     * 检测订单回调结果
     */
    @InHttp(1089)
    public void detectionOrderResult(ResponseEntity entity) {
        Log.d("TAG", "网络请求的数据：" + entity);
        // The dialog is dismissed before any branch, so an early return does not leave it
        // spinning.
        dismissProDialog();
        Map<String, Object> head = entity.getHeaders();
            // The transport status comes from the "mymhotel-status" header. Only when it is "OK"
            // is the JSON body read, and its "state" must also be "OK" before the order is
            // submitted.
            if ("OK".equals(head.get("mymhotel-status"))) {
                HashMap<String, Object> maptip = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
                if ("OK".equals("" + maptip.get("state"))) {
                            commitOrder();
                } else {
                    // Shows the server's "msg" text with only a confirm button, because showCancle
                    // is false.
                    showSweetDialog("余额不足提醒：", "" + maptip.get("msg"), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, null, "确定", false);
                }
            } else {
                if (head.get("mymhotel-message") == null) {
                    return;
                }
                // The error header is split on "|" and its second part is shown, so "E01|Balance
                // low" displays "Balance low". A header without "|" would fail on the index.
                showErrorDialog("" + head.get("mymhotel-message").toString().split("\\|")[1], new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dismissDialog();
                    }
                });
            }
    }





    /**
     * 提交订单
     */
    public void commitOrder() {
        // Sends one entry per block in dateInfos, with building, room type, product, dates and
        // count. Each entry carries one date record per night holding only the check-in date.
        // mobile and memberName must already be set by checkInputs.
        List<VListOrderEntity> vListOrderEntityList = new ArrayList<>();
        showProDialo("提交中...");
        for (int i = 0; i < dateInfos.size(); i++) {
            VListOrderEntity vListOrderEntity = new VListOrderEntity();
            vListOrderEntity.setBuildId(dateInfos.get(i).getBuildId());
            vListOrderEntity.setRoomTypeId(dateInfos.get(i).getRoomTypeCode());
            vListOrderEntity.setProductId(dateInfos.get(i).getmProductCode());
            vListOrderEntity.setStartDate(dateInfos.get(i).getStartDate());
            vListOrderEntity.setEndDate(dateInfos.get(i).getEndDate());
            vListOrderEntity.setRoomCount(dateInfos.get(i).getRoomNumber() + "");
            List<VOrderEntity> orderEntityList = new ArrayList<>();
            for (int j = 0; j < dateInfos.get(i).getDates().size(); j++) {
                VOrderEntity vOrderEntity = new VOrderEntity();
                vOrderEntity.setCheckInDate(dateInfos.get(i).getDates().get(j).getDate());
                orderEntityList.add(vOrderEntity);
            }
            vListOrderEntity.setRoomDayPriceList(orderEntityList);
            vListOrderEntityList.add(vListOrderEntity);
        }
        VListOrderCommitEntity vListOrderCommitEntity = new VListOrderCommitEntity();
        vListOrderCommitEntity.setVclubRoomTypeList(vListOrderEntityList);
        vListOrderCommitEntity.setMobile(mobile);
        vListOrderCommitEntity.setMemberName(memberName);
        // The invoice chosen on the invoice page, if any, goes with the order.
        vListOrderCommitEntity.setNeedInvoice(receipt != null);
        vListOrderCommitEntity.setInvoiceReq(receipt);
        vListOrderCommitEntity.setProductId(productCode);

        // hotelCode comes from the "mHotelCode" extra and may be null if that extra was absent.
        vListOrderCommitEntity.setHotelId(hotelCode);
        Log.e("TAG", "vListOrderCommitEntity===="+vListOrderCommitEntity.toString());
        Gson gson=new Gson();
        // Gson turns the whole entity into the JSON body; the reply arrives in the @InHttp(1091)
        // handler.
        MyApplication.instance.http.with(VlistOrderCommitActivity.this).commitHotelOrder(gson.toJson(vListOrderCommitEntity));
    }
    /**
     * 提交订单回调
     */
    @InHttp(1091)
    public void cancelOrderResult(ResponseEntity entity) {
        Log.d("TAG", "网络请求的数据：" + entity.getContent());
        dismissProDialog();
        Map<String, Object> head=entity.getHeaders();
        Log.d("TAG", "网络请求的数据：" + head.toString());

        // Uses the same header and "state" checks as the balance handler.
        if ("OK".equals(head.get("mymhotel-status"))) {
            Map<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());

            if ("OK".equals(map.get("state") + "")) {
                Toast.makeText(context, "提交成功!", Toast.LENGTH_LONG).show();
                String orderId = "" + map.get("data");
                // After a successful submit, every cached Hotel row for this product is deleted so
                // the same blocks are not offered again, then the next screen opens.
                new HotelDao().removeByProductId(productCode);
                Intent intent = new Intent(context, CommitOrderActivity.class);
                startActivity(intent);
            } else {
                // A rejected order shows the server's "msg" text as a toast and leaves the form in
                // place.
                Toast.makeText(context, map.get("msg") + "", Toast.LENGTH_LONG).show();
            }
        }else{
            if (head.get("mymhotel-message") == null) {
                return;
            }
            // Shows the same "|"-split error message as the balance handler.
            showErrorDialog("" + head.get("mymhotel-message").toString().split("\\|")[1], new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }

    }
    /**
     * 重新加载及时数据
     */
    public List<HotelDateInfo> reloadDateInfos() {
        List<HotelDateInfo> hotelDateInfoList = new ArrayList<>();
        hotels=hotelDao.findByProductId(productCode);
        if (hotels!=null) {
            for (int c = 0; c < hotels.size(); c++) {
                HotelDateInfo dateInfo = new HotelDateInfo();
                Hotel hotel = hotels.get(c);
                dateInfo.setBuildId(hotel.getBuildId());
                dateInfo.setId(hotel.getId());
                dateInfo.setBuildName(hotel.getBuildName());
                dateInfo.setStartDate(hotel.getStartDate());
                dateInfo.setEndDate(hotel.getEndDate());
                dateInfo.setRoomTypeCode(hotel.getRoomTypeCode());
                dateInfo.setRoomTypeName(hotel.getRoomTypeName());
                dateInfo.setRoomNumber(Integer.parseInt(hotel.getRoomNumber()));
                dateInfo.setSumNight(Double.parseDouble(hotel.getSumNight()));
                dateInfo.setmProductCode(hotel.getProductId());
                dateInfo.setMaxCount(hotel.getMCurrentMaxCount());
                List<HotelDateEntity> dateEntityList = new ArrayList<>();

                // The dates come from a lazily loaded ORMLite collection. Its iterator holds a
                // database cursor, which the finally block closes even if building an entry
                // throws.
                CloseableIterator<HotelDate> iterator = hotel.getDates().closeableIterator();
                try {
                    while (iterator.hasNext()) {
                        HotelDate hotelDate = iterator.next();
                        HotelDateEntity hotelDateEntity = new HotelDateEntity();
                        hotelDateEntity.setConsume(hotelDate.getConsume());
                        hotelDateEntity.setDate(hotelDate.getDate());
                        hotelDateEntity.setNumber(hotelDate.getNumber());
                        hotelDateEntity.setRoomTypeCode(hotelDate.getRoomTypeCode());
                        dateEntityList.add(hotelDateEntity);
                    }
                } finally {
                    try {
                        iterator.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                dateInfo.setDates(dateEntityList);
                hotelDateInfoList.add(dateInfo);
            }
        }
        Log.e("TAG", "hotelDateInfoList====="+hotelDateInfoList);
        return hotelDateInfoList;
    }

    /**
     * Replaces any open dialog with a new one. The confirm button runs the caller's listener,
     * while the cancel button always runs the fixed reload below.
     */
    public void showSweetDialog(String title, String message, SweetAlertDialog.OnSweetClickListener blueListener, String cancelText, String sureText, boolean isShowCancle) {
        dismissDialog();
        // pDialog is inherited from CommonActivity, so this also closes dialogs opened elsewhere
        // in the activity.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new SweetAlertDialog(this);
        pDialog.setTitleText(title).setContentText(message)
                .setCancelText(cancelText)
                .setConfirmText(sureText)
                .showCancelButton(isShowCancle)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // The cancel button ("不保存") drops the in-memory edits by reloading from
                        // the database and recounting rooms and totalPrice.
                        dateInfos = reloadDateInfos();
                        // Recounts from the reloaded rows: blocks with 5 and 6 rooms and sumNight
                        // 600.0 and 900.0 give 11 rooms and 1500.0.
                        int room=0;
                        double price=0;
                        for (int i=0;i<dateInfos.size();i++){
                            room+=dateInfos.get(i).getRoomNumber();
                            price+=dateInfos.get(i).getSumNight();
                        }
                        roomCount =room ;
                        totalPrice = price;
                        dateAdapter = new HotelDateAdapter(dateInfos);
                        dateListView.setAdapter(dateAdapter);
                        payTotalText.setText(totalPrice + getString(R.string.v_unit));
                        Log.e("TAG", "rooms======" + roomCount);
                        if (roomCount < 10) {
                            payButton.setBackgroundColor(Color.GRAY);
                        } else {
                            payButton.setBackgroundColor(Color.parseColor("#F39800"));
                        }
                    }
                }).setConfirmClickListener(blueListener).show();
    }

    /**
     * Rounds to the nearest pixel; 424 dp at density 3.0 gives 1272.5, which becomes 1272.
     */
    private int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Rounds to the nearest dp; 1920 px at density 3.0 gives 640.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
