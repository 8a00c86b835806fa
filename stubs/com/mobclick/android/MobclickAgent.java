/*
 * Stand-in for the Umeng SDK's MobclickAgent (analytics and update check; the SDK is served by
 * no registry and its work is done by Umeng's servers). The update server is stood in for by
 * the system property umeng.update.latest, the newest published versionCode: unset, the server
 * does not answer. Analytics sessions are only logged.
 */
package com.mobclick.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	/** The stand-in never pops up by itself; the field is kept for its callers. */
	public static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;
	private static String latestVersion;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Accepted; the stand-in checks on any connection. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void update(Context context) {
		latestVersion = System.getProperty("umeng.update.latest");
		final int status;
		if (latestVersion == null) {
			status = 3;
		} else {
			status = Integer.parseInt(latestVersion) > versionCode(context) ? 0 : 1;
		}
		final UmengUpdateListener listener = updateListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(status);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context) {
		new AlertDialog.Builder(context)
				.setMessage("Version " + latestVersion + " is available.")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void onResume(Context context) {
		Log.i(TAG, "session resumed: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session paused: " + context.getClass().getName());
	}

	private static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
