/*
 * Shows a page of four image buttons and sends each tap to another screen. The buy-card and
 * my-card images open WebViewCommonActivity through openWebPage, which picks the "tag" extra from
 * a small type code. The mangrove image opens VListActivity with "from" set to "5". All four
 * images share this fragment as their click listener, and onClick tells them apart by view id.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.VListActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.base.BaseFragment;

public class ParentChildFirstFragment extends BaseFragment implements View.OnClickListener {

    private ImageView buyCardView;
    private ImageView myCardView;
    private ImageView resortView;
    private ImageView collaborateHotelView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_parent_child_first;
    }

    @Override
    protected void initViews() {
        buyCardView = (ImageView) rootView.findViewById(R.id.iv_parent_child_buy_card);
        myCardView = (ImageView) rootView.findViewById(R.id.iv_parent_child_my_card);
        resortView = (ImageView) rootView.findViewById(R.id.iv_parent_child_mangrove);
        collaborateHotelView = (ImageView) rootView.findViewById(R.id.iv_parent_child_collaborate_hotel);

        // Listeners are attached right after the views are looked up from rootView; a view with no
        // case in onClick is accepted but ignored.
        buyCardView.setOnClickListener(this);
        myCardView.setOnClickListener(this);
        resortView.setOnClickListener(this);
        collaborateHotelView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Type 1 sends tag "20" and type 2 sends tag "21"; any other type starts the web screen with
     * no tag at all.
     */
    private void openWebPage(int type) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewCommonActivity.class);
        if(type == 1) {
            intent.putExtra("tag", "20");
        }else if(type == 2) {
            intent.putExtra("tag", "21");
        }

        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_parent_child_buy_card:
                openWebPage(1);
                break;
            case R.id.iv_parent_child_my_card:
                openWebPage(2);
                break;
            case R.id.iv_parent_child_mangrove:
                intent = new Intent(getActivity(), VListActivity.class);
                intent.putExtra("from","5");
                startActivity(intent);
                break;
            // The collaborate-hotel image lands here, so tapping it has no effect.
            default:

                break;
        }
    }
}
