/*
 * Error matching helpers: matchTrace walks an error and its cause chain, trying Matcher instances
 * built by is and unmatched. An error may be a Throwable or an Err value, and cause steps through
 * both kinds.
 */
package std;

import java.util.function.Function;

public final class Lang {

	public interface Matcher<R> {
		boolean matches(Object err);

		R apply(Object err);
	}

	// The first matcher that takes the error or one of its causes answers; else the unmatched fallback (null without one).
	@SafeVarargs
	public static <R> R matchTrace(Object err, Matcher<R>... matchers) {
		// The outer loop walks the cause chain, so an outer error matched by a later matcher wins
		// over an inner error matched by an earlier one.
		for (Object e = err; e != null; e = cause(e)) {
			for (Matcher<R> m : matchers) {
				// The fallback is skipped here even when listed first, so it answers only once no
				// cause matched, and it receives the original err, not the deepest cause.
				if (!(m instanceof Unmatched) && m.matches(e)) {
					return m.apply(e);
				}
			}
		}
		for (Matcher<R> m : matchers) {
			if (m instanceof Unmatched) {
				return m.apply(err);
			}
		}
		return null;
	}

	private static Object cause(Object e) {
		if (e instanceof Throwable) {
			return ((Throwable) e).getCause();
		}
		// For an Err, the next step is the cause of its exception, skipping that exception itself;
		// any other object ends the chain.
		return e instanceof Err ? ((Err<?>) e).asException().getCause() : null;
	}

	private interface Unmatched<R> extends Matcher<R> {
	}

	public static <R> Matcher<R> unmatched(Function<Object, R> fallback) {
		return new Unmatched<R>() {
			public boolean matches(Object err) {
				return true;
			}

			public R apply(Object err) {
				return fallback.apply(err);
			}
		};
	}

	public static <E, R> Matcher<R> is(Class<E> type, Function<? super E, R> fn) {
		return is(type, null, fn);
	}

	// kind (may be null: any) is compared with the error's getType().
	public static <E, R> Matcher<R> is(Class<E> type, Enum<?> kind, Function<? super E, R> fn) {
		return new Matcher<R>() {
			public boolean matches(Object err) {
				if (!type.isInstance(err)) {
					return false;
				}
				try {
					// getType is looked up by reflection, and if it is missing or fails the
					// matcher declines; kind is compared by identity, which suits enum constants.
					return kind == null || kind == err.getClass().getMethod("getType").invoke(err);
				} catch (ReflectiveOperationException e) {
					return false;
				}
			}

			public R apply(Object err) {
				return fn.apply(type.cast(err));
			}
		};
	}
}
