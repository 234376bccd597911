package com.calrevel.OptimizerForGirls.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets the framework's own TabActivity code run. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
