/*
 * Process list screen. onCreate resets flags in SystemOptimizeActivity and MainActivity, fetches
 * the ActivityManager and adds an OpenXAdView inside a LinearLayout to the openxad container.
 * onResume rebuilds the views, a fresh ProcessAdapter and the listeners, each built with this
 * activity, then shows free memory in MB. Its package-visible methods do the work: both action
 * menus read the static selectedPackage, and both kill methods skip this app's own package. The
 * protect-list methods open systemoptimize.db on each call to query, insert or delete rows in
 * table_pretect.
 */
package com.calrevel.OptimizerForGirls;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevel.OptimizerForGirls.adapter.ProcessAdapter;
import com.calrevel.OptimizerForGirls.db.ProtectDbHelper;
import com.calrevel.OptimizerForGirls.util.ActivityHelper;
import com.menue.adlibs.openxad.OpenXAdView;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class ProcessManagerActivity extends Activity
{
	
	public static boolean selectAllPending = false;
	public static boolean clearAllPending = false;
	/**
	 * Package name that both action menus use for icon and title. A name the PackageManager cannot
	 * find ends in the toast path instead of a menu.
	 */
	static String selectedPackage;
	private PackageManager packageManager;
	private ListView processList;
	private TextView memoryValueText;
	private Button oneKeyButton;
	private ImageView refreshIcon;
	static ActivityManager activityManager;
	private static ActivityManager.MemoryInfo memoryInfo;
	/**
	 * Static, and replaced with a new adapter on every onResume through bindViews.
	 */
	static ProcessAdapter processAdapter;
	CheckBox selectAllBox;
	private ProtectDbHelper dbHelper;
	private SQLiteDatabase database;
	
	/**
	 * Used only by openAppSettings below Gingerbread, to target the settings app's details screen
	 * directly.
	 */
	private final String settingsPackage = "com.android.settings";
	private final String settingsDetailsActivity = "com.android.settings.InstalledAppDetails";
	/**
	 * Froyo reads the package from the "pkg" extra; older releases use settingsPackageExtra.
	 */
	private final String legacyPackageExtra = "pkg";
	private final String settingsPackageExtra = "com.android.settings.ApplicationPkgName";
	/**
	 * Both kill methods compare against this so the app never kills itself.
	 */
	private final String ownPackage = "com.calrevel.OptimizerForGirls";
	
	
	
	DecimalFormat decimalFormat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		SystemOptimizeActivity.firstBackPress = true;
		MainActivity.exitPending = true;
		setContentView(R.layout.processmanager);
		
		ActivityHelper.setupActivity(this);	
	    activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		memoryInfo = new ActivityManager.MemoryInfo();
		LinearLayout linearLayout = new LinearLayout(this);
		OpenXAdView advertiseView = new OpenXAdView(this, null);
		linearLayout.addView(advertiseView);
		ViewGroup layout = (ViewGroup) findViewById(R.id.openxad);
		layout.addView(linearLayout);
	}

	/**
	 * Runs from each onResume, so views are looked up again and new adapter and listener objects
	 * replace the previous ones.
	 */
	private void bindViews()
	{
		packageManager = getApplication().getPackageManager();
		memoryValueText = (TextView) findViewById(R.id.memoryvalue);		
		oneKeyButton = (Button) findViewById(R.id.onekey);
		processList = (ListView) findViewById(R.id.listinfo);	
		selectAllBox = (CheckBox) findViewById(R.id.selectall);	
		refreshIcon = (ImageView) findViewById(R.id.refersh);
		processAdapter = new ProcessAdapter(this);
		processList.setAdapter(processAdapter);
		
		
		oneKeyButton.setOnClickListener(new ProcessKillClickListener(this));
		processList.setOnItemLongClickListener(new ProcessLongClickListener(this));  
		processList.setOnItemClickListener(new ProcessItemClickListener(this));
		selectAllBox.setOnCheckedChangeListener(new ProcessCheckedChangeListener(this));
		refreshIcon.setOnClickListener(new ProcessManagerClickListener(this));

	}

	final void refreshList() 
	{
		processAdapter.notifyDataSetChanged(); 
		updateMemoryText();
	}
	
	final void updateMemoryText() 
	{
		activityManager.getMemoryInfo(memoryInfo);
		// Bytes become MB by dividing by 1024 twice: 536870912 bytes shows as "512.00MB".
		double availMem = memoryInfo.availMem / 1024.00 / 1024.00;
		memoryValueText.setText(decimalFormat.format(availMem) + "MB");
	}
	
	final void showFirstActionMenu() 
	{
		DialogInterface.OnClickListener listener = new ProcessMenuListener(this);		
		// If the package is no longer installed, NameNotFoundException leads to the
		// lookdetails_tip toast instead of the menu.
		try {
			Dialog dialog = new AlertDialog.Builder(this).setIcon(
					packageManager.getApplicationIcon(selectedPackage)).setTitle(
					packageManager.getApplicationLabel(
							packageManager.getApplicationInfo(selectedPackage, PackageManager.GET_SHARED_LIBRARY_FILES))).setItems(
					R.array.longclickitem1, listener).create();
			dialog.show();
		} catch (NameNotFoundException e) {
			Toast.makeText(this, R.string.lookdetails_tip, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	final void showSecondActionMenu() 
	{
		DialogInterface.OnClickListener listener = new ProcessAltMenuListener(this);
		try {
			// Same as showFirstActionMenu, but with the longclickitem2 items and
			// ProcessAltMenuListener.
			Dialog dialog = new AlertDialog.Builder(this).setIcon(
					packageManager.getApplicationIcon(selectedPackage)).setTitle(
					packageManager.getApplicationLabel(
							packageManager.getApplicationInfo(selectedPackage, PackageManager.GET_SHARED_LIBRARY_FILES))).setItems(
					R.array.longclickitem2, listener).create();
			dialog.show();
		} catch (NameNotFoundException e) {
			Toast.makeText(this, R.string.lookdetails_tip, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	final long getAvailMem()
	{
		 activityManager.getMemoryInfo(memoryInfo);
		 return memoryInfo.availMem;
	}

	final void killProcessWithReport(String pkgName)
	{
		// Available memory is sampled before and after the kill, and the difference in MB is
		// reported only when positive, so a drop shows as 0.00MB. For example, 300 MB before and
		// 312.5 MB after gives "12.50MB".
		long availmem = getAvailMem(); 
		double freeMemory = 0.0;
		if(!pkgName.equals(ownPackage))
		{
			// Above ECLAIR_MR1, killBackgroundProcesses is found and called by reflection. Any
			// exception is printed and swallowed, and memory is still measured and reported
			// afterwards.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) 
		    { 
				try 
				{
					// killBackgroundProcesses is looked up by reflection for older SDKs
					@SuppressWarnings("rawtypes")
					Class paramTypes[]={String.class}; 
					Method killMethod= activityManager.getClass().getMethod("killBackgroundProcesses", paramTypes); 
			        killMethod.invoke(activityManager,pkgName); 
			   	}
				catch (Exception e) 
				{ 
					e.printStackTrace();
					System.out.println("i have trouble");
				} 
		    } 
			else 
				activityManager.restartPackage(pkgName); 
		}

		processAdapter.notifyDataSetChanged();
		long availmemAfter = getAvailMem();
		if((availmemAfter - availmem) / 1024.00 / 1024.00 > 0)
		{
			freeMemory = (availmemAfter - availmem) / 1024.00 / 1024.00 ;
		}
					
		String format = getResources().getString(R.string.sum_kill);
		updateMemoryText();
		// The count argument is always "1", since one package is handled per call.
		Toast.makeText(this, String.format(format,"1",decimalFormat.format(freeMemory)+"MB"), Toast.LENGTH_SHORT).show();				
	}

	/**
	 * Kills without a report: it uses the ActivityManager passed in rather than the static field,
	 * and neither refreshes the adapter nor shows a toast.
	 */
	public void killPackage(String processName,ActivityManager activityManager)
	{
		if(!processName.equals(ownPackage))
		{
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) 
		    { 
				try 
				{
					@SuppressWarnings("rawtypes")
					Class paramTypes[]={String.class}; 
					Method killMethod= activityManager.getClass().getMethod("killBackgroundProcesses", paramTypes); 
			        killMethod.invoke(activityManager,processName); 
			   	}
				catch (Exception e) 
				{ 
					e.printStackTrace();
					System.out.println("i have trouble");
				} 
		    } 
			
			else 
				activityManager.restartPackage(processName); 
			System.out.println("will kill process is:" +processName);
		}

	}


	final void openAppSettings(String pkgName)
	{
		String extraName = null;
		// Gingerbread and later open the standard application details action with a "package:" URI
		// built from the name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
		{
			Uri uri = Uri.parse("package:" + pkgName);
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
			startActivity(intent);

		} else
		{
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO)
				extraName = legacyPackageExtra;
			else
				extraName = settingsPackageExtra;
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setClassName(settingsPackage,settingsDetailsActivity);
			intent.putExtra(extraName, pkgName);
			startActivity(intent);
		}
	}

	/**
	 * Opens and closes the database on every call. A package counts as protected when at least one
	 * table_pretect row has a protect value equal to the name.
	 */
	final boolean isProtected(String pkgName)
	{
		boolean found;
		dbHelper = new ProtectDbHelper(this, "systemoptimize.db", null, 1);
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from " + "table_pretect" + " where protect=?", new String[]{pkgName});
		found = cursor.getCount()>0;
		cursor.close();
		dbHelper.close();
		database.close();
	

		return found;
	}


	/**
	 * No check for an existing row is made before the insert; removeFromProtectList deletes every
	 * row with the given name.
	 */
	final void addToProtectList(String packageName)
	{
		dbHelper = new ProtectDbHelper(this, "systemoptimize.db", null, 1);
		database = dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("protect", packageName);
		database.insert("table_pretect", null, values);
		values.clear();
		dbHelper.close();
		database.close();		
		processAdapter.notifyDataSetChanged();
	}

	final void removeFromProtectList(String packageName)
	{
		dbHelper = new ProtectDbHelper(this, "systemoptimize.db", null, 1);
		database = dbHelper.getWritableDatabase();
		database.delete("table_pretect", "protect=?", new String[]{packageName});
		dbHelper.close();
		database.close();		
		processAdapter.notifyDataSetChanged();
	}


	@Override
	protected void onPause()
	{
		// exitPending is set to true both on create and on pause.
		MainActivity.exitPending = true;
		super.onPause();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Binding happens here rather than in onCreate, so the list and memory text are rebuilt
		// each time the screen returns to the foreground.
		bindViews();
		updateMemoryText();
	}

	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
	}

	

}
