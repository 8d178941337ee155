package std.concurrent;

public class FlatLock {

	public boolean tryLock() {
		throw new UnsupportedOperationException("missing");
	}
}
