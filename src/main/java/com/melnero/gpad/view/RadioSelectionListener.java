/*
 * Stores the chosen server in AppConfig.serverChoice as the checked button's id minus the
 * serverGroup's id. For example, a group id of 100 and a checked id of 102 give 2.
 */
package com.melnero.gpad.view;

import android.widget.RadioGroup;

import com.melnero.gpad.AppConfig;

class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener
{
    
    final InitScreen screen;
    
    RadioSelectionListener(InitScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        AppConfig.serverChoice = checkedId
                - this.screen.serverGroup.getId();
    }
}
