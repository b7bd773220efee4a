/*
 * Click listener that closes a SweetAlertDialog using its dismiss animation.
 */
package com.caldelix.retail.activity;

import com.caldelix.retail.sweetdialog.SweetAlertDialog;

class SweetDismissListener implements SweetAlertDialog.OnSweetClickListener {
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
    }
}
