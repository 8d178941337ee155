/*
 * Attribute holding a String display name, keyed in DTO by this class.
 */
package std.datasource.abstractions.dao;

public class DTDisplayName extends DT<String> {

	public DTDisplayName(String value) {
		super(value);
	}
}
