/*
 * Root of all check issues: it holds the group id an issue belongs to and reports whether the
 * issue is critical.
 */
package de.brilaro.cewe.project.check.issues.base;

import de.brilaro.cewe.wdyppm.v1.GroupId;

public abstract class Issue {
	private final GroupId mGroupId;

	protected Issue(GroupId groupId) {
		mGroupId = groupId;
	}

	public GroupId getGroupId() {
		return mGroupId;
	}

	// A critical issue stops the order; the others are only shown.
	public boolean isCritical() {
		// Subclasses that do not override this, such as PageEmptyIssue, count as critical.
		return true;
	}
}
