package com.baidu.entity.pb;

public class Cars {
}
