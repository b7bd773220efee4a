package com.baidu.lbsapi.panoramaview;

public class PanoramaView {
}
