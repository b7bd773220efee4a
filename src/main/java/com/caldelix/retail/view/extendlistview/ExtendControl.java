/*
 * Shows one ExtendFragment at a time in a container of an Activity, with one fragment per
 * ExtendData, created on first request and cached by name. showFragment looks up or builds the
 * fragment, passing the data as the "extendData" argument, then hides the previous fragment and
 * shows this one in one transaction. getTags flattens the selected paths of every data into
 * ExtendTags. removeTag and removeTags deselect a tag's path and refresh the visible fragment. The
 * click listener is handed to a fragment only when it is created, so setClickListener must come
 * before the first showFragment.
 */
package com.caldelix.retail.view.extendlistview;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.caldelix.retail.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtendControl {

    private Activity activity;

    private int containerId;

    private List<ExtendData> dataList;

    /**
     * The key is the ExtendData name. unselectTag finds the fragment by the tag's name, which
     * collectTags sets from that same data name.
     */
    private Map<String, ExtendFragment> fragmentMap;

    private ExtendFragment currentFragment;

    private ExtendViewClickListener clickListener;

    /**
     * @param dataList 加载的数据
     */
    public ExtendControl(Activity activity, int containerId, List<ExtendData> dataList) {
        this.containerId = containerId;
        this.activity = activity;
        this.dataList = dataList;
        fragmentMap = new HashMap<String, ExtendFragment>();
    }

    /**
     * Returns the first data whose name is equal, or null for an empty list, a blank name or no
     * match.
     */
    public ExtendData findData(String name) {
        ExtendData findData = null;

        if (!ExtendUtil.isEmpty(dataList) && !ExtendUtil.isBlank(name)) {
            for (ExtendData data : dataList) {
                if (name.equals(data.getName())) {
                    findData = data;
                    break;
                }
            }
        }
        return findData;
    }

    /**
     * 要显示的组件
     */
    public void showFragment(String name) {
        if (activity == null || CommonUtils.isListEmpty(dataList)) {
            return;
        }

        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ExtendFragment f = fragmentMap.get(name);

        // 看map是否有没有该fragment
        if (f == null) {
            // 找到fragment需要的数据
            for (ExtendData data : dataList) {
                if (name.equals(data.getName())) {
                    // 创建fragment
                    f = new ExtendFragment();
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("extendData", data);
                    f.setArguments(arguments);
                    // 放入map和fm
                    fragmentMap.put(name, f);
                    ft.add(containerId, f);
                    // The listener is given only here, so a later setClickListener call does not
                    // reach fragments that already exist.
                    f.setClickListener(clickListener);

                    break;
                }
            }
        }

        // 隐藏当前
        if (currentFragment != null) {
            // The previous fragment is hidden, not removed, so its columns and selections are
            // still there when it is shown again.
            ft.hide(currentFragment);
        }

        currentFragment = f;
        // For a fragment created in this call, levelCount is still 0 until onCreate runs, so this
        // refresh changes nothing for it.
        currentFragment.refreshAdapters();
        ft.show(currentFragment);

        // commit schedules the transaction, so the add, hide and show take effect later on the
        // main thread.
        ft.commit();
    }

    /**
     * 将所有的标签拿出来
     */
    public List<ExtendTag> getTags() {
        // Tags come in dataList order, and within each data in the depth-first order that
        // buildTags produces.
        List<ExtendTag> tagList = new ArrayList<ExtendTag>();
        if (!ExtendUtil.isEmpty(dataList)) {
            for (ExtendData data : dataList) {
                List<ExtendTag> tags = data.buildTags();
                if (!ExtendUtil.isEmpty(tags)) {
                    for (ExtendTag tag : tags) {
                        tagList.add(tag);
                    }
                }
            }
        }

        return tagList;
    }

    /**
     * 将某一个标签去掉
     */
    public void removeTag(ExtendTag tag) {
        // Only the current fragment is refreshed. A hidden fragment is refreshed by showFragment
        // when it is shown again.
        unselectTag(tag);
        if (currentFragment != null) {
            currentFragment.refreshAdapters();
        }
    }

    /**
     * A null or empty list does nothing, not even a refresh.
     */
    public void removeTags(List<ExtendTag> tags) {
        if (!ExtendUtil.isEmpty(tags)) {
            for (ExtendTag tag : tags) {
                unselectTag(tag);
            }
            if (currentFragment != null) {
                currentFragment.refreshAdapters();
            }
        }
    }

    /**
     * 取消选择一个标签
     */
    private void unselectTag(ExtendTag tag) {
        // 找到最后一项
        if (tag == null) {
            return;
        }


        // Both lists are indexed in step, root first: levels[i] is the level in which items[i] was
        // chosen, as collectTags builds them.
        List<ExtendLevel> levels = tag.getLevels();
        List<ExtendItem> items = tag.getItems();
        // The walk runs from the deepest item back toward the root. The deepest item is cleared,
        // and an ancestor is cleared only while its sub-level has nothing else selected. For
        // example, with path A-B-C and a sibling C' also selected under B, only C is cleared, and
        // the loop stops at B.
        for (int i = items.size() - 1; i >= 0; i--) {
            ExtendItem item = items.get(i);
            ExtendLevel level = levels.get(i);
            int selectedIndex = level.getSelectedIndex();
            //i==items.size()-1表示是最后一项
            if (i == items.size() - 1) {
                // 直接将item取消
                item.setSelected(false);
                // In multiple mode other items of the level may still be selected, so the index is
                // reset only when it points at this item. The column to its right is then hidden;
                // hideLevel takes the 1-based depth.
                if (selectedIndex != -1) {

                    // 多选时的情况要判断一下
                    if (level.getItems().get(selectedIndex) == item) {
                        // 取消对应level的index
                        level.setSelectedIndex(-1);
                        // 隐藏下级
                        ExtendFragment fragment = this.fragmentMap.get(tag.getName());
                        fragment.hideLevel(level.getDepth() + 1);
                    }
                }
            } else {
                // The loop stops here because a branch below still holds a selection, so this item
                // and its ancestors stay selected.
                if (ExtendUtil.hasSelection(item.getSubLevel())) {
                    break;
                }

                // 直接将item取消
                item.setSelected(false);
                if (selectedIndex != -1) {

                    // 多选时的情况要判断一下
                    if (level.getItems().get(selectedIndex) == item) {
                        // 取消对应level的index
                        level.setSelectedIndex(-1);
                        // 隐藏下级
                        ExtendFragment fragment = this.fragmentMap.get(tag.getName());
                        fragment.hideLevel(level.getDepth() + 1);
                    }
                }
            }

        }

    }

    public void setClickListener(ExtendViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
