package com.calrevel.OptimizerForGirls.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory figures read from /proc: a process's resident memory and the device's total RAM.
 */
public class ProcessMemoryReader {

	/** Read once for this reader, not once for every process it measures. */
	private final long total = getTotalMemory();

	/** The process's share of total RAM in hundredths of a percent; 0 without a /proc entry. */
	public int getProcessMemory(int pid) {
		return total == 0 ? 0 : (int) (getResidentMemory(pid) * 10000 / total);
	}

	/** VmRSS of /proc/&lt;pid&gt;/status in KB; 0 without a readable entry. */
	public static long getResidentMemory(int pid) {
		return readKilobytes("/proc/" + pid + "/status", "VmRSS:");
	}

	/** MemTotal of /proc/meminfo in KB. */
	public static long getTotalMemory() {
		return readKilobytes("/proc/meminfo", "MemTotal:");
	}

	private static long readKilobytes(String path, String key) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith(key)) {
						return Long.parseLong(line.substring(key.length()).replace("kB", "").trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// No such process, or no /proc: counts as nothing.
		}
		return 0;
	}
}
