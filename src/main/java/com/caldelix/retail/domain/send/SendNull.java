package com.caldelix.retail.domain.send;

/**
 * 没有内容的实体
 */
public class SendNull {
}
