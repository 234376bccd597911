/*
 * Runs one refresh step on the Handler's thread: it reloads the outer view's statistics, then
 * invalidates the view so the next onDraw redraws and reschedules.
 */
package com.calrevel.OptimizerForGirls.view;

 class ViewRefresher implements Runnable {
	     	final SystemOptimizeView.RefreshLoop owner;

	     	ViewRefresher(SystemOptimizeView.RefreshLoop owner) {
	     		this.owner = owner;
	     	}

	     	@Override
	     	public void run() {
	     		owner.outerView.refreshStats();
	     		owner.outerView.invalidate();
	     	}
	     }
