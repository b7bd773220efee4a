/*
 * Wraps a list of BackTemplateLevel entries as cancel causes; the setter keeps the caller's list
 * reference, so later edits to that list show through the getter.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

public class BackCancelCallList {

    /**
     * 取消原因列表
     */
    private List<BackTemplateLevel> cancelCauseList;

    public List<BackTemplateLevel> getCancelCauseList() {
        return cancelCauseList;
    }

    public void setCancelCauseList(List<BackTemplateLevel> cancelCauseList) {
        this.cancelCauseList = cancelCauseList;
    }
}
