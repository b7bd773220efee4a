/*
 * Shows a hotel theme page as a two-column grid. The grid starts with an optional header built
 * from the first paramContent entry, followed by recommendation groups, each with a full-width
 * title row and then its items. initViews reads both data sets from the arguments, passes them to
 * HotelThemeAdapter and installs a span lookup. spanSizeFor works out from the same lists, on
 * every call, which positions span both columns.
 */
package com.caldelix.retail.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.HotelThemeAdapter;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.domain.back.BackHomePagerRecommend;
import com.caldelix.retail.domain.back.BackHomePagerRecommendItem;
import com.caldelix.retail.entity.ExchangePlatformEntity;
import com.caldelix.retail.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelThemeFragment extends BaseFragment {

    private ExchangePlatformEntity platformEntity;
    private List<BackHomePagerRecommend> recommendList;
    private List<ExchangePlatformEntity.ParamContentBean.ContentBean> contentList;
    private RecyclerView recyclerView;
    private HotelThemeAdapter themeAdapter;

    @Override
    protected void loadData() {

    }

    /**
     * Example with a header and groups [A of type "4" with 2 items, B of another type with 3
     * items]: position 0 is the header (2); 1 and 4 are titles (2); 2 and 3 are A's items (2); 5
     * to 7 are B's items (1).
     */
    private int spanSizeFor(int position) {

        int spanCount = 2;

        if (position == 0 && !CommonUtils.isListEmpty(contentList)) {
            return 2;
        }

        int limitedPosition = position;
        if (!CommonUtils.isListEmpty(contentList)) {
            // The header takes position 0, so group positions are shifted down by one.
            limitedPosition--;
        }

        List<Integer> singleStartPositionList = new ArrayList<>();
        List<Integer> singleItemPositionList = new ArrayList<>();

        if (!CommonUtils.isListEmpty(recommendList)) {
            int size = recommendList.size();
            int currentPosition = 0;
            for (int i = 0; i < size; i++) {
                // Each group's title takes one position ahead of its items.
                singleStartPositionList.add(currentPosition);
                currentPosition++;
                BackHomePagerRecommend recommend = recommendList.get(i);
                List<BackHomePagerRecommendItem> dataList = recommend.getDataList();

                if (!CommonUtils.isListEmpty(dataList)) {
                    int listSize = dataList.size();
                    String type = recommend.getType();

                    //type 4 items take a full row each
                    if ("4".equals(type)) {
                        for (int j = 0; j < listSize; j++) {
                            singleItemPositionList.add(currentPosition + j);
                        }
                    }
                    // A group with no items adds only its title position.
                    currentPosition += listSize;
                }
            }
        }

        if (singleStartPositionList.contains(limitedPosition)) {
            return spanCount;
        }

        if (singleItemPositionList.contains(limitedPosition)) {
            return spanCount;
        }

        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotel_type;
    }

    @Override
    protected void initViews() {
        platformEntity = (ExchangePlatformEntity) getArguments().getSerializable("bean");
        recommendList = (List<BackHomePagerRecommend>) getArguments().getSerializable("recommend");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // Only the first paramContent entry supplies the header title and content.
        List<ExchangePlatformEntity.ParamContentBean> paramContent = platformEntity == null ? null : platformEntity.getParamContent();

        if (!CommonUtils.isListEmpty(paramContent)) {
            contentList = paramContent.get(0).getContent();
        }
        themeAdapter = new HotelThemeAdapter(getActivity(), CommonUtils.isListEmpty(paramContent) ? null : paramContent.get(0).getTitle(), contentList, recommendList
                , this);

        // The 2 columns here match spanCount in spanSizeFor, so a span of 2 fills a row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeFor(position);
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(themeAdapter);
        recyclerView.setNestedScrollingEnabled(true);
    }

}
