package de.brilaro.cewe.wdyppm.v1;

/**
 * Identifies a sub-group by name and category. Both count in equals, and toString yields the name
 * that is written to JSON.
 */
public class SubGroupId {
	private final String mName;
	private final SubGroupCategory mCategory;

	public SubGroupId(String name, SubGroupCategory category) {
		mName = name;
		mCategory = category;
	}

	public static SubGroupId USER() {
		// Returns a new instance on each call, but equals compares by value, so these instances
		// match each other.
		return new SubGroupId("user", SubGroupCategory.EDITABLE);
	}

	SubGroupCategory getCategory() {
		return mCategory;
	}

	public boolean is(SubGroupCategory category) {
		return mCategory == category;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SubGroupId && ((SubGroupId) o).mName.equals(mName) && ((SubGroupId) o).mCategory == mCategory;
	}

	@Override
	public int hashCode() {
		// Hashing only the name stays consistent with equals, because equal ids share their name.
		return mName.hashCode();
	}

	@Override
	public String toString() {
		return mName;
	}
}
