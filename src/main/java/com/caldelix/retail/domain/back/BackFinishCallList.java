/*
 * Wraps a list of BackTemplateLevel entries as finish causes, the same element type
 * BackCancelCallList uses; the list is stored and returned by reference.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

public class BackFinishCallList {

    /**
     * 结束原因列表
     */
    private List<BackTemplateLevel> finishCauseList;

    public List<BackTemplateLevel> getFinishCauseList() {
        return finishCauseList;
    }

    public void setFinishCauseList(List<BackTemplateLevel> finishCauseList) {
        this.finishCauseList = finishCauseList;
    }
}
