package com.caldelix.retail.domain.entity;

import com.caldelix.retail.domain.back.BackMVMNew;

import java.util.List;

/**
 * Up to two news items shown together on one page of the vertical banner.
 */
public class MVMNewCollection {
    private List<BackMVMNew> list;

    public List<BackMVMNew> getList() {
        return list;
    }

    public void setList(List<BackMVMNew> list) {
        this.list = list;
    }
}
