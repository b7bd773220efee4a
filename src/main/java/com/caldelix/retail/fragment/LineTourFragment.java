/*
 * Shows a vacation-package list under two header toggles, sort and screen, each of which opens a
 * drop-down PopupWindow. The two popups exclude each other: opening one first runs the other's
 * reset, which dismisses it, turns its header text white, restores its down arrow and sets the
 * window alpha back to 1. The show method then dims the window to 0.7 and flips its own arrow up.
 * The chosen sort is kept in sortType as "0" to "3"; picking an entry stores it, renames the sort
 * header and calls tryLazyLoad, which builds a JSON request and sends it through the application's
 * http helper.
 */
package com.caldelix.retail.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.AllSearchActivity;
import com.caldelix.retail.adapter.VacationPackageAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.handler.Handler_System;

/**
 * 整线游
 */
public class LineTourFragment extends BaseFragment {
    private RelativeLayout sortOrderLayout;
    private RelativeLayout screenLayout;
    private ListView listView;
    private ImageView sortOrderIcon;
    private ImageView screenIcon;
    private TextView sortOrderText;
    private TextView screenText;
    private PopupWindow screenPopup;
    private PopupWindow sortPopup;
    private VacationPackageAdapter lineTourAdapter;
    /**
     * Sort key for the popup: "0" recommended, "1" lowest price first, "2" highest price first,
     * "3" best-rated first, matching the labels set in showSortPopup; it starts at "0".
     */
    private String sortType="0";

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_line;
    }

    @Override
    protected void initViews() {
        RelativeLayout returnLayout = rootView.findViewById(R.id.rl_hotel_destination);
        sortOrderLayout = rootView.findViewById(R.id.rl_sort_order);
        screenLayout = rootView.findViewById(R.id.rl_hotel_screen);
        listView = rootView.findViewById(R.id.lv_class);
        sortOrderIcon = rootView.findViewById(R.id.iv_hotel_order);
        screenIcon = rootView.findViewById(R.id.iv_hotel_screen);
        sortOrderText = rootView.findViewById(R.id.tv_hotel_order);
        screenText = rootView.findViewById(R.id.tv_hotel_screen);
        lineTourAdapter = new VacationPackageAdapter();
        listView.setAdapter(lineTourAdapter);
        // Acts as a toggle: a second tap while the sort popup is visible closes it; otherwise the
        // screen popup is closed first and then the sort popup opens.
        sortOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortPopup != null && sortPopup.isShowing()) {
                    resetSortState();
                } else {
                    // Reset must come before show, because reset calls restoreWindowAlpha; running
                    // it afterwards would undo the 0.7 dimming that was just applied.
                    resetScreenState();
                    showSortPopup();
                }
            }
        });

        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle logic as the sort header, with the two popups swapped.
                if (screenPopup != null && screenPopup.isShowing()) {
                    resetScreenState();
                } else {
                    resetSortState();
                    showScreenPopup();
                }
            }
        });
        ((AllSearchActivity) getActivity()).setOnClosePopwindow(new AllSearchActivity.ClosePopwindow() {
        });
    }

    public void tryLazyLoad() {
        loadPackageList();
    }

    public void loadPackageList() {
        JsonObject obj = new JsonObject();
        obj.addProperty("orderState", "");
        // memberId is not declared in this class, so it is inherited; every other property is sent
        // as an empty string.
        obj.addProperty("memberId",memberId);
        obj.addProperty("pageNo", "");
        obj.addProperty("pageSize", "");
        obj.addProperty("etGroupType", "");
        // with(this) binds the call to this fragment; the request body is obj.toString(), the JSON
        // text of the five properties.
        MyApplication.instance.http.with(this).orderGetPackageList(obj.toString());
    }

    /**
     * The null checks let this run before initViews has found the views or before any popup
     * exists; getResources still needs the fragment to be attached, otherwise it throws
     * IllegalStateException.
     */
    public void resetScreenState() {
        if (screenText != null) {
            screenText.setTextColor(getResources().getColor(R.color.white));
        }
        if (screenPopup != null && screenPopup.isShowing()) {
            screenPopup.dismiss();
        }
        restoreWindowAlpha();
        if (null != screenIcon) {
            screenIcon.setImageDrawable(getResources().getDrawable(R.mipmap.down_arrow));
        }
    }


    public void resetSortState() {
        if (sortOrderText != null) {
            sortOrderText.setTextColor(getResources().getColor(R.color.white));
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        // Alpha is restored even when no popup was showing, so after either reset the window is
        // undimmed.
        restoreWindowAlpha();
        if (null != sortOrderIcon) {
            sortOrderIcon.setImageDrawable(getResources().getDrawable(R.mipmap.down_arrow));
        }
    }

    public void restoreWindowAlpha() {
        // getActivity returns null once the fragment is detached; the check skips the reset in
        // that case instead of throwing.
        if (getActivity() != null) {
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1f;
            getActivity().getWindow().setAttributes(params);
        }
    }

    public void showScreenPopup() {
        if (screenText != null) {
            screenText.setTextColor(getResources().getColor(R.color.order_group_bg));
        }
        screenIcon.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_line_search, null);
        //创建PopupWindow
        screenPopup = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        screenPopup.setContentView(popupWindow_view);
        // 背景变暗
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        //下面是初始化子View，并给子View添加监听事件
        Button bt_cancel = (Button) popupWindow_view.findViewById(R.id.bt_cancle);
        Button bt_ok = (Button) popupWindow_view.findViewById(R.id.bt_submit);
        // Anchored to the window at the top right, offset 50 px from the right edge and
        // Handler_System.dpToPx(146) down.
        screenPopup.showAtLocation(popupWindow_view, Gravity.RIGHT | Gravity.TOP, 50, Handler_System.dpToPx(146));
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only closes the popup and restores the header and window; no filter
                // value is read from the layout.
                resetScreenState();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void showSortPopup() {
        sortOrderText.setTextColor(getResources().getColor(R.color.order_group_bg));
        sortOrderIcon.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_vacation_package, null);

        //创建PopupWindow
        sortPopup = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        sortPopup.setContentView(popupWindow_view);
        // 背景变暗
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        //下面是初始化子View，并给子View添加监听事件
        TextView tv_all = (TextView) popupWindow_view.findViewById(R.id.tv_all); //推荐排序
        TextView tv_hotel = (TextView) popupWindow_view.findViewById(R.id.tv_hotel); //低价优先
        TextView tv_product = (TextView) popupWindow_view.findViewById(R.id.tv_product);//高价优先
        TextView tv_one = (TextView) popupWindow_view.findViewById(R.id.tv_one_all);//口碑优先
        ImageView iv_select1 = (ImageView) popupWindow_view.findViewById(R.id.iv_select1);
        ImageView iv_select2 = (ImageView) popupWindow_view.findViewById(R.id.iv_select2);
        ImageView iv_select3 = (ImageView) popupWindow_view.findViewById(R.id.iv_select3);
        ImageView iv_select4 = (ImageView) popupWindow_view.findViewById(R.id.iv_select4);

        // Restores the highlight of the current choice: the matching label is set pressed and only
        // its check icon is visible; e.g. sortType "2" presses tv_product and shows iv_select3
        // alone. Any other value leaves the layout's default visibility.
        if ("0".equals(sortType)){
            tv_all.setPressed(true);
            iv_select1.setVisibility(View.VISIBLE);
            iv_select2.setVisibility(View.GONE);
            iv_select3.setVisibility(View.GONE);
            iv_select4.setVisibility(View.GONE);
        }else if ("1".equals(sortType)){
            tv_hotel.setPressed(true);
            iv_select1.setVisibility(View.GONE);
            iv_select2.setVisibility(View.VISIBLE);
            iv_select3.setVisibility(View.GONE);
            iv_select4.setVisibility(View.GONE);
        }else if ("2".equals(sortType)){
            tv_product.setPressed(true);
            iv_select1.setVisibility(View.GONE);
            iv_select2.setVisibility(View.GONE);
            iv_select3.setVisibility(View.VISIBLE);
            iv_select4.setVisibility(View.GONE);
        }else if ("3".equals(sortType)){
            tv_one.setPressed(true);
            iv_select1.setVisibility(View.GONE);
            iv_select2.setVisibility(View.GONE);
            iv_select3.setVisibility(View.GONE);
            iv_select4.setVisibility(View.VISIBLE);
        }


        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry follows the same order: close the popup and restore the window, then
                // update the header label and sortType, then reload.
                resetSortState();
                sortOrderText.setText("推荐排序");
                sortType="0";
                tryLazyLoad();
            }
        });
        tv_hotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSortState();
                sortOrderText.setText("低价优先");
                sortType="1";
                tryLazyLoad();
            }
        });
        tv_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSortState();
                sortOrderText.setText("高价优先");
                sortType="2";
                tryLazyLoad();
            }
        });
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSortState();
                sortOrderText.setText("口碑优先");
                sortType="3";
                tryLazyLoad();
            }
        });
        // Shown last, after all listeners are attached, at the same offset as the screen popup.
        sortPopup.showAtLocation(popupWindow_view, Gravity.RIGHT | Gravity.TOP, 50, Handler_System.dpToPx(146));
    }
}
