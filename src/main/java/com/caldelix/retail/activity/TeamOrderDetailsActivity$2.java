package com.caldelix.retail.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog first, then cancels the order using the activity's current groupId.
 */
class TeamOrderDetailsActivity$2 implements View.OnClickListener {
   TeamOrderDetailsActivity TeamOrderDetailsActivity;
   AlertDialog dialog;
    TeamOrderDetailsActivity$2(TeamOrderDetailsActivity activity,AlertDialog dialog) {
        this.TeamOrderDetailsActivity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Reads groupId at click time, so a value changed after the dialog opened is the one sent.
        TeamOrderDetailsActivity.cancelOrder(TeamOrderDetailsActivity.groupId);
    }
}
