/*
 * register fixes the directory and a new lock at call time, and sessions from one register call
 * share that lock.
 */
package de.brilaro.jkvc.disklru2;

import de.brilaro.jkvc.SessionManager;

import java.io.File;

public class DiskSessionProviderBuilder {
	private File mDirectory;

	public DiskSessionProviderBuilder setDirectory(File dir) {
		mDirectory = dir;
		return this;
	}

	public void register(String alias) {
		File dir = mDirectory;
		Object lock = new Object();
		SessionManager.register(alias, () -> new DiskSession(dir, lock));
	}
}
