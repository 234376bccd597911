/*
 * Tests ProcessManagerActivity's list of running apps: system apps shown only while the setting is
 * on, selection kept in the static ProcessAdapter.items and selectedKeys, the protect list, the
 * one-key kill and the long-press menu. Every test starts from three installed apps, Phone flagged
 * as system, all running as processes in the order Notes, Phone, Camera.
 */
package com.calrevel.OptimizerForGirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.OptimizerForGirls.adapter.ProcessAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProcessManagerTest {

	private ProcessManagerActivity activity;
	private ListView list;

	@Before
	public void launch() {
		TestDevice.setAvailableMemory(0.5);
		TestDevice.installApp("org.example.notes", "Notes", false);
		TestDevice.installApp("org.example.phone", "Phone", true);
		TestDevice.installApp("org.example.camera", "Camera", false);
		TestDevice.setProcesses("org.example.notes", "org.example.phone", "org.example.camera");
		activity = Robolectric.buildActivity(ProcessManagerActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.listinfo);
	}

	/**
	 * populateItems makes the ListView build its row views so that getChildAt(position) returns a
	 * row; each helper calls it before touching rows.
	 */
	private String rowText(int position, int id) {
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	private void tapRow(int position) {
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
	}

	private void longPressAndChoose(int position, int item) {
		shadowOf(list).populateItems();
		// Calls the long-click listener directly with the row view, its position and id 0, then
		// picks menu entry item in the dialog it opened.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void listsRunningAppsWithRealMemoryAndSystemAppsOnlyWhileTheSettingIsOn() {
		// Phone is a system app and the setting is off, so only Notes and Camera are listed.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Notes", rowText(0, R.id.applicationname));
		// A row shows the package name, a space and the memory in MB with two decimals, for
		// example "org.example.notes 12.34MB".
		assertTrue(rowText(0, R.id.processinfo).matches("org\\.example\\.notes \\d+\\.\\d\\dMB"));
		assertTrue(ProcessAdapter.items.get(0).getMemory() > 0);
		assertTrue(((TextView) activity.findViewById(R.id.memoryvalue)).getText().toString().endsWith("MB"));

		// Writes straight to the preference file the app reads; the refresh button then rebuilds
		// the list, and Phone appears at index 1, between Notes and Camera.
		activity.getSharedPreferences("bbmf_devuser", 0).edit().putBoolean("show_system_process", true).commit();
		activity.findViewById(R.id.refersh).performClick();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Phone", rowText(1, R.id.applicationname));
	}

	@Test
	public void rowsStartSelectedTapsToggleAndAProtectedRowIsNeverSelected() {
		activity.addToProtectList("org.example.camera");
		activity.refreshList();
		assertTrue(ProcessAdapter.items.get(1).isLocked());
		// Rows start selected, but Camera is protected, so only Notes is in the selection.
		assertEquals(Collections.singleton("org.example.notes"), ProcessAdapter.selectedKeys);

		tapRow(0);
		assertTrue(ProcessAdapter.selectedKeys.isEmpty());
		assertFalse(ProcessAdapter.items.get(0).isSelected());
		tapRow(0);
		assertEquals(Collections.singleton("org.example.notes"), ProcessAdapter.selectedKeys);
		// Row 1 is the protected Camera, and tapping it changes nothing.
		tapRow(1);
		assertFalse(ProcessAdapter.items.get(1).isSelected());
		assertFalse(ProcessAdapter.selectedKeys.contains("org.example.camera"));

		CheckBox selectAll = (CheckBox) activity.findViewById(R.id.selectall);
		selectAll.setChecked(true);
		// Select-all still skips the protected row, while clearing it empties the whole selection.
		assertEquals(Collections.singleton("org.example.notes"), ProcessAdapter.selectedKeys);
		selectAll.setChecked(false);
		assertTrue(ProcessAdapter.selectedKeys.isEmpty());
	}

	@Test
	public void oneKeyKillStopsTheSelectedProcessesAndToastsTheCount() {
		// With Phone hidden, row 1 is Camera; deselecting it leaves Notes as the one package to
		// kill.
		tapRow(1);
		activity.findViewById(R.id.onekey).performClick();
		assertEquals("org.example.notes", shadowOf(TestDevice.activityManager()).getBackgroundPackage());
		assertEquals("1 processes stopped, 0.00MB freed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressProtectsKillsUnprotectsAndOpensDetailsButNeverKillsTheAppItself() {
		// Menu entry 1 toggles protection; protecting also drops the row from the selection.
		longPressAndChoose(0, 1);
		assertTrue(ProcessAdapter.items.get(0).isLocked());
		assertFalse(ProcessAdapter.selectedKeys.contains("org.example.notes"));

		// Entry 2 kills that row's process at once and shows the same toast as the one-key kill.
		longPressAndChoose(0, 2);
		assertEquals("org.example.notes", shadowOf(TestDevice.activityManager()).getBackgroundPackage());
		assertEquals("1 processes stopped, 0.00MB freed", ShadowToast.getTextOfLatestToast());

		longPressAndChoose(0, 1);
		assertFalse(activity.isProtected("org.example.notes"));

		// The details screen is found by its public action, whatever class the settings app has.
		ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AppInfo");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(settings);
		IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		filter.addDataScheme("package");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(settings, filter);
		// With checkActivities on, starting an intent that no activity resolves throws, so entry 0
		// must build an intent that matches this filter.
		shadowOf(activity.getApplication()).checkActivities(true);
		longPressAndChoose(0, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:org.example.notes", details.getDataString());

		// Only the app's own process is listed, and neither the one-key kill nor
		// killProcessWithReport calls a kill for it, so the last killed package is still Notes.
		TestDevice.setProcesses(activity.getPackageName());
		activity.refreshList();
		activity.findViewById(R.id.onekey).performClick();
		assertEquals("org.example.notes", shadowOf(TestDevice.activityManager()).getBackgroundPackage());
		activity.killProcessWithReport(activity.getPackageName());
		assertEquals("org.example.notes", shadowOf(TestDevice.activityManager()).getBackgroundPackage());
	}
}
