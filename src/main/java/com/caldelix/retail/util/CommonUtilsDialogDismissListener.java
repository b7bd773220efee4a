/*
 * Dialog button listener that closes the dialog, whichever button was pressed.
 */
package com.caldelix.retail.util;

import android.content.DialogInterface;

class CommonUtilsDialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
