package com.caldelix.retail.base;

/**
 * Shows the activity's progress dialog. Both activity and its progressDialog must be non-null when
 * it runs.
 */
class SysBaseActivity$1
  implements Runnable
{
  SysBaseActivity activity;
  @Override
  public void run()
  {
      activity.progressDialog.show();
  }
}
