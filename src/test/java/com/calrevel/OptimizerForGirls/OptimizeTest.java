/*
 * Drives two end-to-end flows on the Robolectric device that TestDevice stages. In the first, the
 * status screen's optimize button starts OptimizeProgressActivity, and that pass stops the
 * selected processes and deletes the packages' cache files. In the second, the home-screen widget
 * button starts the same activity. Each test stages memory, apps, processes and cache files first,
 * before it builds any activity that reads them.
 */
package com.calrevel.OptimizerForGirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.calrevel.OptimizerForGirls.adapter.ProcessAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {

	@Test
	public void optimizeButtonRunsThePassKillingSelectedProcessesThenClearingCaches() throws Exception {
		TestDevice.setAvailableMemory(0.5);
		TestDevice.installApp("org.example.notes", "Notes", false);
		TestDevice.installApp("org.example.camera", "Camera", false);
		File notes = TestDevice.writeCache("org.example.notes", "a.tmp", 1000);
		// The two files total 1000 + 2000 = 3000 bytes, which the progress screen must report as
		// "3.00 kB", so its text counts 1000 bytes to the kB.
		File camera = TestDevice.writeCache("org.example.camera", "b.tmp", 2000);
		TestDevice.setProcesses("org.example.notes", "org.example.camera");

		Activity system = Robolectric.buildActivity(SystemOptimizeActivity.class).setup().get();
		system.findViewById(R.id.btn_optimize).performClick();
		Intent optimize = shadowOf(system).getNextStartedActivity();
		assertEquals(OptimizeProgressActivity.class.getName(), optimize.getComponent().getClassName());

		ActivityController<OptimizeProgressActivity> controller = Robolectric
				.buildActivity(OptimizeProgressActivity.class, optimize).setup();
		// The user leaves the screen and comes back while the pass runs.
		controller.pause().stop().restart().start().resume();
		final OptimizeProgressActivity pass = controller.get();
		final TextView cacheText = (TextView) pass.findViewById(R.id.showcache);
		// The pass keeps running while the looper is pumped, so the test polls for the final cache
		// text instead of reading it once.
		TestDevice.waitFor(() -> cacheText.getText().toString().equals("3.00 kB of cache cleared"));
		// The pass leaves the shared selection empty.
		assertTrue(ProcessAdapter.selectedKeys.isEmpty());
		// The shadow keeps only the package of the latest kill call, so either process may be
		// last, depending on the order in which they were stopped.
		String killed = shadowOf(TestDevice.activityManager()).getBackgroundPackage();
		assertTrue(killed.equals("org.example.notes") || killed.equals("org.example.camera"));
		assertFalse(notes.exists() || camera.exists());
		String t = ((TextView) pass.findViewById(R.id.showprocess)).getText().toString();
		// Only the prefix is fixed, because the rest of the text depends on real memory readings.
		assertTrue(t, t.startsWith("2 processes stopped"));

		// The activity closes itself after the pass, and waitFor fails the test if that takes over
		// 10 s.
		TestDevice.waitFor(pass::isFinishing);
	}

	@Test
	public void widgetButtonOpensTheOptimizeScreen() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(TestDevice.context());
		// Creating the widget inflates R.layout.widget through the provider, so its button exists
		// to be clicked.
		int id = shadowOf(widgets).createWidget(SystemOptimizeWidget.class, R.layout.widget);
		shadowOf(widgets).getViewFor(id).findViewById(R.id.btn_widget).performClick();
		// Pumping the main looper lets the click's pending start reach the application before it
		// is read.
		TestDevice.idle();
		Intent started = shadowOf(TestDevice.context()).getNextStartedActivity();
		assertEquals(OptimizeProgressActivity.class.getName(), started.getComponent().getClassName());
	}
}
