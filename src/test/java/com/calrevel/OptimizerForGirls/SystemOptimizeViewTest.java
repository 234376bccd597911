/*
 * Tests SystemOptimizeView's low-memory notification: it is posted when little RAM is free and
 * cancelled by a later refresh once memory is back. It also tests the readers behind the status
 * screen: per-process and total memory from ProcessMemoryReader, CPU time, and storage from
 * StatFs. Memory shares are set through TestDevice and scaled to the host's real RAM.
 */
package com.calrevel.OptimizerForGirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calrevel.OptimizerForGirls.util.NotificationHelper;
import com.calrevel.OptimizerForGirls.util.ProcessMemoryReader;
import com.calrevel.OptimizerForGirls.view.SystemOptimizeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SystemOptimizeViewTest {

	private final NotificationManager notifications = (NotificationManager) TestDevice.context()
			.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * The view is the first child of the layout's root inside the content frame, so this breaks if
	 * that layout changes shape.
	 */
	private SystemOptimizeView showStatusScreen() {
		Activity activity = Robolectric.buildActivity(SystemOptimizeActivity.class).setup().get();
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return (SystemOptimizeView) content.getChildAt(0);
	}

	@Test
	public void lowMemoryPostsTheNotificationAndTheNextRefreshCancelsItOnceMemoryIsBack() throws Exception {
		// Storage is 1000 blocks in all, with 500 free and 400 available.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 400);
		TestDevice.setAvailableMemory(0.1);
		SystemOptimizeView view = showStatusScreen();

		Notification notification = shadowOf(notifications).getNotification(R.drawable.process);
		assertNotNull(notification);
		assertEquals("Memory is low: stop some processes", shadowOf(notification).getContentText());
		// Tapping the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
		assertTrue(SystemOptimizeView.lowMemoryAlerted);

		TestDevice.setAvailableMemory(0.5);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 700);
		// Drawing the view schedules its next refresh, which reads the memory share of 0.5 set
		// above.
		view.draw(new Canvas(Bitmap.createBitmap(480, 700, Bitmap.Config.ARGB_8888)));
		// The draw schedules a refresh 3 s later.
		Thread.sleep(300);
		// The sleep lets background work post its result, and running 3 s of looper time fires the
		// delayed refresh that cancels the notification.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(notifications).getNotification(R.drawable.process));
	}

	@Test
	public void withAtLeast400MbOfRamTheAlertStartsBelowTwentyPercentFree() {
		TestDevice.setAvailableMemory(0.15);
		showStatusScreen();
		// As the method name states, the threshold is 20% free: 0.15 falls below it and 0.25 does
		// not.
		assertNotNull(shadowOf(notifications).getNotification(R.drawable.process));

		TestDevice.setAvailableMemory(0.25);
		showStatusScreen();
		assertNull(shadowOf(notifications).getNotification(R.drawable.process));
	}

	@Test
	public void readsMemoryFromProcAndStorageFromStatFs() {
		assertTrue(ProcessMemoryReader.getTotalMemory() > 0);
		// Reads the test JVM's own pid, so the value is real and must lie between 0 and 10000.
		int share = new ProcessMemoryReader().getProcessMemory((int) ProcessHandle.current().pid());
		assertTrue(share > 0 && share < 10000);
		// A pid with no process gives 0 instead of an error.
		assertEquals(0, new ProcessMemoryReader().getProcessMemory(Integer.MAX_VALUE));

		long[] cpu = new NotificationHelper().getCpuTime();
		// The first value must exceed the second, and both must be positive.
		assertTrue(cpu[0] > cpu[1] && cpu[1] > 0);

		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 400);
		long[] rom = new NotificationHelper().getRomMemory();
		// The shadow's block size is 4096 bytes, so the totals are blocks times 4096; the second
		// value uses the 400 available blocks, not the 500 free ones.
		assertEquals(1000L * 4096, rom[0]);
		assertEquals(400L * 4096, rom[1]);
	}
}
