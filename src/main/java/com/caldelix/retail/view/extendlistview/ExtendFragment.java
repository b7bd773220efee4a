/*
 * Draws one ExtendData as a horizontal row of columns, one per level. Each column is a vertical
 * LinearLayout with the "不限" text at child 0 and a ListView at child 1, and the level of depth d
 * sits at child d-1. Sizes are known only after the first layout, so the root column is added from
 * a one-shot global layout listener. An item click changes the selected flags and selectedIndex of
 * the shared levels, hides deeper columns, opens the sub-level column, refreshes the visible lists
 * and notifies the listener. The "extendData" argument must be set before onCreate, as
 * ExtendControl.showFragment does.
 */
package com.caldelix.retail.view.extendlistview;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.util.ToastUtil;

public class ExtendFragment extends Fragment {

    private ExtendViewClickListener clickListener;

    private LinearLayout container;

    // 传进来的数据
    private ExtendData data;

    /**
     * Copied from the data's depth in onCreate, and 0 before that. It bounds every loop over
     * columns and divides the width among them.
     */
    private int levelCount;

    private int contentWidth;

    private int contentHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (ExtendData) getArguments().getSerializable("extendData");
        levelCount = data.getDepth();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.container = new LinearLayout(getActivity());
        LinearLayout linearLayout = this.container;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // MATCH_PARENT both ways, so the row of columns fills the fragment.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 获取控件大小
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layouts do not re-measure the view
                // or add the root column again.
                ExtendFragment.this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ExtendFragment.this.contentWidth = ExtendFragment.this.container.getMeasuredWidth();
                ExtendFragment.this.contentHeight = ExtendFragment.this.container.getMeasuredHeight();

                // 添加第一个
                showLevel(data.getRootLevel());

            }
        });

        return this.container;
    }

    /**
     * 隐藏从index开始的各级
     */
    private void hideLevelsFrom(int index) {
        // index is a 0-based child index, so every column from that child to the last one is
        // hidden. For example, with levelCount 3, hideLevelsFrom(1) hides the columns for depths 2
        // and 3. Views are only set to GONE, so showLevel can reuse them.
        for (int i = index; i < levelCount; i++) {
            View layout = container.getChildAt(i);
            if (layout != null) {
                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setClickListener(ExtendViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void hideLevel(int index) {
        // This takes a 1-based depth and hides that one column only. For example, hideLevel(2)
        // hides child 1.
        View layout = container.getChildAt(index - 1);
        if (layout != null) {
            if (layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 生成，显示下一个level
     *
     * @param level 要显示的level
     */
    private void showLevel(final ExtendLevel level) {
        if (level == null) {
            return;
        }

        // 如果下一个已存在，直接显示出来
        final int index = level.getDepth();

        LinearLayout layout;
        final TextView noLimitText;
        final ListView listView;

        // Reuse relies on columns being appended in depth order, so that child d-1 is the column
        // for depth d.
        View view = container.getChildAt(index - 1);
        if (view == null) {

            // 创建容器
            layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            // For example, with contentWidth 900 and levelCount 3, each column is 300 px wide and
            // takes the full measured height.
            layout.setLayoutParams(new ViewGroup.LayoutParams(contentWidth / levelCount, contentHeight));

            // The first column gets the darker shade only when there is more than one column.
            if (level.getDepth() == 1 && levelCount != 1) {
                layout.setBackgroundColor(Color.parseColor("#393A3C"));
            } else {
                layout.setBackgroundColor(Color.parseColor("#404040"));
            }

            this.container.addView(layout);

            // 不限
            noLimitText = new TextView(getActivity());
            noLimitText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            noLimitText.setText("不限");
            noLimitText.setBackground(getActivity().getResources().getDrawable(R.drawable.hotel_item_selector));
            int padding = DensityUtil.dip2px(getActivity(), 5);
            noLimitText.setPadding(padding, padding, padding, padding);
            noLimitText.setTextSize(16f);
            noLimitText.setTextColor(getActivity().getResources().getColor(R.color.white));
            layout.addView(noLimitText);

            // ListView
            listView = new ListView(getActivity());
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setDividerHeight(0);
            layout.addView(listView);

        } else {
            // A reused column keeps the children built below. The new adapter set later replaces
            // the old one, so the column shows whichever level of this depth was opened last.
            layout = (LinearLayout) view;
            noLimitText = (TextView) layout.getChildAt(0);
            listView = (ListView) layout.getChildAt(1);
            // 把view显示即可
            view.setVisibility(View.VISIBLE);
        }


        // "不限" clears every selection in this level and below it. hideLevelsFrom(depth) is
        // 0-based, so it hides the columns from the next one onward.
        if (level.isUnlimited()) {
            noLimitText.setVisibility(View.VISIBLE);
            noLimitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 清除选择标记
                    ExtendUtil.clearSelection(level);
                    // 隐藏下级
                    hideLevelsFrom(level.getDepth());
                    // 刷新adapters
                    refreshAdapters();

                    if (clickListener != null) {
                        clickListener.onChanged();
                    }
                }
            });
        } else {
            noLimitText.setVisibility(View.GONE);
            // The old click handler is removed, so a hidden "不限" kept from an earlier level on
            // this column cannot act.
            noLimitText.setOnClickListener(null);
        }

        // 设置adapter
        ExtendAdapter adapter = new ExtendAdapter(getActivity(), level);
        listView.setAdapter(adapter);
        // 注册单击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int choiceMode = level.getChoiceMode();
                int depth = level.getDepth();
                ExtendItem listItem = level.getItems().get(position);
                // Clicking a selected item deselects it, clears its whole subtree and hides every
                // column to its right.
                if (listItem.isSelected()) {
                    // 清除选择项的index
                    level.setSelectedIndex(-1);
                    // 更新列表项选择状态
                    listItem.setSelected(false);
                    // 清除下一级的选择状态
                    ExtendUtil.clearSelection(listItem.getSubLevel());
                    // 隐藏下一级
                    hideLevelsFrom(depth);
                    // 刷新各个list
                    refreshAdapters();
                } else {

                    //校验最大选择的项目数
                    if (clickListener != null) {
                        int maxCount = clickListener.getMaxCount();
                        int selectedCount = clickListener.getSelectedCount();

                        // The limit is checked only when the count equals the maximum. Deeper
                        // down, choosing the first item under a chosen parent turns the parent's
                        // tag into a longer one, so the tag count does not grow and the click is
                        // allowed.
                        if (selectedCount == maxCount) {
                            if (depth == 1 || level.getSelectedIndex() != -1) {
                                ToastUtil.showToast(getActivity(), "最多选择" + maxCount + "个标签，请删除后再选");
                                return;
                            }
                        }
                    }

                    // 单选
                    if (choiceMode == ExtendLevel.CHOICE_MODE_SINGLE) {
                        // 清除选择标记
                        ExtendUtil.clearSelection(level);
                        // 更新列表项选择状态
                        listItem.setSelected(true);
                        // 记录最近选择项的index
                        level.setSelectedIndex(position);
                    }
                    // 多选
                    else if (choiceMode == ExtendLevel.CHOICE_MODE_MULTIPLE) {
                        // 清除前一次选择状态
                        ExtendUtil.updateSelection(level, level.getSelectedIndex());
                        // 清除选择项的index
                        level.setSelectedIndex(-1);
                        // 更新列表项选择状态
                        listItem.setSelected(true);
                        // 记录最近选择项的index
                        level.setSelectedIndex(position);
                    }

                    // 隐藏下一级
                    hideLevelsFrom(depth + 1);
                    // 如果有子节点，显示下一级
                    if (listItem.getSubLevel() != null) {
                        showLevel(listItem.getSubLevel());
                    }
                    // 没有子节点，就把下一级隐藏
                    else {
                        // Child index depth is the column right next to this one.
                        View layout = container.getChildAt(depth);
                        if (layout != null) {
                            if (layout.getVisibility() == View.VISIBLE) {
                                layout.setVisibility(View.GONE);
                            }
                        }
                    }

                    // 刷新各个list
                    refreshAdapters();
                }

                // Runs after a select or a deselect, but not when the max-count toast returned
                // early.
                if (clickListener != null) {
                    clickListener.onChanged();
                }

            }
        });

    }

    /**
     * Only visible columns are notified. A hidden column gets a new adapter when showLevel opens
     * it again. The casts rely on the column layout that showLevel builds.
     */
    public void refreshAdapters() {
        for (int i = 0; i < levelCount; i++) {
            View layout = container.getChildAt(i);
            if (layout != null) {
                if (layout.getVisibility() == View.VISIBLE) {
                    ListView view = (ListView) ((LinearLayout) layout).getChildAt(1);
                    ((ExtendAdapter) view.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }
}
