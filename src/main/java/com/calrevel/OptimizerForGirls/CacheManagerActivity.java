/*
 * Lists the installed apps that hold cache, lets the user open an app's system details page, and
 * clears the cache and reports the result. refreshCacheList resets the shared list, adapter and
 * buttons, then starts LoadCacheTask. That task walks installedApps in the background and fills
 * cacheItems through scanCacheItems, then re-enables the UI on the main thread. ClearCacheTask
 * calls CacheCleaner to clear and save a record, then shows the freed size and elapsed time. The
 * loading flag, the progressDialog field and the cacheItems list are shared between the UI thread
 * and these tasks.
 */
package com.calrevel.OptimizerForGirls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.OptimizerForGirls.bean.CacheItem;
import com.calrevel.OptimizerForGirls.util.CacheCleaner;
import com.menue.adlibs.openxad.OpenXAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * キャッシュ管理用のクラスです
 *
 */
public class CacheManagerActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	// アプリからインストールされるパッケージをキャッチし
	// それらのキャッシュ情報を取得する為に利用されるParameters
	private PackageManager packageManager;
	/**
	 * Read on the UI thread in refreshCacheList and then walked twice by the background task.
	 * currentApp, cacheCleaner and cacheSize are scratch fields that those loops overwrite on each
	 * app.
	 */
	private List<ApplicationInfo> installedApps;
	private ApplicationInfo currentApp;
	private CacheCleaner cacheCleaner;
	private long cacheSize;
	private CacheItem selectedItem;

	// キャッシュの情報を保持する為に利用される
	private List<CacheItem> cacheItems = new ArrayList<CacheItem>();
	/**
	 * Rebuilt on every refresh around the new cacheItems list, so items that scanCacheItems adds
	 * appear once notifyDataSetChanged runs.
	 */
	private CacheListAdapter adapter;

	// ロード状態のフラグです
	private boolean hasCache = false; // キャッシュが存在するかどうかの判断基準
	/**
	 * Set in refreshCacheList and cleared only at the end of onLoadFinished, so a second refresh
	 * during a load does nothing.
	 */
	private boolean loading = false; // キャッシュをロード中かどうかの判断基準

	// プログレスダイアログのオブジェクトです
	private ProgressDialog progressDialog;

	// キャッシュクリーンにかかる時間を保存する
	long startTime = 100;

	/**
	 * The list load starts before the ad view is attached. The ad view is wrapped in a
	 * LinearLayout and added to the openxad container.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// リンクするキャッシュレイアウトファイルの設置
		setContentView(R.layout.cachemanager);

		// キャッシュ情報のリストを更新画面で利用する
		refreshCacheList();

		// AD
		LinearLayout linearLayout = new LinearLayout(this);
		final OpenXAdView openxAdView = new OpenXAdView(this, null);
		linearLayout.addView(openxAdView);
		ViewGroup adContainer = (ViewGroup) findViewById(R.id.openxad);
		adContainer.addView(linearLayout);
	}

	public void onStart() {
		super.onStart();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * キャッシュ情報のリストを再読み込みします.<br>
	 * ロード中でなければロード中フラグを立て、読み取りダイアログを表示します.<br>
	 * 関連するボタンを無効にし、キャッシュ情報のAdapterを初期化して<br>
	 * ListView上に設置し、関連するイベントも設置します.<br>
	 * ロード処理の非同期Task「LoadCacheTask」を実行します.
	 */
	public void refreshCacheList() {
		// Guards against starting a second LoadCacheTask while one is running. A call made during
		// a load is dropped, not queued.
		if (!loading) {
			loading = true;
			// ロード用ダイアログを表示
			showLoadingDialog();
			// 関連するボタンの無効設置
			((Button) findViewById(R.id.one_key)).setEnabled(false);
			((ImageView) findViewById(R.id.re_fresh)).setEnabled(false);
			((Button) findViewById(R.id.clean_data)).setEnabled(false);

			// hasCache is reset so that only this scan decides between the has-cache and no-cache
			// views.
			hasCache = false;
			cacheItems = new ArrayList<CacheItem>();
			if (adapter != null) {
				adapter.clear();
			}
			// The adapter wraps the list object itself, not a copy, so it must be rebuilt whenever
			// cacheItems is replaced.
			adapter = new CacheListAdapter(this, cacheItems);
			packageManager = getPackageManager();
			// 関連するStatusと値を設置します
			((ListView) findViewById(R.id.cache_list))
					.setVisibility(View.GONE);
			((TextView) findViewById(R.id.no_cache)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.have_cache))
					.setText(getString(R.string.tv_havecache));

			// インストール済みアプリの一覧を取得します
			installedApps = packageManager.getInstalledApplications(0);
			// クリックイベントの設置
			((Button) findViewById(R.id.one_key))
					.setOnClickListener(new ClearCacheClickListener(this));
			((ImageView) findViewById(R.id.re_fresh))
					.setOnClickListener(new ReloadClickListener(this));
			((Button) findViewById(R.id.clean_data))
					.setOnClickListener(new CleanDataClickListener(this));
			// ListViewのAdapterを設置
			((ListView) findViewById(R.id.cache_list)).setAdapter(adapter);
			// ListViewの設置
			((ListView) findViewById(R.id.cache_list))
					.setOnItemClickListener(this);
			((ListView) findViewById(R.id.cache_list))
					.setOnItemLongClickListener(this);
			((ListView) findViewById(R.id.cache_list))
					.setScrollingCacheEnabled(false);
			// キャッシュ情報をロードする非同期Taskを実行します
			new LoadCacheTask().execute(new Integer[][] {});
		}
	}

	/**
	 * ロードダイアログを表示します
	 */
	public void showLoadingDialog() {
		// The dialog cannot be cancelled, so it stays up until onLoadFinished or showClearResult
		// dismisses it. Both dialogs share this one field.
		progressDialog = new ProgressDialog(CacheManagerActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("load...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * キャッシュ情報をロードし、結果を表示する非同期Taskです
	 */
	class LoadCacheTask extends AsyncTask {
		/**
		 * パッケージ情報を取得する
		 */
		protected List<CacheItem> loadCacheItems(Integer[]... params) {
			// 各パッケージのラベルを進捗として表示する
			for (int i = 0; i < installedApps.size(); i++) {
				// This first pass only publishes each app's label as progress text. The size scan
				// is done in a second pass in scanCacheItems.
				currentApp = installedApps.get(i);
				publishProgress(new String[] { currentApp.loadLabel(packageManager).toString() });
			}
			// The final progress text is shown while scanCacheItems measures every package.
			publishProgress(new String[] { "load" });
			// アプリからインストールされる有効な「APK Packageの情報を取得します」
			scanCacheItems();
			// The task result is unused. The items reach the UI through the shared cacheItems
			// list, which the adapter already wraps.
			return null;
		}

		/**
		 * ロード過程の表示
		 */
		protected void showLoadProgress(String... values) {
			// values[0] is the single label passed to publishProgress.
			super.onProgressUpdate(values);
			((TextView) findViewById(R.id.have_cache))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.have_cache)).setText(values[0]);

		}

		/**
		 * 集計したパッケージ情報を表示します
		 */
		protected void onLoadFinished(List<CacheItem> cacheItems) {
			// プログレスダイアログを不可視化／消去
			progressDialog.dismiss();
			// パッケージ情報リストを可視化
			((ListView) findViewById(R.id.cache_list))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.have_cache)).setVisibility(View.GONE);
			// ListViewの表示を更新
			adapter.notifyDataSetChanged();

			// 関連するボタンを有効化
			((Button) findViewById(R.id.one_key)).setEnabled(true);
			((ImageView) findViewById(R.id.re_fresh)).setEnabled(true);
			((Button) findViewById(R.id.clean_data)).setEnabled(true);

			((TextView) findViewById(R.id.have_cache))
					.setVisibility(View.VISIBLE);
			// hasCache is true when at least one app reported a cache size above zero. The string
			// resource gets the item count and the formatted total from totalCacheSize.
			if (hasCache) {
				((TextView) findViewById(R.id.no_cache))
						.setVisibility(View.GONE);
				// キャッシュの総数と総容量の表示
				String highLight = getResources().getString(
						R.string.tv_havecache);
				// For example, two items of 1000 and 2500 bytes give 3500 bytes, which
				// formatFileSize turns into a readable size.
				String totalSize = Formatter.formatFileSize(
						CacheManagerActivity.this, totalCacheSize());
				((TextView) findViewById(R.id.have_cache)).setText(String
						.format(highLight, adapter.getCount(), totalSize));
			} else {
				((TextView) findViewById(R.id.have_cache))
						.setVisibility(View.GONE);
				((TextView) findViewById(R.id.no_cache))
						.setVisibility(View.VISIBLE);
				// キャッシュが無い為、ワンクリックボタンを無効化する
				((TextView) findViewById(R.id.no_cache)).setText(Html
						.fromHtml(getResources().getString(
								R.string.tv_nocache)));
				((Button) findViewById(R.id.one_key)).setEnabled(false);
			}
			// ロード終了
			loading = false;
		}

		/**
		 * The AsyncTask is raw, so each override casts its Object arguments and forwards them to
		 * the typed helper above it.
		 */
		@Override
		protected Object doInBackground(Object... arg0) {
			return loadCacheItems((Integer[][]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoadFinished((List<CacheItem>) result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			showLoadProgress((String[]) values);
		}

	}

	/**
	 * キャッシュのあるアプリの情報をcacheItemsリストに追加します.
	 */
	private synchronized void scanCacheItems() {

		// Synchronized on the activity. A new CacheCleaner is made per package, and only packages
		// whose measured size is above zero become list items.
		for (int i = 0; i < installedApps.size(); i++) {

			currentApp = installedApps.get(i);
			cacheCleaner = new CacheCleaner();
			cacheSize = cacheCleaner.getCacheSize(this,
					currentApp.packageName);
			if (cacheSize > 0) {
				Drawable icon;
				if(currentApp.loadIcon(packageManager).equals(null)){
					icon = packageManager.getDefaultActivityIcon();
				}else{
					// アイコン
					icon = currentApp.loadIcon(packageManager);
				}

				// Any single hit is enough to switch the finished screen to the has-cache view.
				hasCache = true;
				cacheItems.add(new CacheItem(cacheSize, icon,
						currentApp.packageName, currentApp
								.loadLabel(packageManager).toString(), ""));

			}
		}

	}

	/**
	 * リスト上のアプリのキャッシュの合計を計算します
	 *
	 */
	public long totalCacheSize() {
		// Sums the cacheSize of every adapter item. An empty adapter gives 0.
		long totalCacheSize = 0;

		for (int i = 0; i < adapter.getCount(); i++) {
			totalCacheSize = totalCacheSize
					+ adapter.getItem(i).cacheSize;
		}

		return totalCacheSize;
	}

	/**
	 * 項目クリックでアプリの詳細画面を表示します
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// Opens the system app details screen for the tapped row. On API 9 and above it uses
		// ACTION_APPLICATION_DETAILS_SETTINGS with a package URI, such as package:com.example.app.
		// Older levels launch InstalledAppDetails with a package-name extra whose key depends on
		// the level.
		CacheItem cacheItem = adapter.getItem(position);
		Intent intent = new Intent();
		String packageName = "packageName";
		final int apiLevel = Build.VERSION.SDK_INT;
		String appPkgName;
		if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3（ApiLevel 9）以上
			appPkgName = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
			Uri uri = Uri.fromParts("package",
					cacheItem.packageName, null);
			intent.setAction(appPkgName);
			intent.setData(uri);
		} else {

			// API 8 reads the extra under "pkg". Earlier levels use the longer key. Both branches
			// replace the initial "packageName" placeholder with the real package name.
			if (apiLevel == Build.VERSION_CODES.FROYO) { // 2.2（ApiLevel 8）
				appPkgName = "pkg";
				packageName = cacheItem.packageName;
			} else { // 2.2（ApiLevel 8）以前
				appPkgName = "com.android.settings.ApplicationPkgName";
				packageName = cacheItem.packageName;
			}

			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}

		startActivity(intent);

	}

	/**
	 * ロングクリックでアプリの詳細画面を表示します
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {

		// A position outside the adapter returns false, so the long press is reported as not
		// handled.
		try {
			selectedItem = adapter.getItem(position);
		} catch (IndexOutOfBoundsException ex) {
			return false;
		}

		openAppDetails(this, selectedItem.getPackageName());

		// The long click is reported as handled, so no item click opens the details a second time.
		return true;

	}

	/**
	 * アプリの詳細画面を表示する
	 */
	private void openAppDetails(Context context, String packageName) {
		// Builds the same intent as onItemClick, but takes the package name and a Context as
		// parameters.
		Intent intent = new Intent();

		String appPkgName;
		String packageNameStr = "packageName";
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3（ApiLevel 9）以上

			appPkgName = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setAction(appPkgName);
			intent.setData(uri);
		} else { // 2.3（ApiLevel 9）未満

			if (apiLevel == Build.VERSION_CODES.FROYO) { // 2.2（ApiLevel 8）
				appPkgName = "pkg";
				packageNameStr = packageName;
			} else { // 2.2（ApiLevel 8）以前
				appPkgName = "com.android.settings.ApplicationPkgName";
				packageNameStr = packageName;
			}

			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageNameStr);
		}

		context.startActivity(intent);
	}

	/**
	 * クリア中ダイアログを表示します
	 */
	public void showCleaningDialog() {

		// Shares the progressDialog field with the loading dialog. showClearResult dismisses it.
		progressDialog = new ProgressDialog(CacheManagerActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.one_key));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * キャッシュ情報リストのAdapterです
	 *
	 */
	private class CacheListAdapter extends ArrayAdapter<CacheItem> {

		/**
		 * The layout resource id passed to super is 0 because getView inflates its own row layout.
		 */
		private LayoutInflater inflater;

		public CacheListAdapter(Context context, List<CacheItem> cacheItems) {
			super(context, 0, cacheItems);
			inflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// A recycled row reuses the ViewHolder stored in its tag, so the row's child views are
			// looked up only when the row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cachemanager_item, null);

				viewHolder = new ViewHolder();
				viewHolder.appIcon = (ImageView) convertView
						.findViewById(R.id.app_icon);
				viewHolder.appName = (TextView) convertView
						.findViewById(R.id.app_name);
				viewHolder.cacheSizeView = (TextView) convertView
						.findViewById(R.id.app_cache_size);

				convertView.setTag(viewHolder);

			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}
			// If the list changed under the row and getItem or formatting throws, the name and
			// size show "-" instead of crashing. The icon keeps whatever the recycled view held.
			try {
				CacheItem cacheItem = getItem(position);
				// アイコン
				viewHolder.appIcon.setImageDrawable(cacheItem.icon);
				// アプリ
				viewHolder.appName.setText(cacheItem.appName);
				// キャッシュの合計
				viewHolder.cacheSizeView.setText(getString(
						R.string.cache_size, Formatter.formatFileSize(
								CacheManagerActivity.this, cacheItem.cacheSize)));

			} catch (IndexOutOfBoundsException ex) {
				viewHolder.appName.setText("-");
				viewHolder.cacheSizeView.setText("-");
			} catch (IllegalStateException ex) {
				viewHolder.appName.setText("-");
				viewHolder.cacheSizeView.setText("-");
			}
			return convertView;
		}

		class ViewHolder {
			ImageView appIcon;
			TextView appName;
			TextView cacheSizeView;
		}

	}

	/**
	 * キャッシュをクリアし、結果を表示する非同期Taskです
	 */
	class ClearCacheTask extends AsyncTask {

		/**
		 * Written on the background thread by clearAll and read later on the UI thread in
		 * showClearResult.
		 */
		private long freedBytes = 0;

		protected String clearCache(Integer[]... arg0) {

			cacheCleaner = new CacheCleaner();
			// The returned message is the raw, unformatted template. showClearResult fetches and
			// formats the text again with freedBytes.
			freedBytes = cacheCleaner.clearAll(CacheManagerActivity.this);
			String message = getResources().getString(R.string.totalclearcache);
			cacheCleaner.refresh(CacheManagerActivity.this);

			// キャッシュクリア時の記録保存
			CacheCleaner.saveCleanRecord(CacheManagerActivity.this, freedBytes);
			return message;
		}

		protected void showClearProgress(String... values) {
			// Nothing publishes progress during clearing, so this is never given values.
			super.onProgressUpdate(values);
		}

		protected void showClearResult(String result) {
			super.onPostExecute(result);
			// プログレスダイアログ消去
			progressDialog.dismiss();

			((ListView) findViewById(R.id.cache_list))
					.setVisibility(View.GONE);
			// The completion title is followed by the elapsed seconds.
			String currentTitle = getResources().getString(R.string.clearend);
			// 完了文字列を可視化の所に表示
			((TextView) findViewById(R.id.have_cache))
					.setVisibility(View.VISIBLE);

			// startTime holds the start timestamp until here and is then overwritten with the
			// elapsed milliseconds. Any value below 100 is raised to 100, so the label shows at
			// least 0.1 s. For example, 2500 ms is shown as 2.5 s.
			startTime = System.currentTimeMillis() - startTime;
			if (startTime < 100) {
				startTime = 100;
			}

			((TextView) findViewById(R.id.have_cache)).setText(currentTitle
					+ (startTime / 1000.0f) + " s");

			// クリアしたキャッシュの合計を表示す
			((TextView) findViewById(R.id.no_cache))
					.setVisibility(View.VISIBLE);
			// The template receives the freed byte count formatted by formatFileSize.
			String totalSize = getResources().getString(
					R.string.totalclearcache);
			totalSize = String
					.format(totalSize, Formatter.formatFileSize(
							CacheManagerActivity.this, freedBytes));
			((TextView) findViewById(R.id.no_cache)).setText(totalSize);

		}

		/**
		 * These overrides cast and forward to clearCache, showClearResult and showClearProgress in
		 * the same way as in LoadCacheTask.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			return clearCache((Integer[][]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showClearResult((String) result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			showClearProgress((String[]) values);
		}

	}
}
