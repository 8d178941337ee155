/*
 * Contract for a set of selected ids with change listeners, which FileSelection implements.
 */
package de.brilaro.android.fileselection;

import de.brilaro.android.filepicker.DTOContainer;

import java.util.List;
import java.util.Set;

import std.concurrent.Task;
import std.datasource.abstractions.dao.Id;

// Thread-safe; listeners are called on the UI thread.
public interface IFileSelection {

    void registerListener(FileSelectionListener l);

    // A snapshot, not a live view.
    Set<Id> getSelectedFiles();

    /**
     * In FileSelection, false refuses new ids, while current selections stay and can still be
     * deselected.
     */
    void allowFurtherSelection(boolean allow);

    void deselect(Id id);

    void deselectAll();

    // Completes with true once the id is selected, false if it was refused.
    Task<Boolean> select(Id id);

    interface FileSelectionListener {
        void onFilesSelected(IFileSelection selection, List<DTOContainer> added);

        void onFilesDeselected(IFileSelection selection, List<DTOContainer> removed);

        /**
         * Gets ids only, unlike the other two change callbacks, which get containers.
         */
        void onAllFilesDeselected(IFileSelection selection, List<Id> removed);

        void onPredictionChanged(IFileSelection selection);
    }
}
