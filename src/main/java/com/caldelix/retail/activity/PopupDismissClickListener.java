/*
 * Dismisses the popup held in popupWindow on click; that field must be set first.
 */
package com.caldelix.retail.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
    PopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
