/*
 * Attribute holding an Id, keyed in DTO by this class.
 */
package std.datasource.abstractions.dao;

public class DTId extends DT<Id> {

	public DTId(Id value) {
		super(value);
	}
}
