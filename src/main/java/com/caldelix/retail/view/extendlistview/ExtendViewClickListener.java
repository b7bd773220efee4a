/*
 * Callbacks for reporting selection changes and enforcing a maximum tag count.
 */
package com.caldelix.retail.view.extendlistview;

public interface ExtendViewClickListener {
    
    void onChanged();

    int getMaxCount();

    int getSelectedCount();
}
