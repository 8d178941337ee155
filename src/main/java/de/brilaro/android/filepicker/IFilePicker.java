/*
 * Declares the picker's contract. It covers a mime filter and content padding, navigation through
 * load, canGoUp and goUp, listeners for id changes, double clicks and long presses, access to its
 * view and file selection, and destroy. LocationSettings describes a place to browse: a source id
 * plus an optional directory and first visible file. The optional parts are kept as nullable
 * fields and handed out wrapped in Optional. Every listener callback gets the ISource together
 * with the id or item.
 */
package de.brilaro.android.filepicker;

import android.view.View;

import de.brilaro.android.fileselection.IFileSelection;
import de.brilaro.android.sourcemanager.ISourceManager;

import std.Optional;
import std.datasource.DTO;
import std.datasource.abstractions.dao.DTMimeType;
import std.datasource.abstractions.dao.Id;

public interface IFilePicker {

    void setFilterMimeType(DTMimeType.MimeType.Filter filter);

    void registerOnChangeIdListener(OnChangeIdListener l);

    void registerOnLongPressListener(OnLongPressListener l);

    void registerOnDoubleClickListener(OnDoubleClickListener l);

    IFileSelection getSelection();

    View getView();

    // null loads the root, the list of sources.
    void load(LocationSettings where);

    void setContentPadding(int l, int t, int r, int b);

    boolean canGoUp();

    void goUp();

    void destroy();

    Optional<LocationSettings> getLocationSettings();

    // Empty at the root.
    Optional<Id> getCurrentLocation();

    enum SelectionStartMode {
        SINGLE_CLICK, LONG_PRESS
    }

    interface OnChangeIdListener {
        void onChangeId(ISourceManager.ISource source, Id id);
    }

    interface OnDoubleClickListener {
        void onDoubleClick(ISourceManager.ISource source, DTO dto, View v);
    }

    interface OnLongPressListener {
        void onHasLongPressed(ISourceManager.ISource source, DTO dto, View v);

        void onUpAfterLongPress(ISourceManager.ISource source, DTO dto, View v);
    }

    class LocationSettings {
        /**
         * Only the id is kept, so a LocationSettings can be stored without holding an ISource
         * object.
         */
        private final String mSourceId;
        private final Id mDirectory;
        private final Id mFirstVisibleFile;
        private final Id mSelectedFile;

        /**
         * directory, firstVisibleFile and selectedFile may each be null.
         */
        public LocationSettings(String sourceId, Id directory, Id firstVisibleFile, Id selectedFile) {
            mSourceId = sourceId;
            mDirectory = directory;
            mFirstVisibleFile = firstVisibleFile;
            mSelectedFile = selectedFile;
        }

        public LocationSettings(ISourceManager.ISource source, Id directory, Id firstVisibleFile, Id selectedFile) {
            // Reads source.getId(), so source must not be null here.
            this(source.getId(), directory, firstVisibleFile, selectedFile);
        }

        public String getSourceId() {
            return mSourceId;
        }

        public Optional<Id> getDirectory() {
            // A null directory comes back as an empty Optional.
            return Optional.ofNullable(mDirectory);
        }

        public Optional<Id> getFirstVisibleFile() {
            return Optional.ofNullable(mFirstVisibleFile);
        }
    }
}
