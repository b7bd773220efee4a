/*
 * Lets the user pick extra service demands and type a free-text note, then hands them back to the
 * caller. While the top switch is off, the demand list is requested and answered in result, which
 * parses it into MoreInfo. buildDemandViews then adds one radio group or single switch per
 * category, plus a 50-character note box. Every choice lands in demandMap as demand code to demand
 * name, with the note under otherStr. The map is restored from and saved to MapVo under "more" so
 * picks survive reopening, and the Done item returns the joined names in the "more" extra.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.MoreInfo;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_System;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Descrption 更多需求页面
 */
public class MoreDemandActivity extends CommonActivity implements CompoundButton.OnCheckedChangeListener {
    private Switch switchMoreNeed;
    private LinearLayout contentLayout;
    /**
     * Demand code (the view tag) mapped to demand name, plus the note under the key otherStr; once
     * restored or saved it is the same map object held in MapVo.
     */
    private Map demandMap;
    private EditText otherEditText;
    private TextView enteredCountView, maxCharView;
    /**
     * Last known note, taken from the edit box when the top switch is turned on and used to fill
     * the box when the views are built.
     */
    private String otherStr = "";
    MoreInfo moreInfo;
    /**
     * Mode from the type extra, default 0: 2 changes the title background, 3 adds divFlag=2 to the
     * list request.
     */
    private int type;


    //把需求取出来拼起来
    private String joinSelectedValues() {
        Iterator<Map.Entry<String, String>> it = demandMap.entrySet().iterator();
        // Entries are copied into a list and sorted by value in descending string order, so the
        // output does not depend on HashMap iteration order.
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(demandMap.entrySet());

        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o2.getValue()).compareTo(o1.getValue());
            }
        });
        // Each value is followed by a semicolon, note included; values "Parking" and "Meal" sort
        // to "Parking", "Meal" and give "Parking;Meal;", and an empty map gives an empty string.
        String str = "";
        for (Map.Entry<String, String> sid : infoIds) {
            System.out.println(sid.getKey() + ":" + sid.getValue());
            str += sid.getValue() + ";";
        }

        return str;
    }

    //拿到需求列表页的返回结果
    @InHttp(312)
    private void result(ResponseEntity responseEntity) {
        // The progress dialog is closed first so it goes away on every outcome, including the
        // early returns below.
        dismissProDialog();
        // Status 1 ends here silently; a body with a non-null, non-empty errCode shows its
        // errMessage as a toast and stops.
        if (responseEntity.getStatus() == 1) {
            return;
        }
        HashMap<String, Object> tempMap = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
        if (tempMap.get("errCode") != null && !"".equals(tempMap.get("errCode"))) {
            Toast.makeText(MoreDemandActivity.this, tempMap.get("errMessage") + "", Toast.LENGTH_SHORT).show();
            return;
        }


        switch (responseEntity.getKey()) {
            case 312:
                // The body is parsed a second time, now into MoreInfo; once moreInfo is non-null,
                // the top switch only hides or shows the built views instead of reloading.
                moreInfo = new Gson().fromJson(responseEntity.getContent(), MoreInfo.class);
                buildDemandViews(moreInfo.getList());

                break;
        }

    }

    public void initView() {
        switchMoreNeed = (Switch) findViewById(R.id.sw_more_need);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    public void initViewHandle() {
        initView();
        initData();
    }


    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // Shared by every generated radio button and single switch: checking adds the tag's
            // code with the view's label, unchecking removes it. In a radio group, checking one
            // button unchecks the previous one, so each group keeps one code in the map.
            demandMap.put(buttonView.getTag() + "", buttonView.getText() + "");
        } else {
            demandMap.remove(buttonView.getTag() + "");
            buttonView.setChecked(false);
        }
    }


    //完成按钮
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item id 0 is the Done button handled in onOptionsItemSelected.
        menu.add(0, 0, 0, "完成").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    //完成按钮点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case 0:
                Intent intent = new Intent();
                // With the switch off, demands apply: the joined names go back in the "more" extra
                // and the map is saved for the next visit. With it on, the saved map is dropped
                // and no extra is set. Both paths return RESULT_OK.
                if (!switchMoreNeed.isChecked()) {
                    intent.putExtra("more", joinSelectedValues());
                    MapVo.put("more", demandMap);
                } else {
                    MapVo.remove("more");
                }
                setResult(RESULT_OK, intent);

                finish();

                break;
        }

        return super.onOptionsItemSelected(item);
    }


    //调接口取服务列表
    public void loadMoreDemand() {
        showProDialo();
        JsonObject json = new JsonObject();
        // Only type 3 sends divFlag; any other type sends an empty JSON object.
        if (type == 3) {
            json.addProperty("divFlag", "2");
        }
        MyApplication.instance.http.with(this).getMoreDemand(json.toString());
    }

    //页面显示
    public void initData() {


        type = getIntent().getIntExtra("type", 0);

        if (type == 2) {
            setTitleBg(R.color.v_title_bg);

        }


        // A selection saved on an earlier visit is reused; without one an empty map is used.
        demandMap = new HashMap<String, String>();
        demandMap = (Map) MapVo.get("more");
        if (demandMap == null) {
            demandMap = new HashMap<String, String>();
        }


        //点击更多需求总开关的操作
        switchMoreNeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning the switch on keeps the typed note in otherStr before the views go away.
                // It then clears the layout if no list has arrived, or only hides it.
                if (isChecked) {
                    if (otherEditText != null) {
                        otherStr = otherEditText.getText().toString();
                        if (TextUtils.isEmpty(otherStr)) {
                            if (demandMap.get("jsonObject") != null) {
                                otherStr = demandMap.get("otherStr") + "";
                            }
                        }
                    }

                    if (moreInfo == null) {
                        contentLayout.removeAllViews();
                    } else {
                        contentLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Turning it off fetches the list the first time and afterwards only shows the
                    // views already built.
                    if (moreInfo == null) {
                        loadMoreDemand();
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The listener is attached above, so this programmatic change can already run it: a saved
        // selection starts with the switch off, none with it on.
        if (demandMap.entrySet().size() > 0) {
            switchMoreNeed.setChecked(false);
        } else {
            switchMoreNeed.setChecked(true);
        }
        // If the switch ends up off and no list has been parsed yet, the list is requested here
        // too.
        if (switchMoreNeed.isChecked() == false) {
            if (moreInfo == null) {
                loadMoreDemand();
            }
        }
    }

    /**
     * 页面中拼装服务列表
     *
     * @param list
     */
    private void buildDemandViews(List<MoreInfo.ListBean> list) {
        // Margins mix dp-converted and raw pixel values: groups get 16 px above and 32 px below,
        // and divider lines start 16 dp in and stop 32 px short on the right.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lbtn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Handler_System.dipToPx(55));
        LinearLayout.LayoutParams horizontalLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        horizontalLine.setMargins(Handler_System.dipToPx(16), 0, 32, 0);
        lp.setMargins(0, 16, 0, 32);
        if (list != null) {
            for (MoreInfo.ListBean listBean : list) {
                if (listBean.getDemandList() != null) {
                    // A category with two or more demands becomes a radio group, one with exactly
                    // one becomes a switch, and an empty or null list adds nothing.
                    if (listBean.getDemandList().size() > 1) {
                        RadioGroup radioGroup = new RadioGroup(this);
                        radioGroup.setBackgroundResource(R.color.title_bg);
                        radioGroup.setLayoutParams(lp);

                        int index = 0;
                        for (MoreInfo.ListBean.DemandListBean subBean : listBean.getDemandList()) {
                            RadioButton button = new RadioButton(this);
                            button.setPadding(Handler_System.dipToPx(16), 16, Handler_System.dipToPx(16), 16);
                            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.btn_orange_radio);
                            button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                            button.setLayoutParams(lbtn);
                            button.setText(subBean.getDemandName() + "");
                            button.setTag(subBean.getDemandCode() + "");
                            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                            button.setBackgroundResource(R.color.title_bg);
                            button.setTextColor(ContextCompat.getColor(this, R.color.white));
                            button.setOnCheckedChangeListener(this);
                            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.4f);
                            // Button ids are the position in the group, 0, 1, 2 and so on, which
                            // the check() calls below rely on.
                            button.setId(index);

                            View view = new View(this);
                            view.setBackgroundColor(ContextCompat.getColor(this, R.color.news_bottom_bg));
                            view.setLayoutParams(horizontalLine);
                            radioGroup.addView(button);
                            radioGroup.addView(view);
                            // The first button is checked by default, and a button whose code is
                            // found in demandMap takes over. Each check() goes through
                            // onCheckedChanged, so the default pick is also written into
                            // demandMap.
                            if (index == 0) {
                                radioGroup.check(index);
                            }
                            if (demandMap.get(subBean.getDemandCode()) != null) {
                                radioGroup.check(index);
                            }

                            index++;

                        }
                        contentLayout.addView(radioGroup);
                    } else if (listBean.getDemandList().size() == 1) {
                        Switch switchBtn = new Switch(this);
                        switchBtn.setText(listBean.getDemandList().get(0).getDemandName() + "");
                        switchBtn.setTag(listBean.getDemandList().get(0).getDemandCode() + "");
                        switchBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
                        switchBtn.setPadding(Handler_System.dipToPx(16), 32, 32, 32);
                        switchBtn.setThumbResource(R.drawable.thumb);
                        switchBtn.setTrackResource(R.drawable.track);
                        switchBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
                        switchBtn.setLayoutParams(lbtn);
                        switchBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.4f);
                        switchBtn.setSwitchMinWidth(20);
                        switchBtn.setOnCheckedChangeListener(this);
                        switchBtn.setTextOff("");
                        switchBtn.setTextOn("");
                        // The single switch starts on only when its code is already found in
                        // demandMap; setting it runs onCheckedChanged, which writes the same entry
                        // again.
                        if (demandMap.get(listBean.getDemandList().get(0).getDemandCode()) != null) {
                            switchBtn.setChecked(true);
                        }
                        contentLayout.addView(switchBtn);
                        View view = new View(this);
                        view.setBackgroundColor(ContextCompat.getColor(this, R.color.news_bottom_bg));
                        view.setLayoutParams(horizontalLine);
                        contentLayout.addView(view);
                    }
                }
            }
        }

        View childView = LayoutInflater.from(this).inflate(R.layout.activity_more_need_child, null);
        otherEditText = (EditText) childView.findViewById(R.id.et_other_need);
        // A saved note in the map wins over otherStr.
        if (demandMap.get("otherStr") != null) {
            otherStr = demandMap.get("otherStr") + "";
        }
        otherEditText.setText(otherStr);
        enteredCountView = (TextView) childView.findViewById(R.id.tv_entered_block);
        maxCharView = (TextView) childView.findViewById(R.id.tv_max_char);
        // Input is capped at 50 characters; 49 characters show the count, while 50 hide it and
        // show the max-length notice instead.
        otherEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        otherEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enteredCountView.setText(getString(R.string.tv_input, s.length() + ""));
                if (s.length() == 50) {
                    enteredCountView.setVisibility(View.GONE);
                    maxCharView.setVisibility(View.VISIBLE);
                } else {
                    enteredCountView.setVisibility(View.VISIBLE);
                    maxCharView.setVisibility(View.GONE);
                }
                // Every edit stores the note under otherStr, so the joined result on Done includes
                // it as one more value.
                demandMap.put("otherStr", otherEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入后
            }
        });
        // The note box is always added last, after all categories, even when the list is empty or
        // null.
        contentLayout.addView(childView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_need;
    }
}
