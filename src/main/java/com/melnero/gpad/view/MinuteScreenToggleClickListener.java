/*
 * Each click flips the screen's fullScreen flag and then calls updateLayout, so the layout follows
 * the new value; a second click restores the first state.
 */
package com.melnero.gpad.view;

import android.view.View;

class MinuteScreenToggleClickListener implements View.OnClickListener
{
    
    final MinuteScreen screen;
    
    MinuteScreenToggleClickListener(MinuteScreen screen)
    {
        super();
        this.screen = screen;
    }
    
    @Override
    public void onClick(View view)
    {
        this.screen.fullScreen = !this.screen.fullScreen;
        this.screen.updateLayout();
    }
    
}
