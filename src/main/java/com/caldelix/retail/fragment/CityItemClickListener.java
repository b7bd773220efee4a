package com.caldelix.retail.fragment;

import android.util.Log;

import com.caldelix.retail.webview.WVJBWebView;
import com.lljjcoder.citypickerview.widget.CityPicker;

class CityItemClickListener implements CityPicker.OnCityItemClickListener {
    WVJBWebView.WVJBResponseCallback callback;

    @Override
    public void onSelected(String... args) {
        String Province = args[0];
        String City = args[1];
        String District = args[2];
        String ZipCode = args[3];

        String selectedCity = Province.trim() + "," + City.trim() + "," + District.trim();
        callback.callback(selectedCity);
        Log.e("CITY", Province.trim() + City.trim() + "-" + District.trim());
    }
}
