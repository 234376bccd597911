/*
 * Checks SettingActivity's preferences, which change their titles and summaries on each choice.
 * Turning auto-clean off disables the frequency and time entries, and the clean time is picked in
 * a 24-hour dialog. Stored values are read back through SettingsReader, so each test also proves
 * that the screen and the reader share one preference store.
 */
package com.calrevel.OptimizerForGirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.calrevel.OptimizerForGirls.util.SettingsReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private SettingActivity activity;
	private SettingsReader settings;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings = new SettingsReader(activity);
	}

	@SuppressWarnings("deprecation")
	private Preference preference(String key) {
		return activity.findPreference(key);
	}

	/** What the preference does when the user picks a value. */
	private void choose(String key, Object value) {
		Preference preference = preference(key);
		// The listener must accept the value, as the framework requires before it stores one; the
		// test then stores the value itself, because calling the listener alone persists nothing.
		assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
		if (preference instanceof CheckBoxPreference) {
			((CheckBoxPreference) preference).setChecked((Boolean) value);
		} else {
			((ListPreference) preference).setValue((String) value);
		}
	}

	@Test
	public void showSystemProcessesTitleFollowsTheValue() {
		// The default is off, shown as "Hide system processes".
		assertEquals("Hide system processes", preference("show_system_process").getTitle().toString());
		choose("show_system_process", true);
		assertEquals("Show system processes", preference("show_system_process").getTitle().toString());
		assertEquals("System processes are listed", preference("show_system_process").getSummary().toString());
		assertTrue(settings.isShowSystemProcess());
	}

	@Test
	public void modeTitleAndSummaryFollowTheChoice() {
		assertEquals("Normal mode", preference("choice_model").getTitle().toString());
		choose("choice_model", "happy");
		assertEquals("Happy mode", preference("choice_model").getTitle().toString());
		assertEquals("Cheerful look", preference("choice_model").getSummary().toString());
		assertEquals("happy", settings.getChoiceModel());
	}

	@Test
	public void autoCleanOffDisablesFrequencyAndTime() {
		// Auto-clean defaults to on.
		assertTrue(settings.isAutoClean());
		choose("auto_clean", false);
		assertFalse(preference("clean_frequency").isEnabled());
		assertFalse(preference("clean_time").isEnabled());
		assertFalse(settings.isAutoClean());
	}

	@Test
	public void frequencySummaryShowsTheChoice() {
		assertEquals("Every day", preference("clean_frequency").getSummary().toString());
		// The stored value "5" is an entry value, not a day count: it is shown as "Every 7 days"
		// and read back as "5".
		choose("clean_frequency", "5");
		assertEquals("Every 7 days", preference("clean_frequency").getSummary().toString());
		assertEquals("5", settings.getCleanFrequency());
	}

	@Test
	public void timeIsPickedIn24HoursAndStoredAsHourColonTwoDigitMinutes() {
		// The default clean time is 9:00.
		assertEquals("9:00", preference("clean_time").getSummary().toString());
		pickTime(7, 5);
		// The minute is padded to two digits and the hour is not, so 7 h 5 min becomes "7:05", and
		// 21 h 30 min stays "21:30".
		assertEquals("7:05", preference("clean_time").getSummary().toString());
		assertEquals("7:05", activity.getSharedPreferences("bbmf_devuser", 0).getString("clean_time", null));
		pickTime(21, 30);
		assertEquals("21:30", activity.getSharedPreferences("bbmf_devuser", 0).getString("clean_time", null));
	}

	private void pickTime(int hour, int minute) {
		// Clicking the time preference opens a TimePickerDialog, which is then read back as the
		// latest dialog.
		preference("clean_time").getOnPreferenceClickListener().onPreferenceClick(preference("clean_time"));
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pumping the looper lets work posted by the dialog's OK button finish before the summary
		// is checked.
		TestDevice.idle();
	}
}
