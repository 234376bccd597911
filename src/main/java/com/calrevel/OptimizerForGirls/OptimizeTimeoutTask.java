/*
 * Timer task that cancels the activity's finish timer and closes the activity when it fires.
 */
package com.calrevel.OptimizerForGirls;

import java.util.TimerTask;

class OptimizeTimeoutTask extends TimerTask {

	final OptimizeProgressActivity activity;
	
	OptimizeTimeoutTask(OptimizeProgressActivity a) {
		this.activity = a;
	}
	
	@Override
	public void run() {
		
		activity.finishTimer.cancel();
		
		activity.finish();
		
	}
}
