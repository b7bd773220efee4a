/*
 * Shows a destination list with an alphabetic side index, built from the ExchangePlatformEntity
 * passed under "bean". initViews keeps the param-content groups whose title contains "热门" as
 * header rows, takes the second group's content as the lettered list, converts it into contacts
 * and builds indexMap from adapter positions to initials. The same indexMap feeds the floating
 * letter headers, the IndexBar letters and the scroll jumps; tapping an entry opens
 * GoodsSearchAcitivity with its code and name. The radio group reloads the list from the second
 * group, and the other choice shows a "not open yet" dialog.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.GoodsSearchAcitivity;
import com.caldelix.retail.adapter.ContactsListAdapter;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.entity.ExchangePlatformEntity;
import com.caldelix.retail.entity.ShareContactsBean;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.view.indexbar.FloatingBarItemDecoration;
import com.caldelix.retail.view.indexbar.IndexBar;
import com.caldelix.retail.view.indexbar.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MVMDestinationFragment extends BaseFragment {


    private LinearLayoutManager layoutManager;
    /**
     * Keys are adapter positions (contact index plus the number of hot headers) and values are
     * initials; entries are inserted in ascending position order, which the letter lookup relies
     * on.
     */
    private LinkedHashMap<Integer, String> indexMap;
    List<ShareContactsBean> contacts = new ArrayList<>();
    private ContactsListAdapter contactsAdapter;
    private PopupWindow letterPopup;
    private View letterView;
    private ExchangePlatformEntity platformEntity;
    private RecyclerView recyclerView;
    private RadioGroup radioGroup;
    List<ExchangePlatformEntity.ParamContentBean> paramContentList;
    private ArrayList<ExchangePlatformEntity.ParamContentBean.ContentBean> contentList;
    String title;

    /**
     * 初始化数据
     */
    private void initData() {
        if (indexMap == null) {
            indexMap = new LinkedHashMap<>();
        }
        // Rebuilt from contentList on each call, so switching tabs replaces the contacts and the
        // index together.
        contacts = Utils.convertToContacts(getActivity(), contentList);
        buildIndex();
    }

    private void dismissLetterPopup() {
        // letterPopup is created lazily in showLetterHint, so this relies on a touch start having
        // come first.
        letterPopup.dismiss();
    }

    /**
     * 设置录入数据到adapter中
     */
    private void initAdapter() {
        contactsAdapter = new ContactsListAdapter(getActivity(), LayoutInflater.from(getContext()), contacts, paramContentList, platformEntity.getParamType());
        contactsAdapter.setOnContactsBeanClickListener(new ContactsListAdapter.OnContactsBeanClickListener() {
            @Override
            public void onContactSelected(ShareContactsBean bean) {
                //商品跳转
                String paramCode = bean.getCode();
                // The tapped bean's code and name become the search parameters; title is whatever
                // the radio listener last set.
                startGoodsSearch(paramCode, bean.getName());
            }

        });
    }

    /**
     * 构建字母索引
     */
    private void buildIndex() {
        // Cleared in place rather than replaced, so the map object handed to
        // FloatingBarItemDecoration remains the one being refilled.
        indexMap.clear();
        if (contacts.size() == 0) {
            return;
        }
        addIndexEntry(0, contacts.get(0).getInitial());
        for (int i = 1; i < contacts.size(); i++) {
            // Adds one entry per run of equal initials, compared ignoring case; e.g. initials A,
            // a, B with one hot header give entries 1→A and 3→B.
            if (!contacts.get(i - 1).getInitial().equalsIgnoreCase(contacts.get(i).getInitial())) {
                addIndexEntry(i, contacts.get(i).getInitial());
            }
        }
    }

    /**
     * 设置字母提示
     *
     * @param letter
     */
    private void showLetterHint(String letter) {
        if (letterPopup == null) {
            letterView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            letterPopup = new PopupWindow(letterView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            letterPopup.setOutsideTouchable(true);
        }
        TextView textView = (TextView) letterView.findViewById(R.id.dialog_letter_hint_textview);
        textView.setText(letter);
        // Posted to the decor view so that showAtLocation runs on a later turn of the UI thread,
        // with the content view as its window anchor.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                letterPopup.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    protected void initViews() {
        platformEntity = (ExchangePlatformEntity) getArguments().getSerializable("bean");
        paramContentList = new ArrayList<>();
        if (platformEntity != null) {
            // Every group whose title contains "热门" is kept, in order; their count shifts all
            // index positions in addIndexEntry.
            for (int i = 0; i < platformEntity.getParamContent().size(); i++) {
                if (platformEntity.getParamContent().get(i).getTitle().contains("热门")) {
                    //添加热门国家
                    paramContentList.add(platformEntity.getParamContent().get(i));
                }
            }
        }
        //字母内容
        contentList = (ArrayList<ExchangePlatformEntity.ParamContentBean.ContentBean>) platformEntity.getParamContent().get(1).getContent();
        initData();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.share_add_contact_recyclerview);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_check);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.addItemDecoration(new FloatingBarItemDecoration(getActivity(), indexMap));
        initAdapter();
        recyclerView.setAdapter(contactsAdapter);
        IndexBar indexBar = (IndexBar) rootView.findViewById(R.id.share_add_contact_sidebar);
        // The bar receives a copy of the letters present at this moment; later rebuilds of
        // indexMap do not change its navigators.
        indexBar.setNavigators(new ArrayList<>(indexMap.values()));
        indexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingStart(String letter) {
                showLetterHint(letter);
            }

            @Override
            public void onTouchingLetterChanged(String letter) {
                // Walks positions in ascending order and scrolls to the first one whose letter
                // equals the touched letter exactly, placing that row at the top; a letter with no
                // entry causes no scroll.
                for (Integer key : indexMap.keySet()) {
                    String val = indexMap.get(key);
                    if (val.equals(letter)) {
                        layoutManager.scrollToPositionWithOffset(key, 0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchingEnd(String letter) {
                dismissLetterPopup();
            }
        });
        //国内外切换
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only rb_n changes the data source and sets title; the other button shows a
                // dialog, and initData then rebuilds from the previous contentList and passes the
                // result to the adapter.
                if (checkedId == R.id.rb_n) {
                    //title
                    title = platformEntity.getParamContent().get(1).getTitle();
                    //内容
                    contentList = (ArrayList<ExchangePlatformEntity.ParamContentBean.ContentBean>) platformEntity.getParamContent().get(1).getContent();

                } else {
                    showAlertDialog("温馨提示", "暂未开放", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            sweetAlertDialog.dismiss();
                        }
                    });
                }
                initData();
                contactsAdapter.setContacts(contacts);
            }
        });
        // Checking rb_n triggers the listener if the selection changes, and that listener is where
        // title gets its value.
        radioGroup.check(R.id.rb_n);

    }

    /**
     * 跳转商品搜索
     *
     * @param paramCode
     * @param paramName
     */
    private void startGoodsSearch(String paramCode, String paramName) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), GoodsSearchAcitivity.class);
        intent.putExtra("to_hotel_type", 4);
        intent.putExtra("paramType", platformEntity.getParamType());
        intent.putExtra("paramCode", paramCode);

        intent.putExtra("title", title);
        intent.putExtra("paramName", paramName);
        getActivity().startActivity(intent);
    }

    /**
     * 添加字母索引，位置需加上热门头部的数量
     *
     * @param location
     * @param name
     */
    private void addIndexEntry(int location, String name) {
        // Example: with two hot headers, the first contact (index 0) is stored under position 2.
        indexMap.put(location + paramContentList.size(), name);
    }


    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_list;
    }


}
