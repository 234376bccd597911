package com.calrevel.OptimizerForGirls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

//自動キャッシュを実行するのクラスです
public class BootCleanReceiver extends BroadcastReceiver {
	
	// Auto clean pending indicator
	public static boolean autoCleanPending = true;

	private SharedPreferences settings;

	@Override
	//自動清理サービスをバックエンドで実行する
	public void onReceive(Context context, Intent intent) {
		// Get app shared preferences
		settings = context.getSharedPreferences("bbmf_devuser", Context.MODE_PRIVATE);
		// A missing "auto_clean" preference counts as on, so the service starts unless the user
		// has turned it off.
		if (settings.getBoolean("auto_clean", true)) {
			// Start auto clean service
			Intent autoCleanIntent = new Intent(context, AutoCleanService.class);
			// Clearing the flag stops MainActivity from starting the same service a second time in
			// this process.
			context.startService(autoCleanIntent);
			// Reset pending indicator
			autoCleanPending = false;
		}
	}
}
