/*
 * Groups a title and a type string with a list of BackVacationLevel entries.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

public class BackVacation {

    /**
     * Stays null until setDataList is called or a mapper fills it.
     */
    private List<BackVacationLevel> dataList;
    private String title;
    private String type;

    public List<BackVacationLevel> getDataList() {
        return dataList;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDataList(List<BackVacationLevel> dataList) {
        this.dataList = dataList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }


}
