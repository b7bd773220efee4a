package com.baidu.navisdk.adapter;

public interface IBaiduNaviManager {
}
