/*
 * Draws a system status panel with two parts: two circle bitmaps carrying pie wedges and
 * used-percentage text, and a memory panel with RAM and ROM bars and total and available figures
 * in MB. The constructor calls refreshStats once so the fields onDraw reads are filled before the
 * first draw. Each onDraw starts a thread running RefreshLoop, which posts a ViewRefresher to a
 * Handler created on the drawing thread. Three seconds later that refresher calls refreshStats and
 * invalidate, which triggers the next onDraw and keeps the cycle going. refreshStats also posts or
 * cancels a low-memory notification through the static NotificationManager.
 */
package com.calrevel.OptimizerForGirls.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.calrevel.OptimizerForGirls.MainActivity;
import com.calrevel.OptimizerForGirls.R;
import com.calrevel.OptimizerForGirls.util.ProcessMemoryReader;
import com.calrevel.OptimizerForGirls.util.NotificationHelper;

import java.text.DecimalFormat;
import java.util.List;

public class SystemOptimizeView extends View {
	private Paint paint = new Paint();
	private Context context;

	/**
	 * Static, so every constructed view reassigns it and all instances share it; refreshStats uses
	 * it to cancel the low-memory notification.
	 */
	public static NotificationManager notificationManager;
	private int viewWidth;
	private int viewHeight;
	private ProcessMemoryReader processMemoryReader;
	/**
	 * The memory fields are kept in units that onDraw divides by 1024 to print MB: refreshStats
	 * shifts availableRam and both ROM values right by 10. totalCpu and idleCpu are the two
	 * entries returned by getCpuTime().
	 */
	private long totalRam, availableRam, totalRom, availableRom, totalCpu, idleCpu;
	/**
	 * The two angles are pie sweeps in degrees, and processAngle is clamped to 360. The two ratios
	 * are the available fraction that sets the filled width of each bar.
	 */
	private float processAngle,cpuAngle, ramRatio, romRatio;
	/**
	 * Sum of getProcessMemory over the running processes; onDraw prints it divided by 100 as a
	 * percentage.
	 */
	private int processMemoryTotal;
	private ActivityManager activityManager;
	/**
	 * refreshStats sets this to true whenever it posts the low-memory notification; nothing in
	 * this class sets it back to false.
	 */
	public static boolean lowMemoryAlerted = false;
	private NotificationHelper systemStats;
	private DecimalFormat decimalFormat=new DecimalFormat("0.00");

	public SystemOptimizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activityManager = (ActivityManager) this.context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		processMemoryReader = new ProcessMemoryReader();
		systemStats = new NotificationHelper();
		// Filling the stats here gives the first onDraw values to draw, since the repeating
		// refresh only starts from onDraw.
		refreshStats();
	}

	/** Schedules a stats refresh and redraw on the UI thread after 3 seconds. */
	class RefreshLoop implements Runnable {
        final SystemOptimizeView outerView = SystemOptimizeView.this;
        /**
         * Handler() binds to the Looper of the thread that constructs RefreshLoop, which is the
         * thread running onDraw. The delayed ViewRefresher therefore runs there even though run()
         * executes on a worker thread.
         */
        final Handler handler = new Handler();
        final Runnable refresher = new ViewRefresher(this);
        @Override
        public void run() {
            // This only schedules the work; the refresh happens when the handler's thread runs
            // refresher after 3000 ms.
            handler.postDelayed(refresher, 3000);
        }
    }
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Sizes are read from the canvas on every draw, so all coordinates below scale with it.
		viewWidth = canvas.getWidth();
		viewHeight = canvas.getHeight();
		paint.setAntiAlias(true);
		Resources res=context.getResources();
		Drawable drawableBitmap = res.getDrawable(R.drawable.circle);
		// The cast requires R.drawable.circle to resolve to a BitmapDrawable. Its width and height
		// size the arcs and text offsets below.
		Bitmap bitmap = ((BitmapDrawable) drawableBitmap).getBitmap();
		// The left circle sits at x = width/8 and the right one at width/2 + width/8 - 10, both 10
		// px above height/32. For example, width 480 puts them at x 60 and 290.
		canvas.drawBitmap(bitmap, (viewWidth >> 3), (viewHeight >> 5)-10, paint);
		canvas.drawBitmap(bitmap, (viewWidth >> 1) + (viewWidth >> 3)-10,(viewHeight >> 5)-10, paint);
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();

		Drawable bg = context.getResources().getDrawable(R.drawable.memorybg);
        // The panel spans the full width from height/4 - height/80 to height/2 - height/80, and
        // the RAM and ROM rows below are placed inside this band.
        bg.setBounds(0, (viewHeight/4)-(viewHeight/80), viewWidth, (viewHeight/2)-(viewHeight/80));
        bg.draw(canvas);

		// A stroke width of 0 draws a hairline; the outlines further down switch to width/120.
		paint.setStrokeWidth(0);
		paint.setColor(Color.parseColor("#562323"));
		paint.setTextSize(viewWidth/18);
		paint.setTypeface(Typeface.create("", Typeface.BOLD));
		paint.setStyle(Style.FILL);
		canvas.drawText("CPU:", (viewWidth >> 4), (viewHeight >> 5), paint);
		canvas.drawText("SD:", (viewWidth >> 1) + (viewWidth >> 4), (viewHeight >> 5), paint);
		paint.setTextSize(viewWidth/24);
		// Centered alignment makes the x values the midpoints of the two percentage texts. It is
		// reset to LEFT afterwards so the RAM and ROM labels are anchored at their left edge.
		paint.setTextAlign(Align.CENTER);
		// Only the gap under the circles changes with density: +30 px above 2, +15 at 2, none at
		// 0.75 and height/160 otherwise. The left text shows processMemoryTotal/100, so 4525
		// prints as 45.25%.
		if(MainActivity.density>2){
			canvas.drawText(getResources().getString(R.string.hasused)+decimalFormat.format(processMemoryTotal / 100.0f)+"%", (viewWidth >> 2) + 10,
					(viewHeight >> 5) + bitmapHeight + 30, paint);
			canvas.drawText(getResources().getString(R.string.hasused)+decimalFormat.format(((float) (totalCpu - idleCpu) / (float) totalCpu) * 100)+"%", (viewWidth >> 2) * 3,
					(viewHeight >> 5) + bitmapHeight + 30, paint);
		}else if(MainActivity.density==2){
			canvas.drawText(getResources().getString(R.string.hasused)+decimalFormat.format(processMemoryTotal / 100.0f)+"%", (viewWidth >> 2) + 10,
					(viewHeight >> 5) + bitmapHeight + 15, paint);
			canvas.drawText(getResources().getString(R.string.hasused)+decimalFormat.format(((float) (totalCpu - idleCpu) / (float) totalCpu) * 100)+"%", (viewWidth >> 2) * 3,
					(viewHeight >> 5) + bitmapHeight + 15, paint);
		}else if(MainActivity.density==0.75){
			canvas.drawText(getResources().getString(R.string.hasused)+decimalFormat.format(processMemoryTotal / 100.0f)+"%", (viewWidth >> 2) + 10,
					(viewHeight >> 5) + bitmapHeight, paint);
			canvas.drawText(getResources().getString(R.string.hasused)+decimalFormat.format(((float) (totalCpu - idleCpu) / (float) totalCpu) * 100)+"%", (viewWidth >> 2) * 3,
					(viewHeight >> 5) + bitmapHeight, paint);
		}else{
			canvas.drawText(getResources().getString(R.string.hasused)+decimalFormat.format(processMemoryTotal / 100.0f)+"%", (viewWidth >> 2) + 10,
					(viewHeight >> 5) + bitmapHeight + (viewHeight /160), paint);
			canvas.drawText(getResources().getString(R.string.hasused)+decimalFormat.format(((float) (totalCpu - idleCpu) / (float) totalCpu) * 100)+"%", (viewWidth >> 2) * 3,
					(viewHeight >> 5) + bitmapHeight + (viewHeight /160), paint);
		}
		paint.setTextAlign(Align.LEFT);

		canvas.drawText("RAM:", viewWidth/12, (viewHeight/ 4) + (viewHeight / 40), paint);
		canvas.drawText("ROM:", viewWidth/12, ((viewHeight/8)*3) + (viewHeight / 80), paint);
		paint.setTextSize(viewWidth/24);
		canvas.drawText(getResources().getString(R.string.total)+decimalFormat.format((totalRam / 1024.0f))+"MB", (viewWidth >> 1) + (viewWidth/10), (viewHeight / 4)
				+ (viewHeight / 80 * 3), paint);
		canvas.drawText(getResources().getString(R.string.avail)+decimalFormat.format((availableRam / 1024.0f))+"MB", (viewWidth >> 1) + (viewWidth/10), (viewHeight / 4)
				+ (viewHeight / 40 * 3), paint);
		canvas.drawText(getResources().getString(R.string.total)+decimalFormat.format((totalRom / 1024.0f))+"MB", (viewWidth >> 1) + (viewWidth/10), ((viewHeight/8)*3)
				+ (viewHeight / 40), paint);
		canvas.drawText(getResources().getString(R.string.avail)+decimalFormat.format((availableRom / 1024.0f))+"MB", (viewWidth >> 1) + (viewWidth/10), ((viewHeight/8)*3)
				+ (viewHeight / 16), paint);

		// Density-dependent insets that fit the pie arcs inside the circle bitmaps
		int arcInset;
		int arcSideInset;
	 	// Density 2 and every unlisted density, including those above 2, use insets 22/11.
	 	// arcSideInset narrows the oval on each side, and arcInset raises its bottom above the
	 	// bitmap's.
	 	if(MainActivity.density==2){
	 		arcSideInset=11;
			arcInset=22;
		}else if(MainActivity.density==1.5){
			arcInset=20;
			arcSideInset=10;
		}else if(MainActivity.density==1){
			arcInset=17;
			arcSideInset=8;
		}else if(MainActivity.density==0.75){
			arcInset=15;
			arcSideInset=7;
		}else {
			arcInset=22;
			arcSideInset=11;
		}
		paint.setStyle(Style.FILL);
		paint.setColor(Color.parseColor("#571b59"));
		// Both ovals start at height/32. Each sweep starts at 0 degrees (three o'clock) and runs
		// clockwise, and useCenter true fills a pie wedge. The right oval is narrowed by
		// 2*arcSideInset on its right edge only, and above density 2 it is shifted by one extra
		// pixel.
		if(MainActivity.density>2){
			canvas.drawArc(new RectF((viewWidth >> 3)+arcSideInset, viewHeight >> 5, (viewWidth >> 3) + bitmapWidth -arcSideInset, ((viewHeight >> 5)-arcInset) + bitmapHeight),
					0, processAngle, true, paint);
			canvas.drawArc(new RectF((viewWidth >> 1) + (viewWidth >> 3)+1, viewHeight >> 5, (viewWidth >> 1) + (viewWidth >> 3) - 2*arcSideInset + bitmapWidth +1,
					((viewHeight >> 5)-arcInset) + bitmapHeight),
					0, cpuAngle, true, paint);
		}else{
			canvas.drawArc(new RectF((viewWidth >> 3)+arcSideInset, viewHeight >> 5, (viewWidth >> 3) + bitmapWidth -arcSideInset, ((viewHeight >> 5)-arcInset) + bitmapHeight),
					0, processAngle, true, paint);
			canvas.drawArc(new RectF((viewWidth >> 1) + (viewWidth >> 3), viewHeight >> 5, (viewWidth >> 1) + (viewWidth >> 3) - 2*arcSideInset + bitmapWidth,
					((viewHeight >> 5)-arcInset) + bitmapHeight),
					0, cpuAngle, true, paint);
		}


		paint.setStyle(Style.FILL);
		paint.setColor(Color.parseColor("#ffcccc"));
		// Each bar is three passes over the same rect: light track, dark fill, black outline. The
		// track runs from width/4 - width/48 to width/2 + width/16, exactly width/4 + width/12
		// long, so a ratio of 1 fills it. For example, width 480 gives a track from 110 to 270,
		// and ramRatio 0.5 fills it to 190.
		canvas.drawRoundRect(
				new RectF(viewWidth/4-(viewWidth/48), (viewHeight/4) + (viewHeight/40), (viewWidth/2) + (viewWidth/16), (viewHeight/4) + (viewHeight/13))
				,5,5, paint);
		paint.setColor(Color.parseColor("#571b59"));
		canvas.drawRoundRect(
				new RectF(viewWidth/4-(viewWidth/48) , (viewHeight/4) + (viewHeight /40), viewWidth/4-(viewWidth/48) + (int) (ramRatio * ((viewWidth/4)+(viewWidth/12))),
						(viewHeight / 4) + (viewHeight / 13)),5,5, paint);
		paint.setStyle(Style.STROKE);
		// This width stays in effect for every outline that follows, including the final panel
		// border.
		paint.setStrokeWidth(viewWidth/120);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(
				new RectF(viewWidth/4-(viewWidth/48), (viewHeight/4) + (viewHeight/40), (viewWidth/2) + (viewWidth/16), (viewHeight/4) + (viewHeight/13))
				,5,5, paint);

		paint.setStyle(Style.FILL);
		paint.setColor(Color.parseColor("#ffcccc"));
		// The ROM bar repeats the RAM bar one row lower, between 3*height/8 + height/80 and
		// 3*height/8 + height/16.
		canvas.drawRoundRect(
				new RectF(viewWidth/4-(viewWidth/48), ((viewHeight/8)*3) + (viewHeight/80), (viewWidth/2) + (viewWidth/16), ((viewHeight/8)*3) + (viewHeight/16))
				,5,5, paint);
		paint.setColor(Color.parseColor("#571b59"));
		canvas.drawRoundRect(
				new RectF(viewWidth/4-(viewWidth/48) , ((viewHeight/8)*3) + (viewHeight /80), viewWidth/4-(viewWidth/48) + (int) (romRatio * ((viewWidth/4)+(viewWidth/12))),
						((viewHeight /8)*3) + (viewHeight / 16)),5,5, paint);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(
				new RectF(viewWidth/4-(viewWidth/48), ((viewHeight/8)*3) + (viewHeight/80), (viewWidth/2) + (viewWidth/16), ((viewHeight/8)*3) + (viewHeight/16))
				,5,5, paint);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.BLACK);
		// Black border around the memory panel. Its top is pushed down 3 px at density 0.75 and
		// height/400 otherwise, and its bottom matches the panel's bottom.
		if(MainActivity.density==0.75){
		canvas.drawRect(
				new Rect(viewWidth/80, (viewHeight/4)-(viewHeight/80)+3, (viewWidth-(viewWidth/80)), (viewHeight/2)-(viewHeight/80)),
				paint);
		}else{
			canvas.drawRect(
					new Rect(viewWidth/80, (viewHeight/4)-(viewHeight/80)+(viewHeight/400), (viewWidth-(viewWidth/80)), (viewHeight/2)-(viewHeight/80)),
					paint);
		}
		// Every onDraw call starts one more scheduled refresh, and that refresh's invalidate leads
		// to the next onDraw.
		new Thread(new RefreshLoop()).start();
		super.onDraw(canvas);
	}

	/**
	 * Reads process, CPU, RAM and ROM figures, derives the angles and ratios onDraw draws, then
	 * updates the notification. It runs in the constructor and, through ViewRefresher, on the
	 * handler's thread, and it does not invalidate by itself.
	 */
	final void refreshStats() {

		this.processMemoryReader = new ProcessMemoryReader();
		List<ActivityManager.RunningAppProcessInfo> procList = this.activityManager.getRunningAppProcesses();
		this.processMemoryTotal = 0;

		for (int i = 0; i < procList.size(); i++) {
			// An empty process list leaves the total at 0, which gives 0% and an empty wedge.
			this.processMemoryTotal += this.processMemoryReader.getProcessMemory(procList.get(i).pid);
		}

		this.totalCpu = this.systemStats.getCpuTime()[0];
		this.idleCpu = this.systemStats.getCpuTime()[1];

		// A zero total would divide by zero below; setting both values to 1 gives 0% busy and a 0°
		// CPU wedge.
		if (this.totalCpu == 0) {
			this.totalCpu = 1;
			this.idleCpu = 1;
		}

		this.totalRam = ProcessMemoryReader.getTotalMemory();

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);

		this.availableRam = mi.availMem;
		// MemoryInfo.availMem is in bytes, so the shift gives KB, the unit onDraw turns into MB
		// with /1024.
		this.availableRam >>= 10;

		this.totalRom = this.systemStats.getRomMemory()[0];
		this.availableRom = this.systemStats.getRomMemory()[1];

		this.totalRom >>= 10;
		this.availableRom >>= 10;

		// processMemoryTotal / 100 is integer division before the 3.6 scale, so 5099 becomes 50
		// and then 180°. Totals of 10100 or more exceed 360° and are capped.
		this.processAngle = (float) ((processMemoryTotal / 100) * 3.6);

		if (this.processAngle > 360) {
			this.processAngle = 360;
		}

		// For example, total 1000 and idle 750 give 0.25 of the time busy, which is 90°.
		this.cpuAngle = ((float) (totalCpu - idleCpu) / (float) totalCpu) * 360;
		
		// Available over total, so the bars show free space: 128 MB free of 512 MB gives 0.25.
		this.ramRatio = (float) availableRam / (float) totalRam;
		this.romRatio = (float) availableRom / (float) totalRom;

		// Devices with at least 400 MB of RAM warn below 20% free, smaller ones below 10%
		if ((this.totalRam >> 10) >= 400) {
			if (this.ramRatio < 0.2) {
				// totalRam >> 10 is compared as MB, so 524288 becomes 512 and selects this branch.
				// showNotification is called on every refresh while free RAM stays below the
				// threshold, not only when it first drops.
				systemStats.showNotification(this.context, notificationManager, new Intent(this.context, MainActivity.class),
						this.context.getResources().getString(R.string.optimizenotify),
						this.context.getResources().getString(R.string.processmanager),
						this.context.getResources().getString(R.string.low_memory), R.drawable.process, R.drawable.icon);

				lowMemoryAlerted = true;
			} else {
				// Cancels by id R.drawable.process on every refresh at or above the threshold,
				// whether or not a notification was shown.
				notificationManager.cancel(R.drawable.process);
			}
		} else {
			// On a 256 MB device, a ratio of 0.15 cancels rather than alerts; only a ratio below
			// 0.1 posts the notification.
			if (this.ramRatio < 0.1) {
				systemStats.showNotification(this.context, notificationManager, new Intent(this.context, MainActivity.class),
						this.context.getResources().getString(R.string.optimizenotify),
						this.context.getResources().getString(R.string.processmanager),
						this.context.getResources().getString(R.string.low_memory), R.drawable.process, R.drawable.icon);

				lowMemoryAlerted = true;
			} else {
				notificationManager.cancel(R.drawable.process);
			}	
		}
				
	}
}
