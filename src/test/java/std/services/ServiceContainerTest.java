/*
 * Robolectric tests of ServiceContainer. Each module is an anonymous ServiceDSL.Module whose
 * fields declare what it needs (require), what it builds (export factories), where it runs (an
 * Executor) and what it waits for (@After). start builds exports asynchronously, so each test
 * polls with until before asserting, and runOnce callbacks run on the main looper.
 */
package std.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import std.concurrent.Exec;
import std.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceContainerTest {

	static class Base<T> {
	}

	/**
	 * Sub is a Base<String>, yet it satisfies the require of Base<Integer> below.
	 */
	static class Sub extends Base<String> {
	}

	static class User {
		final Base<?> mBase;
		/**
		 * Records the thread that built the User, so the test can check the module's executor.
		 */
		final Thread mThread = Thread.currentThread();

		User(Base<?> base) {
			mBase = base;
		}
	}

	private final ServiceContainer mContainer = new ServiceContainer(this);

	private static void until(BooleanSupplier done) throws InterruptedException {
		// Drains the main looper every 10 ms, at most 500 times (about 5 s), then fails if the
		// condition still does not hold.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void requireIsInjectedLazilyAndFindsSubtypeOnTheModuleExecutor() throws Exception {
		mContainer.declare(new ServiceDSL.Module() {
			ServiceDSL.require<Base<Integer>> base;
			Executor looper = Exec.inMain();
			ServiceDSL.export<User> user = () -> new User(base.require());
		});
		mContainer.declare(new ServiceDSL.Module() {
			ServiceDSL.export<Sub> sub = Sub::new;
		});
		mContainer.start();
		until(() -> mContainer.get(User.class) != null);
		assertSame(mContainer.get(Base.class), mContainer.get(User.class).mBase);
		assertSame(Looper.getMainLooper().getThread(), mContainer.get(User.class).mThread);
	}

	@Test
	public void exportWaitsForAfterClasses() throws Exception {
		List<String> order = new ArrayList<>();
		mContainer.declare(new ServiceDSL.Module() {
			// Sub's factory sleeps 100 ms, yet "sub" must be recorded before "user".
			@ServiceDSL.After(Sub.class)
			ServiceDSL.export<User> user = () -> {
				order.add("user");
				return new User(null);
			};
		});
		mContainer.declare(new ServiceDSL.Module() {
			ServiceDSL.export<Sub> sub = () -> {
				Thread.sleep(100);
				order.add("sub");
				return new Sub();
			};
		});
		mContainer.start();
		until(() -> mContainer.get(User.class) != null);
		assertEquals(List.of("sub", "user"), order);
	}

	@Test
	public void runOnceFiresOncePostedOnMain() throws Exception {
		mContainer.declare(new ServiceDSL.Module() {
			ServiceDSL.export<Sub> sub = Sub::new;
		});
		mContainer.start();
		until(() -> mContainer.get(Sub.class) != null);
		AtomicInteger calls = new AtomicInteger();
		Services.runOnce(this, ServiceDSL.ifExport(Base.class, ServiceContainer.ServiceStatus.Running), Sub.class, s -> {
			assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
			calls.incrementAndGet();
		});
		// There is no call right after registering; the call later comes on the main thread.
		assertEquals(0, calls.get());
		mContainer.declare(new ServiceDSL.Module() {
			ServiceDSL.export<User> user = () -> new User(null);
		});
		until(() -> mContainer.get(User.class) != null && calls.get() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The count is still 1 after the new module and a further drain, so the callback fired
		// only once.
		assertEquals(1, calls.get());
		mContainer.destroy();
		try {
			Services.runOnce(this, ServiceDSL.ifExport(Sub.class, ServiceContainer.ServiceStatus.Running), () -> { });
			// The AssertionError isn't caught below, so the test fails unless runOnce on a
			// destroyed container throws IllegalStateException.
			throw new AssertionError("no IllegalStateException");
		} catch (IllegalStateException expected) {
		}
	}
}
