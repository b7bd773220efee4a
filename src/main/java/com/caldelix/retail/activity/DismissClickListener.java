/*
 * Closes the sweet alert dialog when its button is clicked, first running its dismiss animation
 * and then dismissing it directly.
 */
package com.caldelix.retail.activity;

import com.caldelix.retail.sweetdialog.SweetAlertDialog;

 class DismissClickListener  implements SweetAlertDialog.OnSweetClickListener {
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        sweetAlertDialog.dismiss();
    }
}
