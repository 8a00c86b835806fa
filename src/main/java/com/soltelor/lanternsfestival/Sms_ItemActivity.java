/*
 * Shows one class of SMS texts as a paged list of 20, with the class and title taken from the
 * launching intent's extras and the current offset kept in default shared preferences under a key
 * for each class. onCreate reads the class's row count and saved offset, then refreshListItems
 * loads one page into smsArrary, which EditModeAdapter renders. The previous and next buttons move
 * the offset by one page, reload the list, save the offset and update the page note. Ticking or
 * unticking a row's checkbox writes its flag to the database and reloads the page; tapping a row
 * opens SmsEditActivity with that row's text.
 */
package com.soltelor.lanternsfestival;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.soltelor.lanternsfestival.db.ReadLanternsDataBase;
import com.soltelor.lanternsfestival.db.SmsContent;
import com.quora.questionsandanswers.view.CustomToast;

import java.util.List;

public class Sms_ItemActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private List<SmsContent> smsArrary;
	private ListView editModeList;
	private TextView tittleText;
	/**
	 * Row index of the first SMS on the page; it is changed only in steps of MAXCOUNT, starting
	 * from the saved value or 0.
	 */
	private int offset;
	/**
	 * Page size.
	 */
	private final int MAXCOUNT = 20;
	/**
	 * Used when the intent has no extras; if extras exist but lack SMSCLASS, Bundle.getInt gives 0
	 * instead.
	 */
	private int smsClass = 7;
	private int smsCount = 0;
	private String prefStr = "SMSOFFSET";
	private TextView pageNoteText;
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_multiselection_edit);
		editModeList = (ListView) findViewById(R.id.editModeList);
		editModeList.setOnItemClickListener(this);
		editModeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		Button preBtn = (Button) findViewById(R.id.smsPreButton);
		Button nextBtn = (Button) findViewById(R.id.smsNextButton);
		preBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		String tittle = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			smsClass = bundle.getInt("SMSCLASS");
			tittle = bundle.getString("SMSNAME");
		}
		// Gives each class its own saved page, e.g. class 7 uses the key SMSOFFSET7.
		prefStr += smsClass;
		offset = pref.getInt(prefStr, 0);
		ReadLanternsDataBase db = new ReadLanternsDataBase(this);
		smsCount = db.getAllCount(smsClass);
		pageNoteText = (TextView) findViewById(R.id.smspagenote_text);
		// Both numbers use integer division: with 45 messages and offset 40 the note gets 2 and 2.
		pageNoteText.setText(getResources().getString(R.string.pagenote,
				(smsCount / MAXCOUNT), (offset / MAXCOUNT)));
		tittleText = (TextView) findViewById(R.id.tittle_TextView1);
		tittleText.setText(tittle);
		refreshListItems();
	}

	/**
	 * Replaces smsArrary with a fresh page read at the current offset; the adapter reads that
	 * field directly, so only the first call needs to attach it.
	 */
	void refreshListItems() {
		ReadLanternsDataBase manager = new ReadLanternsDataBase(this);
		smsArrary = manager.getContentsBySmsClass(smsClass, MAXCOUNT, offset);
		if (adapter == null) {
			adapter = new EditModeAdapter();
			editModeList.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, final View view, int pos,
			long aid) {
		Intent intent = new Intent(Sms_ItemActivity.this, SmsEditActivity.class);
		Bundle bundle = new Bundle();
		// pos indexes smsArrary directly because the adapter's positions are the list's indexes.
		bundle.putString("SMSCONTENT", smsArrary.get(pos).content);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolderEdit {
		TextView smsText;
		CheckBox checkBox;
	}

	class EditModeAdapter extends BaseAdapter {

		LayoutInflater inflater = null;

		@Override
		public int getCount() {
			return smsArrary.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderEdit viewTag = null;
			if (convertView == null) {
				if (inflater == null)
					inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_edit, null);
				viewTag = new ViewHolderEdit();
				viewTag.smsText = (TextView) convertView
						.findViewById(R.id.smscontentTextEdit);
				viewTag.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBoxEdit);
				convertView.setTag(viewTag);
			} else {
				viewTag = (ViewHolderEdit) convertView.getTag();
			}

			SmsContent sms = smsArrary.get(position);
			if (sms == null)
				return null;
			viewTag.smsText.setText(sms.content);
			// The listener is replaced before setChecked runs, so a recycled row never reacts with
			// the previous row's id; the new listener holds this row's stored flag.
			viewTag.checkBox.setOnCheckedChangeListener(new MyCheckBoxChangedListener(
					sms.smsId,sms.smsFlag));
			System.out.println("sms.smsFlag:"+sms.smsFlag+"|sms.smsClass:"+sms.smsClass);
			// Only a flag of 1 shows as checked; any other value shows unchecked.
			if (sms.smsFlag == 1)
				viewTag.checkBox.setChecked(true);
			else
				viewTag.checkBox.setChecked(false);
			return convertView;
		}

		/**
		 * Holds the id and the flag the row had when it was bound, and compares the new checked
		 * state against that flag.
		 */
		class MyCheckBoxChangedListener implements CompoundButton.OnCheckedChangeListener {
			int smsId;
			int smsFlag;
			
			MyCheckBoxChangedListener(int smsId,int flag) {
				this.smsId = smsId;
				this.smsFlag = flag;
			}
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean flag) {
				System.out.println(smsId+"Checked?:"+flag);
				ReadLanternsDataBase db = new ReadLanternsDataBase(Sms_ItemActivity.this);
				if(flag)
				{
					// Acts only when the new state differs from the stored flag, so the setChecked
					// call in getView, which always matches that flag, writes nothing.
					if(smsFlag != 1)
					{
						db.updateDb(1, smsId);
						CustomToast toast = new CustomToast(
								Sms_ItemActivity.this,
								getResources().getString(R.string.collectsucess));
						toast.show();
						// Reloads the page so each row's flag, and the listener built from it,
						// follow the database.
						refreshListItems();
					}
				}else
				{
					if(smsFlag == 1)
					{
						db.updateDb(0, smsId);
						CustomToast toast = new CustomToast(
								Sms_ItemActivity.this,
								getResources().getString(R.string.cancelcollect));
						toast.show();
						refreshListItems();
					}
				}
			}
		}
	}

	/**
	 * Stays null until the first refreshListItems call creates and attaches it.
	 */
	EditModeAdapter adapter;

	@Override
	public void onClick(View view) {
		ReadLanternsDataBase db = new ReadLanternsDataBase(this);
		switch (view.getId()) {
		case R.id.smsPreButton:
			// At offset 0 there is no earlier page, so only a toast is shown.
			if (offset > 0) {
				offset -= MAXCOUNT;
				refreshListItems();
				// Saving the offset lets the same class reopen on this page.
				SharedPreferences.Editor mEditor = pref.edit();
				mEditor.putInt(prefStr, offset);
				mEditor.commit();
				pageNoteText.setText(getResources().getString(R.string.pagenote,
						(smsCount / MAXCOUNT), (offset / MAXCOUNT)));
			} else {
				CustomToast toast = new CustomToast(Sms_ItemActivity.this,
						getResources().getString(R.string.nopre));
				toast.show();
			}
			break;
		case R.id.smsNextButton:
			// With 45 messages, offset 20 moves to 40, but at 40 the sum 60 reaches 45 and only a
			// toast is shown.
			if ((offset + MAXCOUNT) >= smsCount) {
				CustomToast toast = new CustomToast(Sms_ItemActivity.this,
						getResources().getString(R.string.hasnext));
				toast.show();
			} else {
				offset += MAXCOUNT;
				refreshListItems();
				SharedPreferences.Editor mEditor = pref.edit();
				mEditor.putInt(prefStr, offset);
				mEditor.commit();
				pageNoteText.setText(getResources().getString(R.string.pagenote,
						(smsCount / MAXCOUNT), (offset / MAXCOUNT)));
			}
			break;
		}
	}

}
