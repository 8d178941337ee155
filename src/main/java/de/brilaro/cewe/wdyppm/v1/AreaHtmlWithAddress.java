/*
 * Adds an optional Address to the text area and nests it under the "address" key only when one is
 * set; reading an object without that key restores the placeholder state.
 */
package de.brilaro.cewe.wdyppm.v1;

import org.json.JSONException;
import org.json.JSONObject;

// The address block of a postcard: a placeholder until an address is set.
public class AreaHtmlWithAddress extends AreaHtml {
	private Address mAddress;

	AreaHtmlWithAddress(Area area) {
		super(area);
	}

	public boolean isPlaceholderAddress() {
		return mAddress == null;
	}

	public Address getAddress() {
		return mAddress;
	}

	public void setAddress(Address address) {
		mAddress = address;
	}

	@Override
	void write(JSONObject o) throws JSONException {
		super.write(o);
		// putOpt skips the null, so a placeholder writes no "address" key at all.
		o.putOpt("address", mAddress == null ? null : mAddress.toJSON());
	}

	@Override
	void read(JSONObject o) throws JSONException {
		super.read(o);
		JSONObject a = o.optJSONObject("address");
		mAddress = a == null ? null : Address.read(a);
	}
}
