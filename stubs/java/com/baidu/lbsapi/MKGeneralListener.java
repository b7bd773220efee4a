package com.baidu.lbsapi;

public interface MKGeneralListener {
}
