/*
 * get checks for the key's folder under the lock and returns a Result that reads field files later
 * by path; put and removeAll change folders only while holding that same lock, so other sessions
 * of the provider never see a folder mid-change.
 */
package de.brilaro.jkvc.disklru2;

import de.brilaro.jkvc.Entry;
import de.brilaro.jkvc.Result;
import de.brilaro.jkvc.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

// One folder per key, one file per field. Sessions of one provider share the lock.
class DiskSession implements Session {
	private final File mDir;
	private final Object mLock;

	DiskSession(File dir, Object lock) {
		mDir = dir;
		mLock = lock;
	}

	// Hex, so any key or field name is a safe file name.
	private static String name(String s) {
		StringBuilder b = new StringBuilder();
		for (byte c : s.getBytes(UTF_8)) {
			// Two lowercase hex digits per UTF-8 byte, so "ab" gives 6162; such names never
			// contain a dot, so a key's folder can't clash with another key's .tmp folder.
			b.append(String.format("%02x", c));
		}
		return b.toString();
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	@Override
	public Result get(String key) {
		File entry = new File(mDir, name(key));
		synchronized (mLock) {
			if (!entry.isDirectory()) {
				return null;
			}
		}
		// A put or removeAll between get and a read changes or removes what that read returns.
		return new Result() {
			@Override
			public String getString(String field) {
				File f = new File(entry, name(field));
				synchronized (mLock) {
					try {
						return f.isFile() ? new String(Files.readAllBytes(f.toPath()), UTF_8) : null;
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
			}

			@Override
			public InputStream getBinaryStream(String field) {
				synchronized (mLock) {
					try {
						// The stream is opened under the lock but read outside it; a missing field
						// gives null.
						return new FileInputStream(new File(entry, name(field)));
					} catch (FileNotFoundException e) {
						return null;
					}
				}
			}
		};
	}

	// Written to a temporary folder first, so a reader never sees half an entry.
	@Override
	public void put(String key, Entry entry) {
		synchronized (mLock) {
			File tmp = new File(mDir, name(key) + ".tmp");
			File dst = new File(mDir, name(key));
			try {
				// Clears a folder left by an earlier failed put, since Files.copy refuses to
				// overwrite an existing file.
				delete(tmp);
				Files.createDirectories(tmp.toPath());
				for (Map.Entry<String, Object> field : entry.getFields().entrySet()) {
					File f = new File(tmp, name(field.getKey()));
					if (field.getValue() instanceof InputStream) {
						try (InputStream in = (InputStream) field.getValue()) {
							Files.copy(in, f.toPath());
						}
					} else {
						// Every non-stream value is cast to String, so each field must hold a
						// String or an InputStream.
						Files.write(f.toPath(), ((String) field.getValue()).getBytes(UTF_8));
					}
				}
				// Any failure while writing the fields happens before this, leaving the old entry
				// untouched.
				delete(dst);
				if (!tmp.renameTo(dst)) {
					throw new IOException("cannot store " + dst);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	@Override
	public void removeAll() {
		synchronized (mLock) {
			File[] files = mDir.listFiles();
			if (files != null) {
				for (File f : files) {
					delete(f);
				}
			}
		}
	}

	// Holds no open file: the streams it hands out are closed by their readers.
	@Override
	public void close() {
	}
}
