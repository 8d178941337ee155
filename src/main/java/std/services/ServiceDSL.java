/*
 * Types a module uses with ServiceContainer: require fields the container fills, export factories,
 * @After naming extra classes an export waits for, and Condition values from ifExport for
 * Services.runOnce.
 */
package std.services;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class ServiceDSL {

	public abstract static class Module {
	}

	// The container sets require fields by reflection; the service is looked up when asked for.
	public static class require<T> {
		ServiceContainer mContainer;
		Class<?> mType;

		@SuppressWarnings("unchecked")
		public T require() {
			// Looked up on every call; until the required type is Running this throws
			// IllegalStateException.
			Object service = mContainer.get(mType);
			if (service == null) {
				throw new IllegalStateException(mType.getName() + " is not running");
			}
			return (T) service;
		}
	}

	@FunctionalInterface
	public interface export<T> {
		T create() throws Exception;
	}

	/**
	 * Runtime retention lets ServiceContainer.declare read the annotation by reflection and add
	 * its classes to that one export's needs.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface After {
		Class<?>[] value();
	}

	public static final class Condition {
		final Class<?> mServiceType;
		final ServiceContainer.ServiceStatus mStatus;

		Condition(Class<?> serviceType, ServiceContainer.ServiceStatus status) {
			mServiceType = serviceType;
			mStatus = status;
		}
	}

	/**
	 * The status is a minimum: the condition holds once some matching export has reached it or a
	 * later status.
	 */
	public static Condition ifExport(Class<?> serviceType, ServiceContainer.ServiceStatus status) {
		return new Condition(serviceType, status);
	}
}
