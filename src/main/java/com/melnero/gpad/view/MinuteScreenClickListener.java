package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

class MinuteScreenClickListener implements View.OnClickListener
{
    
    final MinuteScreen screen;
    
    MinuteScreenClickListener(MinuteScreen screen)
    {
        super();
        this.screen = screen;
    }
    
    @Override
    public void onClick(View v)
    {
        // A currentStockCode starting with "HK" opens the list's current position. Any other theme resets
        // state and reloads the list.
        if(!AppConfig.currentStockCode.startsWith("HK"))
        {
            this.screen.minuteChart.reset();
            this.screen.reloadQuote();
        }
        else{
            this.screen.requestMinute(this.screen.minuteChart.getPosition());
        }
    }
    
}
