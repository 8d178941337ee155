/*
 * Minimal executor interface; Exec adapts ExecutorService and the Android main looper to it.
 */
package std.concurrent;

public interface Executor {
	void execute(Runnable work);
}
