/*
 * Opens the shared web view on the mall home page URL from Constant, then dismisses the popup and
 * finishes the order screen. Both fields must be assigned before a click arrives.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.caldelix.retail.common.Constant;

class GoShopMallListener implements View.OnClickListener {
    PopupWindow popupWindow;
    PieOrderActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, WebViewCommonActivity.class);
        intent.putExtra("tag", "");
        intent.putExtra("url", Constant.SHOPPINGHOMEMALL);
        activity.startActivity(intent);
        popupWindow.dismiss();
        activity.finish();
    }
}
