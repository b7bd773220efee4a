package com.caldelix.retail.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Close-only listener. It dismisses the dialog and sends no request.
 */
class TeamOrderDetailsActivity$3 implements View.OnClickListener{
    AlertDialog dialog;
    TeamOrderDetailsActivity$3(AlertDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();

    }
}
