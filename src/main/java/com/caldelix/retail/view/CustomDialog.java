/*
 * Builds a dialog whose content is a vertical layout made in code: a title, a message and a row of
 * two text buttons. Builder only records texts and listeners. create makes the dialog and builds
 * every view from the recorded values at that moment, so setter calls after create do not reach
 * that dialog.
 */
package com.caldelix.retail.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, a message and an OK and a cancel button, built only through Builder. The
 * buttons call their listeners with this dialog and do not dismiss it; the listeners do that.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Removes the window title; this has to happen before content is set, which create does
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private String okText;
        private String cancelText;
        private DialogInterface.OnClickListener okListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setOkButton(String text, DialogInterface.OnClickListener listener) {
            okText = text;
            okListener = listener;
            return this;
        }

        public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
            cancelText = text;
            cancelListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // Padding is 16 dp on three sides and half that at the bottom, where the button row
            // adds its own padding.
            root.setPadding(padding, padding, padding, padding / 2);
            root.addView(text(title, 18, Color.BLACK, padding));
            root.addView(text(message, 15, Color.DKGRAY, padding));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            // Cancel is added first and the row aligns to the end, so OK sits rightmost.
            buttons.addView(button(dialog, cancelText, cancelListener, DialogInterface.BUTTON_NEGATIVE, padding));
            buttons.addView(button(dialog, okText, okListener, DialogInterface.BUTTON_POSITIVE, padding));
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private TextView text(CharSequence text, int sp, int color, int padding) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            view.setPadding(0, 0, 0, padding);
            // A null text hides the view, so an unset title, message or button takes no space.
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return view;
        }

        private TextView button(final CustomDialog dialog, String text, final DialogInterface.OnClickListener listener,
                                final int which, int padding) {
            TextView view = text(text, 16, Color.parseColor("#F39800"), padding / 2);
            // Replaces the bottom-only padding that text set, giving the button a wider touch
            // area.
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE. With no listener
                    // the tap does nothing and the dialog stays open.
                    if (listener != null) listener.onClick(dialog, which);
                }
            });
            return view;
        }
    }
}
