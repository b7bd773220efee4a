package com.baidu.navisdk.framework.interfaces;

public class InterfaceManager {
}
