/*
 * Each time the FriendRecommendPopup's window is dismissed, this sets that popup's requestCode to
 * -1.
 */
package com.melnero.gpad.view;

import android.widget.PopupWindow;

/**
 *  窗口关闭事件
 *
 */
class PopupDismissListener implements PopupWindow.OnDismissListener{
	final FriendRecommendPopup screen;
	
	PopupDismissListener(FriendRecommendPopup screen){
        this.screen = screen;
    }
	
	@Override
	public void onDismiss() {
		screen.requestCode = -1;
	}
}
