/*
 * Exercises the More screen's four buttons under Robolectric. Share builds a chooser around a
 * plain-text send intent, and feedback opens an AlertDialog with a Send button. Update is checked
 * against each server reply, and About shows a CustomDialog that either button closes. The update
 * reply is steered through the system property umeng.update.latest, which MobclickAgent.update
 * reads on every call. System properties are shared by the whole JVM, so the After method clears
 * it.
 */
package com.soltelor.lanternsfestival;

import static com.soltelor.lanternsfestival.MessagesTest.click;
import static com.soltelor.lanternsfestival.MessagesTest.lastToast;
import static com.soltelor.lanternsfestival.MessagesTest.nextStarted;
import static com.soltelor.lanternsfestival.MessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.quora.questionsandanswers.view.CustomProgressBarDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/**
	 * JUnit builds a new test instance per method, so each test gets a fresh MoreActivity.
	 */
	private final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

	@After
	public void clearUpdateServer() {
		System.clearProperty("umeng.update.latest");
	}

	@Test
	public void shareOffersTheAppMessageThroughAChooser() {
		more.findViewById(R.id.btn_more_share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser takes the activity's own title, and the wrapped send intent sits in
		// EXTRA_INTENT.
		assertEquals(more.getTitle(), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Lantern Festival SMS", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(more.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackOpensTheFeedbackDialog() {
		click(more, R.id.btn_more_subject);
		AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(feedback.isShowing());
		assertEquals("Send", feedback.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void updateCheckAnswersForEachServerReply() {
		// With the property unset the reply is status 3, and click's settle lets the posted reply
		// run and toast.
		click(more, R.id.btn_more_update);
		assertEquals("The update server did not answer", lastToast());

		System.setProperty("umeng.update.latest", "1");
		// No settle here: the progress dialog must be caught before the posted reply runs and
		// closes it.
		more.findViewById(R.id.btn_more_update).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof CustomProgressBarDialog && progress.isShowing());
		View root = progress.getWindow().getDecorView();
		assertEquals("Checking for updates…", text(root, R.id.progress_message));
		// The update dialog is built without a title, so CustomProgressBarDialog hides the title
		// view.
		assertEquals(View.GONE, root.findViewById(R.id.progress_title).getVisibility());
		// Running the queue delivers status 1, since latest 1 is not above the app's versionCode.
		// Together with the 2 case below, this needs a versionCode of exactly 1.
		MessagesTest.settle();
		assertFalse(progress.isShowing());
		assertEquals("You have the newest version", lastToast());

		// 2 exceeds that versionCode, so the reply is status 0 and an update AlertDialog opens
		// while the old progress dialog stays closed.
		System.setProperty("umeng.update.latest", "2");
		click(more, R.id.btn_more_update);
		assertFalse(progress.isShowing());
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update instanceof AlertDialog && update.isShowing());
	}

	@Test
	public void aboutShowsItsDialogAndEachButtonClosesIt() {
		// The dialog is reopened and fetched again for each button, since each press is expected
		// to close it.
		for (int button : new int[] { R.id.positiveButton, R.id.negativeButton }) {
			click(more, R.id.btn_more_about);
			Dialog about = ShadowDialog.getLatestDialog();
			assertTrue(about.isShowing());
			View root = about.getWindow().getDecorView();
			assertEquals("About", text(root, R.id.title));
			assertEquals(more.getString(R.string.about_message), text(root, R.id.message));
			// CustomDialog's buttons only forward to their listeners, so the closing must come
			// from the listeners MoreActivity passes in.
			root.findViewById(button).performClick();
			assertFalse(about.isShowing());
		}
	}
}
