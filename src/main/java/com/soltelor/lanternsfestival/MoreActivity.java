/*
 * Runs a screen of four buttons: share the app as plain text, open the feedback screen, check for
 * an app update, and show an about box. The update button shows a progress dialog and starts the
 * check through MobclickAgent. The listener registered in onCreate then closes that dialog and
 * reports the result, so it is in place before any click can start a check. Resume and pause are
 * forwarded to MobclickAgent.
 */
package com.soltelor.lanternsfestival;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengConstants;
import com.mobclick.android.UmengUpdateListener;
import com.quora.questionsandanswers.view.CustomDialog;
import com.quora.questionsandanswers.view.CustomProgressBarDialog;
import com.quora.questionsandanswers.view.CustomToast;

public class MoreActivity extends Activity implements View.OnClickListener {
	/**
	 * These are dialog ids for onCreateDialog. DIALOG_UPDATE_PROGRESS is shown in onClick and
	 * dismissed in the update listener.
	 */
	private final int DIALOG_ABOUT = 2901;
	private final int DIALOG_UPDATE_PROGRESS = 2902;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreactivity);

		Button share = (Button) findViewById(R.id.btn_more_share);
		Button sbject = (Button) findViewById(R.id.btn_more_subject);
		Button update = (Button) findViewById(R.id.btn_more_update);
		Button about = (Button) findViewById(R.id.btn_more_about);
		share.setOnClickListener(this);
		sbject.setOnClickListener(this);
		update.setOnClickListener(this);
		about.setOnClickListener(this);
		
		// The automatic popup flag is cleared, and the listener below opens the update dialog
		// itself when the status is 0.
		com.mobclick.android.MobclickAgent.updateAutoPopup = false;
		com.mobclick.android.MobclickAgent
				.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus) {
					// The progress dialog from the update button is closed first for every status,
					// including statuses not handled below.
					dismissDialog(DIALOG_UPDATE_PROGRESS);
					// Status 0 opens the update dialog, and both 1 and 2 show the no_update toast.
					// Status 3 shows update_timeout. Any other value only closes the progress
					// dialog.
					switch (updateStatus) {
					case 0:
						com.mobclick.android.MobclickAgent
								.showUpdateDialog(MoreActivity.this);
						Log.i("", "show dialog");
						break;
					case 1:
						CustomToast toast = new CustomToast(
								MoreActivity.this,
								getResources().getString(R.string.no_update));
						toast.show();
						break;
					case 2:
						CustomToast toast1 = new CustomToast(
								MoreActivity.this,
								getResources().getString(R.string.no_update));
						toast1.show();
						break;
					case 3:
						CustomToast toast2 = new CustomToast(
								MoreActivity.this,
								getResources().getString(R.string.update_timeout));
						toast2.show();
						break;
					}
				}
			});
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume is forwarded to MobclickAgent, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		switch (keyCode) {
		// Back presses return false without reaching the base class, as on the index screen.
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_share:
			// Sends the share subject and message as text/plain through a chooser titled with this
			// activity's title, so the user picks the app that receives them.
			Intent intent1 = new Intent(Intent.ACTION_SEND);
			intent1.setType("text/plain");
			intent1.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.share_app));
			intent1.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.share_message));
			startActivity(Intent.createChooser(intent1, getTitle()));
			break;
		case R.id.btn_more_subject:
			UMFeedbackService.openUmengFeedbackSDK(this);
			break;
		case R.id.btn_more_update:
			// The progress dialog is shown before the check starts so the listener has one to
			// dismiss. Caching is disabled and the check is allowed on any network before update
			// is called.
			showDialog(DIALOG_UPDATE_PROGRESS);
			UmengConstants.enableCacheInUpdate = false;
			MobclickAgent.setUpdateOnlyWifi(false);
			MobclickAgent.update(this);
			MobclickAgent.setDebugMode(true);
			break;
		case R.id.btn_more_about:
			showDialog(DIALOG_ABOUT);
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_ABOUT:
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
			customBuilder.setTitle(R.string.more_about)
					.setMessage(R.string.about_message)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton(R.string.sure,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setCancel(true);
			dialog = customBuilder.create();
			break;
		case DIALOG_UPDATE_PROGRESS:
			CustomProgressBarDialog.Builder progressBuilder = new CustomProgressBarDialog.Builder(
					this);
			progressBuilder.setMessage(
					R.string.progressbar_getmessage);
			dialog = progressBuilder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
