package com.calrevel.OptimizerForGirls;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.calrevel.OptimizerForGirls.util.SettingsReader;

/**
 * Keeps an AutoCleanReceiver registered for the minute tick while auto clean is on. The tick
 * reaches registered receivers only, so the receiver lives as long as this service.
 */
public class AutoCleanService extends Service {

	private AutoCleanReceiver tickReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		if (new SettingsReader(this).isAutoClean()) {
			tickReceiver = new AutoCleanReceiver();
			registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (tickReceiver != null) {
			unregisterReceiver(tickReceiver);
		}
		super.onDestroy();
	}
}
