/*
 * interrupt only asks the old thread to stop, so both may run side by side for a while; the new
 * thread takes the caller's daemon status.
 */
package de.brilaro.core.concurrent;

public final class ThreadUtils {

	// Interrupts the previous thread (if any) and runs the task on a new one, without waiting.
	public static Thread switchThread(Thread previous, Runnable task) {
		if (previous != null) {
			previous.interrupt();
		}
		Thread t = new Thread(task, "switchThread");
		t.start();
		return t;
	}
}
