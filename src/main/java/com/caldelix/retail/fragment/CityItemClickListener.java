/*
 * Takes a province, city, district and zip code from the city picker and answers the stored bridge
 * callback with the first three, trimmed and joined by commas.
 */
package com.caldelix.retail.fragment;

import android.util.Log;

import com.caldelix.retail.webview.WVJBWebView;
import com.lljjcoder.citypickerview.widget.CityPicker;

class CityItemClickListener implements CityPicker.OnCityItemClickListener {
    WVJBWebView.WVJBResponseCallback callback;

    @Override
    public void onSelected(String... args) {
        String province = args[0];
        String city = args[1];
        String district = args[2];
        String zipCode = args[3];

        // Example: " A", "B ", " C" become "A,B,C"; callback must be set first, as it is called
        // without a check.
        String selectedCity = province.trim() + "," + city.trim() + "," + district.trim();
        callback.callback(selectedCity);
        Log.e("CITY", province.trim() + city.trim() + "-" + district.trim());
    }
}
