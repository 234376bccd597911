/*
 * Broadcast receiver that turns the current wall-clock time into an "H:mm" string on each delivery
 * and compares it with clean_time from the bbmf_devuser preferences, under the rule picked by
 * clean_frequency. When the rule matches, it measures the total cache size and records it through
 * CacheCleaner. It then posts a notification that opens CleanDataActivity and shows the formatted
 * size, sets the static cleanedFlag and clears the cache. Matching is exact string equality, so a
 * clean only happens on a delivery that falls inside the stored minute.
 */
package com.calrevel.OptimizerForGirls;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import android.util.Log;

import com.calrevel.OptimizerForGirls.util.CacheCleaner;
import com.calrevel.OptimizerForGirls.util.NotificationHelper;

import java.util.Calendar;

public class AutoCleanReceiver extends BroadcastReceiver 
{
	/**
	 * Static, reassigned from the context's notification service on every onReceive and handed to
	 * the notifier.
	 */
	public static NotificationManager notificationManager;
	private SharedPreferences prefs;
	private Calendar calendar;
	private long now;
	private String currentTime,cleanTime;
	private CacheCleaner cacheCleaner;
	private NotificationHelper notifier;
	/**
	 * Static and never set back to false here; every frequency branch sets it to true just before
	 * clearing the cache.
	 */
	public static boolean cleanedFlag = false;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{

		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		cacheCleaner = new CacheCleaner();
		notifier = new NotificationHelper();
		prefs = context.getSharedPreferences("bbmf_devuser", Context.MODE_PRIVATE);
		calendar =  Calendar.getInstance();
		now=System.currentTimeMillis();
		calendar.setTimeInMillis(now);
		// Minutes are zero-padded but the hour is not, so 9:05 becomes "9:05" and 14:30 becomes
		// "14:30". clean_time must have the same shape for the equality checks below to match.
		if(calendar.get(Calendar.MINUTE) < 10)
		{
			currentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + "0" + calendar.get(Calendar.MINUTE);
		}
		else
		{
			currentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
		}
		// Falls back to "9:00" when no time is saved; each frequency check below likewise falls
		// back to "2".
		cleanTime = prefs.getString("clean_time","9:00");

		
		
		if(prefs.getString("clean_frequency","2").equals("1"))
		{
			// twice a day: also match the clean time shifted by twelve hours
			int length = cleanTime.length();
			int hour = 0;
			String time0 = "";
			String time1 = "";
			// Finds the colon, then builds time1 from the hour shifted by twelve and the same
			// minute text. For example, "9:00" gives 21 and "21:00", and "14:30" gives 2 and
			// "2:30", which still matches the unpadded hour in currentTime. Without a colon, time1
			// stays empty and only cleanTime can match.
			for(int i=0;i<length;i++)
			{
				if(cleanTime.substring(i,i+1).equals(":"))
				{
					hour = Integer.parseInt(cleanTime.substring(0, i));
					time0 = cleanTime.substring(i+1, length);
					if(hour < 12)
					{
						hour += 12;
						time1 = hour +  ":" + time0;
					}
					else
					{
						hour -= 12;
						time1 = hour +":"+ time0;
					}
				}
			}
			
			if(currentTime.equals(cleanTime) || currentTime.equals(time1))
			{
				// The size is read before cleanCache, so the recorded and notified figure is the
				// amount about to be removed.
				long cacheSize = cacheCleaner.getCacheSize(context);
				CacheCleaner.recordCleanedSize(context,cacheSize);
				notifier.show(context, 
						notificationManager, 
						new Intent(context, CleanDataActivity.class), 
						context.getResources().getString(R.string.optimizenotify),
						context.getResources().getString(R.string.cachemanager), 
						String.format(context.getResources().getString(R.string.autocleannotification),
						Formatter.formatFileSize(context, cacheSize)),
						R.drawable.cache,
						R.drawable.icon);	
				
				cleanedFlag = true;
				
				cacheCleaner.cleanCache(context);
			}
		}
		
		// Each frequency check is a separate if on a distinct value, so at most one branch does
		// work per delivery.
		if(prefs.getString("clean_frequency","2").equals("2"))
		{
			Log.i("devuser","oneday");
			if(currentTime.equals(cleanTime))
			{
				long cacheSize = cacheCleaner.getCacheSize(context);
				Log.i("devuser","size\ufffd\ufffd" + Formatter.formatFileSize(context, cacheSize));
				CacheCleaner.recordCleanedSize(context,cacheSize);
				notifier.show(context, 
						notificationManager, 
						new Intent(context, CleanDataActivity.class), 
						context.getResources().getString(R.string.optimizenotify),
						context.getResources().getString(R.string.cachemanager), 
						String.format(context.getResources().getString(R.string.autocleannotification),
						Formatter.formatFileSize(context, cacheSize)),
						R.drawable.cache,
						R.drawable.icon);	
				
				cleanedFlag = true;
				cacheCleaner.cleanCache(context);
			}
		}
		
		if(prefs.getString("clean_frequency","2").equals("3"))
		{
			// Only days whose day-of-year number is even qualify, e.g. day 42 but not day 43, and
			// then only at the exact clean time.
			if(calendar.get(Calendar.DAY_OF_YEAR)%2 == 0)
			{
				if(currentTime.equals(cleanTime))
				{
					long cacheSize = cacheCleaner.getCacheSize(context);
					CacheCleaner.recordCleanedSize(context,cacheSize);
					notifier.show(context, 
							notificationManager, 
							new Intent(context, CleanDataActivity.class), 
							context.getResources().getString(R.string.optimizenotify),
							context.getResources().getString(R.string.cachemanager), 
							String.format(context.getResources().getString(R.string.autocleannotification),
							Formatter.formatFileSize(context, cacheSize)),
							R.drawable.cache,
							R.drawable.icon);	
					
					cleanedFlag = true;
					cacheCleaner.cleanCache(context);
				}
			}
		}
		
		if(prefs.getString("clean_frequency","2").equals("4"))
		{
			// Same shape with a divisor of 3: day 45 qualifies, day 46 does not.
			if(calendar.get(Calendar.DAY_OF_YEAR)%3 == 0)
			{
				if(currentTime.equals(cleanTime))
				{
					long cacheSize = cacheCleaner.getCacheSize(context);
					CacheCleaner.recordCleanedSize(context,cacheSize);
					notifier.show(context, 
							notificationManager, 
							new Intent(context, CleanDataActivity.class), 
							context.getResources().getString(R.string.optimizenotify),
							context.getResources().getString(R.string.cachemanager), 
							String.format(context.getResources().getString(R.string.autocleannotification),
							Formatter.formatFileSize(context, cacheSize)),
							R.drawable.cache,
							R.drawable.icon);	
					
					cleanedFlag = true;
					cacheCleaner.cleanCache(context);
				}
			}
		}
		
		if(prefs.getString("clean_frequency","2").equals("5"))
		{
			// Divisor 7: only days 7, 14, 21 and so on of the year qualify.
			if(calendar.get(Calendar.DAY_OF_YEAR)%7 == 0)
			{
				if(currentTime.equals(cleanTime))
				{
					long cacheSize = cacheCleaner.getCacheSize(context);
					CacheCleaner.recordCleanedSize(context,cacheSize);
					notifier.show(context, 
							notificationManager, 
							new Intent(context, CleanDataActivity.class), 
							context.getResources().getString(R.string.optimizenotify),
							context.getResources().getString(R.string.cachemanager), 
							String.format(context.getResources().getString(R.string.autocleannotification),
							Formatter.formatFileSize(context, cacheSize)),
							R.drawable.cache,
							R.drawable.icon);	
					
					cleanedFlag = true;
					cacheCleaner.cleanCache(context);
				}
			}
		}
		

	}

}
