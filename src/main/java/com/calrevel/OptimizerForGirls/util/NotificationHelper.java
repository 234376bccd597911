package com.calrevel.OptimizerForGirls.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Posts the app's notifications, and reads the CPU times and the internal storage figures that
 * the status view shows.
 */
public class NotificationHelper {

	/** Posts a notification under id; tapping it opens intent. */
	public void showNotification(Context context, NotificationManager notificationManager,
			Intent intent, String ticker, String title, String text, int id, int icon) {
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon)
				.setTicker(ticker).setContentTitle(title).setContentText(text)
				.setContentIntent(pendingIntent).setAutoCancel(true).build();
		notificationManager.notify(id, notification);
	}

	public void show(Context context, NotificationManager notificationManager, Intent intent,
			String ticker, String title, String text, int id, int icon) {
		showNotification(context, notificationManager, intent, ticker, title, text, id, icon);
	}

	/** {total, idle} jiffies from the first line of /proc/stat; zeros when unreadable. */
	public long[] getCpuTime() {
		long[] times = new long[2];
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
			String[] fields = reader.readLine().trim().split("\\s+");
			reader.close();
			for (int i = 1; i < fields.length; i++) {
				times[0] += Long.parseLong(fields[i]);
			}
			times[1] = Long.parseLong(fields[4]);
		} catch (IOException e) {
			// No /proc/stat: the view shows 0% busy.
		}
		return times;
	}

	/** {total, available} bytes of the data directory. */
	public long[] getRomMemory() {
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		return new long[] { statFs.getBlockCountLong() * statFs.getBlockSizeLong(),
				statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() };
	}
}
