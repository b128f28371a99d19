package com.talvirex.lx.task;

import android.os.Bundle;

import com.talvirex.net.data.RecordSet;

/**
 * One portal request: getParams gives "url" (the query string) and optionally
 * "isShowProgressBar"; the request manager reports back through onStart, onError and onResult.
 */
public abstract class NetTask {

	private final int taskId;

	public NetTask(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}

	public abstract void onStart();

	/** Returns true when the error is handled, otherwise the manager shows msg. */
	public abstract boolean onError(String msg);

	public abstract boolean onResult(RecordSet[] recordSets, Bundle bundle);

	public abstract Bundle getParams();
}
