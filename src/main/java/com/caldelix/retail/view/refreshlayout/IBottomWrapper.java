/*
 * Contract for a refresh bottom view that can reset its display state.
 */
package com.caldelix.retail.view.refreshlayout;

/**
 * Description: 下拉刷新相关
 */

public interface IBottomWrapper {


    void resetState();

}
