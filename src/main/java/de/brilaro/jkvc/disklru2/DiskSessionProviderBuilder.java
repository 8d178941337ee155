package de.brilaro.jkvc.disklru2;

import java.io.File;

public class DiskSessionProviderBuilder {

	public DiskSessionProviderBuilder setDirectory(File dir) {
		throw new UnsupportedOperationException("missing");
	}

	public void register(String alias) {
		throw new UnsupportedOperationException("missing");
	}
}
