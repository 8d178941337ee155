package de.brilaro.core.concurrent;

import java.util.List;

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

	public static void forked(List<Job> jobs, int parallelism) throws InterruptedException {
		throw new UnsupportedOperationException("missing");
	}
}
