/*
 * Screen for adding or editing a delivery address. Extras from the starting intent fill the
 * fields, and in edit mode they also prefill the inputs. The save button runs the validator, and
 * on success an add or modify request is sent. Tapping the region text requests a region tree; the
 * reply is parsed into name arrays and ID maps that feed three cascading wheels in a popup.
 * Confirming the popup fixes the chosen names and IDs, and cancelling restores them. Every HTTP
 * reply comes back through result(), which routes on the response key.
 */
package com.caldelix.retail.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.AddressBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.util.annotation.NotProguard;
import com.caldelix.retail.verification.Rule;
import com.caldelix.retail.verification.Validator;
import com.caldelix.retail.verification.annotation.Required;
import com.caldelix.retail.verification.annotation.TextRule;
import com.caldelix.retail.view.weelview.OnWheelChangedListener;
import com.caldelix.retail.view.weelview.WheelView;
import com.caldelix.retail.view.weelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加、编辑收货地址
 */
public class AddAdressActivity extends CommonActivity implements Validator.ValidationListener, OnWheelChangedListener {

    /**
     * Rules are declared with an order: the name is required and must be 1 to 15 characters long.
     * The contact field below carries no rule, so its value is submitted without validation.
     */
    @Required(order = 1, message = "收货人姓名不能为空")
    @TextRule(order = 2, message = "收件人姓名不能超过15个字", minLength = 1, maxLength = 15)
    EditText recipientInput;

    EditText contactInput;

    /**
     * The detailed address is required and must be 5 to 50 characters long, checked in that order.
     */
    @Required(order = 4, message = "收货地址不能为空")
    @TextRule(order = 5, message = "收件人地址不能少于5个字或超过50个字", minLength = 5, maxLength = 50)
    EditText addressInput;

    TextView locationView;
    Switch defaultSwitch;
    Button deleteButton;

    @NotProguard
    Validator validator;

    /**
     * "1" selects edit mode, and any other value builds the add screen. The extra must be present,
     * because equals is called on it in initData and onValidationSucceeded.
     */
    private String addressNo;//编辑地址of 0-添加 1-编辑
    private String receiverName;//姓名
    private String addressInfo;//详细地址
    private String mobile;//电话
    private String addressId;//地址ID
    /**
     * Holds "1" or "0". initListeners sets it from the switch, and the switch listener keeps it
     * updated; this value is sent as "state".
     */
    private String defaultFlag;//是否默认地址标识 0-否 1-是
    private String fullAddress;//完整地址
    private PopupWindow locationPopup;
    private List<AddressBean> regionList = new ArrayList<>();

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Names currently shown on the wheels. They are joined into fullAddress when the popup is
     * confirmed, and selectedDistrict starts empty.
     */
    protected String selectedProvince;
    protected String selectedCity;
    protected String selectedDistrict = "";
    // 省、市名称对应ID
    private Map<String, String> provinceIdMap = new HashMap<String, String>();
    private Map<String, String> cityIdMap = new HashMap<String, String>();

    /**
     * IDs that follow the wheels as they move. addAddress sends these, and cancel resets them to
     * the intent* values.
     */
    private String provinceIdValue;
    private String cityIdValue;
    private String areaIdValue;

    /**
     * IDs sent by updateAddress. They start as the intent IDs and are overwritten by
     * updateDistricts whenever the wheels are filled or moved.
     */
    String selectedProvinceId;//选中省ID
    String selectedCityId;//选中市ID
    String selectedAreaId;//选中区县ID
    /**
     * Last confirmed region IDs, first taken from the intent; the popup's confirm and cancel
     * handlers use them as the baseline.
     */
    private String intentCityId;//接收的市ID
    private String intentProvinceId;
    private String intentAreaId;

    /**
     * provinceNames backs the province wheel. The two maps turn a selected name into the array for
     * the next wheel, and districtIdMap is keyed by "city,district".
     */
    private String[] provinceNames;
    private Map<String, String[]> provinceCityNames = new HashMap<String, String[]>();//[省:市列表]所有省市列表
    private Map<String, String[]> cityDistrictNames = new HashMap<String, String[]>();//[市:县列表]所有市县列表
    private Map<String, String> districtIdMap = new HashMap<String, String>();

    @Override
    public void initViewHandle() {
        // The views must be bound first, because initData writes into them and attaches listeners.
        bindViews();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_adress;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current inputs are read into locals, so the values loaded from the intent stay
        // as the baseline the toolbar navigation handler compares the inputs against.
        String receiverName = recipientInput.getText() + "";
        String mobile = contactInput.getText() + "";
        String addressInfo = addressInput.getText() + "";
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按返回件
            // Only all-empty inputs finish at once. Unlike the toolbar handler, prefilled but
            // unchanged edit inputs still raise the confirm dialog. The method returns false for
            // every key, so no key event is reported as handled here.
            if ("".equals(receiverName) && "".equals(mobile) && "".equals(addressInfo)) {
                finish();
            } else {
                showConfirm("信息还未保存，确认现在返回吗？", true, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
            }
        }
        return false;
    }

    /**
     * Sends the selected*Id values, so an edit saved without opening the picker keeps the IDs it
     * arrived with. The address id identifies the record being modified.
     */
    private void updateAddress() {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("receiverName", recipientInput.getText().toString());
        jsonObject.addProperty("addressInfo", addressInput.getText().toString());
        jsonObject.addProperty("mobile", contactInput.getText().toString());
        jsonObject.addProperty("addAll", fullAddress);
        jsonObject.addProperty("provinceId", selectedProvinceId);
        jsonObject.addProperty("cityId", selectedCityId);
        jsonObject.addProperty("areaId", selectedAreaId);
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("state", defaultFlag);
        jsonObject.addProperty("id", addressId);
        MyApplication.instance.http.with(this).modifyAddress(jsonObject.toString());
    }

    @InHttp({406, 410, 408, 407})
    public void result(ResponseEntity entity) {
        dismissProDialog();
        // Status 0 is dispatched by key and status 1 shows the server text. Any other status only
        // dismisses the progress dialog.
        if (entity.getStatus() == 0) {
            switch (entity.getKey()) {
                case 406:
                    finish();
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case 407:
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 408:
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 410:
                    // The region tree must be parsed and the wheels filled before the popup opens,
                    // so the popup shows current data.
                    regionList = new Gson().fromJson(entity.getContent(), new TypeToken<List<AddressBean>>() {
                    }.getType());
                    setupWheels();
                    String[] regionName = new String[regionList.size()];
                    showLocationPopup();
                    break;
                default:
                    break;
            }
        } else if (entity.getStatus() == 1) {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadRegions() {
        showProDialo();
        HashMap<String, Object> map = new HashMap<>();
        // The region request is sent with no parameters.
        MyApplication.instance.http.with(this).regions(map);
    }

    /**
     * 根据后台返回的省市数据遍历成数组，设置省市选择器
     */
    private void setupWheels() {
        // parseRegions must run first because it creates provinceNames, which the province adapter
        // reads.
        parseRegions();
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        //更新城市选择器及区县选择器
        updateCities();
        updateDistricts();
    }

    /**
     * No id is sent, and the region IDs come from the *IdValue fields, which are only set by
     * moving the wheels or by cancel.
     */
    private void addAddress() {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("receiverName", recipientInput.getText().toString());
        jsonObject.addProperty("addressInfo", addressInput.getText().toString());
        jsonObject.addProperty("mobile", contactInput.getText().toString());
        jsonObject.addProperty("addAll", fullAddress);
        jsonObject.addProperty("provinceId", provinceIdValue);
        jsonObject.addProperty("cityId", cityIdValue);
        jsonObject.addProperty("areaId", areaIdValue);
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("state", defaultFlag);
        MyApplication.instance.http.with(this).addAddress(jsonObject.toString());
    }

    /**
     * Only the address id and member are needed to delete.
     */
    private void deleteAddress() {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", addressId);
        jsonObject.addProperty("memberId", memberId);
        MyApplication.instance.http.with(this).delAddress(jsonObject.toString());
    }

    private void bindViews() {
        recipientInput = (EditText) findViewById(R.id.et_recipients);
        contactInput = (EditText) findViewById(R.id.et_contact_number);
        addressInput = (EditText) findViewById(R.id.et_detailed_address);
        locationView = (TextView) findViewById(R.id.tv_location);
        defaultSwitch = (Switch) findViewById(R.id.cb_add_address);
        deleteButton = (Button) findViewById(R.id.bt_address_delete);
    }

    /**
     * 读取传入的地址信息 no=0添加 no=1修改
     */
    private void initData() {
        AddressBean addressBean = new AddressBean();
        Intent intent = getIntent();
        addressNo = intent.getStringExtra("no");//no=1编辑地址 no=0添加新地址
        receiverName = intent.getStringExtra("name");
        addressInfo = intent.getStringExtra("address");
        mobile = intent.getStringExtra("phone");
        addressId = intent.getStringExtra("id");
        defaultFlag = intent.getStringExtra("defDiv");
        fullAddress = intent.getStringExtra("addAll");
        intentCityId = intent.getStringExtra("cityId");
        intentProvinceId = intent.getStringExtra("provinceId");
        intentAreaId = intent.getStringExtra("areaId");
        //初始化数据
        selectedCityId = intentCityId;
        selectedProvinceId = intentProvinceId;
        selectedAreaId = intentAreaId;
        // When no "addAll" extra arrives, this text stays empty and onValidationSucceeded blocks
        // saving until a region is confirmed.
        locationView.setText(fullAddress);//设置所在地区文字

        //显示标题右边保存按钮
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        // Edit mode prefills the inputs, shows the delete button and sets the switch. It requires
        // a "defDiv" extra, since equals is called on it.
        if (addressNo.equals("1")) {//编辑地址
            recipientInput.setText(receiverName);
            addressInput.setText(addressInfo);
            contactInput.setText(mobile);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirm("是否确认删除地址？", true, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            deleteAddress();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                }
            });
            if (defaultFlag.equals("1")) {
                defaultSwitch.setChecked(true);
            } else {
                defaultSwitch.setChecked(false);
            }
            setActionBarTitle("编辑地址");
        } else {//添加新地址
            deleteButton.setVisibility(View.GONE);
            setActionBarTitle("添加新地址");
        }
        // This must run after the switch state is set above, because initListeners reads isChecked
        // into defaultFlag.
        initListeners();
    }

    /**
     * 初始化点击事件
     */
    private void initListeners() {
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Saving always goes through validation; the result arrives in onValidationSucceeded or
        // onValidationFailed.
        btn_right.setOnClickListener(new View.OnClickListener() {//验证
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
        // The flag is re-read from the switch. In add mode it therefore reflects the switch's
        // initial state rather than any "defDiv" extra.
        defaultFlag = defaultSwitch.isChecked() ? "1" : "0";
        defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    defaultFlag = "1";
                } else {
                    defaultFlag = "0";
                }
            }
        });
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = recipientInput.getText() + "";
                String mobile = contactInput.getText() + "";
                String addressInfo = addressInput.getText() + "";
                if ("".equals(name) && "".equals(mobile) && "".equals(addressInfo)) {//===什么都没有输入，直接返回
                    finish();
                } else {
                    // This compares against the values loaded from the intent. For example, an
                    // edit opened with name "A" and left unchanged finishes without a prompt. In
                    // add mode those fields may be null, so any non-empty input leads to the
                    // dialog.
                    if (name.equals(receiverName) && mobile.equals(AddAdressActivity.this.mobile) && addressInfo.equals(AddAdressActivity.this.addressInfo)) {//===输入与原相同，直接返回
                        finish();
                    } else {
                        showConfirm("信息还未保存，确认现在返回吗？", true, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                    }
                }
            }
        });
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a fresh region request, and the popup only appears when the 410
                // reply arrives. The keyboard is hidden so it does not cover the popup.
                loadRegions();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        initPopupWindow();
    }

    /**
     * 显示城市选择全屏提示框
     */
    private void showLocationPopup() {
        // The popup is anchored at the bottom of the decor view; it fills the screen because of
        // its MATCH_PARENT size.
        locationPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_location, null);
        // The last argument makes the popup focusable so it receives touches and the back key.
        locationPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        locationPopup.setContentView(contentView);
        locationPopup.setAnimationStyle(R.style.AnimBottom);// popupWindow出现和消失的效果
        locationPopup.setOutsideTouchable(true);
        locationPopup.setOnDismissListener(new PopUpDismissListener());
        provinceWheel = (WheelView) contentView.findViewById(R.id.id_province);
        cityWheel = (WheelView) contentView.findViewById(R.id.id_city);
        districtWheel = (WheelView) contentView.findViewById(R.id.id_district);
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancle);
        // All three wheels report to onChanged, which cascades the selection downward.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        confirmView.setOnClickListener(new View.OnClickListener() {//确认选择城市
            @Override
            public void onClick(View v) {
                locationPopup.dismiss();
                // Names are joined with single spaces. For example, province P, city C and
                // district D give "P C D"; a city without districts leaves a trailing space. The
                // IDs then become the new baseline that cancel restores.
                fullAddress = selectedProvince + " " + selectedCity + " " + selectedDistrict;
                locationView.setText(selectedProvince + " " + selectedCity + " " + selectedDistrict);
                intentProvinceId = selectedProvinceId;
                intentCityId = selectedCityId;
                intentAreaId = selectedAreaId;
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the picker already overwrote the ID fields through updateDistricts, so
                // cancelling puts back the IDs from the intent or from the last confirmed choice.
                selectedCityId = intentCityId;
                selectedProvinceId = intentProvinceId;
                selectedAreaId = intentAreaId;
                provinceIdValue = intentProvinceId;
                cityIdValue = intentCityId;
                areaIdValue = intentAreaId;
                locationPopup.dismiss();
            }
        });
    }

    /**
     * 添加/编辑时点击验证成功，提交后台
     */
    @Override
    public void onValidationSucceeded() {
        // A region must be chosen, either from the intent or from the popup, before anything is
        // submitted.
        if (TextUtils.isEmpty(locationView.getText())) {
            ToastUtil.showToast(this, "请选择所在地区");
            return;
        }
        // "1" modifies and "0" adds. Any other value passes validation but sends nothing.
        if (addressNo.equals("1")) {
            updateAddress();
        } else if (addressNo.equals("0")) {
            addAddress();
        }
    }

    private class PopUpDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
        }
    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        // Shows the failure message of the rule that stopped validation.
        showMessage(rule.getFailureMessage(), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialogInterface) {
                AddAdressActivity.this.dismissDialog();
            }
        });
    }

    /**
     * 三级联动
     *
     * @param wheel    发生变化的选择器
     * @param oldValue 原选中位置
     * @param newValue 新选中位置
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change refills the city wheel, and through updateCities the district wheel
        // too. A city change refills only the districts.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        } else if (wheel == districtWheel && cityDistrictNames.get(selectedCity) != null) {
            // newValue is the new wheel position, used directly as the index into that city's
            // district array.
            selectedDistrict = cityDistrictNames.get(selectedCity)[newValue];
            areaIdValue = districtIdMap.get(selectedCity + "," + selectedDistrict);
            selectedAreaId = areaIdValue;
        }
    }

    /**
     * 解析字典的区域列表==三级联动
     */
    protected void parseRegions() {
        try {
            // Seeds the default names from the first province, its first city and first district,
            // so the wheels have a starting selection.
            if (regionList != null && !regionList.isEmpty()) {
                selectedProvince = regionList.get(0).getRegionName();
                List<AddressBean.ChildrenBeanX> cityList = regionList.get(0).getChildren();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getRegionName();
                    List<AddressBean.ChildrenBeanX.ChildrenBean> distrList = cityList.get(0).getChildren();
                    if (distrList != null && !distrList.isEmpty()) {
                        selectedDistrict = distrList.get(0).getRegionName();
                        String selectedDistrictId = distrList.get(0).getId() + "";
                    }
                }
            }
            // Builds every structure in one pass. Any exception, such as a province whose city
            // list is null, is caught below and ends the parse, leaving entries added so far in
            // place.
            provinceNames = new String[regionList.size()];
            // 所有省
            for (int i = 0; i < regionList.size(); i++) {
                provinceNames[i] = regionList.get(i).getRegionName();
                provinceIdMap.put(regionList.get(i).getRegionName(), regionList.get(i).getId() + "");

                List<AddressBean.ChildrenBeanX> cityList = regionList.get(i).getChildren();
                // The city array is sized from the list, so a null children list here throws and
                // ends the parse.
                String[] cityNames = new String[cityList.size()];
                // 遍历所有城市
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getRegionName();
                    cityIdMap.put(cityList.get(j).getRegionName(), cityList.get(j).getId() + "");
                    List<AddressBean.ChildrenBeanX.ChildrenBean> distrList = cityList.get(j).getChildren();
                    if (distrList == null) {
                        LogUtils.error("AddAdressActivity", "==没有三级区县名称异常的省份===cityList.get(j).getRegionName()" + cityList.get(j).getRegionName());
                        // A city with a null district list is skipped and gets no district entry.
                        continue;
                    }
                    /**
                     * 区县
                     */
                    String[] distrNames = new String[distrList.size()];
                    AddressBean.ChildrenBeanX.ChildrenBean[] distrArray = new AddressBean.ChildrenBeanX.ChildrenBean[distrList.size()];
                    for (int k = 0; k < distrList.size(); k++) {
                        AddressBean.ChildrenBeanX.ChildrenBean d = new AddressBean.ChildrenBeanX.ChildrenBean();
                        d.setId(distrList.get(k).getId());
                        d.setParentId(distrList.get(k).getParentId());
                        d.setRegionName(distrList.get(k).getRegionName());
                        d.setRegionType(distrList.get(k).getRegionType());
                        // Districts are keyed by city name and district name. Cities are keyed by
                        // name alone, so a name found twice keeps the ID of the last one parsed.
                        districtIdMap.put(cityNames[j] + "," + distrList.get(k).getRegionName(), distrList.get(k).getId() + "");//所有区县[区县:区县ID]
                        distrArray[k] = d;
                        distrNames[k] = d.getRegionName();
                    }
                    // Only cities that have a district list get an entry, which is why readers of
                    // cityDistrictNames check for null.
                    cityDistrictNames.put(cityNames[j], distrNames);//所有市县列表
                }
                provinceCityNames.put(regionList.get(i).getRegionName(), cityNames);//所有省市列表
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新区域选择器
     */
    private void updateDistricts() {
        // The city wheel's position is read against the current province. An out-of-range position
        // or unknown province yields "", which has no ID, so cityIdValue becomes null.
        int pCurrent = cityWheel.getCurrentItem();
        String[] cityNames = provinceCityNames.get(selectedProvince);
        selectedCity = cityNames != null && pCurrent < cityNames.length ? cityNames[pCurrent] : "";
        cityIdValue = cityIdMap.get(selectedCity);
        String[] distrNames = cityDistrictNames.get(selectedCity);
        if (distrNames == null) {
            // A one-item blank array keeps the district wheel showing something for a city without
            // districts.
            distrNames = new String[]{""};
        }
        ArrayWheelAdapter<String> distrAdapter = new ArrayWheelAdapter<String>(this, distrNames);
        districtWheel.setViewAdapter(distrAdapter);
        // Resetting to the first district means the current item read next is always 0.
        districtWheel.setCurrentItem(0);
        int dCurrent = districtWheel.getCurrentItem();
        // With districts present, the first one and its "city,district" ID are chosen; otherwise
        // the name and ID fall back to empty strings.
        if (cityDistrictNames.get(selectedCity) != null && cityDistrictNames.get(selectedCity).length > 0) {
            selectedDistrict = cityDistrictNames.get(selectedCity)[dCurrent];
            areaIdValue = districtIdMap.get(selectedCity + "," + selectedDistrict);
        } else {
            selectedDistrict = "";
            areaIdValue = "";
        }
        // This copies the wheel IDs into the submitted fields. Because it also runs when the popup
        // is filled, the cancel handler has to restore them.
        selectedCityId = cityIdValue;
        selectedProvinceId = provinceIdValue;
        selectedAreaId = areaIdValue;
    }

    /**
     * 更新城市选择器
     */
    private void updateCities() {
        int pCurrent = provinceWheel.getCurrentItem();
        // This assumes at least one province; an empty region list leaves provinceNames empty, and
        // index 0 would be out of range.
        selectedProvince = provinceNames[pCurrent];
        provinceIdValue = provinceIdMap.get(selectedProvince);
        String[] cityNames = provinceCityNames.get(selectedProvince);
        if (cityNames == null) {
            // An unknown province shows a single blank city instead of an empty wheel.
            cityNames = new String[]{""};
        }
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(this, cityNames);
        cityWheel.setViewAdapter(cityAdapter);
        // The city wheel is reset to its first item before updateDistricts reads its position.
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }
}
