package com.talvirex.lx.page.serve;

import android.content.DialogInterface;
import android.view.View;

import com.talvirex.lx.page.R;
import android.view.View;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    final MessageFragment host;

    ResetConfirmListener(MessageFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leaves check mode: the select-all box is hidden, checkboxes are turned
        // off, and clickCount goes up by one.
        this.host.tabSwitcher.setSelectedPosition(this.host.tabSwitcher.getSelectedPosition());
        this.host.editImage3.setImageResource(R.drawable.eno_bianli);
        this.host.selectAllBox.setVisibility(View.GONE);
        this.host.adapter.setCheckMode(false);
        this.host.clickCount = this.host.clickCount + 1;
        dialog.cancel();
    }
}
