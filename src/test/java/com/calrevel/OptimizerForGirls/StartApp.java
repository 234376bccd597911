package com.calrevel.OptimizerForGirls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric plays the device. It installs a few apps with cache files, runs them as
 * processes, launches the manifest's launcher activity, shows each tab in turn and writes a PNG
 * of each screen under target/screens. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestDevice.setAvailableMemory(0.45);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4000000, 1500000, 1500000);
		TestDevice.installApp("org.example.notes", "Notes", false);
		TestDevice.installApp("org.example.camera", "Camera", false);
		TestDevice.writeCache("org.example.notes", "pages.tmp", 350000);
		TestDevice.writeCache("org.example.camera", "thumbs.tmp", 1200000);
		TestDevice.setProcesses("org.example.notes", "org.example.camera");

		Intent launch = TestDevice.context().getPackageManager()
				.getLaunchIntentForPackage(TestDevice.context().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		TabActivity main = (TabActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		File folder = new File("target/screens");
		folder.mkdirs();
		for (String tab : new String[] { "main", "process", "cache" }) {
			main.getTabHost().setCurrentTabByTag(tab);
			// The cache list loads in the background: wait for it before the picture.
			for (int i = 0; i < 50; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			View screen = main.getWindow().getDecorView();
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File file = new File(folder, tab + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen of tab " + tab + ": " + file.getAbsolutePath());
		}
	}
}
