/*
 * Static helpers for list and string checks, amount checks, a foreground check, a download with
 * progress, dialogs with a custom layout, and image loading. The download helper passes Downloader
 * progress callbacks to the progress bar of a SweetAlertDialog. The dialog helpers inflate a
 * layout into an AlertDialog styled with AlertDialogBackground. None of the methods keep shared
 * state.
 */
package com.caldelix.retail.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldelix.retail.R;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用Util类(不需要对象实例化,所以不需要写为单例模式)功能描述:
 */
public class CommonUtils implements Serializable {

    /**
     * 此函数主要是为了让List取值更简便些
     *
     * @param list
     * @return
     */
    public static boolean isListEmpty(List list) {
        if ((list == null) || (list.size() == 0)) {
            return true;
        }
        return false;
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the topmost task. Returns true when that task's top activity belongs to
        // another package, and false when no task info comes back.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo != null && !tasksInfo.isEmpty()) {
            // 应用程序位于堆栈的顶层
            ComponentName topActivity = tasksInfo.get(0).topActivity;
            if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDigitsOnly(String s) {
        // The * allows zero digits, so the empty string also returns true.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(s);
        return m.matches() ? true : false;
    }

    /**
     * 判断String为空或者空字符串
     *
     * @param str
     * @return
     */
    public static boolean isBlankString(String str) {
        // Because of trim, a string of only whitespace also counts as blank.
        if ((str == null) || ("".equals(str.trim()))) {
            return true;
        }
        return false;
    }

    /**
     * 根据下载文件路径下载文件
     *
     * @param context          上下文
     * @param filePathString   文件路径
     * @param progressDialog   进度条
     */
    public static void downloadWithProgress(final Context context,  String filePathString, final SweetAlertDialog progressDialog) {
        final Downloader downloader = new Downloader(context);
        downloader.setOnDownloadProgressChangeListener(new Downloader.OnDownloadProgressChangeListener() {
            @Override
            public void onProgressChanged(long downloadSizeSoFar, long totalSize) {
                Log.i("CommonUtils","downloadSizeSoFar ="+downloadSizeSoFar);
                Log.i("CommonUtils","totalSize ="+totalSize);

                // The max is reset to the total on every callback, so the bar counts bytes
                // directly. Without a dialog, progress is only logged.
                if (progressDialog != null) {
                    progressDialog.getProgressBar_down().setMax((int) totalSize);
                    progressDialog.getProgressBar_down().setProgress((int) (downloadSizeSoFar));
                }
            }
        });
        downloader.download(filePathString);
    }

    /**
     * 创建自定义布局的dialog
     *
     * @param activity
     * @param resId
     * @return
     */
    public static AlertDialog createDialogFromLayout(Activity activity, int resId) {
        // Passes cancel as false, so the dialog can't be closed with back or an outside tap.
        return createDialogFromLayout(activity, resId, false);
    }

    public static boolean isInvalidAmount(String amount) {
        // Allows a whole part without leading zeros, or a single 0, then optionally a dot and up
        // to two digits. "0.5", "12." and "3.14" match; "012" and "1.234" don't. The method
        // returns true when there is no match.
        String regx = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(amount);
        if (matcher.matches()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 创建自定义布局的dialog
     *
     * @param activity
     * @param resId
     * @param cancel   是否可消失
     * @return
     */

    public static AlertDialog createDialogFromLayout(Activity activity, int resId, boolean cancel) {
        if (resId > 0) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(resId, null);
            AlertDialog dlg = new AlertDialog.Builder(activity, R.style.AlertDialogBackground).create();
            // The dialog is shown first so its window exists before the custom layout replaces the
            // content. Width and height are then set to wrap that layout.
            dlg.show();
            dlg.setContentView(layout);
            WindowManager.LayoutParams wl = dlg.getWindow().getAttributes();
            Display d = activity.getWindowManager().getDefaultDisplay();
            wl.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dlg.getWindow().setAttributes(wl);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields in the layout open the soft
            // keyboard.
            dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dlg.setCancelable(cancel);
            return dlg;
        } else {
            // A resource id that isn't positive throws instead of returning null.
            throw new NullPointerException("没有检测到该id");
        }
    }

    /**
     * Hands off to the shared Glide helper, passing default_load_image along with the URL.
     */
    public static void loadImage(Context context, String url, ImageView imageView){
        GlideLoadUtils.getInstance().glideLoad(context,url,imageView,R.drawable.default_load_image);
    }
}
