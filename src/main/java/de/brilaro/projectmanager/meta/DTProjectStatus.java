/*
 * Wraps a ProjectStatus value, Normal or Hidden, in the DT type by handing it to DT's constructor.
 */
package de.brilaro.projectmanager.meta;

import std.datasource.abstractions.dao.DT;

public class DTProjectStatus extends DT<DTProjectStatus.ProjectStatus> {

	public enum ProjectStatus {
		Normal, Hidden
	}

	public DTProjectStatus(ProjectStatus value) {
		super(value);
	}
}
