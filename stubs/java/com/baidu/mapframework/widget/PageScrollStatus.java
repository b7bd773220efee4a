package com.baidu.mapframework.widget;

public enum PageScrollStatus {
}
