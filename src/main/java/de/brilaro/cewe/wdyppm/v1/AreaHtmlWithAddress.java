package de.brilaro.cewe.wdyppm.v1;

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
}
