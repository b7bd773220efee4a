package com.caldelix.retail.view.indexbar;

/**
 * An entry that can be grouped under the index bar by its initial letter.
 */
public interface Abbreviated {
    String getInitial();
}
