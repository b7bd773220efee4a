package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's overlay description, which BaiduMap.addOverlay turns into an overlay. */
public abstract class OverlayOptions {
    abstract Overlay make(BaiduMap map);
}
