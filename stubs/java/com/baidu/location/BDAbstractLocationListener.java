/* Stand-in for the Baidu location SDK's listener: told each fix. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
