/*
 * One finding of a project check. It holds the finding's type, how often it occurred, and the
 * first exception, group and area where it was seen. A map from data ids to their errors can be
 * attached afterwards. Severity is derived from the type's name prefix.
 */
package de.brilaro.cewe.project;

import de.brilaro.cewe.wdyppm.v1.GroupId;

import java.util.Map;

import std.datasource.DSErr;
import std.datasource.abstractions.dao.Id;

public class CWPrjCheckResult {
	public enum ProjectCheckResultType {
		CRITICAL_FILE_ACCESS_DENIED, CRITICAL_FILE_NOT_FOUND, CRITICAL_INACCESSIBLE, WARNING_LOW_RESOLUTION,
		CRITICAL_IMAGE_TOO_LARGE, CRITICAL_BROKEN_MATRIX, WARNING_EMPTY_PAGE, CRITICAL_EMPTY_PAGE,
		WARNING_EMPTY_PLACEHOLDER, CRITICAL_EMPTY_PROJECT, CRITICAL_BROKEN_ADDRESS
	}

	private final ProjectCheckResultType mType;
	private final int mCount;
	private final Exception mFirstException;
	private final GroupId mFirstGroup;
	private final String mFirstAreaId;
	/**
	 * Not final and set by no constructor, so it is null until setIdsWithErrors is called.
	 */
	private Map<Id, DSErr> mIdsWithErrors;

	public CWPrjCheckResult(ProjectCheckResultType type) {
		// A bare type: count 0 and no first exception, group or area.
		this(type, 0, null, null, null);
	}

	public CWPrjCheckResult(ProjectCheckResultType type, int count, Exception firstException, GroupId firstGroup) {
		this(type, count, firstException, firstGroup, null);
	}

	public CWPrjCheckResult(ProjectCheckResultType type, int count, Exception firstException, GroupId firstGroup, String firstAreaId) {
		mType = type;
		mCount = count;
		mFirstException = firstException;
		mFirstGroup = firstGroup;
		mFirstAreaId = firstAreaId;
	}

	public void setIdsWithErrors(Map<Id, DSErr> idsWithErrors) {
		mIdsWithErrors = idsWithErrors;
	}

	public Map<Id, DSErr> getIdsWithErrors() {
		return mIdsWithErrors;
	}

	public ProjectCheckResultType getType() {
		return mType;
	}

	public boolean isCritical() {
		// The name prefix decides severity: WARNING_EMPTY_PAGE is not critical,
		// CRITICAL_EMPTY_PAGE is, so a new constant's severity is fixed by how it is named.
		return mType.name().startsWith("CRITICAL");
	}

	public int getCount() {
		return mCount;
	}

	public Exception getFirstException() {
		return mFirstException;
	}

	public GroupId getFirstGroup() {
		return mFirstGroup;
	}

	public String getFirstAreaId() {
		return mFirstAreaId;
	}
}
