/*
 * Names the document's groups: the cover, 24 double pages and a postcard address side.
 */
package de.brilaro.cewe.wdyppm.v1;

public enum GroupId {
	Cover,
	DoublePage0, DoublePage1, DoublePage2, DoublePage3, DoublePage4, DoublePage5, DoublePage6, DoublePage7,
	DoublePage8, DoublePage9, DoublePage10, DoublePage11, DoublePage12, DoublePage13, DoublePage14, DoublePage15,
	DoublePage16, DoublePage17, DoublePage18, DoublePage19, DoublePage20, DoublePage21, DoublePage22, DoublePage23,
	AddressSide;

	// Cover is book page 0, DoublePage<n> is n + 1; the postcard address side is its back page 1.
	public int getLogicalPageNumber() {
		// Without the special case AddressSide would get its ordinal, 25; DoublePage23 gives 24.
		return this == AddressSide ? 1 : ordinal();
	}

	public static GroupId getDoublePage(int index) {
		// Valid for indexes 0 to 23; any other index makes valueOf throw IllegalArgumentException.
		return valueOf("DoublePage" + index);
	}
}
