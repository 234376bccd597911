package com.calrevel.OptimizerForGirls.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost code run. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
