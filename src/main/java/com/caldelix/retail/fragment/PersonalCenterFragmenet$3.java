package com.caldelix.retail.fragment;

import com.caldelix.retail.sweetdialog.SweetAlertDialog;

/**
 * Confirm listener that only closes the dialog, with its animation.
 */
class PersonalCenterFragmenet$3 implements SweetAlertDialog.OnSweetClickListener {
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
    }
}
