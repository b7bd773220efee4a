/* Stand-in for the Baidu navigation SDK's list cell: the data of one row; it listens to the row's clicks. */
package com.baidu.navisdk.ui.widget.recyclerview.structure;

import android.view.View;

import com.baidu.navisdk.ui.widget.recyclerview.BaseData;

public class BaseCell implements View.OnClickListener {
    public BaseData originalData;

    @Override
    public void onClick(View v) {
    }
}
