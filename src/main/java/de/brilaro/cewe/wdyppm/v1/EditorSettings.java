/*
 * Keeps the editor's view state that is stored with a document: the active group, which starts at
 * Cover, and the file picker's source, directory and first visible file. toJSON and read map these
 * to "group", "source", "dir" and "first". The static helpers str and id turn an Id into a string
 * and back, pass null through, and are also used by other classes here.
 */
package de.brilaro.cewe.wdyppm.v1;

import org.json.JSONException;
import org.json.JSONObject;

import std.Optional;
import std.datasource.abstractions.dao.Id;

public class EditorSettings {
	private GroupId mActiveGroup = GroupId.Cover;
	private String mFilePickerSourceId;
	private Id mFilePickerDirectory;
	private Id mFilePickerFirstVisibleFile;

	public GroupId getActiveGroup() {
		return mActiveGroup;
	}

	public void setActiveGroup(GroupId group) {
		mActiveGroup = group;
	}

	public String getFilePickerSourceId() {
		return mFilePickerSourceId;
	}

	public void setFilePickerSourceId(String sourceId) {
		mFilePickerSourceId = sourceId;
	}

	public Optional<Id> getFilePickerDirectory() {
		return Optional.ofNullable(mFilePickerDirectory);
	}

	public void setFilePickerDirectory(Id directory) {
		mFilePickerDirectory = directory;
	}

	public Optional<Id> getFilePickerFirstVisibleFile() {
		return Optional.ofNullable(mFilePickerFirstVisibleFile);
	}

	public void setFilePickerFirstVisibleFile(Id file) {
		mFilePickerFirstVisibleFile = file;
	}

	JSONObject toJSON() throws JSONException {
		return new JSONObject().put("group", mActiveGroup).put("source", mFilePickerSourceId)
				.put("dir", str(mFilePickerDirectory)).put("first", str(mFilePickerFirstVisibleFile));
	}

	static EditorSettings read(JSONObject o) throws JSONException {
		EditorSettings s = new EditorSettings();
		// "group" is required and must be a GroupId constant name, or valueOf throws
		// IllegalArgumentException.
		s.mActiveGroup = GroupId.valueOf(o.getString("group"));
		s.mFilePickerSourceId = o.optString("source", null);
		s.mFilePickerDirectory = id(o.optString("dir", null));
		s.mFilePickerFirstVisibleFile = id(o.optString("first", null));
		return s;
	}

	static String str(Id id) {
		return id == null ? null : id.toString();
	}

	static Id id(String s) {
		return s == null ? null : Id.parse(s);
	}
}
