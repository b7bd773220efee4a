package com.caldelix.retail.base;

/**
 * IBaseAction
 */
public interface IBaseAction{

}
