package std;

public class Optional<T> {

	public boolean isPresent() {
		throw new UnsupportedOperationException("missing");
	}

	public T get() {
		throw new UnsupportedOperationException("missing");
	}

	public T asNullable() {
		throw new UnsupportedOperationException("missing");
	}
}
