package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
}
