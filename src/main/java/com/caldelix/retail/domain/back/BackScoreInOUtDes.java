/*
 * Holds a list of ScoreEntity items under gradeIntegralList.
 */
package com.caldelix.retail.domain.back;

import java.util.ArrayList;
import java.util.List;

public class BackScoreInOUtDes {
    //收入积分/支出积分明细
    List<ScoreEntity> gradeIntegralList = new ArrayList<>();

    public List<ScoreEntity> getGradeIntegralList() {
        return gradeIntegralList;
    }

    public void setGradeIntegralList(List<ScoreEntity> gradeIntegralList) {
        this.gradeIntegralList = gradeIntegralList;
    }
}
