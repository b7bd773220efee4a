/*
 * Shows a car owner's name, sex, nationality, telephone and WeChat from intent extras, each in its
 * own labeled TextView, and hides any row whose value is missing. The close icon finishes the
 * activity.
 */
package com.caldelix.retail.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

/**
 * 车主信息页
 */
public class CarOwnerActivity extends CommonActivity {
    /**
     * Raw intent extras; each stays null when getIntent() is null or its key is missing, and a
     * null value hides its row.
     */
    private String providerName;
    private String sex;
    private String nationality;
    private String telephone;
    private String weChat;

    TextView providerNameView;
    TextView sexView;
    TextView nationalityView;
    TextView telephoneView;
    TextView weChatView;

    ImageView closeButton;


    public void initView() {
        providerNameView = (TextView) findViewById(R.id.providerName);
        sexView = (TextView) findViewById(R.id.sex);
        nationalityView = (TextView) findViewById(R.id.nationality);
        telephoneView = (TextView) findViewById(R.id.telephone);
        weChatView = (TextView) findViewById(R.id.weChat);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        setActionBarTitle("车主信息");

        if (getIntent() != null) {
            providerName = getIntent().getStringExtra("providerName");
            sex = getIntent().getStringExtra("sex");
            nationality = getIntent().getStringExtra("nationality");
            telephone = getIntent().getStringExtra("telephone");
            weChat = getIntent().getStringExtra("weChat");
        }

        // Only null hides these rows, so an empty string still shows the label with nothing after
        // it.
        if (null != providerName) {
            providerNameView.setText("姓名：" + providerName);
        } else {
            providerNameView.setVisibility(View.GONE);
        }

        // Sex is the only field that is also hidden on an empty string; "1" shows male, and any
        // other non-empty value shows female.
        if (null != sex && !"".equals(sex)) {
            if ("1".equals(sex)) {
                sexView.setText("性别：男");
            } else {
                sexView.setText("性别：女");
            }
        } else {
            sexView.setVisibility(View.GONE);
        }

        if (null != nationality) {
            nationalityView.setText("国籍：" + nationality);
        } else {
            nationalityView.setVisibility(View.GONE);
        }

        if (null != telephone) {
            telephoneView.setText("电话：" + telephone);
        } else {
            telephoneView.setVisibility(View.GONE);
        }

        if (null != weChat) {
            weChatView.setText("微信：" + weChat);
        } else {
            weChatView.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_carowner;
    }
}
