/*
 * Follows one message from the category list into SmsEditActivity and on to the SMS app. The
 * list's item click records an intent, which is replayed to build the editor. The test then checks
 * the filled-in text, the live count and the SENDTO intent.
 */
package com.soltelor.lanternsfestival;

import static com.soltelor.lanternsfestival.MessagesTest.nextStarted;
import static com.soltelor.lanternsfestival.MessagesTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsEditActivityTest {

	@Test
	public void editsTheTappedMessageAndHandsItToTheSmsApp() {
		ListView list = MessagesTest.list(MessagesTest.copyAndOpenClass7());
		// performItemClick only records the intent; nextStarted below passes that same intent to
		// buildActivity, so the editor gets the SMSCONTENT extra as it would in the app.
		list.performItemClick(list.getChildAt(1), 1, 1);
		String message = text(list.getChildAt(1), R.id.smscontentTextEdit);

		SmsEditActivity edit = Robolectric.buildActivity(SmsEditActivity.class, nextStarted()).setup().get();
		View root = edit.getWindow().getDecorView();
		assertEquals(message, text(root, R.id.smsedit_edittext));
		// The count for the filled-in text comes from setText in onCreate, so the watcher must
		// already be attached there.
		assertEquals(message.length() + " characters", text(root, R.id.smseditnote_text));
		((EditText) edit.findViewById(R.id.smsedit_edittext)).setText("Happy festival!");
		assertEquals("15 characters", text(root, R.id.smseditnote_text));

		edit.findViewById(R.id.smsedit_sure_btn).performClick();
		Intent send = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		// The bare smsto: URI carries no recipient.
		assertEquals("smsto:", send.getDataString());
		assertEquals("Happy festival!", send.getStringExtra("sms_body"));
	}
}
