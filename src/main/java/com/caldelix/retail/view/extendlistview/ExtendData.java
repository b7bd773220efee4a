/*
 * Holds one named selection tree: a root level and a depth that counts the columns from 1. It
 * turns the tree's current selections into ExtendTags. buildTags walks depth-first from the root.
 * A tag ends at each selected item that is a leaf or whose sub-level has nothing selected, and it
 * records the levels and items along the path.
 */
package com.caldelix.retail.view.extendlistview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtendData implements Serializable {

	private String name;

	// this is count, not index, begin at 1
	private int depth;

	// must be the root level
	private ExtendLevel rootLevel;

	/**
	 * 获得所有选取的标签，返回该level是否有选中项
	 */
	private boolean collectTags(ExtendLevel level, ExtendTag tag, List<ExtendTag> tags) {
		if (level == null) {
			return false;
		}

		boolean hasBranch = false; // 记录该level是否有选中项
		List<ExtendItem> items = level.getItems();
		for (int i = 0; i < items.size(); i++) {
			ExtendItem item = items.get(i);
			if (!item.isSelected()) {
				continue;
			}

			hasBranch = true;
			ExtendTag branchTag;
			// At the root a fresh tag is named after this data. Deeper down, the parent's path is
			// copied so that sibling branches do not share lists.
			if (tag == null) {
				branchTag = new ExtendTag();
				branchTag.setName(name);
			} else {
				branchTag = new ExtendTag(tag);
			}

			branchTag.addLevel(level);
			branchTag.addItem(item);

			// For example, if the root has X selected with Y selected below it, and Z as a
			// selected leaf, the tags are X-Y and Z. If X is selected with nothing below it, X
			// alone becomes a tag.
			if (item.getSubLevel() == null) {
				tags.add(new ExtendTag(branchTag));
			} else {
				if (!collectTags(item.getSubLevel(), branchTag, tags)) {
					tags.add(new ExtendTag(branchTag));
				}
			}

		}


		return hasBranch;
	}

	/**
	 * 得到所有的Tag
	 */
	public List<ExtendTag> buildTags() {
		List<ExtendTag> tags = new ArrayList<ExtendTag>();
		// A null root gives an empty list.
		collectTags(rootLevel, null, tags);
		return tags;
	}

	public int getDepth() {
		return depth;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public ExtendLevel getRootLevel() {
		return rootLevel;
	}

	public void setRootLevel(ExtendLevel rootLevel) {
		this.rootLevel = rootLevel;
	}

}
