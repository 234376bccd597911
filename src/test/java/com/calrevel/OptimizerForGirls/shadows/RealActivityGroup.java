package com.calrevel.OptimizerForGirls.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the framework's own ActivityGroup code run, so tabs start their activities. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
