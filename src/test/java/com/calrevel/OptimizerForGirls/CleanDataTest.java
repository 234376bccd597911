/*
 * Tests the clean records screen with two records, 1000 and 2000 bytes, saved before it opens. It
 * checks the order and format of the rows, that coming back to the screen reloads the list instead
 * of appending to it, and that the clear button asks in a dialog before deleting every record and
 * disabling itself.
 */
package com.calrevel.OptimizerForGirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.OptimizerForGirls.util.CacheCleaner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CleanDataTest {

	private ActivityController<CleanDataActivity> controller;
	private ListView list;
	private View clearButton;

	@Before
	public void saveTwoRecords() {
		// Saved in this order, so the 2000-byte record is the newer one and has to come first.
		CacheCleaner.saveCleanRecord(TestDevice.context(), 1000);
		CacheCleaner.recordCleanedSize(TestDevice.context(), 2000);
		controller = Robolectric.buildActivity(CleanDataActivity.class).setup();
		list = (ListView) controller.get().findViewById(R.id.lv_cleanData);
		clearButton = controller.get().findViewById(R.id.btn_cleanData);
	}

	private String rowText(int position, int id) {
		// Lays out the rows so that getChildAt can reach them.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	private void answerClear(int button) {
		clearButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		TestDevice.idle();
	}

	@Test
	public void listsEveryRecordNewestFirstAndOnceAfterComingBack() {
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(rowText(0, R.id.tv_cleansize).startsWith("1"));
		// The newer 2000-byte record is row 0 and the 1000-byte one row 1.
		assertTrue(rowText(0, R.id.tv_cleansize).endsWith("Cleaned 2.00 kB"));
		assertTrue(rowText(1, R.id.tv_cleansize).endsWith("Cleaned 1.00 kB"));
		// Dates read year/month/day hour:minute, with month, day and hour unpadded.
		assertTrue(rowText(0, R.id.tv_cleandata).matches("\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{2}"));

		// A full stop-and-restart cycle has to reload the records rather than add them to the list
		// a second time.
		controller.pause().stop().restart().start().resume();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void clearAsksFirstCancelKeepsTheRecordsAndSureDeletesThem() {
		assertTrue(clearButton.isEnabled());
		// Cancel leaves both records in place.
		answerClear(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());

		answerClear(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		// With no records left, the list hides and the clear button is disabled.
		assertEquals(View.GONE, list.getVisibility());
		assertFalse(clearButton.isEnabled());
		assertEquals("Clean records deleted", ShadowToast.getTextOfLatestToast());

		CleanDataActivity reopened = Robolectric.buildActivity(CleanDataActivity.class).setup().get();
		// A screen opened on an empty table also starts with clear disabled.
		assertFalse(reopened.findViewById(R.id.btn_cleanData).isEnabled());

		// A clean is recorded while the user is away: coming back lists it.
		CacheCleaner.saveCleanRecord(TestDevice.context(), 3000);
		// Restarting reloads from the database and picks up the record saved while the screen was
		// stopped.
		controller.pause().stop().restart().start().resume();
		assertEquals(1, list.getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(clearButton.isEnabled());
	}
}
