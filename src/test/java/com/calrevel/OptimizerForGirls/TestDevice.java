/*
 * Stages the Robolectric device through its shadows: memory info scaled to the host's RAM,
 * installed packages with labels, icons and system flags, running processes, and cache files on
 * external storage. It also pumps the main looper, alone or in a polling wait. Tests call these
 * helpers before building activities, and the shadows keep what they set for the rest of that
 * test.
 */
package com.calrevel.OptimizerForGirls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calrevel.OptimizerForGirls.util.ProcessMemoryReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Sets up the device that the tests run on: memory, installed apps, processes, cache files. */
final class TestDevice {

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static ActivityManager activityManager() {
		return (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** Available memory as this share of the machine's real RAM. */
	static void setAvailableMemory(double share) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// getTotalMemory is multiplied by 1024 to give bytes; for example, 8,000,000 with share
		// 0.5 gives totalMem 8,192,000,000 and availMem 4,096,000,000.
		info.totalMem = ProcessMemoryReader.getTotalMemory() * 1024;
		info.availMem = (long) (info.totalMem * share);
		shadowOf(activityManager()).setMemoryInfo(info);
	}

	static void installApp(String packageName, String label, boolean system) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageName;
		packageInfo.applicationInfo.nonLocalizedLabel = label;
		// FLAG_SYSTEM is what keeps such an app out of the process list while the system-process
		// setting is off.
		packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(context().getPackageManager()).installPackage(packageInfo);
		shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
	}

	/** Running processes of these packages; each carries a real pid of this machine. */
	static void setProcesses(String... packageNames) {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		// Every listed process gets the test JVM's pid, so /proc reads for any row return this
		// JVM's real figures.
		int pid = (int) ProcessHandle.current().pid();
		for (String packageName : packageNames) {
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
					packageName, pid, new String[] { packageName });
			processes.add(process);
		}
		shadowOf(activityManager()).setProcesses(processes);
	}

	static File writeCache(String packageName, String name, int bytes) throws IOException {
		// Files go in Android/data/<package>/cache under external storage, with folders created as
		// needed.
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache");
		folder.mkdirs();
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		// Writes that many zero bytes, so the file's length equals bytes.
		out.write(new byte[bytes]);
		out.close();
		return file;
	}

	/** Runs the main looper until the condition holds, while background work goes on; 10 s at most. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms is about 10 s; sleeping gives background threads time, and idling
		// runs what they posted to the main thread.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		// Checks once more after the last round and fails the test with a message if the condition
		// still does not hold.
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TestDevice() {
	}
}
