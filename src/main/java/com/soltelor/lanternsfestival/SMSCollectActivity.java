/*
 * Shows the SMS entries returned by getContentsByFlag(1) as a list, each row with a checkbox that
 * mirrors its smsFlag. onResume calls refreshListItems, which reloads smsArrary and then either
 * creates the adapter or notifies it. Tapping a row opens SmsEditActivity with that entry's text.
 * Toggling a checkbox writes the new flag through updateDb, shows a toast and reloads the list.
 */
package com.soltelor.lanternsfestival;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.soltelor.lanternsfestival.db.ReadLanternsDataBase;
import com.soltelor.lanternsfestival.db.SmsContent;
import com.quora.questionsandanswers.view.CustomToast;

import java.util.List;

/**
 * SMS Collect page
 */
public class SMSCollectActivity extends Activity implements OnItemClickListener {
	private EditModeAdapter adapter;
	private List<SmsContent> smsArrary;
	private ListView editModeList;
	private TextView pageNoteText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_collect);
        
        editModeList = (ListView)findViewById(R.id.editModeList);
		editModeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		editModeList.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent sms_intent = new Intent(SMSCollectActivity.this,SmsEditActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("SMSCONTENT", smsArrary.get(position).content);
		    	sms_intent.putExtras(bundle);
		    	startActivity(sms_intent);
				
			}
			
		});
		
		pageNoteText = (TextView)findViewById(R.id.smspagenote_text);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here, not in onCreate, means data changed while the screen was hidden is read
		// again each time it comes back to the foreground.
		refreshListItems();
	}
	
	/**
	 * The row count is the format argument of collectnote, so 3 entries put 3 in the note. The
	 * adapter is built only on the first call; later calls just notify it, because getCount and
	 * getView read smsArrary directly.
	 */
	void refreshListItems(){
		ReadLanternsDataBase readLanternsDb = new ReadLanternsDataBase(this);
		smsArrary = readLanternsDb.getContentsByFlag(1);
		pageNoteText.setText(getResources().getString(R.string.collectnote, smsArrary.size()));
		if(null == adapter){
			adapter = new EditModeAdapter();
			editModeList.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println(position +"Checked?:"+ position);
		MainActivity mainActivity = new MainActivity();
		mainActivity.showView(1);
	}
	
	class EditModeAdapter extends BaseAdapter{
		LayoutInflater inflater = null;
		
		public int getCount() {
			return smsArrary.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			// Ids are row positions, not smsId values.
			return position;
		}
		
	    public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderEdit holder;
			if(convertView==null){
				if(null==inflater){
					inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				convertView = inflater.inflate(R.layout.item_edit,null);
				holder = new ViewHolderEdit();
				holder.smsText = (TextView)convertView.findViewById(R.id.smscontentTextEdit);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBoxEdit);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolderEdit)convertView.getTag();
			}
			SmsContent smscontent = smsArrary.get(position);
			
			if(null == smscontent){
				return null;
			}else{
				
				holder.smsText.setText(smscontent.content);
				// The listener is replaced before setChecked so that the programmatic check below
				// reaches this row's listener, not one left over from a recycled view. It carries
				// the same flag being applied (flag 1 with checked true, for example), so its
				// guards skip any database write.
				holder.checkBox.setOnCheckedChangeListener(new MyCheckBoxChangedListener(smscontent.smsId, smscontent.smsFlag));
				System.out.println("sms.smsFlag:"+smscontent.smsFlag+"|sms.smsClass:"+smscontent.smsClass);
				if(smscontent.smsFlag == 1){
					holder.checkBox.setChecked(true);
				}else{
					holder.checkBox.setChecked(false);
				}
			}
			
			return convertView;
		}
		
		class MyCheckBoxChangedListener implements OnCheckedChangeListener {
			int smsId;
			int smsFlag;
			MyCheckBoxChangedListener(int id,int flag){
				smsId = id;
				smsFlag = flag;
			}
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        	System.out.println(smsId + "Checked?:" + isChecked);
	        	ReadLanternsDataBase readLanternsDataBase = new ReadLanternsDataBase(SMSCollectActivity.this);
	        	// A write happens only when the new state differs from the flag the row was drawn
	        	// with: checking a row whose flag is not 1 stores 1, and unchecking a row with
	        	// flag 1 stores 0.
	        	if(isChecked){
	        		if(smsFlag != 1){
	        			readLanternsDataBase.updateDb(1, smsId);
	        			// In this branch isChecked is true, so the toast shows collectsucess; the
	        			// matching branch below shows cancelcollect.
	        			CustomToast toa = new CustomToast(SMSCollectActivity.this, (isChecked?getResources().getString(R.string.collectsucess):getResources().getString(R.string.cancelcollect)));
	        			toa.show();
	        			refreshListItems();
	        		}
	        		
	        	}else{
	        		if(smsFlag == 1){
	        			readLanternsDataBase.updateDb(0, smsId);
	        			CustomToast toa = new CustomToast(SMSCollectActivity.this, (isChecked?getResources().getString(R.string.collectsucess):getResources().getString(R.string.cancelcollect)));
	        			toa.show();
	        			refreshListItems();
	        		}
	        		
	        	}
	        	
	        }
	    }

	}
	
	
	/**
	 * Kept in each row view's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolderEdit {
		TextView smsText;
		CheckBox checkBox;
	}
}
