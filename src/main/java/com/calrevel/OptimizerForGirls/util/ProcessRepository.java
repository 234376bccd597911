/*
 * Builds the process list from the running app processes. Each process is mapped to its first
 * listed package, looked up in the package manager, filtered by the show-system setting, checked
 * against the protect table and turned into a ProcessItem with its resident memory. Unprotected
 * items are marked selected and their process names added to selectedKeys, so loadProcesses fills
 * the item list and the key set together, and both should be read after it.
 */
package com.calrevel.OptimizerForGirls.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrevel.OptimizerForGirls.db.ProtectDbHelper;
import com.calrevel.OptimizerForGirls.model.ProcessItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The running app processes and which of them are selected for a kill. Every unprotected process
 * starts selected; protected ones are locked.
 */
public class ProcessRepository {

	public List<ProcessItem> items = new ArrayList<ProcessItem>();
	/**
	 * Holds process names, not package names, so two processes of one package are kept as separate
	 * keys.
	 */
	public Set<String> selectedKeys = new HashSet<String>();
	private Context context;

	public ProcessRepository(Context context) {
		this.context = context;
	}

	/** Fills items, and returns that same list, so positions index both. */
	public List<ProcessItem> loadProcesses() {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager packageManager = context.getPackageManager();
		boolean showSystem = new SettingsReader(context).isShowSystemProcess();
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Takes the first package hosted in the process, and falls back to the process name
			// when pkgList is null or empty.
			String packageName = process.pkgList != null && process.pkgList.length > 0
					? process.pkgList[0] : process.processName;
			ApplicationInfo info;
			try {
				info = packageManager.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				// Not an installed app: nothing to show or kill.
				continue;
			}
			// System apps are skipped unless show_system_process is on, which defaults to off.
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && !showSystem) {
				continue;
			}
			boolean locked = isProtected(packageName);
			ProcessItem item = new ProcessItem(packageName, process.processName,
					info.loadLabel(packageManager).toString(), info.loadIcon(packageManager),
					ProcessMemoryReader.getResidentMemory(process.pid), locked);
			if (!locked) {
				item.setSelected(true);
				selectedKeys.add(process.processName);
			}
			items.add(item);
		}
		return items;
	}

	/**
	 * Opens and closes the database on each call, so loadProcesses opens it once for every process
	 * that gets this far; true when any protect row matches the package exactly.
	 */
	public boolean isProtected(String packageName) {
		ProtectDbHelper dbHelper = new ProtectDbHelper(context, "systemoptimize.db", null, 1);
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery("select * from table_pretect where protect=?",
				new String[] { packageName });
		boolean isProtected = cursor.getCount() > 0;
		cursor.close();
		dbHelper.close();
		return isProtected;
	}
}
