package com.caldelix.retail.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;

/**
 * Base of the app's fragments. The layout from getLayoutId is inflated once into rootView, then
 * initViews and loadData run; a later onCreateView hands back the same rootView. memberId holds
 * the logged-in member read in onCreate.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    public String memberId;
    public SweetAlertDialog alertDialog;
    private Dialog loadingDialog;

    public abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberId = ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
            loadData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void showLoading() {
        showLoading("正在加载...");
    }

    public void showLoading(String msg) {
        showLoading(false, msg);
    }

    /**
     * Shows the loading dialog with msg; a call while it is showing changes nothing.
     */
    public void showLoading(boolean cancel, String msg) {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), R.style.loading_dialog);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
        ImageView image = (ImageView) view.findViewById(R.id.dialog_img);
        TextView text = (TextView) view.findViewById(R.id.dialog_txt);
        image.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading_anim));
        text.setText(msg);
        loadingDialog.setCancelable(cancel);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingDialog.show();
    }

    /**
     * Shows a message dialog with its title, content and one confirm button, kept in alertDialog.
     */
    public void showAlertDialog(String title, String content, SweetAlertDialog.OnSweetClickListener listener) {
        if (getActivity() == null) {
            return;
        }
        alertDialog = new SweetAlertDialog(getActivity());
        alertDialog.setTitleText(title).setContentText(content).setConfirmClickListener(listener).show();
    }

    /**
     * Closes the loading dialog if it is open.
     */
    public void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialogs();
    }
}
