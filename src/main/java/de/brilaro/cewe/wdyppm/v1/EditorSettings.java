package de.brilaro.cewe.wdyppm.v1;

import std.Optional;
import std.datasource.abstractions.dao.Id;

public class EditorSettings {
	public GroupId getActiveGroup() {
		throw new UnsupportedOperationException("missing");
	}

	public void setActiveGroup(GroupId group) {
		throw new UnsupportedOperationException("missing");
	}

	public String getFilePickerSourceId() {
		throw new UnsupportedOperationException("missing");
	}

	public void setFilePickerSourceId(String sourceId) {
		throw new UnsupportedOperationException("missing");
	}

	public Optional<Id> getFilePickerDirectory() {
		throw new UnsupportedOperationException("missing");
	}

	public void setFilePickerDirectory(Id directory) {
		throw new UnsupportedOperationException("missing");
	}

	public Optional<Id> getFilePickerFirstVisibleFile() {
		throw new UnsupportedOperationException("missing");
	}

	public void setFilePickerFirstVisibleFile(Id file) {
		throw new UnsupportedOperationException("missing");
	}
}
