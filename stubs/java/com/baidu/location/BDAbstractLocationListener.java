package com.baidu.location;

public abstract class BDAbstractLocationListener {
}
