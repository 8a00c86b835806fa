/*
 * Stand-in for the Umeng SDK's update listener (the SDK is served by no registry).
 * Statuses: 0 a newer version exists, 1 none, 2 Wi-Fi only and not on Wi-Fi (never sent by
 * this stand-in), 3 the update server did not answer.
 */
package com.mobclick.android;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus);
}
