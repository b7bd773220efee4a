/*
 * Base activity that supplies shared dialog, progress and snackbar helpers, plus two broadcast
 * receivers that are active between onStart and onStop. The network-change broadcast shows a
 * connected or disconnected snackbar, and the UI broadcast can finish the activity. Dialogs are
 * kept in four fields: pDialog for SweetAlertDialog prompts, mNormalDialog for NormalDialog
 * prompts, and two independent progress dialogs, mProgressDialog and progressDialog, each with its
 * own show and dismiss pair. The SweetAlertDialog and NormalDialog helpers first close whatever
 * their field holds, and onDestroy closes all four.
 */
package com.caldelix.retail.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.sweetdialog.SweetAlertDialog.OnSweetClickListener;
import com.caldelix.retail.view.NormalDialog;
import com.trycatch.mysnackbar.Prompt;
import com.trycatch.mysnackbar.TSnackbar;

/**
 * CommonReceiverActivity
 */
public class CommonReceiver extends AppCompatActivity implements IBaseAction {

    private NormalDialog mNormalDialog;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the SweetAlertDialog this activity currently tracks; both pDialog dismiss helpers set
     * it back to null, so null means no prompt is tracked.
     */
    public SweetAlertDialog pDialog;
    DataReceiver dataReceiver;
    public UIReceiver uiReceiver;
    /**
     * Set by the four-argument showConfirm when onoff exceeds 49. While true, that dialog's cancel
     * button finishes the activity and its update notice is visible. The value survives between
     * calls.
     */
    private boolean tag = false;
    /**
     * Custom loading Dialog, created lazily by showProDialo and reused. It is separate from
     * mProgressDialog, which showProgress and dismissProgress manage.
     */
    private Dialog progressDialog = null;

    /**
     * Returns true only when an active network exists and its type is Wi-Fi. A missing
     * ConnectivityManager or no active network both give false. It is static, so any Context can
     * be passed.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);

        boolean flag = false;
        if (conn == null) {
            Log.e("TAG", "isWifi走了。。。。。");
            flag = false;
        } else {
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Reacts to the "com.caldelix.NETCHANGE" broadcast. A missing "netType" extra reads as 0, which is
     * treated the same as a connected network.
     */
    private class DataReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {

            int netType = intent.getIntExtra("netType", 0);
            showNoNet(netType);
        }
    }

    /**
     * Always builds and registers a new receiver without a null check, so each onStart depends on
     * onStop having unregistered the previous instance.
     */
    private void registerDataReceiver() {
        this.dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.caldelix.NETCHANGE");
        registerReceiver(dataReceiver, filter);
    }

    /**
     * Registers only when no receiver is held. unRegisterUIReceiver clears the field, so the next
     * onStart registers again.
     */
    private void registerUIReceiver() {
        if (uiReceiver == null) {
            uiReceiver = new UIReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.caldelix.UIBROADCAST");
            registerReceiver(uiReceiver, filter);
        }
    }

    private void unRegisterUIReceiver() {
        if (this.uiReceiver != null) {
            unregisterReceiver(this.uiReceiver);
            this.uiReceiver = null;
        }
    }

    /**
     * netType 0 shows a success-styled "network connected" snackbar. Any other value, for example
     * 1 or -1, shows a warning-styled "network disconnected" one.
     */
    private void showNoNet(int netType) {
        if (netType == 0) {
            TSnackbar.make(getWindow().getDecorView(), "网络已连接", 0, 0)
                    .setPromptThemBackground(Prompt.SUCCESS)
                    .show();
        } else {
            TSnackbar.make(getWindow().getDecorView(), "网络已断开", 0, 0)
                    .setPromptThemBackground(Prompt.WARNING)
                    .show();
        }
    }

    /**
     * Shows a success-styled snackbar with a loading icon and a "取消" (cancel) action that runs the
     * caller's listener; no reference to the snackbar is kept here.
     */
    public void confrimSnackBar(String message, View.OnClickListener listener) {
        TSnackbar snackbar = TSnackbar.make(getWindow().getDecorView(), message, -2, 0);
        snackbar.setAction("取消", listener);
        snackbar.setPromptThemBackground(Prompt.SUCCESS);
        snackbar.addIconProgressLoading(0, true, false);
        snackbar.show();
    }


    public class UIReceiver extends BroadcastReceiver {
        public UIReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // Only a msgType of exactly 101 finishes the activity; a missing extra reads as 0 and
            // is ignored.
            if (intent.getIntExtra("msgType", 0) == 101) {
                finish();
                Log.e("TAG", "msgType101-----");
            }
        }
    }

    /**
     * Dismisses the tracked prompt without animation and forgets it; does nothing when none is
     * tracked.
     */
    public void dismisDialogWithOutAnimation() {
        if (this.pDialog != null) {
            this.pDialog.dismissWithOutAnimation();
            this.pDialog = null;
        }
    }

    /**
     * Runs both the animated and the immediate dismiss on the tracked prompt, then forgets it; a
     * no-op when pDialog is null.
     */
    public void dismissDialog() {
        if (this.pDialog != null) {
            this.pDialog.dismissWithAnimation();
            this.pDialog.dismissWithOutAnimation();
            this.pDialog = null;
        }
    }

    /**
     * Dismisses only if the NormalDialog is showing. The field keeps its reference until
     * showNormalDialog replaces it.
     */
    public void dismissNormalDialog() {
        dismissDialog(mNormalDialog);
    }

    /**
     * Closes the custom loading dialog and nulls the field, so the next showProDialo builds a new
     * Dialog.
     */
    public void dismissProDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * 关闭进度条
     */
    public void dismissProgress() {
        // Unlike dismissProDialog, this keeps mProgressDialog, so a later showProgress reuses the
        // same instance with its original message and cancelable setting.
        if (mProgressDialog == null) {
            return;
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void dissmissLoading() {
        dismissProDialog();
    }

    /**
     * At the root of the task, back asks "是否确定退出？" (exit?) instead of leaving; in any other
     * activity it behaves as usual.
     */
    public void onBackPressed() {
        if (isTaskRoot()) {
            showConfirm("是否确定退出？", true, new SweetAlertDialog.OnSweetClickListener() {
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismissWithAnimation();
                    // The listener is attached to the dialog being dismissed, so System.exit(0)
                    // runs once that dismissal is reported. This ends the whole process, not just
                    // this activity.
                    dialog.setOnDismissListener(new OnDismissListener() {
                        public void onDismiss(DialogInterface dialogInterface) {
                            System.exit(0);
                        }
                    });
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears all four dialog fields after the framework teardown. Each helper tolerates a null or
     * hidden dialog.
     */
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        dismissProgress();
        dissmissLoading();
        dismissNormalDialog();
    }

    /**
     * Receivers are registered before super.onStart and removed in onStop, so broadcasts are
     * handled only while the activity is started.
     */
    @Override
    protected void onStart() {
        registerUIReceiver();
        registerDataReceiver();
        super.onStart();
    }

    @Override
    protected void onStop() {

        // dataReceiver is not nulled here; registerDataReceiver replaces it with a new instance on
        // the next onStart.
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
        }

        if (uiReceiver != null) {
            unRegisterUIReceiver();
        }
        super.onStop();
    }

    /**
     * Has effect only after showProgress has created mProgressDialog; calling it earlier does
     * nothing.
     */
    public void setProgressCancelListener(final OnCancelListener listener) {
        if (mProgressDialog != null) {
            mProgressDialog.setOnCancelListener(listener);
        }
    }

    /**
     * Replaces any tracked prompt with a new SweetAlertDialog titled "温馨提示" (notice). The cancel
     * button only dismisses, and isShowCancel false hides it. The confirm button calls
     * confirmListener alone, so that listener decides whether the dialog closes.
     */
    public void showConfirm(String message, boolean isShowCancel, OnSweetClickListener confirmListener) {
        // A showing dialog is dismissed directly first, and then dismisDialogWithOutAnimation
        // clears the field.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        dismisDialogWithOutAnimation();
        this.pDialog = new SweetAlertDialog(this, 0);
        this.pDialog.setTitleText("温馨提示").setContentText(message).setCancelText("取消").setConfirmText("确定").setCancelClickListener(new OnSweetClickListener() {
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismissWithAnimation();
            }
        }).showCancelButton(isShowCancel).setConfirmClickListener(confirmListener).show();
    }

    /**
     * Single-button error prompt with only "确定" (OK). A cancel listener is attached even though
     * the cancel button is hidden.
     */
    public void showErrorDialog(String content, OnSweetClickListener confirmListener) {
        dismissDialog();
        this.pDialog = new SweetAlertDialog(this, 1);
        this.pDialog.setContentText(content).setConfirmText("确定")
                .showCancelButton(false).setCancelClickListener(new OnSweetClickListener() {
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismissWithAnimation();
            }
        }).setConfirmClickListener(confirmListener).show();
    }

    /**
     * Goes through showProDialo(message), which passes cancelable false, so back cannot close this
     * loading dialog.
     */
    public void showLoading(String message) {
        showProDialo(message);
    }

    /**
     * Single-button notice; okclick alone handles the OK tap.
     */
    public void showMessage(String message, OnSweetClickListener okclick) {
        dismissDialog();
        this.pDialog = new SweetAlertDialog(this, 0);
        this.pDialog.setTitleText("温馨提示").setContentText(message)
                .setConfirmText("确定").showCancelButton(false).setConfirmClickListener(okclick).show();
    }

    /**
     * Its SweetAlertDialog listener types set it apart from the NormalDialog overloads, which take
     * View.OnClickListener. Button labels and handlers all come from the caller.
     */
    public void showNormalDialog(String title, String content, String navStr, String posStr, OnSweetClickListener navListener, OnSweetClickListener posListener) {
        dismissDialog();
        this.pDialog = new SweetAlertDialog(this);
        this.pDialog.setTitleText(title).setContentText(content).setCancelText(navStr).setConfirmText(posStr).setCancelClickListener(navListener).setConfirmClickListener(posListener).show();
    }

    /**
     * Uses the default text "正在加载..." (loading).
     */
    public void showProDialo() {
        showProDialo("正在加载...");
    }

    /**
     * 开启进度条
     */
    public void showProgress(String message) {
        showProgress(true, message);
    }

    /**
     * snackbar提示
     *
     * @param error
     */
    public void showSnackbar(String error, Prompt prompt) {
        // Unlike showNoNet, the snackbar style is chosen by the caller.
        TSnackbar.make(getWindow().getDecorView(), error, 0, 0)
                .setPromptThemBackground(prompt).show();
    }

    public void showProDialo(String message) {
        showProDialo(message, false);
    }

    /**
     * 开启进度条
     *
     * @param cancelable 进度条是否可以按返回键取消
     */
    public void showProgress(boolean cancelable, String message) {
        // Configuration happens only at creation, so on later calls the message and cancelable
        // arguments are ignored. Example: showProgress(false, "A") then showProgress(true, "B")
        // still shows "A" and stays non-cancelable.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(-1);
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(message);
        }
        mProgressDialog.show();
    }

    public void showProDialo(String message, boolean cancelable) {
        // Created once and kept until dismissProDialog nulls it.
        if (this.progressDialog == null) {
            this.progressDialog = new Dialog(this, R.style.loading_dialog);
        }
        // If the dialog is already visible the call returns without updating the text, so a second
        // message is dropped.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return;
        }
        // A fresh layout is inflated and its spinner animation restarted on every show.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        ImageView dialog_img = (ImageView) view.findViewById(R.id.dialog_img);
        TextView dialog_txt = (TextView) view.findViewById(R.id.dialog_txt);
        dialog_img.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_anim));
        dialog_txt.setText(message);
        this.progressDialog.setCancelable(cancelable);
        this.progressDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Skipped while the activity is finishing, so no window is shown for an activity that is
        // going away.
        if (!isFinishing()) {
            this.progressDialog.show();
        }

    }

    /**
     * 关闭dialog
     */
    private void dismissDialog(Dialog dialog) {
        // Ignores null and hidden dialogs and does not clear any field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Same dialog as the two-argument showMessage, but gravity is applied to the content text
     * after show(), for example Gravity.LEFT to left-align long text.
     */
    public void showMessage(String content, OnSweetClickListener okclick, int gravity) {
        dismissDialog();
        this.pDialog = new SweetAlertDialog(this, 0);
        this.pDialog.setTitleText("温馨提示").setContentText(content)
                .setConfirmText("确定").showCancelButton(false).setConfirmClickListener(okclick).show();
        this.pDialog.getmContentTextView().setGravity(gravity);
    }

    /**
     * Arguments shift through two overloads. Example: ("Body", "OK", l, true) reaches the
     * seven-argument form as (null, "Body", "OK", l, null, null, true), giving a hidden title,
     * body "Body", yes label "OK" and no "no" button.
     */
    public void showNormalDialog(String content, String info, View.OnClickListener yesListener, boolean isCancelable) {
        showNormalDialog(content, info, yesListener, null, null, isCancelable);
    }

    /**
     * The title is shown when non-empty. The "no" button is always hidden because noTitle and
     * noListener are passed as null.
     */
    public void showNormalDialog(String title, String content, String info, View.OnClickListener yesListener, boolean isCancelable) {
        showNormalDialog(title, content, info, yesListener, null, null, isCancelable);
    }

    /**
     * Passes a null title, so title becomes the body, content the yes label and noTitle the no label.
     */
    public void showNormalDialog(String title, String content, View.OnClickListener yesListener, String noTitle, View.OnClickListener noListener, boolean isCancelable) {
        showNormalDialog(null, title, content, yesListener, noTitle, noListener, isCancelable);
    }

    /**
     * Update prompt with "立即更新" (update now) as the confirm text. onoff is parsed only when it is
     * non-null, non-empty and not the text "null", and a non-numeric value makes Integer.parseInt
     * throw NumberFormatException. Example: "60" is greater than 49, so tag is set, the dialog
     * becomes non-cancelable and cancel finishes the activity; "30" clears tag, and cancel only
     * dismisses.
     */
    public void showConfirm(String title, String message, OnSweetClickListener confirmListener, String onoff) {
        dismissDialog();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        this.pDialog = new SweetAlertDialog(this);
        if (onoff != null && !"".equals(onoff) && !"null".equals(onoff)) {
            if (Integer.parseInt(onoff) > 49) {
                tag = true;
                pDialog.setCancelable(false);
            } else {
                tag = false;
            }
        }
        pDialog.setTitleText(title).setContentText(message).setCancelText("取消").setConfirmText("立即更新").showCancelButton(true).setCancelClickListener(new OnSweetClickListener() {
            public void onClick(SweetAlertDialog dialog) {
                if (tag) {
                    finish();
                }
                dialog.dismissWithAnimation();
            }
        }).setConfirmClickListener(confirmListener).show();
        // Content is left-aligned; the null check guards the getter's result.
        if (pDialog.getmContentTextView() != null) {
            pDialog.getmContentTextView().setGravity(Gravity.LEFT);
        }
        // The Wi-Fi notice is shown only when isWifi reports no Wi-Fi connection.
        if (isWifi(this)) {
            pDialog.getWifiContentTextView().setVisibility(View.GONE);
        } else {
            pDialog.getWifiContentTextView().setVisibility(View.VISIBLE);
        }


        // The update notice is visible only when tag is true, which may carry over from an earlier
        // call if onoff was absent.
        if (tag) {
            pDialog.getUpdateContentTextView().setVisibility(View.VISIBLE);
        } else {
            pDialog.getUpdateContentTextView().setVisibility(View.GONE);
        }
    }

    /**
     * Closes any previous NormalDialog first, then builds a new one and keeps it in mNormalDialog
     * for dismissNormalDialog.
     */
    public void showNormalDialog(String title, String content, String yesTitle, View.OnClickListener yesListener, String noTitle, View.OnClickListener noListener, boolean isCancelable) {
        dismissDialog(mNormalDialog);
        NormalDialog.Builder dialog = new NormalDialog.Builder(this)
                .setContent(content)
                .setYesButton(yesTitle, yesListener);

        // A null or empty title hides the title area.
        if (title == null || title.length() == 0) {
            dialog.hideTitle();
        } else {
            dialog.setTitle(title);
        }

        // The "no" button appears only when both a non-empty label and a listener are given; if
        // either is missing it is hidden.
        if (TextUtils.isEmpty(noTitle) || noListener == null) {
            dialog.hideNo();
        } else {
            dialog.setNoButton(noTitle, noListener);
        }

        mNormalDialog = dialog.create();
        mNormalDialog.setCancelable(isCancelable);
        mNormalDialog.show();

    }
}
