/*
 * Declares a callback that selects a view by an integer flag.
 */
package com.soltelor.lanternsfestival;

public interface SmsInterface {
	void showView(int flag);
}
