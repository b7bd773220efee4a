package com.caldelix.retail.base;

/**
 * Base of the screens that set their own content view and need no toolbar: it carries the
 * dialogs, receivers and back handling of CommonReceiver without CommonActivity's layout.
 */
public class BaseActivity extends CommonReceiver {
}
