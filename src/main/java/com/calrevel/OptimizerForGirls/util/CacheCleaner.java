package com.calrevel.OptimizerForGirls.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.calrevel.OptimizerForGirls.db.ProtectDbHelper;

import java.io.File;
import java.util.List;

/**
 * Measures and clears the apps' caches and records each clean. A package's cache is the files
 * under Android/data/&lt;package&gt;/cache on external storage, which other apps can read and
 * delete.
 */
public class CacheCleaner {

	private List<ApplicationInfo> installedApps;

	/** Bytes in the package's cache folder. */
	public long getCacheSize(Context context, String packageName) {
		return sizeOf(cacheFolder(packageName));
	}

	/** Bytes in the cache folders of every installed app. */
	public long getCacheSize(Context context) {
		long size = 0;
		for (ApplicationInfo app : installedApps(context)) {
			size += getCacheSize(context, app.packageName);
		}
		return size;
	}

	/** Deletes every installed app's cache files and returns the bytes freed. */
	public long clearAll(Context context) {
		long freed = 0;
		for (ApplicationInfo app : installedApps(context)) {
			freed += delete(cacheFolder(app.packageName));
		}
		return freed;
	}

	public void cleanCache(Context context) {
		clearAll(context);
	}

	public void startCleaning(Context context) {
		clearAll(context);
	}

	public static void cleanCache(Context context, long cacheSize) {
		new CacheCleaner().clearAll(context);
	}

	/** Rereads the installed apps that this cleaner measures and clears. */
	public void refresh(Context context) {
		installedApps = context.getPackageManager().getInstalledApplications(0);
	}

	/** Adds a clean record of size bytes, dated now. */
	public static void saveCleanRecord(Context context, long size) {
		ProtectDbHelper dbHelper = new ProtectDbHelper(context, "systemoptimize.db", null, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cleansize", size);
		values.put("cleandate", System.currentTimeMillis());
		database.insert(ProtectDbHelper.TABLE_CLEANDATA, null, values);
		dbHelper.close();
	}

	public static void recordCleanedSize(Context context, long size) {
		saveCleanRecord(context, size);
	}

	private List<ApplicationInfo> installedApps(Context context) {
		if (installedApps == null) {
			refresh(context);
		}
		return installedApps;
	}

	private static File cacheFolder(String packageName) {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName
				+ "/cache");
	}

	private static long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	/** Deletes the files under folder, keeping folder itself; returns the bytes deleted. */
	private static long delete(File folder) {
		File[] children = folder.listFiles();
		long freed = 0;
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					freed += delete(child);
					child.delete();
				} else {
					long size = child.length();
					if (child.delete()) {
						freed += size;
					}
				}
			}
		}
		return freed;
	}
}
