package com.melnero.gpad;

/**
 * Refresh button handler gated on a global counter.
 */
class RefreshClickListener implements android.view.View.OnClickListener
{
  final BaseActivity host;
  
  RefreshClickListener(BaseActivity host)
  {
    this.host = host;
  }
  
  @Override
  public void onClick(android.view.View v)
  {
    // While AppConfig.tipIndex is zero the click is ignored and no refresh is requested.
    if (AppConfig.tipIndex != 0)
    {
      AppContext.getInstance().getConnection().sendStockInfoRequest();
    }
  }
}
