package com.baidu.navisdk.ui.widget.recyclerview.structure;

public class BaseCell {
}
