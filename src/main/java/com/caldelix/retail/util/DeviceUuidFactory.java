package com.caldelix.retail.util;

/**
 * 功能描述:	UUID生成类
 **/
public class DeviceUuidFactory {

}
