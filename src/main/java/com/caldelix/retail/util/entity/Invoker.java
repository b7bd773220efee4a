package com.caldelix.retail.util.entity;

/**
 * Base type of the entities the HTTP layer keeps for each result method of a screen.
 */
public class Invoker {
}
