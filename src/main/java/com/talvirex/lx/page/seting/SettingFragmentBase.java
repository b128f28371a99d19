/*
 * Common base for the settings fragments. It adds a public RequestCallback that a parent sets so
 * that the fragment can report clicks to it.
 */
package com.talvirex.lx.page.seting;

import com.talvirex.lx.page.BaseFragment;
import com.talvirex.lx.page.RequestCallback;

public abstract class SettingFragmentBase extends BaseFragment {

    public RequestCallback callback;

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

}
