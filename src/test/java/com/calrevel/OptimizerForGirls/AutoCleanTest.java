/*
 * Drives auto clean under Robolectric: installs one app with a 1000-byte cache file, writes the
 * clean settings into bbmf_devuser, then sends minute ticks or calls AutoCleanReceiver directly
 * and judges a clean by whether the cache file is gone. The tests cover boot starting
 * AutoCleanService only while auto clean is on, the service listening for ticks only from create
 * to destroy, the notification and record a clean leaves, and which frequency codes clean at which
 * times.
 */
package com.calrevel.OptimizerForGirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanTest {

	private final NotificationManager notifications = (NotificationManager) TestDevice.context()
			.getSystemService(Context.NOTIFICATION_SERVICE);
	private File cache;

	@Before
	public void installAppWithCache() throws Exception {
		// The flag is static and outlives a test, so it is set back to true before each one; the
		// boot test expects a start to clear it.
		BootCleanReceiver.autoCleanPending = true;
		TestDevice.installApp("org.example.notes", "Notes", false);
		cache = TestDevice.writeCache("org.example.notes", "a.tmp", 1000);
		// Keep clear of a minute's end, so that the tick sees the minute that the test set.
		while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
			Thread.sleep(200);
		}
	}

	/**
	 * Writes with commit so the value is stored before the receiver reads it; Booleans go through
	 * putBoolean and every other value is cast to String.
	 */
	private static void set(String key, Object value) {
		if (value instanceof Boolean) {
			TestDevice.context().getSharedPreferences("bbmf_devuser", 0).edit().putBoolean(key, (Boolean) value).commit();
		} else {
			TestDevice.context().getSharedPreferences("bbmf_devuser", 0).edit().putString(key, (String) value).commit();
		}
	}

	/** The clock's time shifted by hours, in the stored H:MM form. */
	private static String time(int hours) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		// Hour unpadded and minute with two digits, as in 9:05; adding hours wraps past midnight,
		// so time(12) at 15:30 gives 3:30.
		return calendar.get(Calendar.HOUR_OF_DAY) + String.format(":%02d", calendar.get(Calendar.MINUTE));
	}

	/**
	 * A broadcast reaches only the receivers registered when it is sent; idle delivers it before
	 * the test asserts.
	 */
	private static void tick() {
		TestDevice.context().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		TestDevice.idle();
	}

	/**
	 * Writes a fresh cache file on each call because a clean deletes it, then calls the receiver
	 * directly so no service is needed; true means the receiver cleaned.
	 */
	private boolean cleansAt(String frequency, String cleanTime) throws Exception {
		cache = TestDevice.writeCache("org.example.notes", "a.tmp", 1000);
		set("clean_frequency", frequency);
		set("clean_time", cleanTime);
		new AutoCleanReceiver().onReceive(TestDevice.context(), new Intent(Intent.ACTION_TIME_TICK));
		return !cache.exists();
	}

	@Test
	public void bootStartsTheServiceOnlyWhileAutoCleanIsOn() {
		set("auto_clean", false);
		TestDevice.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestDevice.idle();
		assertNull(shadowOf(TestDevice.context()).getNextStartedService());

		set("auto_clean", true);
		TestDevice.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestDevice.idle();
		assertEquals(AutoCleanService.class.getName(),
				shadowOf(TestDevice.context()).getNextStartedService().getComponent().getClassName());
		assertFalse(BootCleanReceiver.autoCleanPending);
	}

	@Test
	public void aTickAtTheCleanTimeRecordsNotifiesAndCleansWhileTheServiceRuns() throws Exception {
		// Creating the service registers its tick receiver, since auto_clean defaults to true.
		ServiceController<AutoCleanService> service = Robolectric.buildService(AutoCleanService.class).create();
		set("clean_time", time(1));
		// An hour ahead is not the clean time, so this tick leaves the cache in place.
		tick();
		assertTrue(cache.exists());

		set("clean_time", time(0));
		tick();
		assertFalse(cache.exists());
		// The notification is posted under the cache icon's resource id.
		Notification notification = shadowOf(notifications).getNotification(R.drawable.cache);
		// 1000 bytes is formatted as 1.00 kB.
		assertEquals("Auto clean freed 1.00 kB of cache", shadowOf(notification).getContentText());
		assertEquals(CleanDataActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		CleanDataActivity records = Robolectric.buildActivity(CleanDataActivity.class).setup().get();
		assertEquals(1, records.<ListView>findViewById(R.id.lv_cleanData).getAdapter().getCount());
		// Opening the records screen has cancelled the auto clean notification.
		assertNull(shadowOf(notifications).getNotification(R.drawable.cache));

		// Destroying the service unregisters its receiver, so the next tick at the clean time
		// leaves the new file.
		service.destroy();
		cache = TestDevice.writeCache("org.example.notes", "a.tmp", 1000);
		tick();
		assertTrue(cache.exists());
	}

	@Test
	public void withAutoCleanOffTheServiceListensToNoTick() {
		set("auto_clean", false);
		Robolectric.buildService(AutoCleanService.class).create();
		set("clean_time", time(0));
		tick();
		assertTrue(cache.exists());
	}

	@Test
	public void twiceADayAlsoCleansTwelveHoursAfterTheTime() throws Exception {
		// Code 2 cleans only at the set time, code 1 also twelve hours after it.
		assertFalse(cleansAt("2", time(12)));
		assertTrue(cleansAt("1", time(12)));
	}

	@Test
	public void everyFewDaysCleansOnDaysOfTheYearDivisibleByTwoThreeOrSeven() throws Exception {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// Each result is compared with the day-of-year test, so these hold whether or not today is
		// a cleaning day; day 14, for example, cleans for 3 and 5 but not for 4.
		assertEquals(day % 2 == 0, cleansAt("3", time(0)));
		assertEquals(day % 3 == 0, cleansAt("4", time(0)));
		assertEquals(day % 7 == 0, cleansAt("5", time(0)));
	}
}
