package com.baidu.navisdk.ui.widget.recyclerview;

/** Stand-in for the Baidu navigation SDK's list data: the data one cell of a list shows. */
public class BaseData {
}
