/*
 * Turns the numbered messages sent by the optimize timer task into screen updates. Code 1 names
 * the package just stopped. Code 2 shows the stop count and the memory gained, swaps the process
 * bar for the cache bar and names the app being cleaned. Code 3 shows the final memory and cache
 * totals and cancels the progress timer, so no further ticks arrive. Codes 2 and 3 measure the
 * gain against the activity's availMemStart baseline.
 */
package com.calrevel.OptimizerForGirls;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

class OptimizeProgressHandler extends Handler {
	
	final OptimizeProgressActivity activity;
	
	OptimizeProgressHandler(OptimizeProgressActivity a) {
		this.activity = a;
	}
	
	public void handleMessage(Message msg) {
		double saved;
		switch (msg.what) {
	    	case 1:{
	    		//Show application name
	    		activity.showProcessText.setText( activity.getResources().getString(R.string.stopprocess) +": "+ activity.killedPackage);
	    		break;
	    	}
	    	case 2:{
	    		//Show the freed memory and the application whose cache is being cleaned
	    		OptimizeProgressActivity.memoryInfo = new ActivityManager.MemoryInfo();
	    		activity.activityManager.getMemoryInfo(OptimizeProgressActivity.memoryInfo);
	    		activity.freeMemory = OptimizeProgressActivity.memoryInfo.availMem;
	    		// Converts bytes to MB and clamps at zero: a 500 MB start and 520 MB now give 20,
	    		// while a drop in memory shows 0 instead of a negative.
	    		saved =(activity.freeMemory - activity.availMemStart)/(1024.0*1024.0);
	    		if(saved>0){
	    			saved =(activity.freeMemory - activity.availMemStart)/(1024.0*1024.0);
	    		}else{
	    			saved = 0;
	    		}
	    		
	    		activity.showProcessText.setText(String.format(activity.getResources().getString(R.string.sum_kill), ""+activity.tickCount, activity.decimalFormat.format(saved)+"MB"));
	    		
				activity.processProgressBar.setVisibility(View.GONE);

				activity.cacheProgressBar.setVisibility(View.VISIBLE);
		
				activity.cacheIcon.setVisibility(View.VISIBLE);
				activity.showCacheText.setVisibility(View.VISIBLE);

				activity.showCacheText.setText(activity.getResources().getString(R.string.cleaning) + activity.cleaningAppName);
				// counter holds the number of cache apps left when this tick began, so 3, then 2,
				// then 1 fill the bar to 25, 33 and 50 under integer division.
				activity.cacheProgressBar.setProgress(100 / (activity.counter + 1));

				break;
	    	}
	    	case 3:{
	    		OptimizeProgressActivity.memoryInfo = new ActivityManager.MemoryInfo();
	    		activity.activityManager.getMemoryInfo(OptimizeProgressActivity.memoryInfo);
	    		activity.freeMemory = OptimizeProgressActivity.memoryInfo.availMem;
	    		saved =(activity.freeMemory - activity.availMemStart)/(1024.0*1024.0);
	    		if(saved>0){
	    			saved =(activity.freeMemory - activity.availMemStart)/(1024.0*1024.0);
	    		}else{
	    			saved = 0;
	    		}
	    		activity.showProcessText.setText(String.format(activity.getResources().getString(R.string.sum_kill), ""+activity.tickCount, activity.decimalFormat.format(saved)+"MB"));
	    		
				String totalCacheText;
				
				// formatFileSize turns the byte total into readable text; when nothing was found,
				// the no-cache message is shown instead.
				if (activity.totalCacheSize > 0)

					totalCacheText = String.format(activity.getResources().getString(R.string.totalclearcache), Formatter.formatFileSize(activity, activity.totalCacheSize));
				else
					totalCacheText = activity.getResources().getString(R.string.tv_nocache);
		
				activity.processProgressBar.setVisibility(View.GONE);
			
				activity.cacheIcon.setVisibility(View.VISIBLE);
				activity.showCacheText.setVisibility(View.VISIBLE);
				activity.showCacheText.setText(totalCacheText);
				
				activity.cacheProgressBar.setVisibility(View.GONE);
				
				// Stops the repeating task once the summary is on screen.
				activity.progressTimer.cancel();
				break;
			
		    }
	}
	super.handleMessage(msg);	
  }
}
