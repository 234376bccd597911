/*
 * Shows the saved history of cache cleans from the local database and lets the user delete all of
 * it after a confirmation dialog. onStart reloads the list each time the screen becomes visible.
 * clearAllRecords empties both the table and the in-memory list and hides the list view. The clear
 * button's enabled state follows whether any records exist.
 */
package com.calrevel.OptimizerForGirls;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevel.OptimizerForGirls.adapter.CleanDataAdapter;
import com.calrevel.OptimizerForGirls.bean.CleanDataItem;
import com.calrevel.OptimizerForGirls.db.ProtectDbHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//データクリーンに関するアクティビティです
public class CleanDataActivity extends Activity implements View.OnClickListener {

	private ListView listView;
	private CleanDataItem record;
	private List<CleanDataItem> cleanRecords;
	private CleanDataAdapter adapter;
	private ProtectDbHelper dbHelper;
	private SQLiteDatabase database;
	private TextView clearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Cancel clean notification Bar
		if (AutoCleanReceiver.cleanedFlag) {
			// When the auto-clean receiver has flagged a finished clean, its notification, posted
			// under the id R.drawable.cache, is cancelled on entry.
			AutoCleanReceiver.notificationManager.cancel(R.drawable.cache);
		}
		// title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clean_data);

		clearButton = (TextView) findViewById(R.id.btn_cleanData);
		clearButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv_cleanData);
		cleanRecords = new ArrayList<CleanDataItem>();
		// The adapter wraps cleanRecords, so loadCleanRecords refills that same list instead of
		// replacing it.
		adapter = new CleanDataAdapter(this, cleanRecords);
		listView.setAdapter(adapter);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		// Reloading here refreshes the list every time the activity returns to the foreground.
		loadCleanRecords();
		super.onStart();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		// Pop up Dialog
		new AlertDialog.Builder(this).setIcon(R.drawable.icon)
				.setTitle(R.string.remind).setMessage(R.string.suretoclean)
				.setPositiveButton(R.string.sure, new CleanDataConfirmListener(this))
				.setNegativeButton(R.string.console, new CleanDataCancelListener(this)).show();
	}

	/**
	 * クリーン記録を読み込み
	 *
	 * @return 記録
	 */
	private List<CleanDataItem> loadCleanRecords() {
		// Load records from database, replacing those listed before
		cleanRecords.clear();
		// Opens a fresh helper and database for each load, and closes both at the end of the
		// method.
		dbHelper = new ProtectDbHelper(this, "systemoptimize.db", null, 1);
		database = dbHelper.getWritableDatabase();
		// Read data
		Cursor cursor = database.rawQuery("select * from "
				+ dbHelper.TABLE_CLEANDATA, null);
		// An empty table leaves the button disabled and the list visibility unchanged.
		if (cursor.getCount() > 0) {
			// Enable clear button and show the list, hidden by an earlier clear
			clearButton.setEnabled(true);
			listView.setVisibility(View.VISIBLE);
			// The cursor is walked from its last row back to its first, so rows appear in reverse
			// of the cursor order.
			if (cursor.moveToLast()) {
				do {
					record = new CleanDataItem();
					// Clean size
					String cleanSize = Formatter.formatFileSize(this,
							cursor.getLong(cursor
									.getColumnIndex("cleansize")));
					record.setCleanSize(cleanSize);
					// Clean date
					long timestamp = cursor.getLong(cursor
							.getColumnIndex("cleandate"));
					Calendar cleanCalendar = Calendar.getInstance();
					cleanCalendar.setTimeInMillis(timestamp);
					// Format time (小于10补位)
					String minuteStr;
					int minute = cleanCalendar.get(Calendar.MINUTE);
					// Only the minute is zero-padded. For example, hour 9 and minute 5 give
					// "9:05". The month is incremented because Calendar months start at 0.
					if (minute < 10) {
						minuteStr = "0" + minute;
					} else {
						minuteStr = String.valueOf(minute);
					}

					String cleanDate = cleanCalendar.get(Calendar.YEAR) + "/"
							+ (cleanCalendar.get(Calendar.MONTH) + 1) + "/"
							+ cleanCalendar.get(Calendar.DAY_OF_MONTH) + " "
							+ cleanCalendar.get(Calendar.HOUR_OF_DAY) + ":"
							+ minuteStr;

					record.setCleanDate(cleanDate);
					// Add to listCleanRecords
					cleanRecords.add(record);
				} while (cursor.moveToPrevious());
			}
		} else {
			// Disable clear button
			clearButton.setEnabled(false);
		}
		cursor.close();
		dbHelper.close();
		database.close();
		adapter.notifyDataSetChanged();
		return cleanRecords;
	}

	// クリーンデータを消去
	final void clearAllRecords() {
		// Clear all records from database
		dbHelper = new ProtectDbHelper(this, "systemoptimize.db", null, 1);
		database = dbHelper.getWritableDatabase();
		// A null where-clause deletes every row in the table.
		database.delete(dbHelper.TABLE_CLEANDATA, null, null);
		// Clear all records from listview
		this.cleanRecords.clear();
		// Hide list view
		listView.setVisibility(View.GONE);
		// Disable clear button
		clearButton.setEnabled(false);
		// Close connection
		dbHelper.close();
		// The adapter is not notified here, because the list view has been hidden. The next
		// loadCleanRecords call shows it again when records exist.
		database.close();
		Toast.makeText(this, R.string.datacleaned, Toast.LENGTH_SHORT)
				.show();
	}
}
