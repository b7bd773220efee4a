/*
 * Contract for a pull-to-refresh header: show refreshing, show completion and reset its state.
 */
package com.caldelix.retail.view.refreshlayout;

/**
 * Description: 下拉刷新相关
 */

public interface IHeaderWrapper {

    /**
     * 外部调加载状态
     */
    void showRefreshing();

    /**
     * 外部调加载完成结果
     */
    void showRefreshComplete();

    void resetState();

}
