/*
 * Shows the details of one refunded hotel order. onStart reads orderCode from the launching intent
 * and calls requestOrderDetail, which shows a progress dialog and posts a JSON body through the
 * shared http client. customerResult takes the ResponseEntity, dismisses the dialog and fills the
 * views that initView bound, so initView must run before any reply is handled. payType chooses
 * which refund sections and units appear, and orderType chooses the row labels. Guest names go
 * into the ListView through nameAdapter, which reads the guestNames field, and the two buttons
 * open the platform main screen or the full order list.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退订信息
 */

public class OrderUnsubscribeActivity extends CommonActivity {
    /**
     * The three sections that customerResult switches on payType: ll_un and ll_money are shown
     * together for payType 0, and ll_ponit is shown alone for 1, 3 and 5.
     */
    private LinearLayout ll_un;
    private LinearLayout ll_money;
    private LinearLayout ll_ponit;
    private TextView amount;
    private Button order_unsubscribe_btn;
    private TextView order_all;
    private ListView order_list_name;
    private TextView refund_money;
    /**
     * tv_unit and tv_name hold the unit and the label beside the refund amount in the ll_ponit
     * section, and only payTypes 1, 3 and 5 set them.
     */
    private TextView tv_unit;//单位
    private TextView tv_name;//数字名字
    /**
     * Read from the orderCode intent extra on every onStart; a missing or empty value only shows a
     * toast and sends no request.
     */
    private String orderCode;
    /**
     * Holds this activity once initView has run; the toast and the click listeners in onStart use
     * it, so it is null if onStart runs first.
     */
    private Context context;

    //订单
    private TextView tv_ordercode;
    //酒店名字
    private TextView order_hotelname;
    //房间总数
    private TextView order_room_sum;
    //房间号，床型
    private TextView order_room_number_name;
    /**
     * Value for the row labelled by order_room_number_name: the product name for orderType 1, or
     * building-floor-room for orderType 2.
     */
    private TextView order_room_number;
    //政策
    private TextView order_policy_name;
    /**
     * Value for the row labelled by order_policy_name: the bed type for orderType 1, or the
     * breakfast text for orderType 2.
     */
    private TextView order_policy;
    //抵扣金额
    private TextView deduct_money;
    //抵扣布局
    private RelativeLayout relative;
    //入住时间
    private TextView order_time;
    //用listView实现入住人
    private List<String> guestNames;
    //支付方式
    private TextView pay_type;
    //备注
    private TextView more;
    //购买金额
    private TextView pay_money;
    //退款金额
    private TextView frund_money;

    @Override
    public void initViewHandle() {
        initView();
    }

    /**
     * Binds every view field and resets guestNames to an empty list; customerResult writes to all
     * of these fields, so this has to run before a reply arrives.
     */
    public void initView() {
        setActionBarTitle("订单详情");
        context = this;
        guestNames = new ArrayList<>();
        refund_money = (TextView) findViewById(R.id.refund_money);
        tv_ordercode = (TextView) findViewById(R.id.tv_ordercode);
        order_hotelname = (TextView) findViewById(R.id.order_hotelname);
        order_room_sum = (TextView) findViewById(R.id.order_room_sum);
        order_time = (TextView) findViewById(R.id.order_time);
        more = (TextView) findViewById(R.id.more);
        pay_type = (TextView) findViewById(R.id.pay_type);
        pay_money = (TextView) findViewById(R.id.pay_money);
        frund_money = (TextView) findViewById(R.id.frund_money);
        deduct_money = (TextView) findViewById(R.id.deduct_money);
        relative = (RelativeLayout) findViewById(R.id.relative);
        order_room_number_name = (TextView) findViewById(R.id.order_room_number_name);
        order_room_number = (TextView) findViewById(R.id.order_room_number);
        order_policy_name = (TextView) findViewById(R.id.order_policy_name);
        order_policy = (TextView) findViewById(R.id.order_policy);

        ll_un = (LinearLayout) findViewById(R.id.ll_un);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        ll_ponit = (LinearLayout) findViewById(R.id.ll_ponit);
        amount = (TextView) findViewById(R.id.amount);
        order_unsubscribe_btn = (Button) findViewById(R.id.order_unsubscribe_btn);
        order_all = (TextView) findViewById(R.id.order_all);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_name = (TextView) findViewById(R.id.tv_name);

        order_list_name = (ListView) findViewById(R.id.order_list_name);
    }

    /**
     * Builds a body such as {"orderCode":"A1"} and sends it as a string; the progress dialog stays
     * up until customerResult dismisses it.
     */
    public void requestOrderDetail(String code) {
        showProDialo("正在获取信息...");
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("orderCode", code);
        MyApplication.instance.http.create(this).getOrderDetails(jsonBody.toString());
    }

    @InHttp(19)
    public void customerResult(ResponseEntity res) {
        Log.d("TAG", "网络请求的数据：" + res.getContent());
        // The dialog is dismissed before the checks below, so it also closes when the request
        // fails.
        dismissProDialog();
        // Status 1 and an empty or null body are both treated as a network failure: a toast is
        // shown and no view is filled.
        if (res.getStatus() == 1) {
            ToastUtil.show(this, "网络请求失败，请检查网络");
            return;
        }
        if (res.getContent() == null || res.getContent().length() == 0) {
            ToastUtil.show(this, "网络请求失败，请检查网络");
            return;
        }
        // The order fields sit under detailDto in the parsed body, and the casts expect nested
        // objects to come back as HashMap.
        HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(res.getContent());
        HashMap<String, Object> data = (HashMap<String, Object>) map.get("detailDto");
        Log.e("TAG", "data=====" + data);
        // Success is decided by the mymhotel-status response header being OK, not by anything in
        // the body.
        Map<String, String> headers = (Map) res.getHeaders();
        if ("OK".equals(headers.get("mymhotel-status"))) {
            // Values are turned into text by appending "", so a key that is absent becomes the
            // text null rather than a null reference.
            String orderType = data.get("orderType") + "";
            String payType = data.get("payType") + "";
            // payType 0 shows the ll_un and ll_money sections with refundPrice in 元. Types 1, 3
            // and 5 show ll_ponit with refundPrice in amount: type 1 uses label 指数 and unit 点,
            // while 3 and 5 use label 金额 and the v_unit string. Any other value leaves the three
            // sections as the layout set them.
            if ("0".equals(payType)) {
                ll_un.setVisibility(View.VISIBLE);
                ll_money.setVisibility(View.VISIBLE);
                ll_ponit.setVisibility(View.GONE);
                refund_money.setText(data.get("refundPrice") + "元");
            } else if ("1".equals(payType)) {
                ll_un.setVisibility(View.GONE);
                ll_money.setVisibility(View.GONE);
                ll_ponit.setVisibility(View.VISIBLE);
                amount.setText(data.get("refundPrice") + "");
                tv_unit.setText("点");
                tv_name.setText("指数");
            } else if ("3".equals(payType)) {
                tv_name.setText("金额");
                ll_un.setVisibility(View.GONE);
                ll_money.setVisibility(View.GONE);
                ll_ponit.setVisibility(View.VISIBLE);
                amount.setText(data.get("refundPrice") + "");
                tv_unit.setText(getResources().getString(R.string.v_unit));
            } else if ("5".equals(payType)) {
                tv_name.setText("金额");
                ll_un.setVisibility(View.GONE);
                ll_money.setVisibility(View.GONE);
                ll_ponit.setVisibility(View.VISIBLE);
                amount.setText(data.get("refundPrice") + "");
                tv_unit.setText(getResources().getString(R.string.v_unit));
            }
            // orderType 1 labels the two rows as product and bed type. orderType 2 labels them as
            // room number (building-floor-room) and breakfast, and shows 无 when breakfastDesc is
            // null or empty. Any other value keeps the layout's labels.
            int type = Integer.parseInt(orderType);
            switch (type) {
                case 1:
                    order_room_number_name.setText("房型产品");
                    order_policy_name.setText("床型");
                    order_room_number.setText(data.get("productName") + "");
                    order_policy.setText(data.get("bedType") + "");
                    break;
                case 2:
                    order_room_number_name.setText("房间号");
                    order_policy_name.setText("早餐");
                    order_room_number.setText(data.get("bulidingName") + "-" + data.get("floorName") + "-" + data.get("roomCode"));
                    if (data.get("breakfastDesc") != null && !"".equals(data.get("breakfastDesc") + "")) {
                        order_policy.setText(data.get("breakfastDesc") + "");
                    } else {
                        order_policy.setText("无");
                    }
                    break;
            }
            tv_ordercode.setText(data.get("orderCode") + "");
            order_hotelname.setText(data.get("hotelName") + "");
            order_room_sum.setText(data.get("roomCount") + "间");
            // Nights are the whole days between startDate and endDate, both parsed as yyyy-MM-dd.
            // For example, a difference of 172,800,000 ms divided by 86,400,000 gives 2 nights. If
            // either date fails to parse, the stay line keeps its old text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d1 = simpleDateFormat.parse(data.get("endDate") + "");
                Date d2 = simpleDateFormat.parse(data.get("startDate") + "");
                long days = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
                order_time.setText(data.get("startDate") + "到店" + data.get("endDate") + "离店(共" + days + "晚)");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The field is replaced by the parsed list. The adapter is attached only when the list
            // has at least one name, so an empty list leaves the ListView without an adapter.
            guestNames = (List<String>) data.get("guestInfoList");
            //姓名
            if (guestNames != null && guestNames.size() > 0) {
                order_list_name.setAdapter(new nameAdapter());
            }


            pay_type.setText(data.get("payTypeDesc") + "");
            more.setText(data.get("remark") + "");

            // The pattern ######0.00 gives two decimals and at least one integer digit, so 0.5
            // prints as 0.50.
            DecimalFormat df = new DecimalFormat("######0.00");
            // The purchase, refund and deduction rows repeat the payType split. Type 0 reads
            // consumeAmount in 元, type 1 reads consumeIdx in 点, and types 3 and 5 read consumeIdx
            // with v_unit. The deduction is purchase minus refund: for example, 200.5 and 150 give
            // 50.50元. The deduction row is made visible only in these four branches.
            if ("0".equals(payType)) {
                String consumeMoney = data.get("consumeAmount") + "";
                String refundPrice = data.get("refundPrice") + "";
                if (consumeMoney != null && !"".equals(consumeMoney)) {
                    pay_money.setText(consumeMoney + "元");//购买金额
                }
                if (refundPrice != null && !"".equals(refundPrice)) {
                    frund_money.setText(refundPrice + "元");//退款金额
                }
                double deduct = Double.parseDouble(consumeMoney) - Double.parseDouble(refundPrice);//抵扣
                relative.setVisibility(View.VISIBLE);
                deduct_money.setText(df.format(deduct) + "元");
            } else if ("1".equals(payType)) {
                String consumeMoney = data.get("consumeIdx") + "";
                String refundPrice = data.get("refundPrice") + "";
                if (consumeMoney != null && !"".equals(consumeMoney)) {
                    pay_money.setText(consumeMoney + "点");//购买金额
                }
                if (refundPrice != null && !"".equals(refundPrice)) {
                    frund_money.setText(refundPrice + "点");//退款金额
                }
                double deduct = Double.parseDouble(consumeMoney) - Double.parseDouble(refundPrice);//抵扣
                relative.setVisibility(View.VISIBLE);
                deduct_money.setText(df.format(deduct) + "点");
            } else if ("3".equals(payType)) {
                String consumeMoney = data.get("consumeIdx") + "";
                String refundPrice = data.get("refundPrice") + "";
                if (consumeMoney != null && !"".equals(consumeMoney)) {
                    pay_money.setText(consumeMoney + getResources().getString(R.string.v_unit));//购买金额
                }
                if (refundPrice != null && !"".equals(refundPrice)) {
                    frund_money.setText(refundPrice + getResources().getString(R.string.v_unit));//退款金额
                }
                double deduct = Double.parseDouble(consumeMoney) - Double.parseDouble(refundPrice);//抵扣
                relative.setVisibility(View.VISIBLE);
                deduct_money.setText(df.format(deduct) + getResources().getString(R.string.v_unit));
            } else if ("5".equals(payType)) {
                String consumeMoney = data.get("consumeIdx") + "";
                String refundPrice = data.get("refundPrice") + "";
                if (consumeMoney != null && !"".equals(consumeMoney)) {
                    pay_money.setText(consumeMoney + getResources().getString(R.string.v_unit));//购买金额
                }
                if (refundPrice != null && !"".equals(refundPrice)) {
                    frund_money.setText(refundPrice + getResources().getString(R.string.v_unit));//退款金额
                }
                double deduct = Double.parseDouble(consumeMoney) - Double.parseDouble(refundPrice);//抵扣
                relative.setVisibility(View.VISIBLE);
                deduct_money.setText(df.format(deduct) + getResources().getString(R.string.v_unit));
            }
        } else {
            // When the status is not OK, the mymhotel-message header is split on |, and the part
            // after the first | appears in an error dialog. With no such header the method returns
            // without showing anything.
            if (headers.get("mymhotel-message") == null) {
                return;
            }
            String message = headers.get("mymhotel-message").toString();
            String parts[] = message.split("\\|");
            showErrorDialog(parts[1] + "", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }

    }


    /**
     * Reads the outer guestNames field on every call, so it always reflects the latest guest list
     * assigned.
     */
    class nameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return guestNames.size();
        }

        @Override
        public String getItem(int position) {
            return guestNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row and the nameHolder in its tag, and inflates order_name_item only
         * when no row is passed in.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            nameHolder holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_name_item, null);
                holder = new nameHolder();
                holder.nameView = (TextView) view.findViewById(R.id.order_name);
                view.setTag(holder);
            } else {
                holder = (nameHolder) view.getTag();
            }

            holder.nameView.setText(this.getItem(position));
            return view;
        }

    }

    /**
     * Holds a row's name TextView so that findViewById runs once per inflated row, not on every
     * bind.
     */
    class nameHolder {
        private TextView nameView;
    }

    /**
     * Runs on every start, including a return from another screen, so the detail request is sent
     * again each time and both listeners are set again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null) {
            orderCode = intent.getStringExtra("orderCode");
            Log.e("TAG", "orderCode====" + orderCode);
            if (orderCode == null || "".equals(orderCode)) {
                Toast.makeText(context, "orderCode为空!", Toast.LENGTH_SHORT).show();
            } else {
                requestOrderDetail(orderCode);
            }
        }
        order_unsubscribe_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, VacationPlatformMainActivity.class));
            }
        });
        order_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, OrderActivity.class));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_unsubscribe;
    }
}
