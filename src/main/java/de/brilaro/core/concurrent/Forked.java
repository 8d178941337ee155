/*
 * fork runs one job on a new daemon thread named forked and returns it already started; forked
 * wraps each Job as a Callable and hands the list to a fixed pool's invokeAll. An interrupt ends a
 * forked job silently, and the pool is always shut down on the way out.
 */
package de.brilaro.core.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.LoggerFactory;

public final class Forked {

	public interface Job {
		void run() throws InterruptedException;
	}

	public static Thread fork(Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (InterruptedException ignored) {
			} catch (RuntimeException e) {
				// a failing job ends its own thread only
				LoggerFactory.getLogger(Forked.class).error("forked job failed", e);
			}
		}, "forked");
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * Runs the jobs, at most parallelism at once, and returns when all are done. A failing job is
	 * logged and the others go on.
	 */
	public static void forked(List<Job> jobs, int parallelism) throws InterruptedException {
		List<Callable<Void>> calls = new ArrayList<>();
		for (Job job : jobs) {
			calls.add(() -> {
				job.run();
				return null;
			});
		}
		// Thread count is parallelism capped by the job count, and at least 1 because a fixed pool
		// rejects 0: parallelism 4 gives 4 threads for 10 jobs, 2 for 2 jobs and 1 for none.
		ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, Math.min(parallelism, calls.size())));
		try {
			for (Future<Void> f : pool.invokeAll(calls)) {
				try {
					f.get();
				} catch (ExecutionException e) {
					LoggerFactory.getLogger(Forked.class).error("forked job failed", e.getCause());
				}
			}
		} finally {
			pool.shutdownNow();
		}
	}
}
