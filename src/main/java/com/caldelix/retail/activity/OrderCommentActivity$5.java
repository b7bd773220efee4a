package com.caldelix.retail.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Only closes the dialog and stays on this screen.
 */
class OrderCommentActivity$5 implements View.OnClickListener {


    AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
