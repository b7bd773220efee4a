package com.baidu.navisdk.module.routeresultbase.logic.calcroute.model;

public class StepModel {
}
