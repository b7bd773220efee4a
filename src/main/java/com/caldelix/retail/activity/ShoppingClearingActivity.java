/*
 * Hosts one ShopcartFragment as the whole screen, setting the layout itself in onCreate and
 * placing the fragment in rl_shopping_clearing.
 */
package com.caldelix.retail.activity;

import android.os.Bundle;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.fragment.ShopcartFragment;

public class ShoppingClearingActivity extends CommonActivity {
    private ShopcartFragment shopcartFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_clearing);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the old one, so adding again would stack a second copy, and the field stays null in that
        // case.
        if (savedInstanceState == null) {
            shopcartFragment = new ShopcartFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.rl_shopping_clearing,shopcartFragment).commit();
        }
    }

    @Override
    public boolean donotDealUI() {
        return true;
    }
}
