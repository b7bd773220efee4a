package com.caldelix.retail.domain.back;

/**
 * 客户入住信息. BackCustomerInfo holds it under customerCheckInfo; no caller reads a field of it yet.
 */
public class BackCustomerInfoCheck {
}
