/*
 * A data source whose resources are the files and folders under one root directory. execute hands
 * each unit of work a new FolderTx. get, list, open and delete resolve the Id through toFile and
 * getLocalFile, so an id of another source or a missing file gives ResourceNotFound; write only
 * needs the id to belong here. describe builds each DTO, and list uses toId to turn child files
 * back into ids.
 */
package std.datasource.implementations;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import std.None;
import std.Result;
import std.datasource.DSErr;
import std.datasource.DTO;
import std.datasource.DataSource;
import std.datasource.Tx;
import std.datasource.abstractions.dao.DTDisplayName;
import std.datasource.abstractions.dao.DTId;
import std.datasource.abstractions.dao.DTLastMod;
import std.datasource.abstractions.dao.DTMimeType;
import std.datasource.abstractions.dao.Id;

// A data source over a folder of the file system: Id(id, "a/b", "c.jpg") is <root>/a/b/c.jpg.
public class DataSourceFolder implements DataSource<Id, DTO> {
	private final String mId;
	private final File mRoot;
	/**
	 * One lock per instance, shared by all its transactions that run at a level other than None.
	 */
	private final Object mLock = new Object();

	public DataSourceFolder(String id, File root) {
		mId = id;
		mRoot = root;
	}

	@Override
	public String getId() {
		return mId;
	}

	public File getRoot() {
		return mRoot;
	}

	@Override
	public <R> Result<R, DSErr> execute(IsolationLevel level, Function<Tx, Result<R, DSErr>> work) {
		// At IsolationLevel.None the work runs without the lock and may overlap other transactions
		// on this folder; any other level runs them one at a time under mLock.
		if (level == IsolationLevel.None) {
			return work.apply(new FolderTx());
		}
		synchronized (mLock) {
			return work.apply(new FolderTx());
		}
	}

	public Result<File, DSErr> getLocalFile(Id id) {
		File f = toFile(id);
		// A null file (an id of another data source) and a missing file both give
		// ResourceNotFound.
		return f != null && f.exists() ? Result.ok(f) : Result.err(notFound(id));
	}

	// The file of an id, or null if the id is not of this data source.
	public File toFile(Id id) {
		// An empty id maps to the root itself. A root-level id has dir "", so its path is just its
		// name.
		return mId.equals(id.getDataSourceId()) ? (id.isEmpty() ? mRoot : new File(mRoot, id.getPath())) : null;
	}

	// The id of a file under the root.
	protected Id toId(File f) {
		// Relativizing against the root's URI gives a '/'-separated path, which getPath decodes. A
		// directory's URI ends in '/', so that is stripped to keep the name as the last segment.
		// <root>/a/b/c.jpg gives dir "a/b" and name "c.jpg"; <root>/c.jpg has no slash, so dir is
		// "". f must lie under the root.
		String rel = mRoot.toURI().relativize(f.toURI()).getPath();
		rel = rel.endsWith("/") ? rel.substring(0, rel.length() - 1) : rel;
		int slash = rel.lastIndexOf('/');
		return Id.create(mId, slash < 0 ? "" : rel.substring(0, slash), rel.substring(slash + 1));
	}

	protected DTO describe(Id id, File f) {
		// Folders are Directory and files are typed by extension. An unknown extension leaves the
		// kind out, since DTO.put skips the null.
		DTMimeType.MimeType type = f.isDirectory() ? DTMimeType.MimeType.Directory : DTMimeType.MimeType.ofFileName(f.getName());
		return new DTO(new DTId(id), new DTDisplayName(f.getName()), new DTLastMod(f.lastModified()),
				type == null ? null : new DTMimeType(type));
	}

	private static DSErr notFound(Id id) {
		return new DSErr(DSErr.DSErrType.ResourceNotFound, id.toString());
	}

	private class FolderTx implements Tx {
		@Override
		public <X> X getAbstraction(Class<X> type) {
			// Offers this DataSourceFolder itself for any type it implements, e.g. DataSource;
			// other types give null.
			return type.isInstance(DataSourceFolder.this) ? type.cast(DataSourceFolder.this) : null;
		}

		@Override
		public String getDataSourceId() {
			return mId;
		}

		@Override
		public Result<DTO, DSErr> get(Id id) {
			return getLocalFile(id).ifOk(f -> Result.ok(describe(id, f)));
		}

		@Override
		public Result<List<DTO>, DSErr> list(Id dir) {
			return getLocalFile(dir).ifOk(d -> {
				// listFiles returns null when the path is not a directory or cannot be read; that
				// is reported as ResourceNotFound.
				File[] files = d.listFiles();
				if (files == null) {
					return Result.err(new DSErr(DSErr.DSErrType.ResourceNotFound, "not a folder: " + dir));
				}
				// Sorting by path name makes the listing order stable.
				Arrays.sort(files);
				List<DTO> ret = new ArrayList<>();
				for (File f : files) {
					// Names starting with "." are left out, so hidden entries never appear.
					if (!f.getName().startsWith(".")) {
						ret.add(describe(toId(f), f));
					}
				}
				return Result.ok(ret);
			});
		}

		@Override
		public Result<InputStream, DSErr> open(Id id) {
			return getLocalFile(id).ifOk(f -> {
				try {
					// FileInputStream throws FileNotFoundException, an IOException, when the
					// existing path is a directory or cannot be opened. That is mapped to
					// PermissionDenied.
					return Result.ok(new FileInputStream(f));
				} catch (IOException e) {
					return Result.err(new DSErr(DSErr.DSErrType.PermissionDenied, id.toString(), e));
				}
			});
		}

		@Override
		public Result<None, DSErr> write(Id id, byte[] data) {
			File f = toFile(id);
			if (f == null) {
				return Result.err(notFound(id));
			}
			// Missing parent folders are created first. If they still don't exist, the
			// FileOutputStream fails and the error comes back as ChannelError.
			f.getParentFile().mkdirs();
			// Opening the stream truncates an existing file, so data replaces its whole content.
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(data);
				return Result.none();
			} catch (IOException e) {
				return Result.err(new DSErr(DSErr.DSErrType.ChannelError, id.toString(), e));
			}
		}

		@Override
		public Result<None, DSErr> delete(Id id) {
			return getLocalFile(id).ifOk(f -> {
				deleteAll(f);
				return Result.none();
			});
		}
	}

	private static void deleteAll(File f) {
		// Children are removed before their folder because File.delete removes a directory only
		// when it is empty. A plain file has null listFiles and is deleted directly.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}
}
