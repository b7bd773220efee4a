package com.baidu.lbsapi;

public class BMapManager {
}
