/* Stand-in for the Baidu navigation SDK's list data: the data one cell of a list shows. */
package com.baidu.navisdk.ui.widget.recyclerview;

public class BaseData {
}
