package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

class HomeModeToggleClick implements View.OnClickListener {
  final StockTablePage screen;

  HomeModeToggleClick(StockTablePage screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    // Toggles homeShowsMyStocks between 0 and 1, and any other value becomes 1. Table data is requested
    // only on switching to 1.
    AppConfig.homeShowsMyStocks = AppConfig.homeShowsMyStocks == 1 ? 0 : 1;
    this.screen.updateThemeIcon();
    this.screen.setTableVisible(true);
    this.screen.resizeTable();
    if(AppConfig.homeShowsMyStocks == 1) {
      this.screen.requestTableData();
    }
  }
}
