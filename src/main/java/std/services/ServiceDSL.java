package std.services;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class ServiceDSL {

	public abstract static class Module {
	}

	// The container sets require fields by reflection.
	public static class require<T> {
		public T require() {
			throw new UnsupportedOperationException("missing");
		}
	}

	@FunctionalInterface
	public interface export<T> {
		T create() throws Exception;
	}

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

	public static Condition ifExport(Class<?> serviceType, ServiceContainer.ServiceStatus status) {
		return new Condition(serviceType, status);
	}
}
