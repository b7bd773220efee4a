/*
 * Builds the dialog once from alert_dialog in the constructor and keeps its views in final fields.
 * The chainable setters change texts and visibility. The getters hand views to callers that fill
 * them in directly. Clicks on both buttons go to one handler, which picks the listener by button.
 * Closing with animation fades the root view and then calls dismissWithOutAnimation after the same
 * delay.
 */
package com.caldelix.retail.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldelix.retail.R;

/**
 * Alert dialog with a title, a content text, a confirm and an optional cancel button. The update
 * dialog also reaches the Wi-Fi hint, the forced-update hint and the download progress bar.
 * Type 0 is a plain alert, 1 an error and 2 a success. A button without a listener dismisses the
 * dialog with the fade-out animation; the dialog only closes once that animation has ended.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * In milliseconds. Both the fade length and the dismiss delay use it, so the dialog closes
     * just as the fade ends.
     */
    private static final long DISMISS_DURATION = 200;

    private final View dialogView;
    private final TextView mTitleTextView;
    private final TextView mContentTextView;
    private final TextView wifiContentTextView;
    private final TextView updateContentTextView;
    private final ProgressBar progressBar_down;
    private final Button mConfirmButton;
    private final Button mCancelButton;
    /**
     * Null means the button falls back to dismissWithAnimation.
     */
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        this(context, 0);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        // Must come before setContentView, since Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        dialogView = findViewById(R.id.sweet_alert_root);
        mTitleTextView = (TextView) findViewById(R.id.sweet_title_text);
        mContentTextView = (TextView) findViewById(R.id.sweet_content_text);
        wifiContentTextView = (TextView) findViewById(R.id.sweet_wifi_content_text);
        updateContentTextView = (TextView) findViewById(R.id.sweet_update_content_text);
        progressBar_down = (ProgressBar) findViewById(R.id.sweet_progress_down);
        mConfirmButton = (Button) findViewById(R.id.sweet_confirm_button);
        mCancelButton = (Button) findViewById(R.id.sweet_cancel_button);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        TextView typeText = (TextView) findViewById(R.id.sweet_type_text);
        // Any other type leaves the mark as the layout sets it.
        if (alertType == 1 || alertType == 2) {
            typeText.setText(alertType == 1 ? "✕" : "✓");
            typeText.setTextColor(alertType == 1 ? Color.parseColor("#E53935") : Color.parseColor("#43A047"));
            typeText.setVisibility(View.VISIBLE);
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleTextView.setText(text);
        // Only null hides the title; an empty string keeps the view visible.
        mTitleTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentTextView.setText(text);
        mContentTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * A non-null text also shows the cancel button; showCancelButton called later still decides.
     */
    public SweetAlertDialog setCancelText(String text) {
        // Null changes nothing and does not hide the button.
        if (text != null) {
            mCancelButton.setText(text);
            showCancelButton(true);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        // Null keeps the text the layout gives the button.
        if (text != null) {
            mConfirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public TextView getmContentTextView() {
        return mContentTextView;
    }

    public TextView getWifiContentTextView() {
        return wifiContentTextView;
    }

    public TextView getUpdateContentTextView() {
        return updateContentTextView;
    }

    public ProgressBar getProgressBar_down() {
        return progressBar_down;
    }

    public Button getmConfirmButton() {
        return mConfirmButton;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel; only the two buttons are
        // registered here.
        OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
        if (listener != null) {
            // A set listener takes the place of the default close, so it must dismiss the dialog
            // itself if the dialog should close.
            listener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }

    /**
     * Fades the dialog out and dismisses it when the fade has ended.
     */
    public void dismissWithAnimation() {
        // When the dialog isn't showing, there is nothing to fade, so it closes at once.
        if (!isShowing()) {
            dismissWithOutAnimation();
            return;
        }
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(DISMISS_DURATION);
        // Keeps the root transparent after the fade, until the delayed dismiss runs.
        fadeOut.setFillAfter(true);
        dialogView.startAnimation(fadeOut);
        // Posted to the main looper so the dismiss runs on the UI thread 200 ms later, when the
        // fade has ended.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWithOutAnimation();
            }
        }, DISMISS_DURATION);
    }

    public void dismissWithOutAnimation() {
        // Clears the kept fade, so the same dialog is visible again when it is shown next.
        dialogView.clearAnimation();
        super.dismiss();
    }
}
