/*
 * Wraps the list tipCauseList of BackTemplateLevel items. The list stays null until it is set or
 * parsed.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

public class BackNegativeCallList {
    private List<BackTemplateLevel> tipCauseList;

    public List<BackTemplateLevel> getTipCauseList() {
        return tipCauseList;
    }

    public void setTipCauseList(List<BackTemplateLevel> tipCauseList) {
        this.tipCauseList = tipCauseList;
    }
}
