/*
 * Holds an id and a name set by the constructor, plus two boolean flags that start as false.
 */
package com.caldelix.retail.entity;

/**
 * 管理的机构信息
 */
public class StoreInfos {

    private String Id;
    private String name;
    private boolean isEdtor;

    private boolean isChoosed;

    public StoreInfos(String id, String name) {
        Id = id;
        this.name = name;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }


    public boolean isChoosed() {
        return isChoosed;
    }

    public boolean isEdtor() {
        return isEdtor;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    /**
     * setEdtor and setIsEdtor both write the same isEdtor field, so either one can be used; there
     * is only one getter, isEdtor.
     */
    public void setEdtor(boolean edtor) {
        isEdtor = edtor;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsEdtor(boolean isEdtor) {
        this.isEdtor = isEdtor;
    }

    public void setName(String name) {
        this.name = name;
    }
}
