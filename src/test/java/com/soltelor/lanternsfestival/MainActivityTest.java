/*
 * Runs MainActivity under Robolectric and checks that each menu item swaps the matching child
 * screen into the body. startMain and awaitCopy are shared helpers that the other test classes
 * call to boot the app and then wait for the index screen's first-run work, always in that order.
 */
package com.soltelor.lanternsfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The host's part: lets an ActivityGroup start its children under Robolectric. */
	static ActivityController<MainActivity> startMain() {
		// Must happen before buildActivity, because the swapped flags are what the children see
		// when the group starts them; setup then runs create, start, postCreate, resume and
		// visible.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Waits until the index screen's database copy has finished and its dialog is gone. */
	static void awaitCopy() throws InterruptedException {
		// Polls at most 500 times with 10 ms sleeps, about five seconds, idling the main looper
		// each round so posted results can close the dialog. It does not fail on timeout; the
		// later asserts do. getLatestDialog must already return the index dialog, or the call
		// throws.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void menuSwitchesTheBody() throws Exception {
		MainActivity main = startMain().get();
		awaitCopy();
		GridView menu = (GridView) main.findViewById(R.id.bottomlist);
		assertEquals(3, menu.getCount());
		ViewGroup body = (ViewGroup) main.findViewById(R.id.body);
		Class<?>[] screens = { IndexActivity.class, SMSCollectActivity.class, MoreActivity.class };
		// views[i] pairs with screens[i]: a view id the test expects in that screen's layout, so
		// finding it shows which layout is in place.
		int[] views = { R.id.call_showtext_listview, R.id.smspagenote_text, R.id.btn_more_about };
		// The order 1, 2, 0 leaves Index and then comes back to it, so a screen is shown again
		// after another one was.
		for (int item : new int[] { 1, 2, 0 }) {
			menu.performItemClick(menu.getChildAt(item), item, item);
			Activity shown = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(screens[item], shown.getClass());
			assertNotNull(shown.findViewById(views[item]));
			assertEquals(1, body.getChildCount());
			// Identity, not equality: the body's single child must be the very decor view of the
			// current child activity.
			assertTrue(body.getChildAt(0) == shown.getWindow().getDecorView());
		}
	}
}
