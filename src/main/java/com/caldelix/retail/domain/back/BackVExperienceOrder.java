package com.caldelix.retail.domain.back;

/**
 * 体验券下单返回实体. The reply is only checked for its code in BackBase; no caller reads a field
 * of it yet.
 */
public class BackVExperienceOrder {
}
