/*
 * Abstract base for the home page fragments; it adds nothing to BaseFragment.
 */
package com.talvirex.lx.page.pagehome;

import com.talvirex.lx.page.BaseFragment;

public abstract class BaseHomeFragment extends BaseFragment {

}
