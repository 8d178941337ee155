/*
 * Typed front ends to ServiceContainer.watch for zero, one and three service arguments.
 */
package std.services;

/**
 * Runs a callback once, on the main thread, when the owner's container meets the condition and
 * the given service classes are running. Throws IllegalStateException when the owner is gone.
 */
public final class Services {

	public interface Cb1<A> {
		void call(A a);
	}

	public interface Cb3<A, B, C> {
		void call(A a, B b, C c);
	}

	public static void runOnce(Object owner, ServiceDSL.Condition c, Runnable r) {
		// An empty argument array means only the condition has to hold.
		ServiceContainer.of(owner).watch(c, new Class<?>[0], v -> r.run());
	}

	public static <A> void runOnce(Object owner, ServiceDSL.Condition c, Class<A> a, Cb1<A> cb) {
		// The values come from ServiceContainer.get, which matches any running service assignable
		// to the class, and are cast back to the requested classes.
		ServiceContainer.of(owner).watch(c, new Class<?>[]{a}, v -> cb.call(a.cast(v[0])));
	}

	public static <A, B, C> void runOnce(Object owner, ServiceDSL.Condition c, Class<A> a, Class<B> b, Class<C> cc, Cb3<A, B, C> cb) {
		ServiceContainer.of(owner).watch(c, new Class<?>[]{a, b, cc}, v -> cb.call(a.cast(v[0]), b.cast(v[1]), cc.cast(v[2])));
	}
}
