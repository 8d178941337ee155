/*
 * Read-only, index-based access to a list of DTOContainer entries.
 */
package de.brilaro.android.filelist;

import de.brilaro.android.filepicker.DTOContainer;

import java.util.ArrayList;
import java.util.List;

public class FileList {
    private final List<DTOContainer> mItems;

    public FileList(List<DTOContainer> items) {
        // Copies the list, so later changes to the caller's list do not show here.
        mItems = new ArrayList<>(items);
    }

    public int getCount() {
        return mItems.size();
    }

    public DTOContainer getDTO(int index) {
        // An index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return mItems.get(index);
    }
}
