/*
 * Shows one card's transaction records for a chosen month and record type, fetched from the server
 * and listed in a ListView. setupViews seeds the month from the device calendar and fires the
 * first request. Later requests come from the month picker popup and the filter popup, which both
 * rewrite shared fields (dateTime, recordType, recordTypeFilter) before calling
 * requestConsumeDetails. result then swaps the adapter's rows. Tapping a row opens
 * ConsumptionDetailedListActivity with that row's fields. Both popups reuse the single popupWindow
 * field and dim the activity window while open.
 */
package com.caldelix.retail.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.TransationDetailAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TransationDetailActivity extends CommonActivity {

    TextView dateText;
    ImageView dateImage;
    ListView lv_detail_list;
    /**
     * Holds whichever popup, date or filter, was opened last; the dismiss calls in the listeners
     * act on this field, so only one popup should be open at a time.
     */
    private PopupWindow popupWindow;//弹窗
    /**
     * Starts as an empty list so the adapter has rows before the first response; result replaces
     * it with the server list.
     */
    private List<HashMap<String, String>> records;
    private Calendar calendar;
    /**
     * currentMonth keeps Calendar's zero-based month (January is 0), while selectedMonth holds the
     * one-based value read from the picker.
     */
    private int currentYear;
    private int currentMonth;
    private int selectedYear;
    private int selectedMonth;
    /**
     * Year followed by a two-digit month, e.g. year plus "03" for March; requestConsumeDetails
     * appends day numbers to it.
     */
    private String dateTime;
    TransationDetailAdapter adapter;
    private String monthText;//月份 补零
    /**
     * Record type code sent with every request; it starts as the code that the
     * rb_other_consumption button also sets.
     */
    private String recordType = "5216";//消费记录筛选，默认为5216---其他消费
    /**
     * Index of the last chosen filter button ("0" to "4"), used only to pre-check that button when
     * the filter popup reopens; null until a filter is chosen.
     */
    String recordTypeFilter;
    /**
     * Reads the "params" intent extra as a JSON array; returns null when there is no intent or the
     * extra is null or empty. Gson throws if the text parses to something other than an array. It
     * is reparsed on every request.
     */
    private JsonArray parseCardParams() {
        Intent intent = getIntent();
        if (intent != null) {
            String cardParams = intent.getStringExtra("params");
            Log.d("DATA", "cardParams===" + cardParams);
            if (!TextUtils.isEmpty(cardParams)) {
                JsonParser jsonParser = new JsonParser();
                JsonArray cardParamsArray = jsonParser.parse(cardParams).getAsJsonArray();
                return cardParamsArray;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.transaction_detail_list;
    }

    @Override
    public void initViewHandle() {
        initViews();
        setupViews();
    }

    /**
     * 选择年月
     */
    private void showDatePicker() {
        // Builds a year/month picker popup; the year range runs from 2016 up to the current year,
        // and the month picker opens on the current month.
        View contentView;
        TextView tvConfirm;
        contentView = LayoutInflater.from(this).inflate(R.layout.date_numberpicker, null);
        CustomNumberPicker yearPicker = (CustomNumberPicker) contentView.findViewById(R.id.year_picker);
        yearPicker.setNumberPickerDividerColor(yearPicker);
        yearPicker.setMinValue(2016);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(currentYear);
        CustomNumberPicker monthPicker = (CustomNumberPicker) contentView.findViewById(R.id.month_picker);
        monthPicker.setNumberPickerDividerColor(monthPicker);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setMaxValue(12);
        System.out.print("hhh"+yearPicker.getValue());
        // currentMonth is zero-based, so one is added to match the picker's 1 to 12 range.
        monthPicker.setValue(currentMonth+1);
        //阻止软键盘的弹出
        yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero-pads the picked month and rebuilds dateTime before requesting, e.g. 3
                // becomes "03"; the filter type in recordType is kept.
                selectedYear = yearPicker.getValue();
                selectedMonth = monthPicker.getValue();
                dateText.setText(selectedYear + "年" + selectedMonth + "月");
                if (selectedMonth < 10) {
                    monthText = "0" + selectedMonth;
                } else {
                    monthText = "" + selectedMonth;
                }
                dateTime = selectedYear + monthText;
                System.out.println("date_time" + dateTime);
                requestConsumeDetails();
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // Dims the activity behind the popup; the dismiss listener and the confirm handler restore
        // full alpha.
        setWindowAlpha(0.5f);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(contentView,
                Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    @InHttp(600)
    public void result(ResponseEntity entity) {
        Log.e("TAG", "entity=====" + entity.getContent());
        // Closes the loading dialog opened by requestConsumeDetails.
        dismissProDialog();

        if (entity.getStatus() == 0) {
            HashMap listDetail = (HashMap) Handler_Json.jsonToMap(entity.getContent());
            //消费记录
            List list = (List) listDetail.get("consConsumeDetails");
            if (listDetail != null && list != null) {
                records = list;
                adapter.setRecords(records);
                adapter.notifyDataSetChanged();
            } else {
                Object errMessage = listDetail.get("errMessage");
                if (errMessage != null) {
                    Toast.makeText(TransationDetailActivity.this, errMessage.toString(),
                            Toast.LENGTH_SHORT).show();
                }
                adapter.setRecords(null);
                adapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(TransationDetailActivity.this, entity.getText(), Toast.LENGTH_SHORT)
                    .show();
        }
    }
    /**
     * 获取消费记录
     */
    private void requestConsumeDetails() {
        // Sends one request covering the whole month in dateTime, with a single page of up to 1000
        // records of the current recordType.
        showProDialo("正在加载...");
        JsonObject jo = new JsonObject();
        jo.addProperty("cardNo", getCardCode());
        JsonArray cardParams = parseCardParams();
        if (cardParams != null) {
            // cardParams is added only when the intent carried a non-empty "params" extra.
            jo.add("cardParams",cardParams);
        }
        // Day numbers are appended to the yyyyMM string, e.g. yyyy03 gives startDate yyyy0301 and
        // endDate yyyy0331.
        jo.addProperty("startDate", dateTime + "01");
        jo.addProperty("endDate", dateTime + "31");
        jo.addProperty("pageNo", 1);
        jo.addProperty("pageCount", 1000);
        jo.addProperty("recordType", recordType);
        MyApplication.instance.http.bind(TransationDetailActivity.this).consumeArray(jo.toString());
    }

    private void initViews() {
        dateText = (TextView) findViewById(R.id.tv_date);
        dateImage = (ImageView) findViewById(R.id.iv_date_img);
        lv_detail_list = (ListView) findViewById(R.id.lv_detail_list);
    }

    /**
     * Returns the "cardCode" intent extra, mapping an empty string to null.
     */
    public String getCardCode() {
        String cardNo = null;
        Intent intent = getIntent();
        if (intent != null) {
            cardNo = intent.getStringExtra("cardCode");
            if (cardNo == null || "".equals(cardNo)) {
                return null;
            }
            Log.e("DATA", "cardCode====" + cardNo);
            return cardNo;
        }
        return null;
    }

    /**
     * Must run after initViews, since it uses the views found there, and it issues the first
     * request itself.
     */
    public void setupViews() {
        records = new ArrayList<HashMap<String, String>>();
        adapter = new TransationDetailAdapter(this, records);
        lv_detail_list.setAdapter(adapter);
        //时间选择器弹窗
        dateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        //获取当前日期
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        //头部筛选
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("筛选");

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });
        // Shows the current month and fills dateTime the same way the picker's confirm handler
        // does, e.g. Calendar month 2 becomes "03".
        dateText.setText(currentYear + "年" + (currentMonth + 1) + "月");
        if (currentMonth + 1 < 10) {
            monthText = "0" + (currentMonth + 1);
        } else {
            monthText = "" + (currentMonth + 1);
        }
        dateTime = currentYear + monthText;
        System.out.println("date_time" + dateTime);
        requestConsumeDetails();
        //listview 条目的点击事件
        lv_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are the maps that result placed in the adapter; these keys are copied as
                // extras for the detail screen.
                HashMap<String, String> hashMap = (HashMap<String, String>) lv_detail_list.getItemAtPosition(position);
                String trTime = hashMap.get("trTime");//消费时间
                // This local recordType shadows the field, so opening a row leaves the active
                // filter unchanged.
                String recordType = hashMap.get("recordType");//消费类别
                String merName = hashMap.get("merName");//商户名称
                String trAmt = hashMap.get("trAmt");//交易金额
                String sysTrId = hashMap.get("sysTrId");//消费id
                String payOrderNo = hashMap.get("payOrderNo");//交易订单号
                String belongHotel = hashMap.get("belongHotel");//订单所属酒店
                Intent intent = new Intent();
                intent.putExtra("trTime", trTime);
                intent.putExtra("recordType", recordType);
                intent.putExtra("merName", merName);
                intent.putExtra("trAmt", trAmt);
                intent.putExtra("sysTrId", sysTrId);
                intent.putExtra("payOrderNo", payOrderNo);
                intent.putExtra("belongHotel", belongHotel);
                intent.putExtra("cardCode", getCardCode());
                intent.setClass(TransationDetailActivity.this, ConsumptionDetailedListActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * 条件筛选
     */
    private void showFilterPopup() {
        // Builds the record type filter popup; picking a button sets recordType and
        // recordTypeFilter, closes the popup and reloads the list.
        View contentView;
        Button cancelButton;
        RadioGroup radioGroup;
        RadioButton radioButtonSC, radioButtonSR, radioButtonRecharge, radioButtonOC, radioButtonOR;
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_filtrate, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        radioGroup = (RadioGroup) contentView.findViewById(R.id.rg_select);
        radioButtonSC = (RadioButton) contentView.findViewById(R.id.rb_sweep_code_consumption);//扫码消费
        radioButtonSR = (RadioButton) contentView.findViewById(R.id.rb_sweep_code_refund);//扫码退款
        radioButtonRecharge = (RadioButton) contentView.findViewById(R.id.rb_recharge);//充值
        radioButtonOC = (RadioButton) contentView.findViewById(R.id.rb_other_consumption);//其他消费
        radioButtonOR = (RadioButton) contentView.findViewById(R.id.rb_other_refund);//其他退款
        System.out.println("jjjjjjj" + recordTypeFilter);
        // The saved choice is checked before any listener is attached, so restoring it does not
        // trigger a request.
        if (recordTypeFilter != null && !"".equals(recordTypeFilter)) {
            if ("0".equals(recordTypeFilter)) {
                radioButtonSC.setChecked(true);
                radioButtonOC.setChecked(false);
            } else if ("1".equals(recordTypeFilter)) {
                radioButtonSR.setChecked(true);
                radioButtonOC.setChecked(false);
            } else if ("2".equals(recordTypeFilter)) {
                radioButtonRecharge.setChecked(true);
                radioButtonOC.setChecked(false);
            } else if ("3".equals(recordTypeFilter)) {
                radioButtonOC.setChecked(true);
            } else if ("4".equals(recordTypeFilter)) {
                radioButtonOR.setChecked(true);
                radioButtonOC.setChecked(false);
            }
        }
        // Checking one button unchecks the previous one and fires its listener with false; each
        // listener's early return makes only the newly checked button send a request.
        radioButtonSC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (!checked) return;
                //checked为true,表示点击了该按钮,为false表示去掉了该按钮的选择状态
                recordType = "6854";//扫码消费
                recordTypeFilter = "0";
                // Dismissing fires poponDismissListener, which restores the window alpha.
                popupWindow.dismiss();
                requestConsumeDetails();
            }
        });
        radioButtonSR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (!checked) return;
                recordType = "6856";//扫码退款
                recordTypeFilter = "1";
                popupWindow.dismiss();
                requestConsumeDetails();
            }
        });
        radioButtonRecharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (!checked) return;
                recordType = "2505";//充值
                recordTypeFilter = "2";
                popupWindow.dismiss();
                requestConsumeDetails();
            }
        });
        radioButtonOC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (!checked) return;
                recordType = "5216";//其他消费
                recordTypeFilter = "3";
                popupWindow.dismiss();
                requestConsumeDetails();
            }
        });
        radioButtonOR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (!checked) return;
                recordType = "5220";//其他退款
                recordTypeFilter = "4";
                popupWindow.dismiss();
                requestConsumeDetails();
            }
        });
        cancelButton = (Button) contentView.findViewById(R.id.bt_miss);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alpha is restored here and again by the dismiss listener, which also covers
                // outside touches.
                setWindowAlpha(1f);
                popupWindow.dismiss();
            }
        });
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(contentView,
                Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Restores full window brightness whenever either popup closes, however it is closed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }

    /**
     * Sets the alpha of the whole activity window and keeps FLAG_DIM_BEHIND set; called with 0.5
     * when a popup opens and with 1 when it closes.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
