/*
 * Finds the device's physical memory from the kernel's meminfo table and falls back to the VM's
 * heap limit when that fails.
 */
package com.brilaro.wdg;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryManager {
    // Bytes, from the first line of /proc/meminfo ("MemTotal: <n> kB"); the heap limit where it cannot be read.
    public static long getPhysicalMemorySize() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // Strips every non-digit and converts kB to bytes: "MemTotal: 2048 kB" gives 2048 *
            // 1024 = 2097152. A missing first line or one with no number throws a
            // RuntimeException, which the catch handles.
            return Long.parseLong(r.readLine().replaceAll("\\D", "")) * 1024;
        } catch (IOException | RuntimeException e) {
            return Runtime.getRuntime().maxMemory();
        }
    }
}
