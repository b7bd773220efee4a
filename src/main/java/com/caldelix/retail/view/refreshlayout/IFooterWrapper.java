/*
 * Contract for a load-more footer, with one method for each displayed loading state.
 */
package com.caldelix.retail.view.refreshlayout;

/**
 * Description: 用户自定义footerview时需要实现此接口
 */

public interface IFooterWrapper {

    void showPullToLoad();

    void showLoading();

    void showReleaseToLoad();

    void showLoadComplete();

}
