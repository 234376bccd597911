/*
 * Tests the tabbed main screen: its three tabs and the screens they host, the start of auto clean
 * at launch, the options menu, and the two-press exit. Before each launch it resets static state
 * that earlier tests may have changed and fixes available memory at half, so every test starts
 * from the same screen. Dialog answers are followed by idling the main looper so that any activity
 * they start is visible to the assertions.
 */
package com.calrevel.OptimizerForGirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.calrevel.OptimizerForGirls.view.SystemOptimizeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void launch() {
		// These flags are static and survive from test to test, so each is set back before launch.
		BootCleanReceiver.autoCleanPending = true;
		MainActivity.exitPending = true;
		SystemOptimizeView.lowMemoryAlerted = false;
		// Half of memory free keeps the memory reading the same on every run.
		TestDevice.setAvailableMemory(0.5);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String tabTitle(int index) {
		return ((TextView) activity.getTabWidget().getChildTabViewAt(index)
				.findViewById(R.id.tab_title)).getText().toString();
	}

	@Test
	public void launchShowsThreeTabsEachStartingItsScreenAndStartsAutoClean() {
		TabHost tabHost = activity.getTabHost();
		assertEquals(3, activity.getTabWidget().getTabCount());
		assertEquals("System", tabTitle(0));
		assertEquals("Processes", tabTitle(1));
		assertEquals("Caches", tabTitle(2));
		// The System tab, tagged main, is the current one at launch.
		assertEquals("main", tabHost.getCurrentTabTag());
		assertTrue(activity.getLocalActivityManager().getCurrentActivity() instanceof SystemOptimizeActivity);
		tabHost.setCurrentTabByTag("process");
		assertTrue(activity.getLocalActivityManager().getCurrentActivity() instanceof ProcessManagerActivity);
		tabHost.setCurrentTabByTag("cache");
		assertTrue(activity.getLocalActivityManager().getCurrentActivity() instanceof CacheManagerActivity);

		// Launching starts AutoCleanService and clears the pending flag, as a boot does while auto
		// clean is on.
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(AutoCleanService.class.getName(), service.getComponent().getClassName());
		assertFalse(BootCleanReceiver.autoCleanPending);
	}

	@Test
	public void optionsMenuOpensSettingsMoreAndFeedbackMail() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Three items: settings, more and feedback.
		assertEquals(3, menu.size());

		activity.onOptionsItemSelected(menu.findItem(R.id.set));
		assertEquals(SettingActivity.class.getName(),
				shadowOf((Activity) activity).getNextStartedActivity().getComponent().getClassName());

		activity.onOptionsItemSelected(menu.findItem(R.id.more));
		Intent more = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		// More opens a web page through ACTION_VIEW.
		assertEquals("http://apps.example/", more.getDataString());

		activity.onOptionsItemSelected(menu.findItem(R.id.feedback));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Answering no to the feedback dialog starts nothing; idle runs any posted work first, so
		// a started activity would show.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf((Activity) activity).getNextStartedActivity());

		activity.onOptionsItemSelected(menu.findItem(R.id.feedback));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Answering yes opens a mail composer through ACTION_SENDTO with a support subject.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@mail.example", mail.getDataString());
		assertEquals("[Optimizer　for　girls]Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void secondBackPressFinishesUnlessAScreenWasPausedBetween() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only warns with a toast.
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Leaving the System tab pauses its screen, which resets the exit to the first press.
		activity.getTabHost().setCurrentTabByTag("process");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());

		// A HOME key event after that armed press finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		assertTrue(activity.isFinishing());
	}
}
