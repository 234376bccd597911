/*
 * onCreate inflates the layout, hides the cache icon, cache text and cache progress bar, and
 * fetches the ActivityManager. The first onStart saves available memory into availMemStart. It
 * then walks every installed application, summing per-package cache sizes into totalCacheSize and
 * collecting the labels of those with a non-zero cache into cacheAppNames. Only after that scan
 * does it schedule OptimizeProgressTask every 100 ms and OptimizeTimeoutTask once after 5 seconds.
 * Both tasks and OptimizeProgressHandler are built with this activity.
 */
package com.calrevel.OptimizerForGirls;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevel.OptimizerForGirls.adapter.ProcessAdapter;
import com.calrevel.OptimizerForGirls.util.ActivityHelper;
import com.calrevel.OptimizerForGirls.util.CacheCleaner;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shown while the memory and cache pass runs. Progress ticks and the finish are driven by two
 * timers started in the first onStart.
 */
public class OptimizeProgressActivity extends Activity 
{	
	ActivityManager activityManager;
	/**
	 * Static, so every instance shares it; it is refilled in the first onStart.
	 */
	static ActivityManager.MemoryInfo memoryInfo;
	ProcessManagerActivity processManager;
	long availMemStart;
	long freeMemory;
	 
	ImageView cacheIcon; 
	TextView showProcessText;
	TextView showCacheText;
	String cleaningAppName;
	String killedPackage;
	int counter;
	
	/**
	 * Starts at zero for each instance and is summed only during the single scan in onStart.
	 */
	long totalCacheSize;
	CacheCleaner cleaner;
	
	private PackageManager packageManager;
	private List<ApplicationInfo> installedApplications;
	private ApplicationInfo currentApp;
	Set<String> cacheAppNames;
	
	private ProcessAdapter adapter;
	DecimalFormat decimalFormat = new DecimalFormat("0.00");

	
	/**
	 * A non-null progressTimer marks that the pass has started; onStart checks it to avoid a
	 * second run.
	 */
	Timer progressTimer, finishTimer;
	int tickCount;
	ProgressBar processProgressBar;
	ProgressBar cacheProgressBar;
	Handler handler = new OptimizeProgressHandler(this);
	
	/**
	 * Both tasks are created once per instance at field initialisation. A TimerTask can be
	 * scheduled only once, and the progressTimer check in onStart keeps it that way.
	 */
	private TimerTask finishTask = new OptimizeTimeoutTask(this);
	
	private TimerTask progressTask = new OptimizeProgressTask(this);
	


	@Override
	protected void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.optimizeprogress);

		showProcessText = (TextView) findViewById(R.id.showprocess);
		cacheIcon = (ImageView) findViewById(R.id.cacheicon);
		cacheIcon.setVisibility(View.GONE);
		showCacheText = (TextView) findViewById(R.id.showcache);
		showCacheText.setVisibility(View.GONE);
		processProgressBar = (ProgressBar) findViewById(R.id.processBar);
		cacheProgressBar = (ProgressBar) findViewById(R.id.cacheBar);
		cacheProgressBar.setVisibility(View.GONE);
		ActivityHelper.setupActivity(this);
		
		adapter = new ProcessAdapter(this);
		
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		processManager = new ProcessManagerActivity();
	}

	
	@Override
	protected void onStart()
	{
		// The pass runs once: coming back to this screen finds it going on.
		if (progressTimer != null)
		{
			super.onStart();
			return;
		}
		memoryInfo = new ActivityManager.MemoryInfo(); 
		activityManager.getMemoryInfo(memoryInfo); 
		availMemStart =memoryInfo.availMem; 		
		packageManager = getPackageManager();
		cleaner = new CacheCleaner();
		installedApplications = packageManager.getInstalledApplications(0);
		
		cacheAppNames = new HashSet<String>();
		// The cache size of each installed package is queried synchronously here, so the delay
		// before the first progress tick grows with the number of installed apps.
		for(int i=0;i<installedApplications.size();i++)
		{
			currentApp = installedApplications.get(i);
			long size = cleaner.getCacheSize(this, currentApp.packageName);
			// Only packages with a positive cache contribute a label; zero-size packages add
			// nothing to the total.
			if(size > 0)
			{
				cacheAppNames.add(currentApp.loadLabel(packageManager).toString());
			}
			totalCacheSize = size + totalCacheSize;
			
		}
		
		progressTimer = new Timer();
		// Progress fires at once and then every 100 ms, and the finish task fires once at 5000 ms,
		// so about 50 progress ticks run before it.
		progressTimer.schedule(progressTask, 0, 100);
		
		finishTimer = new Timer();
		finishTimer.schedule(finishTask, 5000);
		
		
		super.onStart();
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
