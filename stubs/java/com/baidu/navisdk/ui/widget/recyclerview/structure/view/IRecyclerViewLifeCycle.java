/* Stand-in for the Baidu navigation SDK's row view life cycle: set up once, then bound and unbound per cell. */
package com.baidu.navisdk.ui.widget.recyclerview.structure.view;

import com.baidu.navisdk.ui.widget.recyclerview.structure.BaseCell;

public interface IRecyclerViewLifeCycle {
    void cellInited(BaseCell cell);

    void postBindView(BaseCell cell);

    void postUnBindView(BaseCell cell);
}
