package com.caldelix.retail.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Close-only listener. It cancels the dialog without any other action.
 */
class TeamOrderDetailsActivity$4 implements View.OnClickListener{
    AlertDialog dialog;
    TeamOrderDetailsActivity$4(AlertDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
