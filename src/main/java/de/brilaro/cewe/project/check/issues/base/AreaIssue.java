/*
 * Base for issues tied to one area: it adds the area's id string to the group id that every issue
 * carries.
 */
package de.brilaro.cewe.project.check.issues.base;

import de.brilaro.cewe.wdyppm.v1.GroupId;

public abstract class AreaIssue extends Issue {
	private final String mAreaId;

	protected AreaIssue(GroupId groupId, String areaId) {
		super(groupId);
		mAreaId = areaId;
	}

	public String getAreaId() {
		return mAreaId;
	}
}
