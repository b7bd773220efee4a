/*
 * Abstract activity base. onCreate sets the layout from getLayoutResId, skipping it when that
 * returns 0, then calls initViews. onDestroy closes the shared progressDialog.
 */
package com.caldelix.retail.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 基类
 */
public abstract class SysBaseActivity extends Activity {
    protected ProgressDialog progressDialog = null;

    /**
     * 初始化视图
     */
    protected abstract void initViews();
    protected abstract int getLayoutResId();

    /**
     * Dismisses the dialog only if it is showing, but nulls the field either way.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    /**
     * Shows activity.progressDialog. Both activity and its progressDialog must be set before
     * run(), or a NullPointerException is thrown.
     */
    static class ShowProgressRunnable
      implements Runnable
    {
      SysBaseActivity activity;
      @Override
      public void run()
      {
          activity.progressDialog.show();
      }
    }

    /**
     * Dismisses activity.progressDialog; it needs the same non-null activity and dialog as
     * ShowProgressRunnable.
     */
    static class DismissProgressRunnable
      implements Runnable
    {
      SysBaseActivity activity;
      @Override
      public void run()
      {
          activity.progressDialog.dismiss();
      }
    }
}
