/*
 * Tests the cache screen and CacheCleaner against three installed apps, two of which get one cache
 * file each, 1500 and 2500 bytes. The screen finishes loading after setup returns, so each check
 * first waits for the refresh button to be enabled, and a one-key clear is followed by waiting for
 * its result text. recordCount reads the clean records table directly to confirm that a clean left
 * a record.
 */
package com.calrevel.OptimizerForGirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.OptimizerForGirls.db.ProtectDbHelper;
import com.calrevel.OptimizerForGirls.util.CacheCleaner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

	private File notesCache;
	private File cameraCache;

	@Before
	public void installApps() throws Exception {
		TestDevice.installApp("org.example.notes", "Notes", false);
		TestDevice.installApp("org.example.camera", "Camera", false);
		// Clock gets no cache file, so it must be left out of the list.
		TestDevice.installApp("org.example.clock", "Clock", false);
		notesCache = TestDevice.writeCache("org.example.notes", "a.tmp", 1500);
		cameraCache = TestDevice.writeCache("org.example.camera", "b.tmp", 2500);
	}

	private CacheManagerActivity showCaches() throws Exception {
		final CacheManagerActivity activity = Robolectric.buildActivity(CacheManagerActivity.class).setup().get();
		waitForButtons(activity);
		return activity;
	}

	private void waitForButtons(final CacheManagerActivity activity) throws Exception {
		// The test treats re_fresh turning enabled as the end of a scan, when the list and totals
		// are ready.
		TestDevice.waitFor(() -> activity.findViewById(R.id.re_fresh).isEnabled());
	}

	private String text(CacheManagerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int recordCount() {
		// Same database name and version as the app uses, so this reads the app's own records.
		ProtectDbHelper helper = new ProtectDbHelper(TestDevice.context(), "systemoptimize.db", null, 1);
		Cursor cursor = helper.getReadableDatabase().rawQuery("select * from " + ProtectDbHelper.TABLE_CLEANDATA, null);
		int count = cursor.getCount();
		cursor.close();
		helper.close();
		return count;
	}

	@Test
	public void listsTheAppsWithCacheAndTheirTotal() throws Exception {
		CacheManagerActivity activity = showCaches();
		ListView list = (ListView) activity.findViewById(R.id.cache_list);
		assertEquals(2, list.getAdapter().getCount());
		// 1500 + 2500 is 4000 bytes, shown as 4.00 kB at 1000 bytes to the kB.
		assertEquals("2 apps have cache, 4.00 kB in all", text(activity, R.id.have_cache));
		shadowOf(list).populateItems();
		assertEquals("Cache: 1.50 kB", ((TextView) list.getChildAt(0).findViewById(R.id.app_cache_size)).getText().toString());

		// A click on row 1 and a long click on row 0 each open the system app details page for
		// that row's package; notes is row 0 and camera row 1.
		shadowOf(list).performItemClick(1);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:org.example.camera", details.getDataString());
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals("package:org.example.notes", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.clean_data).performClick();
		assertEquals(CleanDataActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneKeyClearDeletesEveryCacheShowsTheFreedBytesAndSavesARecord() throws Exception {
		final CacheManagerActivity activity = showCaches();
		activity.findViewById(R.id.one_key).performClick();
		// The clear runs asynchronously; the freed total appears in no_cache once it is done.
		TestDevice.waitFor(() -> text(activity, R.id.no_cache).equals("4.00 kB of cache cleared"));
		assertTrue(text(activity, R.id.have_cache).matches("Cleaned in \\d+\\.\\d+ s"));
		assertFalse(notesCache.exists() || cameraCache.exists());
		// One one-key clear saves exactly one record.
		assertEquals(1, recordCount());

		activity.findViewById(R.id.re_fresh).performClick();
		waitForButtons(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_cache).getVisibility());
		assertEquals("No cache to clean", text(activity, R.id.no_cache));
		// With nothing left to clean, the one-key button stays disabled.
		assertFalse(activity.findViewById(R.id.one_key).isEnabled());
	}

	@Test
	public void cacheCleanerMeasuresClearsAndRecords() throws Exception {
		// A subfolder under the notes cache checks that measuring and deleting recurse.
		File nested = new File(notesCache.getParentFile(), "images");
		nested.mkdirs();
		TestDevice.writeCache("org.example.notes", "images/c.tmp", 500);
		CacheCleaner cleaner = new CacheCleaner();
		// 1500 plus 500 from the nested file; the clock app has no cache folder and counts 0.
		assertEquals(2000, cleaner.getCacheSize(TestDevice.context(), "org.example.notes"));
		assertEquals(0, cleaner.getCacheSize(TestDevice.context(), "org.example.clock"));
		// 1500 + 500 + 2500 = 4500 bytes across all installed apps.
		assertEquals(4500, cleaner.getCacheSize(TestDevice.context()));

		assertEquals(4500, cleaner.clearAll(TestDevice.context()));
		assertFalse(nested.exists());
		// clearAll deletes the contents but keeps each app's cache folder itself.
		assertTrue(notesCache.getParentFile().exists());
		assertEquals(0, cleaner.getCacheSize(TestDevice.context()));

		// recordCleanedSize forwards to saveCleanRecord.
		CacheCleaner.recordCleanedSize(TestDevice.context(), 4500);
		assertEquals(1, recordCount());
	}
}
