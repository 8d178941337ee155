package std;

import java.util.function.Function;

public final class Lang {

	public interface Matcher<R> {
		boolean matches(Object err);

		R apply(Object err);
	}

	@SafeVarargs
	public static <R> R matchTrace(Object err, Matcher<R>... matchers) {
		throw new UnsupportedOperationException("missing");
	}

	public static <R> Matcher<R> unmatched(Function<Object, R> fallback) {
		throw new UnsupportedOperationException("missing");
	}

	public static <E, R> Matcher<R> is(Class<E> type, Function<? super E, R> fn) {
		throw new UnsupportedOperationException("missing");
	}

	public static <E, R> Matcher<R> is(Class<E> type, Enum<?> kind, Function<? super E, R> fn) {
		throw new UnsupportedOperationException("missing");
	}
}
