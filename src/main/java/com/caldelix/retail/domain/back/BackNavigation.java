/*
 * Holds one home page navigation block: its entries in navigationParams, plus type id, type name,
 * background type, order and text content.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

/**
 * Home page navigation block; seq, navigationTypeId and backgroundType are numeric strings.
 */
public class BackNavigation {
    private String backgroundType;
    /**
     * navigationParams is null when the reply omits it, so a caller must check it before looping.
     */
    private List<BackNavigationLevel> navigationParams;
    private String navigationTypeId;
    private String navigationTypeName;
    /**
     * seq is text, so ordering blocks by it as strings puts "10" before "2". Ordering by number
     * needs a parse first.
     */
    private String seq;
    private String typeContent;

    public String getBackgroundType() {
        return backgroundType;
    }

    public List<BackNavigationLevel> getNavigationParams() {
        return navigationParams;
    }

    public String getNavigationTypeId() {
        return navigationTypeId;
    }

    public String getNavigationTypeName() {
        return navigationTypeName;
    }

    public String getSeq() {
        return seq;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setBackgroundType(String backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setNavigationParams(List<BackNavigationLevel> navigationParams) {
        this.navigationParams = navigationParams;
    }

    public void setNavigationTypeId(String navigationTypeId) {
        this.navigationTypeId = navigationTypeId;
    }

    public void setNavigationTypeName(String navigationTypeName) {
        this.navigationTypeName = navigationTypeName;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }
}
