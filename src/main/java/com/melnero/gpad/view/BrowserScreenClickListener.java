/*
 * Forwards every click on the attached view to the held BrowserScreen, which requests permissions;
 * the listener keeps no state of its own.
 */
package com.melnero.gpad.view;

import android.view.View;

class BrowserScreenClickListener implements View.OnClickListener
{
    
    final BrowserScreen screen;
    
    BrowserScreenClickListener(BrowserScreen screen)
    {
        super();
        this.screen = screen;
    }
    
    @Override
    public void onClick(View view)
    {
        screen.requestPermissions();
    }
    
}
