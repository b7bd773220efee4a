/*
 * Empty interface that declares no methods.
 */
package com.caldelix.retail.http;

public interface ServiceDownload {
}
