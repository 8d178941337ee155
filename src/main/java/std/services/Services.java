package std.services;

public final class Services {

	public interface Cb1<A> {
		void call(A a);
	}

	public interface Cb3<A, B, C> {
		void call(A a, B b, C c);
	}

	public static void runOnce(Object owner, ServiceDSL.Condition c, Runnable r) {
		throw new UnsupportedOperationException("missing");
	}

	public static <A> void runOnce(Object owner, ServiceDSL.Condition c, Class<A> a, Cb1<A> cb) {
		throw new UnsupportedOperationException("missing");
	}

	public static <A, B, C> void runOnce(Object owner, ServiceDSL.Condition c, Class<A> a, Class<B> b, Class<C> cc, Cb3<A, B, C> cb) {
		throw new UnsupportedOperationException("missing");
	}
}
