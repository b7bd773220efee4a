/*
 * Builds an ApiRequest whose target view class comes from the request type when only the type is
 * given. The one-argument constructor passes a null target, no listener and asynchronous mode. It
 * then maps the type's high part to one of five view classes.
 */
package com.baidu.navisdk.module.routeresultbase.view.support.config.apiconfig;

import com.baidu.navisdk.module.routeresult.view.RouteResultView;
import com.baidu.navisdk.module.routeresult.view.panel.bottom.BottomPanel;
import com.baidu.navisdk.module.routeresult.view.panel.center.CenterPanel;
import com.baidu.navisdk.module.routeresult.view.panel.head.HeadPanel;
import com.baidu.navisdk.module.routeresult.view.panel.screen.ScreenPanel;
import com.baidu.navisdk.module.routeresultbase.framework.apirequest.ApiRequest;
import com.baidu.navisdk.module.routeresultbase.framework.apirequest.ApiRequestListener;

/**
 * 描述：根据请求类型确定目标面板的API请求
 */
public class ApiConfigRequest extends ApiRequest {

    public ApiConfigRequest(int requestType) {
        this(null, requestType, null, false);
        // Runs after the constructor chain, so it reads the requestType held by ApiRequest and
        // replaces the null target.
        resolveTargetClass();
    }

    public ApiConfigRequest(Class targetClass, int requestType, ApiRequestListener listener, boolean sync) {
        super(targetClass, requestType, listener, sync);
    }

    private void resolveTargetClass() {
        // 请求类型的高16位表示目标面板
        int category = requestType / 65536;
        switch (category) {
            case 0:
                targetClass = RouteResultView.class;
                break;
            case 1:
                targetClass = HeadPanel.class;
                break;
            case 2:
                targetClass = CenterPanel.class;
                break;
            case 3:
                targetClass = BottomPanel.class;
                break;
            case 4:
                targetClass = ScreenPanel.class;
                break;
            default:
                targetClass = null;
                break;
        }
    }
}
