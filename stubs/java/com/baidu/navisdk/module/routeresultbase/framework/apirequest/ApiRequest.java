/* Stand-in for the Baidu navigation SDK's API request: a request type, sent to a target class, with a listener for the answer. */
package com.baidu.navisdk.module.routeresultbase.framework.apirequest;

public class ApiRequest {
    protected Class targetClass;
    protected int requestType;
    protected ApiRequestListener listener;
    protected boolean sync;

    public ApiRequest(Class targetClass, int requestType, ApiRequestListener listener, boolean sync) {
        this.targetClass = targetClass;
        this.requestType = requestType;
        this.listener = listener;
        this.sync = sync;
    }
}
