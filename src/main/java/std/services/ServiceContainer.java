package std.services;

public class ServiceContainer {

	public enum ServiceStatus {
		Declared, Starting, Running
	}

	public void declare(ServiceDSL.Module module) {
		throw new UnsupportedOperationException("missing");
	}
}
