/* Stand-in for the Baidu panorama SDK's listener: told the result of the key check (0: passed, 300: failed). */
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int state);
}
