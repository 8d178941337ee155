/*
 * Names a resource by data-source id, directory and name. toString joins them as "ds:dir/name",
 * escaping '%' and '/' inside dir and name, and parse reverses it. Equality, hashing and ordering
 * all compare that text, so two ids are equal exactly when all three parts match.
 */
package std.datasource.abstractions.dao;

// A resource of a data source: data-source id, directory (a '/'-separated path, "" at the root) and name.
public final class Id implements Comparable<Id> {
	private final String mDataSourceId;
	private final String mDir;
	private final String mName;

	private Id(String dataSourceId, String dir, String name) {
		mDataSourceId = dataSourceId;
		// Null dir or name become "", so toString never prints "null" for them and isEmpty works
		// on both.
		mDir = dir == null ? "" : dir;
		mName = name == null ? "" : name;
	}

	public static Id create(String dataSourceId, String dir, String name) {
		return new Id(dataSourceId, dir, name);
	}

	public static Id createEmpty(String dataSourceId) {
		return new Id(dataSourceId, "", "");
	}

	// The inverse of toString().
	public static Id parse(String text) {
		// The data-source id ends at the first ':', so it must not contain one. Escaped parts hold
		// no raw '/', so the first '/' after the colon splits dir from name: "t:a%2Fb/c.jpg" gives
		// dir "a/b" and name "c.jpg". Text lacking either separator throws
		// StringIndexOutOfBoundsException.
		int colon = text.indexOf(':');
		int slash = text.indexOf('/', colon);
		return new Id(text.substring(0, colon), unescape(text.substring(colon + 1, slash)), unescape(text.substring(slash + 1)));
	}

	public String getDataSourceId() {
		return mDataSourceId;
	}

	public String getDir() {
		return mDir;
	}

	public String getLastSegment() {
		return mName;
	}

	public boolean isEmpty() {
		return mDir.isEmpty() && mName.isEmpty();
	}

	// The path of this id inside its data source, "" for the root.
	public String getPath() {
		// For dir "a/b" and name "c" this gives "a/b/c"; at the root it is just the name.
		return mDir.isEmpty() ? mName : mDir + "/" + mName;
	}

	public Id getChild(String name) {
		// The child's dir is this id's whole path, so Id("a", "x") gets the child dir "a/x".
		return new Id(mDataSourceId, getPath(), name);
	}

	@Override
	public int compareTo(Id other) {
		// Ordering is by the escaped text: data-source id first, then dir, then name.
		return toString().compareTo(other.toString());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Id && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return mDataSourceId + ":" + escape(mDir) + "/" + escape(mName);
	}

	private static String escape(String s) {
		// '%' is escaped before '/', so the "%" in a freshly added "%2F" is not escaped again.
		return s.replace("%", "%25").replace("/", "%2F");
	}

	private static String unescape(String s) {
		// Decoding "%2F" before "%25" keeps a literal "%2F" intact. It is escaped as "%252F",
		// which holds no "%2F" to match and then becomes "%2F"; the reverse order would turn it
		// into "/".
		return s.replace("%2F", "/").replace("%25", "%");
	}
}
