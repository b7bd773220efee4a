/*
 * Returns to the main tab screen with the shop tab selected through the CustomTabBarPosition
 * extra, then dismisses the popup and finishes the order screen. Both fields must be assigned
 * before a click.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.caldelix.retail.R;

class GoShopTabListener implements View.OnClickListener {
    PopupWindow popupWindow;
    PieOrderActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, VacationPlatformMainActivity.class);
        intent.putExtra("CustomTabBarPosition", R.id.tab_shop);
        activity.startActivity(intent);
        popupWindow.dismiss();
        activity.finish();
    }
}
