/*
 * An empty class with no members that does not extend RouteModel.
 */
package com.baidu.navisdk.module.routeresultbase.model;

public class EmptyRouteModel {
}
