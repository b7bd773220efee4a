package com.baidu.navisdk.ui.widget.recyclerview;

public class BaseData {
}
