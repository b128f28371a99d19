/*
 * Binder that only holds a reference to the push service it was created for.
 */
package com.talvirex.lx.page.push;

import android.os.Binder;

public class PushBinder extends Binder {

	final PushMsgService service;

	public PushBinder(PushMsgService service) {
		this.service = service;
	}
}
