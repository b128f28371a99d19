/*
 * Swaps the right pane of Activity_Serve_main when a tab is chosen in the left grid. It first
 * removes the current fragment in its own committed transaction. It then stores the chosen record
 * set's bytes in the activity's shared argument bundle and adds the fragment for the index in a
 * second transaction.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;

class TabSwitchListener implements RequestCallback {
	final Activity_Serve_main owner;

	TabSwitchListener(Activity_Serve_main owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(View anchor, int index, Bundle bundle, RecordSet rs) {
		owner.fragmentTransaction = owner.fragmentManager.beginTransaction();
		// 旧的Fragment先移除掉，再显示新的Fragment
		if (owner.currentFragment != null) {
			owner.fragmentTransaction.remove(owner.currentFragment);
			owner.fragmentTransaction.commit();
			owner.fragmentTransaction = owner.fragmentManager.beginTransaction();
		}
		Logger.log("  Activity_Serve_main   index= " + index);
		// With a null record set, the bundle keeps the bytes from an earlier call, if there was
		// one.
		if (rs != null) {
			owner.fragmentArgs.putByteArray("rs", rs.getBytes());
		}

		// Indexes 0 to 4 map to fixed fragment types; any other value, such as -1, opens
		// CpcsGroupFragment.
		switch (index) {
		case 0:
			owner.currentFragment = ServeGroupFragment.newInstance(owner.fragmentArgs);
			break;
		case 1:
			owner.currentFragment = DjtxGroupFragment.newInstance(owner.fragmentArgs);
			break;
		case 2:
			owner.currentFragment = WdscGroupFragment.newInstance(owner.fragmentArgs);
			break;
		case 3:
			owner.currentFragment = InforCommonFragment.newInstance(owner.fragmentArgs);
			break;
		case 4:
			owner.currentFragment = TzzbhGroupFragment.newInstance(owner.fragmentArgs);
			break;
		default:
			owner.currentFragment = CpcsGroupFragment.newInstance(owner.fragmentArgs);
			break;
		}
		owner.fragmentTransaction.replace(R.id.fragment_fw_right_id, owner.currentFragment);
		owner.fragmentTransaction.commit();

	}
}
