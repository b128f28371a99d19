/*
 * Each click, whatever view it came from, tells the held FundLineScreen to switch to item 0.
 */
package com.melnero.gpad.view;

import android.view.View;

class FundLineScreenClickListener implements View.OnClickListener
{
    
    final FundLineScreen screen;
    
    FundLineScreenClickListener(FundLineScreen screen)
    {
        super();
        this.screen = screen;
    }
    
    @Override
    public void onClick(View v)
    {
        screen.switchItem(0);
    }

}
