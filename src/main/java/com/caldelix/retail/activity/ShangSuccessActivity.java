/*
 * Shows a success screen with the amount from the "money" extra followed by 元, and closes itself
 * from the toolbar arrow, the finish button or the back key.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

/**
 * 占桩成功页面
 *
 */
public class ShangSuccessActivity extends CommonActivity {

    Button overButton;

    private TextView payStatusText;
    private String money;
    Intent sourceIntent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhanzhang_sucess;
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    private void closePage() {
        finish();
    }

    public void initView() {
        ((TextView) mActionBarToolbar.findViewById(R.id.toolbar_title)).setText("");
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        sourceIntent = getIntent();
        if (sourceIntent != null) {

            money = sourceIntent.getStringExtra("money");
        }
        payStatusText = (TextView) findViewById(R.id.tv_payStatus);
        // If the money extra is missing, string concatenation prints "null元".
        payStatusText.setText(money + "元");
        overButton = (Button) findViewById(R.id.btn_over);
        overButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
    }

    /**
     * Back only finishes this screen, the same as the other two exits.
     */
    @Override
    public void onBackPressed() {
        closePage();
    }

}
