/*
 * Home-screen widget provider. Each update binds the widget's btn_widget to a broadcast with the
 * action systemoptimize.widget.click. When that broadcast comes back to onReceive, it starts
 * OptimizeProgressActivity in a new task.
 */
package com.calrevel.OptimizerForGirls;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SystemOptimizeWidget extends AppWidgetProvider
{

	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds)
	{
		Intent intent = new Intent("systemoptimize.widget.click");
		// Request code 0 with no flags, so every update for all widget ids uses the same broadcast
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		remoteViews.setOnClickPendingIntent(R.id.btn_widget, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(action.equals("systemoptimize.widget.click"))
		{
			intent = new Intent(context,OptimizeProgressActivity.class);
			// A receiver's context is not an activity, so starting one from here needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		super.onReceive(context, intent);
	}	
	
	
}
