package com.baidu.navisdk.ui.widget.recyclerview.structure.view;

public interface IRecyclerViewLifeCycle {
}
