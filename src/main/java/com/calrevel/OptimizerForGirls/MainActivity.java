/*
 * Hosts the three tool screens as tabs: system optimizing, process management and cache
 * management. It also handles the options menu and a press-twice-to-exit key rule. On creation it
 * starts the auto-clean service unless the boot receiver already did, and it cancels a pending
 * low-memory notification. Static fields share state with other classes: density is published for
 * reuse, and exitPending links onPause to onKeyDown.
 */
package com.calrevel.OptimizerForGirls;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevel.OptimizerForGirls.view.SystemOptimizeView;

//メインの画面
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {
	private LinearLayout systemTab;
	private LinearLayout processTab;
	private LinearLayout cacheTab;
	private ImageView systemTabIcon;
	private ImageView processTabIcon;
	private ImageView cacheTabIcon;
	private TextView systemTabTitle;
	private TextView processTabTitle;
	private TextView cacheTabTitle;
	/**
	 * Set from the display metrics in onCreate, before any tab is built.
	 */
	public static float density;
	/**
	 * true means the next back or home press only warns. onPause sets it back to true.
	 */
	public static Boolean exitPending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 自動キャッシュクリーンスレッドをバックエンドで実行する
		if (BootCleanReceiver.autoCleanPending) {
			// Starts the service only if BootCleanReceiver has not already done so. The flag is
			// then cleared so later creations skip it.
			Intent autoCleanIntent = new Intent(this, AutoCleanService.class);
			startService(autoCleanIntent);
			BootCleanReceiver.autoCleanPending = false;
		}

		// Cancel the process notification
		if (SystemOptimizeView.lowMemoryAlerted) {
			// Cancels the notification posted under the id R.drawable.process and resets the flag,
			// so it is cancelled only once.
			SystemOptimizeView.notificationManager
					.cancel(R.drawable.process);
			SystemOptimizeView.lowMemoryAlerted = false;
		}

		// デバイスのディスプレイメトリックを取得
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		TabHost tabHost = getTabHost();
		// Inflates the tab host layout into the tab content view before any tab is added.
		LayoutInflater.from(this).inflate(R.layout.tabhost,
				tabHost.getTabContentView(), true);

		// Each tab repeats the same steps: inflate the tab layout, set the icon and title, then
		// add a spec whose content is an activity intent.
		systemTab = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.tab, null);
		systemTab.setBackgroundResource(R.drawable.tab_bg);
		systemTabIcon = (ImageView) systemTab.findViewById(R.id.tab_icon);
		systemTabTitle = (TextView) systemTab.findViewById(R.id.tab_title);
		systemTabIcon.setBackgroundResource(R.drawable.btn_system);
		systemTabTitle.setText(R.string.systemoptimize);
		systemTabTitle.setTextColor(Color.parseColor("#562323"));
		tabHost.addTab(tabHost
				.newTabSpec("main")
				.setIndicator(systemTab)
				.setContent(
						new Intent(this, SystemOptimizeActivity.class)));

		processTab = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.tab, null);
		processTab.setBackgroundResource(R.drawable.tab_bg);
		processTabIcon = (ImageView) processTab.findViewById(R.id.tab_icon);
		processTabTitle = (TextView) processTab.findViewById(R.id.tab_title);
		processTabIcon.setBackgroundResource(R.drawable.btn_process);
		processTabTitle.setText(R.string.processmanager);
		processTabTitle.setTextColor(Color.parseColor("#562323"));
		tabHost.addTab(tabHost.newTabSpec("process").setIndicator(
				processTab).setContent(
				new Intent(this, ProcessManagerActivity.class)));

		cacheTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tab,
				null);
		cacheTab.setBackgroundResource(R.drawable.tab_bg);
		cacheTabIcon = (ImageView) cacheTab.findViewById(R.id.tab_icon);
		cacheTabTitle = (TextView) cacheTab.findViewById(R.id.tab_title);
		cacheTabIcon.setBackgroundResource(R.drawable.btn_cache);
		cacheTabTitle.setText(R.string.cachemanager);
		cacheTabTitle.setTextColor(Color.parseColor("#562323"));
		tabHost.addTab(tabHost.newTabSpec("cache").setIndicator(cacheTab)
				.setContent(new Intent(this, CacheManagerActivity.class)));

		// The tag must match one of the specs added above. "main" is the system optimize tab.
		getTabHost().setCurrentTabByTag("main");

		// Setup tab change listener
		tabHost.setOnTabChangedListener(this);
	}

	/**
	 * Every branch sets all three titles to the same colour.
	 */
	public void onTabChanged(String tabTag) {
		if (tabTag.equals("main")) {
			systemTabTitle.setTextColor(Color.parseColor("#562323"));
			processTabTitle.setTextColor(Color.parseColor("#562323"));
			cacheTabTitle.setTextColor(Color.parseColor("#562323"));
		}
		if (tabTag.equals("process")) {
			processTabTitle.setTextColor(Color.parseColor("#562323"));
			systemTabTitle.setTextColor(Color.parseColor("#562323"));
			cacheTabTitle.setTextColor(Color.parseColor("#562323"));
		}
		if (tabTag.equals("cache")) {
			cacheTabTitle.setTextColor(Color.parseColor("#562323"));
			processTabTitle.setTextColor(Color.parseColor("#562323"));
			systemTabTitle.setTextColor(Color.parseColor("#562323"));
		}
	}

	@Override
	protected void onPause() {
		// Leaving the screen re-arms the warning, so a press after returning warns again instead
		// of exiting.
		exitPending = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.system_optimize_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case falls through to the super call below, whose result is returned.
		switch (item.getItemId()) {
		case R.id.set:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.more:
			Uri uri = Uri.parse("http://apps.example/");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		case R.id.feedback:
			// フィードバックダイヤログポップアップ
			showFeedbackDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// フィードバックダイヤログポップアップ
	private void showFeedbackDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getText(R.string.feedback))
				.setMessage(getText(R.string.feedback_info))
				.setPositiveButton(getText(R.string.feedback_send),
						new MainConfirmListener(this))
				.setNegativeButton(getText(R.string.feedback_close),
						new MainCancelListener(this)).show();
	}

	// ユーザフィードバックするのためのメールを送信する
	final void sendFeedbackEmail() {
		// ACTION_SENDTO with a mailto URI targets mail apps only. The subject is prefilled.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("mailto:support@mail.example"));
		// Add subject
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				"[Optimizer　for　girls]Support");
		startActivity(sendIntent);
	}

	// 戻るキーまたはホームキーを二回押すと終了する
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			// The first press shows a toast and clears the flag. The next press finishes the
			// activity unless onPause has reset the flag in between.
			if (exitPending) {
				exitPending = false;
				Toast.makeText(this, R.string.touchagain, Toast.LENGTH_SHORT)
						.show();
			} else {
				finish();
			}
		}
		// Returns false for every key, including the back and home presses handled above.
		return false;
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
