package com.caldelix.retail.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog, then opens OrderActivity.
 */
class OrderCommentActivity$4 implements View.OnClickListener {


    AlertDialog dialog;
    OrderCommentActivity activity;

    @Override
    public void onClick(View view) {
        dialog.cancel();
        activity.startActivity(new Intent(activity.context, OrderActivity.class));
    }
}
