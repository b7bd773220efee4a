/* Stand-in for the Baidu map SDK's overlay description, which BaiduMap.addOverlay turns into an overlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay make(BaiduMap map);
}
