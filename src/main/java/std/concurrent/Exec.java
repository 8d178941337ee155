package std.concurrent;

import java.util.concurrent.ExecutorService;

public final class Exec {

	public static Executor inMain() {
		throw new UnsupportedOperationException("missing");
	}

	public static Executor inBackground() {
		throw new UnsupportedOperationException("missing");
	}

	public static Executor inMainBackground() {
		throw new UnsupportedOperationException("missing");
	}

	public static Executor from(ExecutorService service) {
		throw new UnsupportedOperationException("missing");
	}
}
