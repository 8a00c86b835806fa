/*
 * Shows a list of section titles from the index string array and copies the lanterns database on a
 * background thread behind a progress dialog. Tapping a title opens Sms_ItemActivity with that
 * title and a class number. The id DIALOG_PROGRESS links showDialog, onCreateDialog and the
 * thread's dismissDialog, so the same value must be used in all three.
 */
package com.soltelor.lanternsfestival;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.soltelor.lanternsfestival.db.ReadLanternsDataBase;
import com.quora.questionsandanswers.view.CustomProgressBarDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexActivity extends Activity {
	private final int DIALOG_PROGRESS = 2001;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indexactivity);
		// On a fresh start the progress dialog is shown before the copy thread starts (a recreated
		// screen gets it back from its saved state), and only that thread dismisses it, once
		// copy_file returns.
		if (savedInstanceState == null) {
			showDialog(DIALOG_PROGRESS);
		}
		
		list = (ListView) findViewById(R.id.call_showtext_listview);
		final String titleArr[] = getResources().getStringArray(R.array.index);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Each title becomes a one-key map so SimpleAdapter can bind ItemTitle to the row's text
		// view. Rows keep the array order, which the click handler relies on when it indexes
		// titleArr by position.
		for (int i = 0; i < titleArr.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", titleArr[i]);
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.call_showtext_list_item, new String[] { "ItemTitle" },
				new int[] { R.id.call_showtext_item_tittle });
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(IndexActivity.this,
						Sms_ItemActivity.class);
				Bundle bundle = new Bundle();
				// The class number is the row position plus 7, so the first row sends 7 and the
				// third row (position 2) sends 9.
				bundle.putInt("SMSCLASS", position + 7);
				bundle.putString("SMSNAME", titleArr[position]);
				intent.putExtras(bundle);
				IndexActivity.this.startActivity(intent);
			}
		});
		
		// This runs on every creation, including a recreated screen, so the copy is started again
		// each time.
		synData();
	}
	
	void synData(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				ReadLanternsDataBase read = new ReadLanternsDataBase(IndexActivity.this);
				// One copy at a time: a screen recreated meanwhile waits for the running copy.
				synchronized (ReadLanternsDataBase.class) {
					read.copy_file();
				}
				// dismissDialog has to run on the UI thread, so the copy thread posts it back
				// through runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							dismissDialog(DIALOG_PROGRESS);
						} catch (IllegalArgumentException e) {
							// A screen destroyed meanwhile has no dialog left to dismiss.
						}
					}
				});
			}
		}.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		switch (keyCode) {
		// Back presses return false here without reaching the base class, so the base class's
		// back-key handling in onKeyDown is skipped.
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(keyCode, e);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_PROGRESS:
			CustomProgressBarDialog.Builder progressBuilder = new CustomProgressBarDialog.Builder(
					this);
			progressBuilder.setTitle(R.string.app_name).setMessage(
					R.string.progressbar_syndate);
			dialog = progressBuilder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
