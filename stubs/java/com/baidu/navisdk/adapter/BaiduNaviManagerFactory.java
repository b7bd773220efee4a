package com.baidu.navisdk.adapter;

public class BaiduNaviManagerFactory {
}
