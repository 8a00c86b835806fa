/*
 * Drives the message screens end to end under Robolectric against the copied database. It covers
 * the index screen's first-run copy, the paged list of one category, collecting messages into My
 * collection and opening the editor. Helpers read texts, the latest toast and the next started
 * intent. openClass7 starts Sms_ItemActivity for category 7 directly, and copyAndOpenClass7 runs
 * copy_file first so the list has a file to read. Every click is followed by settle, so list
 * relayouts and posted work finish before the asserts.
 */
package com.soltelor.lanternsfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltelor.lanternsfestival.db.ReadLanternsDataBase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Finds toast_text1 in the latest toast's view, so it works only for toasts built with that
	 * layout, as CustomToast builds them.
	 */
	static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return text(toast.getView(), R.id.toast_text1);
	}

	/**
	 * Robolectric's application shadow hands out each recorded intent once, so each started
	 * activity can be read only one time.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Sms_ItemActivity openClass7() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Sms_ItemActivity.class);
		// The name passed in is what the category screen shows in tittle_TextView1.
		intent.putExtra("SMSCLASS", 7).putExtra("SMSNAME", "Lantern blessings");
		return Robolectric.buildActivity(Sms_ItemActivity.class, intent).setup().get();
	}

	static Sms_ItemActivity copyAndOpenClass7() {
		// Copies the database file directly, without MainActivity and its progress dialog, before
		// the category screen opens.
		new ReadLanternsDataBase(RuntimeEnvironment.getApplication()).copy_file();
		return openClass7();
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.editModeList);
	}

	/** Runs what the main looper has queued, the list layouts among it. */
	static void settle() {
		// Unlike idle, runToEndOfTasks also advances the clock, so tasks posted with a delay run
		// too.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	static void check(ListView list, int row) {
		// Clicks the row's checkbox rather than the row, so the collect toggle runs instead of the
		// item click; row indexes the list's laid-out children, not adapter positions.
		list.getChildAt(row).findViewById(R.id.checkBoxEdit).performClick();
		settle();
	}

	@Test
	public void indexCopiesTheDataUnderItsDialogAndOpensACategory() throws Exception {
		MainActivity main = MainActivityTest.startMain().get();
		// Taken before awaitCopy, so this is the copy's progress dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("Lantern Festival SMS", text(progress.getWindow().getDecorView(), R.id.progress_title));
		assertEquals("Preparing the messages…", text(progress.getWindow().getDecorView(), R.id.progress_message));
		MainActivityTest.awaitCopy();
		assertFalse(progress.isShowing());
		// A file longer than 0 bytes shows that the copy wrote data.
		assertTrue(main.getDatabasePath(ReadLanternsDataBase.DBName).length() > 0);

		Activity index = main.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) index.findViewById(R.id.call_showtext_listview);
		String[] titles = main.getResources().getStringArray(R.array.index);
		assertEquals(titles.length, list.getCount());
		assertEquals(titles[1], text(list.getChildAt(1), R.id.call_showtext_item_tittle));
		// Position 1 leads to SMSCLASS 8 and carries the row's title as SMSNAME.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent started = nextStarted();
		assertEquals(Sms_ItemActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(8, started.getIntExtra("SMSCLASS", 0));
		assertEquals(titles[1], started.getStringExtra("SMSNAME"));
	}

	@Test
	public void aCopyThatFailsLeavesNoDatabaseFile() throws Exception {
		// The database file leads to a full disk, so the copy fails on its first write.
		File db = RuntimeEnvironment.getApplication().getDatabasePath(ReadLanternsDataBase.DBName);
		// The databases folder may not exist yet, and createSymbolicLink needs its parent.
		db.getParentFile().mkdirs();
		// Every write to /dev/full fails for lack of space. exists follows the link and /dev/full
		// exists, so false means copy_file removed the link itself.
		Files.createSymbolicLink(db.toPath(), Paths.get("/dev/full"));
		new ReadLanternsDataBase(RuntimeEnvironment.getApplication()).copy_file();
		assertFalse(db.exists());
	}

	@Test
	public void categoryShowsTheFirstPageAndPagesThroughTheClass() {
		Sms_ItemActivity items = copyAndOpenClass7();
		assertEquals("Lantern blessings", text(items.getWindow().getDecorView(), R.id.tittle_TextView1));
		// The asserts imply 25 messages in class 7 at 20 per page: page 0 holds 20 rows and page 1
		// the last 5.
		assertEquals("Pages: 1, page: 0", text(items.getWindow().getDecorView(), R.id.smspagenote_text));
		assertEquals(20, list(items).getCount());
		assertTrue(text(list(items).getChildAt(0), R.id.smscontentTextEdit).startsWith("May the lanterns"));

		// Previous on page 0 leaves the list in place and only toasts.
		click(items, R.id.smsPreButton);
		assertEquals("This is the first page", lastToast());
		click(items, R.id.smsNextButton);
		assertEquals("Pages: 1, page: 1", text(items.getWindow().getDecorView(), R.id.smspagenote_text));
		assertEquals(5, list(items).getCount());
		// SMSOFFSET7 keeps the offset of the page shown, 20 after one step forward, and a new
		// screen opens there.
		assertEquals(20, PreferenceManager.getDefaultSharedPreferences(items).getInt("SMSOFFSET7", 0));
		// Next on the last page keeps the 5 rows and only toasts.
		click(items, R.id.smsNextButton);
		assertEquals("This is the last page", lastToast());
		assertEquals(5, list(items).getCount());

		// The new instance reads SMSOFFSET7 = 20 and opens on the 5-row page; Previous brings back
		// 20 rows.
		Sms_ItemActivity reopened = openClass7();
		assertEquals(5, list(reopened).getCount());
		click(reopened, R.id.smsPreButton);
		assertEquals(20, list(reopened).getCount());
	}

	@Test
	public void collectingARowWritesItsFlagAndTheRowStillOpensTheEditor() {
		Sms_ItemActivity items = copyAndOpenClass7();
		ReadLanternsDataBase db = new ReadLanternsDataBase(items);
		// Kept to read its text and to tap it after the two checks.
		View row = list(items).getChildAt(2);
		check(list(items), 2);
		assertEquals("Added to My collection", lastToast());
		// getContentsByFlag(1) lists the messages whose collect flag is 1: one after the first
		// check, none after the second.
		assertEquals(1, db.getContentsByFlag(1).size());
		// Fetched again after settle, since the list may have rebound its rows.
		assertTrue(((CheckBox) list(items).getChildAt(2).findViewById(R.id.checkBoxEdit)).isChecked());
		check(list(items), 2);
		assertEquals("Removed from My collection", lastToast());
		assertEquals(0, db.getContentsByFlag(1).size());

		// A real touch instead of performItemClick, so the views inside the row decide what the
		// press does; the expected result is SmsEditActivity with the row's text as SMSCONTENT.
		tap(list(items), row.findViewById(R.id.smscontentTextEdit));
		Intent edit = nextStarted();
		assertEquals(SmsEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(text(row, R.id.smscontentTextEdit), edit.getStringExtra("SMSCONTENT"));
	}

	/** A real touch, down and up, on the middle of a view inside the list. */
	static void tap(ListView list, View target) {
		int[] at = new int[2];
		// Window coordinates are what the root view's dispatchTouchEvent expects; adding half the
		// width and height aims at the centre.
		target.getLocationInWindow(at);
		float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Both events share one downTime, and the up comes 50 ms later, so together they form one
		// short tap.
		list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	@Test
	public void myCollectionListsTheCollectedMessagesAndReloadsOnResume() throws Exception {
		// The controller is kept so the host can be paused and resumed later.
		ActivityController<MainActivity> controller = MainActivityTest.startMain();
		MainActivityTest.awaitCopy();
		GridView menu = (GridView) controller.get().findViewById(R.id.bottomlist);
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		Activity collect = controller.get().getLocalActivityManager().getCurrentActivity();
		assertEquals("Collected messages: 0", text(collect.getWindow().getDecorView(), R.id.smspagenote_text));

		// A separate activity, outside MainActivity, collects rows 0 and 3, so the collect screen
		// sees them only after it reloads.
		Sms_ItemActivity items = openClass7();
		check(list(items), 0);
		check(list(items), 3);
		// ActivityGroup passes pause and resume on to its current child, where the collect screen
		// is expected to reload, going from 0 to 2 messages.
		controller.pause().resume();
		settle();
		assertEquals("Collected messages: 2", text(collect.getWindow().getDecorView(), R.id.smspagenote_text));
		ListView list = list(collect);
		assertEquals(2, list.getCount());
		String first = text(list.getChildAt(0), R.id.smscontentTextEdit);
		// The first collected row has the same text as row 0 of the category.
		assertEquals(text(list(items).getChildAt(0), R.id.smscontentTextEdit), first);

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(first, nextStarted().getStringExtra("SMSCONTENT"));

		// Unchecking inside My collection clears the flag, and the count and list update at once,
		// without another resume.
		check(list, 0);
		assertEquals("Removed from My collection", lastToast());
		assertEquals("Collected messages: 1", text(collect.getWindow().getDecorView(), R.id.smspagenote_text));
		assertEquals(1, list.getCount());
	}
}
