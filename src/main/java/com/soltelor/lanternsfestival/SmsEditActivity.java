/*
 * Shows the message passed as the SMSCONTENT extra in an editable field with a live character
 * count. The confirm button sends the edited text to whichever app handles ACTION_SENDTO for
 * smsto:.
 */
package com.soltelor.lanternsfestival;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Edits one message and hands it to the phone's SMS app.
 */
public class SmsEditActivity extends Activity implements View.OnClickListener {
	private EditText smsEdit;
	private TextView noteText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_edit_activity);
		noteText = (TextView) findViewById(R.id.smseditnote_text);
		smsEdit = (EditText) findViewById(R.id.smsedit_edittext);
		// The note follows the text's length while it is edited.
		smsEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// s.length() counts the chars of the Java string, which sms_content_size formats;
				// for "Happy festival!" that is 15, as SmsEditActivityTest expects.
				noteText.setText(getResources().getString(R.string.sms_content_size, s.length()));
			}
		});
		// The watcher is attached first, so this setText already runs afterTextChanged and the
		// count shows at once; a missing extra gives null, which EditText shows as empty with a
		// count of 0.
		smsEdit.setText(getIntent().getStringExtra("SMSCONTENT"));
		Button sureBtn = (Button) findViewById(R.id.smsedit_sure_btn);
		sureBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// smsto: with no number leaves the recipient to be chosen in the SMS app, while sms_body
		// fills in the text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", smsEdit.getText().toString());
		startActivity(intent);
	}
}
