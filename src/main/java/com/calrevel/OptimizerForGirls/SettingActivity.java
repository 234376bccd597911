/*
 * Preference screen stored in the bbmf_devuser file, the same file AutoCleanReceiver reads
 * clean_frequency and clean_time from. onCreate loads preference_setting, then sets checked
 * states, titles and summaries from SettingsReader. Frequency and time are enabled only while auto
 * clean is on. onPreferenceChange applies the same updates as values change. Tapping clean_time
 * opens a 24-hour TimePickerDialog whose result goes to CleanTimeSetListener.
 */
package com.calrevel.OptimizerForGirls;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calrevel.OptimizerForGirls.util.SettingsReader;

import java.util.Calendar;

public class SettingActivity extends PreferenceActivity implements  Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener
{
	
	private CheckBoxPreference showSystemProcessPref;
	private ListPreference choiceModelPref;
	private CheckBoxPreference autoCleanPref;
	private ListPreference cleanFrequencyPref;
	Preference cleanTimePref;
	private SettingsReader settingsReader;
	
	/**
	 * Set once in onCreate to the moment the screen opened; the time picker starts from that hour
	 * and minute, not from the saved clean_time.
	 */
	Calendar calendar;

	SharedPreferences.Editor prefsEditor;

	private SharedPreferences prefs;
	
	/**
	 * Built with this activity at field initialisation; the picker in onPreferenceClick reports
	 * the chosen time to it.
	 */
	TimePickerDialog.OnTimeSetListener timeSetListener = new CleanTimeSetListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before addPreferencesFromResource so the preferences bind to bbmf_devuser
		// instead of the default file.
		getPreferenceManager().setSharedPreferencesName("bbmf_devuser");//指定sharedpreference文件名
		prefsEditor = getSharedPreferences("bbmf_devuser", MODE_PRIVATE).edit();
		prefs = getSharedPreferences("bbmf_devuser", MODE_PRIVATE);
		addPreferencesFromResource(R.xml.preference_setting);
		showSystemProcessPref = (CheckBoxPreference) findPreference("show_system_process");
		choiceModelPref = (ListPreference) findPreference("choice_model");		
		autoCleanPref = (CheckBoxPreference) findPreference("auto_clean");
		cleanFrequencyPref = (ListPreference) findPreference("clean_frequency");
		cleanTimePref = findPreference("clean_time");
		
		settingsReader = new SettingsReader(this);
		
		if(settingsReader.isShowSystemProcess())
		{
			showSystemProcessPref.setChecked(true);
			showSystemProcessPref.setTitle(R.string.show_system_process);
			showSystemProcessPref.setSummary(R.string.show_system_process_summary);
		}
		else
		{
			showSystemProcessPref.setChecked(false);
			showSystemProcessPref.setTitle(R.string.unshow_system_process);
			showSystemProcessPref.setSummary(R.string.unshow_system_process_summary);
		}
		
		// Any model other than normal or happy leaves the title, summary and value as loaded from
		// the XML.
		if(settingsReader.getChoiceModel().equals("normal"))
		{
			choiceModelPref.setTitle(R.string.normal_model); 
			choiceModelPref.setSummary(R.string.normal_model_summery);
			choiceModelPref.setValueIndex(0);
		}
		else if(settingsReader.getChoiceModel().equals("happy"))
		{
			choiceModelPref.setTitle(R.string.happy_model);
			choiceModelPref.setSummary(R.string.happy_model_summery);
			choiceModelPref.setValueIndex(1);
		}
		
		if(settingsReader.isAutoClean())
		{
			autoCleanPref.setChecked(true);
			cleanFrequencyPref.setEnabled(true);
			cleanTimePref.setEnabled(true);
		}
		else
		{
			autoCleanPref.setChecked(false);
			cleanFrequencyPref.setEnabled(false);
			cleanTimePref.setEnabled(false);
		}
		
		// Frequency values are 1-based indexes into the entries, so "2" shows entries[1]; the
		// stored value must be a number from 1 to the entry count.
		int index = Integer.parseInt(settingsReader.getCleanFrequency());
		CharSequence[] entries = cleanFrequencyPref.getEntries();
		cleanFrequencyPref.setSummary(entries[index-1]);
		
		calendar = Calendar.getInstance();	
		String time = prefs.getString("clean_time","9:00");
		cleanTimePref.setSummary(time);
		
		showSystemProcessPref.setOnPreferenceChangeListener(this);
		choiceModelPref.setOnPreferenceChangeListener(this);
		autoCleanPref.setOnPreferenceChangeListener(this);
		cleanFrequencyPref.setOnPreferenceChangeListener(this);
		cleanTimePref.setOnPreferenceClickListener(this);
	}


	
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		String key = preference.getKey();
		
		if(key.equals("show_system_process"))
		{
			// The Boolean cast relies on this key belonging to a CheckBoxPreference, as it does
			// for auto_clean below.
			if((Boolean) newValue)
			{
				showSystemProcessPref.setTitle(R.string.show_system_process);
				showSystemProcessPref.setSummary(R.string.show_system_process_summary);
			}
			else
			{
				showSystemProcessPref.setTitle(R.string.unshow_system_process);
				showSystemProcessPref.setSummary(R.string.unshow_system_process_summary);
			}
			
		}
		else if(key.equals("choice_model"))
		{
			if(newValue.equals("normal"))
			{
				preference.setTitle(R.string.normal_model);
				preference.setSummary(R.string.normal_model_summery);
			}
			else if(newValue.equals("happy"))
			{
				preference.setTitle(R.string.happy_model);
				preference.setSummary(R.string.happy_model_summery);
			}
		}
		else if(key.equals("auto_clean"))
		{
			if((Boolean) newValue)
			{
				// Frequency and time accept input only while auto clean is on.
				autoCleanPref.setChecked(true);
				cleanFrequencyPref.setEnabled(true);
				cleanTimePref.setEnabled(true);
			}
			else
			{
				autoCleanPref.setChecked(false);
				cleanFrequencyPref.setEnabled(false);
				cleanTimePref.setEnabled(false);
			}
			
		}
		else if(key.equals("clean_frequency"))
		{
			// The new value arrives as a string from the list's values and is mapped to an entry
			// 1-based, as in onCreate.
			int index = Integer.parseInt((String) newValue);
			CharSequence[] entries = cleanFrequencyPref.getEntries();
			cleanFrequencyPref.setSummary(entries[index-1]);
		}
		
		
		
		// Returning true lets every change be persisted.
		return true;
	}
	
	





	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		String key = preference.getKey();
		if(key.equals("clean_time"))
		{
			// The last argument, true, puts the picker in 24-hour mode.
			new TimePickerDialog
			(this, timeSetListener,calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
			.show();
		}
		
		return true;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
