/*
 * Attribute holding a Long time; DataSourceFolder fills it from File.lastModified.
 */
package std.datasource.abstractions.dao;

public class DTLastMod extends DT<Long> {

	public DTLastMod(Long value) {
		super(value);
	}
}
