/*
 * Builds a confirmation dialog from a fixed layout. The nested builder collects a title, a
 * message, and the text and click listener of a confirm button and an optional cancel button.
 * create() inflates the layout, fills its views from those fields and returns the dialog without
 * showing it. The title and the cancel button are visible unless hideTitle() or hideNo() was
 * called, and setTitle() and setNoButton() turn them back on, so the last of these calls wins.
 */
package com.caldelix.retail.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.caldelix.retail.R;

public class NormalDialog extends Dialog{

    /**
     * Takes the theme as a parameter, but create() always passes CustomAlertDialogBackground.
     */
    public NormalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private String title;          //标题内容
        private String content;        //中间提示内容展示
        private String yesText;        //确定文本
        private String noText;         //取消文本
        private View.OnClickListener yesListener;   //确定按钮监听
        private View.OnClickListener noListener;    //取消按钮监听


        private boolean titleVisible = true;     //标题默认显示
        private boolean noVisible = true;        //取消默认显示


        /**
         * Each call inflates a new view and builds a new dialog, so one builder can produce
         * several dialogs that share the same text and listeners. Fields that were never set are
         * passed on as null: a null text leaves the view empty, and a null listener leaves the
         * button with no click handler. Listeners receive only the clicked view, not the dialog,
         * so closing the dialog needs the caller's own reference to it.
         */
        public NormalDialog create(){
            NormalDialog dialog = new NormalDialog(context, R.style.CustomAlertDialogBackground);
            View contentView = View.inflate(context, R.layout.dialog_normal, null);
            dialog.setContentView(contentView);

            TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_normal_title);
            TextView tvContent = (TextView) contentView.findViewById(R.id.tv_dialog_normal_content);
            TextView tvNo = (TextView) contentView.findViewById(R.id.tv_dialog_normal_no);
            TextView tvYes = (TextView) contentView.findViewById(R.id.tv_dialog_normal_yes);
            View divider = contentView.findViewById(R.id.v_dialog_normal_line2);

            if(titleVisible){
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }else{
                tvTitle.setVisibility(View.GONE);
            }

            tvContent.setText(content);
            tvYes.setText(yesText);
            tvYes.setOnClickListener(yesListener);
            // The divider view is shown and hidden together with the cancel button.
            if(noVisible){
                tvNo.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);

                tvNo.setText(noText);
                tvNo.setOnClickListener(noListener);
            }else{
                tvNo.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            return dialog;
        }

        /**
         * Also undoes an earlier hideTitle().
         */
        public Builder setTitle(String title) {
            titleVisible = true;
            this.title = title;
            return this;
        }

        public Builder hideTitle() {
            titleVisible = false;
            return this;
        }

        public Builder setYesButton(String yesText, View.OnClickListener yesListener) {
            this.yesText = yesText;
            this.yesListener = yesListener;
            return this;
        }

        public Builder hideNo() {
            noVisible = false;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Also undoes an earlier hideNo().
         */
        public Builder setNoButton(String noText, View.OnClickListener noListener) {
            noVisible = true;
            this.noText = noText;
            this.noListener = noListener;
            return this;
        }

    }
}
