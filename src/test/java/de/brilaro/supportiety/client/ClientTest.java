/*
 * Plain JUnit checks of Query's JSON form and of Bundle's change log and licence data.
 */
package de.brilaro.supportiety.client;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class ClientTest {

	@Test
	public void queryToJsonKeysTermsByField() {
		Query q = Query.create(2, 20, new Query.Term("email", "x@y")).addTerm(new Query.Term("name", "Ann"));
		// Terms are keyed by their field name, each holding its name and value, and follow the
		// page number and size.
		assertEquals("{\"pageNo\":2,\"pageSize\":20,\"terms\":{\"email\":{\"name\":\"email\",\"value\":\"x@y\"},"
				+ "\"name\":{\"name\":\"name\",\"value\":\"Ann\"}}}", q.toJSON().toString());
	}

	@Test
	public void bundleHasItsChangeLogAndLicence() {
		assertEquals("added Log", Bundle.getChangeLog().get("1.7"));
		assertEquals(6, Bundle.getChangeLog().size());
		Map<String, String> licence = Bundle.getLicenses().get(0);
		assertEquals("bundle", licence.get("type"));
		assertEquals("supportietyclient", licence.get("module"));
		// The licence text is the empty string, not missing.
		assertEquals("", licence.get("fulllicense"));
	}
}
