package com.baidu.navisdk.module.routeresultbase.model;

/**
 * 描述：路线结果页 -- 数据类
 */
public abstract class RouteModel {

    /**
     * 初始化、资源申请
     */
    public abstract void prepare();
}
