/*
 * Shows a full-screen bottom popup with three linked wheels for picking a province, a city and a
 * district from a nested AddressBean list. setAddressData parses the list into name arrays and
 * name-to-id maps, fills the province wheel, then runs updateCity, which fills the city wheel and
 * calls updateDistrict to fill the district wheel. Wheel moves reach onChanged, which reruns the
 * cascade from the wheel that moved, so the selected names and ids follow the wheels. Confirm
 * closes the popup and hands the listener three "id,name" strings, and cancel closes it and calls
 * the cancel listener.
 */
package com.caldelix.retail.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.AddressBean;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.view.weelview.OnWheelChangedListener;
import com.caldelix.retail.view.weelview.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区的选择
 */
public class AddressCityPopWindow implements OnWheelChangedListener {
    /**
     * Used to inflate the layout, to build every wheel adapter and to find the decor view the
     * popup is shown on.
     */
    private Activity activity;
    private PopupWindow popupWindow;
    private com.caldelix.retail.view.weelview.WheelView provinceWheel;
    private com.caldelix.retail.view.weelview.WheelView cityWheel;
    private com.caldelix.retail.view.weelview.WheelView districtWheel;
    private TextView confirmView;
    private TextView cancelView;

    protected String selectedProvince;//省
    protected String selectedCity;
    protected String selectedDistrict = "";

    /**
     * Province and city lookup is by region name, so a later region with the same name replaces
     * the earlier id. District lookup is by city name and district name.
     */
    private Map<String, String> provinceIdMap = new HashMap<>();//省id
    /**
     * Set in updateCity from provinceIdMap, so it is null when the selected name has no entry.
     */
    private String provinceId;
    private Map<String, String> cityIdMap = new HashMap<>();//城id

    private String cityId;
    /**
     * Keys join city and district names with a comma, e.g. city "A" and district "B" give "A,B".
     */
    private Map<String, String> districtIdMap = new HashMap<>();//区id

    private String districtId;
    /**
     * Same order as addressList, so province wheel index i is addressList.get(i).
     */
    private String[] provinceNames;

    /**
     * 省对应的所有市
     */
    private Map<String, String[]> cityNamesMap = new HashMap<>();

    /**
     * 市对应的所有区
     */
    private Map<String, String[]> districtNamesMap = new HashMap<>();

    private List<AddressBean> addressList;
    /**
     * The same array is filled again on every confirm and passed to the listener. For provinceId
     * "11" and name "X" the first slot is "11,X", and a null id is written as the text null.
     */
    String[] result = new String[3];//省-地址ID、市-地址ID、区-地址ID
    private onAddressConfirmLinstener confirmListener;//确定回调
    private onAddressCancelListener cancelListener;//取消回调

    /**
     * @param activity activity
     */
    public AddressCityPopWindow(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_location, null);
        // Fills the screen and takes focus, so touches and the back key go to the popup while it
        // is open.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        provinceWheel = (com.caldelix.retail.view.weelview.WheelView) view.findViewById(R.id.id_province);
        cityWheel = (com.caldelix.retail.view.weelview.WheelView) view.findViewById(R.id.id_city);
        districtWheel = (com.caldelix.retail.view.weelview.WheelView) view.findViewById(R.id.id_district);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        cancelView = (TextView) view.findViewById(R.id.tv_cancle);

        // Every wheel reports to onChanged on this object, which tells them apart by identity.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Reads the fields as they stand at the click, which onChanged keeps in step with
                // the wheels.
                result[0] = provinceId + "," + selectedProvince;
                result[1] = cityId + "," + selectedCity;
                result[2] = districtId + "," + selectedDistrict;
                if (confirmListener != null) confirmListener.onConfirm(result);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
    }


    private void showPopWindow() {
        // Anchored to the activity's decor view, so the activity window must already be attached.
        popupWindow.showAtLocation(activity.getWindow()
                        .getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Resolves the city from the city wheel's index within the selected province's array, then
     * rebuilds the district wheel for that city and selects its first district. It depends on
     * selectedProvince being set first.
     */
    private void updateDistrict() {
        int cityIndex = cityWheel.getCurrentItem();
        String[] cityNames = cityNamesMap.get(selectedProvince);
        // The bounds check gives "" when the province has no city array or the index is past its
        // end.
        selectedCity = cityNames != null && cityIndex < cityNames.length ? cityNames[cityIndex] : "";
        cityId = cityIdMap.get(selectedCity);
        String[] districts = districtNamesMap.get(selectedCity);
        // A one-blank-item array keeps the district wheel from having an empty adapter.
        if (districts == null) districts = new String[]{""};
        districtWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, districts));
        districtWheel.setCurrentItem(0);

        int districtIndex = districtWheel.getCurrentItem();
        // When the city has no district array or it is empty, both name and id become "".
        if (districtNamesMap.get(selectedCity) != null && districtNamesMap.get(selectedCity).length > 0) {
            selectedDistrict = districtNamesMap.get(selectedCity)[districtIndex];
            districtId = districtIdMap.get(selectedCity + "," + selectedDistrict);
        } else {
            selectedDistrict = "";
            districtId = "";
        }
    }

    /**
     * Turns the province wheel index into a name and id, refills the city wheel and resets it to
     * 0, then calls updateDistrict so the district wheel matches. It needs provinceNames from
     * parseAddressData.
     */
    private void updateCity() {
        int provinceIndex = provinceWheel.getCurrentItem();
        selectedProvince = provinceNames[provinceIndex];
        provinceId = provinceIdMap.get(selectedProvince);
        String[] cities = cityNamesMap.get(selectedProvince);
        if (cities == null) cities = new String[]{""};

        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, cities));
        cityWheel.setCurrentItem(0);
        updateDistrict();
    }

    /**
     * The listener may stay null, and the confirm click checks for it.
     */
    public void setOnAddressConfirmListener(onAddressConfirmLinstener listener) {
        this.confirmListener = listener;
    }

    public void setOnAddressCancelListener(onAddressCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * @param list 地址数据列表
     */
    public void setAddressData(List<AddressBean> list) {
        // Parsing must run before the province adapter is built, since it fills provinceNames.
        this.addressList = list;
        parseAddressData();
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, provinceNames));
        // 设置可见条目数量
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        updateCity();
        updateDistrict();
        // Shown last, so all three wheels are filled before the popup appears.
        showPopWindow();
    }

    //解析行政区域列表数据
    protected void parseAddressData() {
        // Any Throwable during parsing is printed and swallowed, and the maps keep what was filled
        // before it.
        try {
            if (addressList != null && !addressList.isEmpty()) {
                // Seeds the selected names from the first province, its first city and that city's
                // first district, where they exist.
                selectedProvince = addressList.get(0).getRegionName();
                List<AddressBean.ChildrenBeanX> cityList = addressList.get(0).getChildren();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getRegionName();
                    List<AddressBean.ChildrenBeanX.ChildrenBean> districtList = cityList.get(0).getChildren();
                    if (districtList != null && !districtList.isEmpty()) {
                        selectedDistrict = districtList.get(0).getRegionName();
                        String firstDistrictId = districtList.get(0).getId() + "";
                    }
                }
            }
            provinceNames = new String[addressList.size()];
            for (int i = 0; i < addressList.size(); i++) {
                provinceNames[i] = addressList.get(i).getRegionName();
                // Province id is stored as text by appending "" to getId().
                provinceIdMap.put(addressList.get(i).getRegionName(), addressList.get(i).getId() + "");
                List<AddressBean.ChildrenBeanX> cityList = addressList.get(i).getChildren();
                // A province with null children gets a zero-length array, so it still has an entry
                // in cityNamesMap.
                String[] cityName_ary = new String[cityList == null ? 0 : cityList.size()];
                for (int j = 0; j < cityName_ary.length; j++) {
                    cityName_ary[j] = cityList.get(j).getRegionName();
                    cityIdMap.put(cityList.get(j).getRegionName(), cityList.get(j).getId() + "");
                    List<AddressBean.ChildrenBeanX.ChildrenBean> districtList = cityList.get(j).getChildren();

                    // continue skips only this city, which gets no district entry; the scan goes
                    // on with the next city of this province.
                    if (districtList == null) {
                        LogUtils.printLog("AddressCityPopWindow", "==没有三级区县名称异常的省份===" +
                                "cityList.get(j).getRegionName()" + cityList.get(j).getRegionName());
                        continue;
                    }

                    String[] districtName_ary = new String[districtList.size()];
                    AddressBean.ChildrenBeanX.ChildrenBean[] districtInfo_ary = new AddressBean.ChildrenBeanX.ChildrenBean[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // Each district's id, parent id, name and type are copied into a new bean,
                        // and the wheel name is read from that copy.
                        AddressBean.ChildrenBeanX.ChildrenBean districtInfo = new AddressBean.ChildrenBeanX.ChildrenBean();
                        districtInfo.setId(districtList.get(k).getId());
                        districtInfo.setParentId(districtList.get(k).getParentId());
                        districtInfo.setRegionName(districtList.get(k).getRegionName());
                        districtInfo.setRegionType(districtList.get(k).getRegionType());
                        districtIdMap.put(cityName_ary[j] + "," + districtList.get(k).getRegionName(), districtList.get(k).getId() + "");
                        districtInfo_ary[k] = districtInfo;
                        districtName_ary[k] = districtInfo.getRegionName();
                    }
                    // Keyed by city name alone, so two cities with the same name share the
                    // district array written last.
                    districtNamesMap.put(cityName_ary[j], districtName_ary);
                }
                // Keyed by province name, the value updateCity and updateDistrict look up.
                cityNamesMap.put(addressList.get(i).getRegionName(), cityName_ary);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A province move refreshes city and district, a city move refreshes district, and a district
     * move only sets the district name and id from newCurrent within the selected city's array.
     */
    @Override
    public void onChanged(com.caldelix.retail.view.weelview.WheelView wheel, int oldValue, int newCurrent) {
        if (wheel == provinceWheel) {
            updateCity();
        } else if (wheel == cityWheel) {
            updateDistrict();
        } else if (wheel == districtWheel) {
            selectedDistrict = districtNamesMap.get(selectedCity)[newCurrent];
            districtId = districtIdMap.get(selectedCity + "," + selectedDistrict);
        }
    }


    /**
     * 地址三级联动,确定回调
     */
    public interface onAddressConfirmLinstener {
        /**
         * 确定事件
         *
         * @param result 返回选择的区域的ID以及区域的名字
         */
        public void onConfirm(String[] result);
    }

    /**
     * 地址三级联动,取消回调
     */
    public interface onAddressCancelListener {
        /**
         * 取消事件
         */
        public void onCancel();
    }
}
