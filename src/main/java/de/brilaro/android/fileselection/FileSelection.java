/*
 * Keeps the selected ids in selection order, each with a DTOContainer of its id and optional DTO,
 * guarded by the object's lock. Every change to the map is followed by notify, which posts one
 * task to the main thread. That task runs the onChange runnable and then each listener. Calls that
 * change nothing notify no one: selecting an id twice, deselecting an absent id, or clearing an
 * empty selection.
 */
package de.brilaro.android.fileselection;

import de.brilaro.android.filepicker.DTOContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DTO;
import std.datasource.abstractions.dao.Id;

// Changes are made at once on any thread; onChange and the listeners then run on the main thread.
public class FileSelection implements IFileSelection {
    /**
     * Guarded by this. The LinkedHashMap keeps ids in the order they were selected, and
     * getSelectedFiles and deselectAll pass that order on.
     */
    private final Map<Id, DTOContainer> mSelected = new LinkedHashMap<>();
    /**
     * Copy-on-write, so listeners can be registered from any thread while a notification iterates
     * over them.
     */
    private final List<FileSelectionListener> mListeners = new CopyOnWriteArrayList<>();
    private final Runnable mOnChange;
    /**
     * Volatile because it is written without the lock but read inside it in select.
     */
    private volatile boolean mAllowFurther = true;

    public FileSelection(Runnable onChange) {
        mOnChange = onChange;
    }

    @Override
    public void registerListener(FileSelectionListener l) {
        mListeners.add(l);
    }

    @Override
    public synchronized Set<Id> getSelectedFiles() {
        return new LinkedHashSet<>(mSelected.keySet());
    }

    @Override
    public void allowFurtherSelection(boolean allow) {
        mAllowFurther = allow;
    }

    @Override
    public Task<Boolean> select(Id id) {
        return select(id, null);
    }

    public Task<Boolean> select(Id id, DTO dto) {
        // Built before taking the lock and dropped if the id is refused or already present.
        DTOContainer added = new DTOContainer(dto, id);
        synchronized (this) {
            if (mSelected.containsKey(id) || !mAllowFurther) {
                // Already selected completes with true at once, without notifying. Refused because
                // further selection is off completes with false. Existing selections are never
                // dropped by allowFurtherSelection.
                return Task.create(mSelected.containsKey(id));
            }
            mSelected.put(id, added);
        }
        return notify(l -> l.onFilesSelected(this, Collections.singletonList(added)));
    }

    @Override
    public void deselect(Id id) {
        DTOContainer removed;
        synchronized (this) {
            removed = mSelected.remove(id);
        }
        if (removed != null) {
            notify(l -> l.onFilesDeselected(this, Collections.singletonList(removed)));
        }
    }

    @Override
    public void deselectAll() {
        List<Id> removed;
        synchronized (this) {
            // The ids are copied before clearing, so the listeners learn what was removed.
            removed = new ArrayList<>(mSelected.keySet());
            mSelected.clear();
        }
        if (!removed.isEmpty()) {
            notify(l -> l.onAllFilesDeselected(this, removed));
        }
    }

    // Completes after the listeners ran.
    private Task<Boolean> notify(Consumer<FileSelectionListener> call) {
        return Task.create(Exec.inMain(), () -> {
            // onChange always runs before the listeners, in the same main-thread task.
            mOnChange.run();
            for (FileSelectionListener l : mListeners) {
                call.accept(l);
            }
            return true;
        });
    }
}
