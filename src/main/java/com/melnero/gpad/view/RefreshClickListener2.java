package com.melnero.gpad.view;

import android.view.View;

public class RefreshClickListener2 implements View.OnClickListener {
    final SequenceTablePresenter owner;

    public RefreshClickListener2(final SequenceTablePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
    	// Delegates to the owner's screen; the table itself is left unchanged.
    	owner.screen.computeScrollLimit();
    }
}
