/*
 * Stand-in for citypickerview's CityPicker: a dialog with province, city and district wheels, filled
 * from the data file it ships (res/raw/citypicker_data.json); OK reports province, city, district
 * and zip code to the listener.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.InputStream;
import java.util.Scanner;

public class CityPicker {

    /** Told the choice: province, city, district, zip code. */
    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    private final Context context;
    private final JSONArray provinces;
    private OnCityItemClickListener listener;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker districtWheel;

    public CityPicker(Context context) {
        this.context = context;
        int id = context.getResources().getIdentifier("citypicker_data", "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            provinces = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("city data unreadable", e);
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = new NumberPicker(context);
        cityWheel = new NumberPicker(context);
        districtWheel = new NumberPicker(context);
        for (NumberPicker wheel : new NumberPicker[]{provinceWheel, cityWheel, districtWheel}) {
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        fill(provinceWheel, provinces);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts();
            }
        });
        fillCities();
        new AlertDialog.Builder(context).setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            try {
                                listener.onSelected(provinces.getJSONObject(provinceWheel.getValue()).getString("name"),
                                        cities().getJSONObject(cityWheel.getValue()).getString("name"),
                                        districts().getJSONObject(districtWheel.getValue()).getString("name"),
                                        districts().getJSONObject(districtWheel.getValue()).getString("zipcode"));
                            } catch (JSONException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                }).show();
    }

    private JSONArray cities() throws JSONException {
        return provinces.getJSONObject(provinceWheel.getValue()).getJSONArray("city");
    }

    private JSONArray districts() throws JSONException {
        return cities().getJSONObject(cityWheel.getValue()).getJSONArray("area");
    }

    private void fillCities() {
        try {
            fill(cityWheel, cities());
            fillDistricts();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void fillDistricts() {
        try {
            fill(districtWheel, districts());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the names of the items as the wheel's values, the first one selected. */
    private static void fill(NumberPicker wheel, JSONArray items) {
        String[] names = new String[items.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.optJSONObject(i).optString("name");
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }
}
