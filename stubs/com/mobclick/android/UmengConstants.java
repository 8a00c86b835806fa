/*
 * Stand-in for the Umeng SDK's settings (the SDK is served by no registry).
 */
package com.mobclick.android;

public class UmengConstants {
	public static boolean enableCacheInUpdate = true;
}
