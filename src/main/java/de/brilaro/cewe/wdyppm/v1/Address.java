package de.brilaro.cewe.wdyppm.v1;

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
}
