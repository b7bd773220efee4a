/*
 * Builds a dialog listing call templates in a ListView through CallTemplateAdapter, with a title
 * and yes and no buttons. The Builder gathers title, button texts, levels and a click listener,
 * and create binds them to the inflated layout. Yes reports the level at the adapter's selected
 * position and no calls a plain callback. Neither button dismisses the dialog and create does not
 * show it, so the caller does both.
 */
package com.caldelix.retail.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.CallTemplateAdapter;
import com.caldelix.retail.domain.back.BackTemplateLevel;

import java.util.List;

/**
 * 叫号模板选择dialog
 */
public class CallDialog extends Dialog {
    public CallDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each setter returns the same Builder so calls can be chained before create.
     */
    public static class Builder{
        private List<BackTemplateLevel> levels;
        private Context context;

        public Builder(Context context){
            this.context = context;
        }

        private String title;

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        private String yesText;
        private String noText;

        public Builder setYesText(String yesText){
            this.yesText = yesText;
            return this;
        }

        public Builder setNoText(String noText){
            this.noText = noText;
            return this;
        }

        public Builder setLevels(List<BackTemplateLevel> levels){
            this.levels = levels;
            return this;
        }

        private DialogClickListener clickListener;

        public Builder setClickListener(DialogClickListener listener){
            this.clickListener = listener;
            return this;
        }

        /**
         * Builder values are read when create runs, so setters called afterwards don't change the
         * dialog it returned.
         */
        public CallDialog create(){
            final CallDialog dialog = new CallDialog(context, R.style.CustomAlertDialogBackground);
            View v = View.inflate(context, R.layout.dialog_template_common, null);
            dialog.setContentView(v);
            ListView listView = (ListView) v.findViewById(R.id.lv_dialog_template);
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_dialog_template_title);
            TextView tvNo = (TextView) v.findViewById(R.id.tv_dialog_template_no);
            TextView tvYes = (TextView) v.findViewById(R.id.tv_dialog_template_yes);
            tvTitle.setText(title);
            tvYes.setText(yesText);
            tvNo.setText(noText);
            // The adapter gets the same levels list that the yes handler indexes later.
            final CallTemplateAdapter adapter = new CallTemplateAdapter(context, levels);
            listView.setAdapter(adapter);
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        // The adapter's selected position is read at click time and used as an
                        // index into levels.
                        clickListener.onYesClick(levels.get(adapter.getSelectedPosition()));
                    }
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onNoClick();
                    }
                }
            });
            return dialog;
        }
    }

    /**
     * Both callbacks run only while the Builder had a listener set when the click happened.
     */
    public interface DialogClickListener{
        void onYesClick(BackTemplateLevel t);
        void onNoClick();
    }
}
