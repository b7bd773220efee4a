/*
 * Switches between the login form and the phone registration form inside one content frame. The
 * two tabs share one click handler, and showTab recolours both tabs and swaps in the fragment. The
 * login tab is shown first when the views are set up.
 */
package com.caldelix.retail.login;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

/**
 * 登录注册页面: the login tab shows LoginFragment, the register tab RegisterPhoneFragment. The
 * "ParamsBundle" extra (selectMenuBarIndex after an expired login) becomes LoginFragment's
 * arguments.
 */
public class LoginAndRegisterFragmentActivity extends CommonActivity implements View.OnClickListener {
    private TextView loginTab;
    private TextView registerTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_register;
    }

    @Override
    public boolean isShowActionBar() {
        return false;
    }

    @Override
    public void initViewHandle() {
        loginTab = (TextView) findViewById(R.id.tv_login_tab);
        registerTab = (TextView) findViewById(R.id.tv_register_tab);
        loginTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);
        showTab(true);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the login tab counts as the register tab; only the two tabs have
        // this listener.
        showTab(v.getId() == R.id.tv_login_tab);
    }

    /**
     * Each switch builds a new fragment and replaces the old one, so anything typed on the other
     * tab is lost.
     */
    private void showTab(boolean login) {
        loginTab.setTextColor(ContextCompat.getColor(this, login ? R.color.hotel_title_choice : R.color.gray));
        registerTab.setTextColor(ContextCompat.getColor(this, login ? R.color.gray : R.color.hotel_title_choice));
        Fragment fragment;
        if (login) {
            fragment = new LoginFragment();
            // When the intent carries no "ParamsBundle", the arguments are null.
            fragment.setArguments(getIntent().getBundleExtra("ParamsBundle"));
        } else {
            fragment = new RegisterPhoneFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_login_register_content, fragment).commit();
    }
}
