/*
 * Holds a postal address with name, street, zip, city and country fields, and converts it to and
 * from JSON. Only cityPart and stateProvince can change after construction. toJSON leaves null
 * fields out and read turns absent keys back into null, so an address with nulls survives a round
 * trip unchanged.
 */
package de.brilaro.cewe.wdyppm.v1;

import org.json.JSONException;
import org.json.JSONObject;

public class Address {
	private final String mFirstname;
	private final String mLastname;
	private final String mStreet;
	private final String mZip;
	private final String mCity;
	private final String mIsoCountry;
	private final String mCountry;
	private String mCityPart;
	private String mStateProvince;

	public Address(String firstname, String lastname, String street, String zip, String city, String isoCountry, String country, String cityPart, String stateProvince) {
		mFirstname = firstname;
		mLastname = lastname;
		mStreet = street;
		mZip = zip;
		mCity = city;
		mIsoCountry = isoCountry;
		mCountry = country;
		mCityPart = cityPart;
		mStateProvince = stateProvince;
	}

	public String getFirstname() {
		return mFirstname;
	}

	public String getLastname() {
		return mLastname;
	}

	public String getStreet() {
		return mStreet;
	}

	public String getZip() {
		return mZip;
	}

	public String getCity() {
		return mCity;
	}

	public String getIsoCountry() {
		return mIsoCountry;
	}

	public String getCountry() {
		return mCountry;
	}

	public String getCityPart() {
		return mCityPart;
	}

	public void setCityPart(String cityPart) {
		mCityPart = cityPart;
	}

	public String getStateProvince() {
		return mStateProvince;
	}

	public void setStateProvince(String stateProvince) {
		mStateProvince = stateProvince;
	}

	// A field that is null is left out.
	JSONObject toJSON() throws JSONException {
		return new JSONObject().putOpt("firstname", mFirstname).putOpt("lastname", mLastname).putOpt("street", mStreet).putOpt("zip", mZip)
				.putOpt("city", mCity).putOpt("isoCountry", mIsoCountry).putOpt("country", mCountry).putOpt("cityPart", mCityPart)
				.putOpt("stateProvince", mStateProvince);
	}

	static Address read(JSONObject o) {
		// Every key is optional; a missing one becomes null through the null fallback.
		return new Address(o.optString("firstname", null), o.optString("lastname", null), o.optString("street", null), o.optString("zip", null),
				o.optString("city", null), o.optString("isoCountry", null), o.optString("country", null), o.optString("cityPart", null),
				o.optString("stateProvince", null));
	}
}
