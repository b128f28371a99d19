package com.talvirex.lx.task;

import android.os.Bundle;

import com.talvirex.net.data.RecordSet;

/**
 * Receives the record sets of one push frame; the bundle holds its "packageID".
 */
public interface MessageListener {
	boolean onMessage(RecordSet[] recordSets, Bundle bundle);
}
