package com.caldelix.retail.base;

/**
 * Dismisses the activity's progress dialog. Both activity and its progressDialog must be non-null
 * when it runs.
 */
class SysBaseActivity$2
  implements Runnable
{
  SysBaseActivity activity;
  @Override
  public void run()
  {
      activity.progressDialog.dismiss();
  }
}
