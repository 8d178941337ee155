/*
 * Starts services declared by Module objects and runs one-shot callbacks when services reach a
 * status. declare fills each require field with a handle back here, remembers an Executor field,
 * and turns each export field into an Entry. An entry needs all of the module's require types plus
 * its @After classes. update runs after declare, start, watch and each finished factory: it starts
 * every Declared entry whose needs are all Running and posts every watch that is met. Entries and
 * watches are guarded by this container's monitor, and a static weak map finds the container of an
 * owner.
 */
package std.services;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import org.slf4j.LoggerFactory;

import std.concurrent.Exec;
import std.concurrent.Executor;

/**
 * Services of one owner (the activity). Exports start once start() ran and everything they
 * require or come @After is Running. Lookups match any export assignable to the requested class.
 */
public class ServiceContainer {

	public enum ServiceStatus {
		Declared, Starting, Running
	}

	/**
	 * Weak keys drop an owner that is otherwise unreachable even without destroy(); the map is
	 * guarded by synchronizing on itself.
	 */
	private static final Map<Object, ServiceContainer> sByOwner = new WeakHashMap<>();

	private final List<Entry> mEntries = new ArrayList<>();
	private final List<Watch> mWatches = new ArrayList<>();
	private Object mOwner;
	private boolean mStarted;
	private boolean mDestroyed;

	private static final class Entry {
		final Class<?> mKey;
		final ServiceDSL.export<?> mFactory;
		final Executor mExecutor;
		final List<Class<?>> mNeeds;
		/**
		 * Goes from Declared to Starting under the lock in update, then to Running once the
		 * factory returns non-null. A factory that throws or returns null leaves the entry
		 * Starting, so entries needing it stay Declared.
		 */
		ServiceStatus mStatus = ServiceStatus.Declared;
		Object mInstance;

		Entry(Class<?> key, ServiceDSL.export<?> factory, Executor executor, List<Class<?>> needs) {
			mKey = key;
			mFactory = factory;
			mExecutor = executor;
			mNeeds = needs;
		}
	}

	private static final class Watch {
		final ServiceDSL.Condition mCondition;
		final Class<?>[] mArgs;
		final Consumer<Object[]> mCallback;

		Watch(ServiceDSL.Condition condition, Class<?>[] args, Consumer<Object[]> callback) {
			mCondition = condition;
			mArgs = args;
			mCallback = callback;
		}
	}

	/**
	 * Services.runOnce(owner, …) finds this container through its owner until destroy().
	 */
	public ServiceContainer(Object owner) {
		mOwner = owner;
		synchronized (sByOwner) {
			sByOwner.put(owner, this);
		}
	}

	public static ServiceContainer of(Object owner) {
		ServiceContainer c;
		synchronized (sByOwner) {
			// A container passed as owner is returned as is, so Services.runOnce accepts either
			// the owner or the container.
			c = owner instanceof ServiceContainer ? (ServiceContainer) owner : sByOwner.get(owner);
		}
		// Reached before the container is created, after destroy(), or once the owner has been
		// collected.
		if (c == null) {
			throw new IllegalStateException("no live service container for " + owner);
		}
		return c;
	}

	public void declare(ServiceDSL.Module module) {
		Executor executor = null;
		List<Class<?>> needs = new ArrayList<>();
		List<Field> exports = new ArrayList<>();
		try {
			for (Field f : module.getClass().getDeclaredFields()) {
				// Static fields and synthetic ones, such as an inner class's reference to its
				// outer instance, are skipped.
				if (f.isSynthetic() || Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				// Fields match by exact declared type, so a field declared as a subclass of
				// require or export is neither filled nor registered.
				if (f.getType() == ServiceDSL.require.class) {
					ServiceDSL.require<Object> r = new ServiceDSL.require<>();
					r.mContainer = this;
					r.mType = rawArgument(f);
					needs.add(r.mType);
					f.set(module, r);
				} else if (f.getType() == ServiceDSL.export.class) {
					exports.add(f);
				} else if (Executor.class.isAssignableFrom(f.getType())) {
					// The executor is read from the module now, so it must be set before declare.
					// If there are several, the last in reflection order wins; with none, exports
					// use Exec.inBackground().
					executor = (Executor) f.get(module);
				}
			}
			synchronized (this) {
				for (Field f : exports) {
					// Each export gets its own copy of the needs, so one export's @After classes
					// don't apply to another.
					List<Class<?>> n = new ArrayList<>(needs);
					ServiceDSL.After after = f.getAnnotation(ServiceDSL.After.class);
					if (after != null) {
						n.addAll(Arrays.asList(after.value()));
					}
					// Keyed by the field's type argument, so export<Foo> registers Foo. The
					// factory is read now, so the field must be set before declare.
					mEntries.add(new Entry(rawArgument(f), (ServiceDSL.export<?>) f.get(module),
							executor != null ? executor : Exec.inBackground(), n));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// Lets the new exports start at once when start() has already run.
		update();
	}

	public void start() {
		synchronized (this) {
			mStarted = true;
		}
		update();
	}

	/**
	 * After this, update does nothing and posted callbacks are skipped. A factory already running
	 * may still finish and mark its entry Running.
	 */
	public void destroy() {
		synchronized (this) {
			mDestroyed = true;
		}
		synchronized (sByOwner) {
			sByOwner.remove(mOwner);
		}
	}

	public synchronized boolean isDestroyed() {
		return mDestroyed;
	}

	/**
	 * The running service assignable to the type, or null.
	 */
	public synchronized <T> T get(Class<T> type) {
		Entry e = find(type, ServiceStatus.Running);
		return e == null ? null : type.cast(e.mInstance);
	}

	void watch(ServiceDSL.Condition condition, Class<?>[] args, Consumer<Object[]> callback) {
		synchronized (this) {
			if (mDestroyed) {
				throw new IllegalStateException("service container destroyed");
			}
			mWatches.add(new Watch(condition, args, callback));
		}
		update();
	}

	private Entry find(Class<?> type, ServiceStatus least) {
		for (Entry e : mEntries) {
			// A match needs a status at least the one asked for (Declared < Starting < Running by
			// ordinal) and a type that is a supertype of the key or of the instance. The first
			// match in declaration order wins, and the instance check finds services by interfaces
			// their key doesn't name.
			if (e.mStatus.ordinal() >= least.ordinal()
					&& (type.isAssignableFrom(e.mKey) || type.isInstance(e.mInstance))) {
				return e;
			}
		}
		return null;
	}

	/**
	 * An empty list counts as all running, so an export with no needs starts at the first update
	 * after start().
	 */
	private boolean allRunning(List<Class<?>> types) {
		for (Class<?> t : types) {
			if (find(t, ServiceStatus.Running) == null) {
				return false;
			}
		}
		return true;
	}

	private void update() {
		List<Entry> ready = new ArrayList<>();
		synchronized (this) {
			// Before start() or after destroy() nothing is started or posted; earlier declarations
			// and watches wait for the next update.
			if (!mStarted || mDestroyed) {
				return;
			}
			for (Entry e : mEntries) {
				// Marking Starting under the lock keeps two concurrent updates from starting the
				// same entry twice.
				if (e.mStatus == ServiceStatus.Declared && allRunning(e.mNeeds)) {
					e.mStatus = ServiceStatus.Starting;
					ready.add(e);
				}
			}
			// Iterates over a copy because met watches are removed from mWatches inside the loop.
			for (Watch w : new ArrayList<>(mWatches)) {
				// The condition's status is a minimum, so ifExport(Foo.class, Starting) is also
				// met once Foo is Running.
				if (find(w.mCondition.mServiceType, w.mCondition.mStatus) != null && allRunning(Arrays.asList(w.mArgs))) {
					mWatches.remove(w);
					Object[] values = new Object[w.mArgs.length];
					for (int i = 0; i < values.length; i++) {
						// get re-enters this monitor, which the holding thread may do. The values
						// are taken now, while the lock guarantees they are running.
						values[i] = get(w.mArgs[i]);
					}
					// Callbacks are always posted, never run inside the caller; posted under the lock, they run in the
					// order they became ready, whichever thread found them.
					Exec.inMain().execute(() -> {
						// Checked when the callback runs, so a destroy() between posting and
						// running drops it.
						if (!isDestroyed()) {
							w.mCallback.accept(values);
						}
					});
				}
			}
		}
		// Factories run outside the lock, so a slow create() doesn't block other threads from
		// looking up or declaring.
		for (Entry e : ready) {
			e.mExecutor.execute(() -> run(e));
		}
	}

	private void run(Entry e) {
		Object instance = null;
		try {
			instance = e.mFactory.create();
		} catch (Throwable t) {
			LoggerFactory.getLogger(ServiceContainer.class).error("export " + e.mKey.getName() + " failed", t);
		}
		// Only a non-null instance moves the entry to Running and triggers update, which may start
		// entries and watches waiting on it.
		if (instance != null) {
			synchronized (this) {
				e.mInstance = instance;
				e.mStatus = ServiceStatus.Running;
			}
			update();
		}
	}

	private static Class<?> rawArgument(Field f) {
		// Takes the field's first type argument: Foo for export<Foo> and List for
		// require<List<String>>. A type variable or wildcard gives Object.class. A field without
		// type arguments makes the ParameterizedType cast throw ClassCastException.
		Type t = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
		if (t instanceof ParameterizedType) {
			t = ((ParameterizedType) t).getRawType();
		}
		return t instanceof Class ? (Class<?>) t : Object.class;
	}
}
