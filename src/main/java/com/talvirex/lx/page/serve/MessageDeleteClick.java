/*
 * Runs the header delete button of a MessageFragment as a two-step toggle keyed on the fragment's
 * shared clickCount. The first press turns on check mode and shows the select-all box. The next
 * press sends request id 2 (batch delete) for the checked messages. MessageFragment.onResult steps
 * clickCount back to edit mode only after a delete succeeds.
 */
package com.talvirex.lx.page.serve;

import android.view.View;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;

class MessageDeleteClick implements View.OnClickListener {
	final MessageFragment fragment;

	MessageDeleteClick(MessageFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {

		// 双数的时候为编辑状态，单数的时候为删除状态
		switch (fragment.clickCount % 2) {
		case 0:
			fragment.editImage3.setTag(false);

			fragment.selectAllBox.setVisibility(View.VISIBLE);
			fragment.selectAllBox.setChecked(false);
			fragment.adapter.setCheckMode(true);
			fragment.editImage3.setImageResource(R.drawable.eno_delete);

			fragment.clickCount += 1;
			fragment.adapter.notifyDataSetChanged();

			break;
		case 1:
			// An empty id string means no row is checked; clickCount stays odd, so the next press
			// tries the delete again.
			if ("".equals(fragment.getSelectedSerinos())) {
				fragment.showWarning("没有选择可删除的信息！");

				break;
			}

			fragment.request(fragment.progressBar15, 2, fragment.request, false);

			break;
		}

		Logger.log("  getDeleteSerino===" + fragment.getSelectedSerinos()
				+ " clickNum=  " + fragment.clickCount);
	}
}
