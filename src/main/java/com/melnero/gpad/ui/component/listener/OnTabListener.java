package com.melnero.gpad.ui.component.listener;

/**
 * Host notified when a tab popup closes (SortOptionPopup: onPopupDismiss, SearchPopup: onTab) or a
 * tab is selected; each method does nothing unless the host overrides it.
 */
public interface OnTabListener {
    default void onPopupDismiss() {
    }

    default void onTab() {
    }

    default void onTabSelected(int index) {
    }

    default void onTabUnselected(int index) {
    }
}
