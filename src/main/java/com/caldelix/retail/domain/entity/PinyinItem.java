package com.caldelix.retail.domain.entity;

/**
 * Row of the pinyin city list: type 0 is a city, type 1 a block of hot cities; object holds the row
 * data.
 */
public class PinyinItem {
    private String letter;
    private String name;
    private Object object;
    private int type;

    public String getLetter() {
        return letter;
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }

    public int getType() {
        return type;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setType(int type) {
        this.type = type;
    }
}
