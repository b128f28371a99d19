/*
 * Maps an integer panel type code to a new panel instance for the given activity. Every branch
 * passes the same activity to the panel's constructor. Several codes and ranges share one panel
 * class, such as the many codes that give MainToolbar.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;

/**
 * 界面组件的创建工厂
 */
public class ComponentFactory {

  /**
   * Returns null for any code not listed, so callers must check the result. Example: 4605 falls in
   * 4601..4609 and yields a MainToolbar; 3000 matches no branch and yields null. Each call builds
   * a new panel.
   */
  public static BasePanel create(Activity activity, int paneType) {
    BasePanel panel = null;
    
    if(paneType == 1000) {
      panel = new BadgeToolbar(activity);
    } else if(paneType == 2000) {
      panel = new ToolbarPanel(activity);
    } else if(paneType == 2611) {
      panel = new ButtonToolbar(activity);
    } else if(paneType == 2100) {
      panel = new HostPanel(activity);
    } else if(paneType == 1100) {
      panel = new ButtonPanel(activity);
    }  else if (paneType == 1110) {
      panel = new OrderButtonPanel(activity);
    } else if(paneType == 4500) {
      panel = new MainToolbar(activity);
    } else if(paneType == 4600) {
      panel = new MainToolbar(activity);
    } else if(paneType >= 4601 && paneType <= 4609) {
      panel = new MainToolbar(activity);
    }  else if(paneType >= 4701 && paneType <= 4709) {
      panel = new MainToolbar(activity);
    } else if (paneType == 4001
        || paneType == 6002) { 
      panel = new MainToolbar(activity);
    } else if (paneType == 6001
        || paneType == 6000) { 
      panel = new TopButtonToolbar(activity);
    } else if (paneType == 6003
        || paneType == 4501) {
      panel = new SingleButtonPanel(activity);
    } else if (paneType == 3050
        || paneType == 3111) {
      panel = new SimpleButtonPanel(activity);
    } 
    return panel;
  }

}
