package com.baidu.navisdk.module.abtest.model;

public interface AbTestModel {
}
