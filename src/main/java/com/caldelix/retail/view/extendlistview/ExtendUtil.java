/*
 * Static helpers for null-tolerant list and string checks and for walking selection state in level
 * trees. clearSelection resets a whole subtree, updateSelection resets only the indices along the
 * open branch, and hasSelection looks only at one level's direct items.
 */
package com.caldelix.retail.view.extendlistview;

import java.util.List;

public class ExtendUtil {

	/**
	 * 判定集合是否为空
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 清空level选择情况
	 */
	public static void clearSelection(ExtendLevel level) {
		if (level == null) {
			return;
		}

		// Recursing into every item's sub-level leaves the whole subtree unselected with all
		// indices at -1. The level's items must not be null.
		level.setSelectedIndex(-1);
		List<ExtendItem> items = level.getItems();
		for (ExtendItem item : items) {
			item.setSelected(false);
			clearSelection(item.getSubLevel());
		}
	}

	/**
	 * 判定字符串是否为空
	 * 
	 * <pre>
	 * blank is null, empty string
	 * 
	 * blank("") = true
	 * blank(null) = true
	 * blank("  ") = true
	 * blank("  abc") = false
	 * </pre>
	 */
	public static boolean isBlank(String str) {
		return str == null || "".equals(str.trim());
	}

	/**
	 * 更新一个level下所有选择情况，使其选择变为另一个index
	 * 
	 * <pre>
	 * level的selectedIndex表示的是上一个选中的index（initially -1）
	 * </pre>
	 */
	public static void updateSelection(ExtendLevel level, int newSelectedIndex) {
		if (level == null) {
			return;
		}
		// The recursion follows only the previously open item and sets each selectedIndex along
		// that chain to -1. Selected flags are left as they are.
		if (level.getSelectedIndex() != -1) {

			// 清空subLevel的选择状态
			int index = level.getSelectedIndex();
			ExtendLevel subLevelOfItem = level.getItems().get(index).getSubLevel();
			updateSelection(subLevelOfItem, -1);
		}

		level.setSelectedIndex(newSelectedIndex);
	}

	/**
	 * Only the level's direct items are checked, not deeper ones.
	 */
	public static boolean hasSelection(ExtendLevel level) {
		if (level != null && !isEmpty(level.getItems())) {
			for (ExtendItem item : level.getItems()) {
				if (item.isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

}
