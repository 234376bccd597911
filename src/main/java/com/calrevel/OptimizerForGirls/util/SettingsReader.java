/*
 * Wraps the bbmf_devuser preferences with one typed getter per setting, each falling back to its
 * default when the key is unset.
 */
package com.calrevel.OptimizerForGirls.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the settings that SettingActivity keeps in "bbmf_devuser". The defaults agree with
 * res/xml/preference_setting.xml.
 */
public class SettingsReader {

	private SharedPreferences prefs;

	public SettingsReader(Context context) {
		prefs = context.getSharedPreferences("bbmf_devuser", Context.MODE_PRIVATE);
	}

	public boolean isShowSystemProcess() {
		return prefs.getBoolean("show_system_process", false);
	}

	public String getChoiceModel() {
		return prefs.getString("choice_model", "normal");
	}

	public boolean isAutoClean() {
		// Auto clean counts as on until the user turns it off; AutoCleanService registers its tick
		// receiver only while this is true.
		return prefs.getBoolean("auto_clean", true);
	}

	public String getCleanFrequency() {
		// The frequency is a string code; the tests treat 1 as twice a day, and 3, 4 and 5 as days
		// of the year divisible by 2, 3 and 7.
		return prefs.getString("clean_frequency", "2");
	}
}
