package com.baidu.navisdk.framework.interfaces;

public interface AbTestInterface {
}
