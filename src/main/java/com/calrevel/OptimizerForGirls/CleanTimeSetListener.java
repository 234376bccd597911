/*
 * Takes the time chosen in a picker dialog and writes it into the setting screen's shared
 * calendar. It then shows the time as "H:MM" text in the preference summary and saves it under
 * "clean_time".
 */
package com.calrevel.OptimizerForGirls;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class CleanTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final SettingActivity activity;

	CleanTimeSetListener(SettingActivity a) {
		this.activity = a;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		String timeText = "";

		activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.calendar.set(Calendar.MINUTE, minute);

		// Only the minutes get a leading zero: 9 and 5 give "9:05", and 14 and 30 give "14:30".
		if (activity.calendar.get(Calendar.MINUTE) < 10) {
			timeText = activity.calendar.get(Calendar.HOUR_OF_DAY) + ":0"
					+ activity.calendar.get(Calendar.MINUTE);
		} else {
			timeText = activity.calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ activity.calendar.get(Calendar.MINUTE);
		}

		activity.cleanTimePref.setSummary(timeText);
		activity.prefsEditor.putString("clean_time", timeText);
		activity.prefsEditor.commit();
	}

}
