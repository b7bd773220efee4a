/*
 * A single selected path through an ExtendData tree. levels[i] is the level in which items[i] was
 * chosen, root first, and name is the data's name. ExtendControl uses the tag to find and deselect
 * the path.
 */
package com.caldelix.retail.view.extendlistview;

import java.util.ArrayList;
import java.util.List;

public class ExtendTag {

	private String name; // 名称

	private List<ExtendItem> items = new ArrayList<ExtendItem>();

	private List<ExtendLevel> levels = new ArrayList<ExtendLevel>();

	public ExtendTag() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ExtendItem> getItems() {
		return items;
	}

	public List<ExtendLevel> getLevels() {
		return levels;
	}

	public String getName() {
		return name;
	}

	public void addLevel(ExtendLevel level) {
		this.levels.add(level);
	}

	public void addItem(ExtendItem item) {
		this.items.add(item);
	}

	/**
	 * Copies the list contents but shares the same item and level objects, so extending the copy
	 * leaves the original path unchanged. Nothing is copied when the source has no levels.
	 */
	public ExtendTag(ExtendTag tag) {
		super();
		this.name = tag.getName();

		if (tag != null) {
			List<ExtendLevel> tagLevels = tag.getLevels();
			if (!ExtendUtil.isEmpty(tagLevels)) {
				for (ExtendItem item : tag.getItems()) {
					addItem(item);
				}
				for (ExtendLevel level : tag.getLevels()) {
					addLevel(level);
				}
			}
		}
	}

	/**
	 * For example, items with texts A, B and C give "A-B-C", and no items give "".
	 */
	public String getLabel() {
		StringBuilder label = new StringBuilder();
		if (!ExtendUtil.isEmpty(items)) {
			for (int i = 0; i < items.size(); i++) {
				ExtendItem item = items.get(i);
				label.append(item.getText());
				if (i != items.size() - 1) {
					label.append("-");
				}
			}
		}
		return label.toString();
	}

}
