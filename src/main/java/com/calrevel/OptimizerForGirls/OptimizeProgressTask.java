/*
 * Timer task that does one step per tick and reports it to the activity's handler. It first stops
 * the selected packages one at a time, then cleans the cached apps one at a time, and sends the
 * finish code once both are empty.
 */
package com.calrevel.OptimizerForGirls;

import android.os.Message;

import com.calrevel.OptimizerForGirls.adapter.ProcessAdapter;
import com.calrevel.OptimizerForGirls.util.CacheCleaner;

import java.util.Iterator;
import java.util.TimerTask;

class OptimizeProgressTask extends TimerTask {

	final OptimizeProgressActivity activity;
	
	 OptimizeProgressTask(OptimizeProgressActivity activity){
		this.activity = activity;
	 }
	
	public void run(){
		Message msg = new Message();
		
		// Read before this tick's app is removed, so the handler's progress counts that app as
		// still left.
		activity.counter = activity.cacheAppNames.size();
		
		if (ProcessAdapter.selectedKeys.size() != 0) {
										// Stop the running applications
			Iterator<String> iterator = ProcessAdapter.selectedKeys.iterator();
			// HashSet order is unspecified, so packages stop in no fixed order; removing each key
			// keeps it from being stopped twice.
			activity.killedPackage = iterator.next();
			activity.processManager.killPackage(activity.killedPackage,activity.activityManager);
			iterator.remove();
			activity.tickCount ++ ;

			msg.what = 1;
			activity.handler.sendMessage(msg);
			
		}else if (ProcessAdapter.selectedKeys.size() == 0 && activity.counter !=0){
			//Clear the cache
			Iterator<String> iterator = activity.cacheAppNames.iterator();
			activity.cleaningAppName = iterator.next();
			iterator.remove();

			CacheCleaner.cleanCache(activity, activity.totalCacheSize);
			activity.cleaner.startCleaning(activity);
			
			msg.what = 2;
			activity.handler.sendMessage(msg);
			
		}else if (ProcessAdapter.selectedKeys.size() == 0 && activity.counter == 0){
			msg.what = 3;
			activity.handler.sendMessage(msg);
		}
		
	}
}
