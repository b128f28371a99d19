/*
 * Contract for receiving one record set together with its parent view, request code and bundle.
 */
package com.talvirex.lx.page;

import android.os.Bundle;
import android.view.View;

import com.talvirex.net.data.RecordSet;

public interface RequestCallback {
	void onResponse(View parent, int requestCode, Bundle bundle, RecordSet recordSet);
}
