/*
 * Runs on the loader's executor and starts the remote fetch from the loader's current request
 * fields.
 */
package com.talvirex.lx.page.information;

class LoadImageTask implements Runnable {
	final ImageLoader owner;

	LoadImageTask(ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fetchRemote(owner.requestId, owner.context, owner.system, owner.url);
	}
}
