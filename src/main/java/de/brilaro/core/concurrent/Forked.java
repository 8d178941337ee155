package de.brilaro.core.concurrent;

import java.util.List;

public final class Forked {

	public interface Job {
		void run() throws InterruptedException;
	}

	public static Thread fork(Job job) {
		throw new UnsupportedOperationException("missing");
	}

	public static void forked(List<Job> jobs, int parallelism) throws InterruptedException {
		throw new UnsupportedOperationException("missing");
	}
}
