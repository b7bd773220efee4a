/*
 * A screen that only supplies the about_mangrove layout and adds no view handling of its own.
 */
package com.caldelix.retail.login;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

public class AboutMangroveActivity extends CommonActivity {

	@Override
	public int getLayoutId() {
		return R.layout.about_mangrove;
	}

	@Override
	public void initViewHandle() {

	}
}
