/*
 * Start screen with one button that opens OptimizeProgressActivity; it also attaches an
 * OpenXAdView to the openxad container. The static firstBackPress makes the screen need two back
 * or home presses before it finishes. onPause re-arms that flag and sets MainActivity.exitPending.
 */
package com.calrevel.OptimizerForGirls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.menue.adlibs.openxad.OpenXAdView;
import com.menue.adlibs.openxad.f;

public class SystemOptimizeActivity extends Activity implements OnClickListener
{
	private Button optimizeButton;
	/**
	 * Static, so the two-press state survives across instances. ProcessManagerActivity resets it
	 * to true in its onCreate, and this screen in its onPause.
	 */
	public static Boolean firstBackPress = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemoptimize);
		optimizeButton = (Button) findViewById(R.id.btn_optimize);
		optimizeButton.setOnClickListener(this);
		
		f mFloat = new f(this);
		mFloat.a(getPackageName(), this, 30, false);
		LinearLayout linearLayout = new LinearLayout(this);
		OpenXAdView advertiseView = new OpenXAdView(this, null);
		linearLayout.addView(advertiseView);
		ViewGroup layout = (ViewGroup) findViewById(R.id.openxad);
		layout.addView(linearLayout);
	}

	
	
	@Override
	protected void onPause()
	{
		// Leaving the screen resets the two-press sequence, so the next visit starts with the hint
		// again.
		MainActivity.exitPending = true;
		firstBackPress = true;
		super.onPause();
	}



	@Override
	protected void onResume()
	{
		super.onResume();
	}



	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(this,OptimizeProgressActivity.class);
		startActivity(intent);
		
	}

	
	  /**
	   * Returns false for every key, so the platform's default handling still runs after the hint
	   * or the finish.
	   */
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	   {
		   // the first back/home press only shows a hint, the second one finishes
		   if(keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME)
		   {
			   // Example: the first back press shows the touchagain toast and clears the flag, and
			   // a second press before any pause calls finish.
			   if(firstBackPress )
				{
					firstBackPress = false;
					Toast.makeText(this, R.string.touchagain, Toast.LENGTH_SHORT).show();
				}
				else{
					finish();
				}
				
		   }
	
		return false;
	}
	  
	 

	
 

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}
}
