package com.caldelix.retail.setting;

import android.app.Dialog;
import android.widget.TextView;

import com.caldelix.retail.R;

import org.robolectric.shadows.ShadowDialog;

/** Helpers for the settings area's tests: the member of data.json, and the dialog on screen. */
final class Member {
    static final String ID = "1001";

    private Member() {
    }

    /** The text of the dialog on screen. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.sweet_content_text)).getText().toString();
    }
}
