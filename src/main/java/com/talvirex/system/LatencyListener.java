package com.talvirex.system;

/**
 * Told the fastest address found by an AddressTester.
 */
public interface LatencyListener {
	void onLatency(int fastestIndex, long time);
}
