/*
 * Reports a page group found empty, keeping the group and plane it concerns; the issue's group id
 * comes from the group itself.
 */
package de.brilaro.cewe.project.check.issues;

import de.brilaro.cewe.project.check.issues.base.Issue;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.Plane;

public class PageEmptyIssue extends Issue {
	private final Group mGroup;
	private final Plane mPlane;

	public PageEmptyIssue(Group group, Plane plane) {
		// group must be non-null, because its id is read here before any field is set.
		super(group.getId());
		mGroup = group;
		mPlane = plane;
	}

	public Group getGroup() {
		return mGroup;
	}

	public Plane getPlane() {
		return mPlane;
	}
}
