/*
 * Collects picker options through chained setters that each return this. build() then hands the
 * builder itself to a new FilePicker. Nothing is checked: options never set stay null, and the
 * provider list may be empty.
 */
package de.brilaro.android.filepicker;

import de.brilaro.android.core.app2.service.ServicePermissions;
import de.brilaro.android.sourcemanager.BmpInfoProvider_Err;
import de.brilaro.android.sourcemanager.ContextProvider;

import java.util.ArrayList;
import java.util.List;

public class FilePickerBuilder {
    /**
     * Package-private, like mViewTypeFiles, so FilePicker in the same package can read it from the
     * builder passed to its constructor.
     */
    final ContextProvider mContext;
    private final ServicePermissions<?> mPermissions;
    private IFilePicker.SelectionStartMode mSelectionStartMode;
    private FilePickerSettings.VTR_CenteredGrid mViewTypeRoot;
    FilePickerSettings.VTF_ExperienceVert mViewTypeFiles;
    private final List<BmpInfoProvider_Err> mBitmapInfoProviders = new ArrayList<>();

    public FilePickerBuilder(ContextProvider ctx, ServicePermissions<?> permissions) {
        mContext = ctx;
        mPermissions = permissions;
    }

    public FilePickerBuilder setSelectionStartMode(IFilePicker.SelectionStartMode mode) {
        mSelectionStartMode = mode;
        return this;
    }

    public FilePickerBuilder setViewTypeRoot(FilePickerSettings.VTR_CenteredGrid vt) {
        mViewTypeRoot = vt;
        return this;
    }

    public FilePickerBuilder setViewTypeFiles(FilePickerSettings.VTF_ExperienceVert vt) {
        mViewTypeFiles = vt;
        return this;
    }

    public FilePickerBuilder addBitmapInfoProvider(BmpInfoProvider_Err provider) {
        // Providers stay in the order they were added, and adding one twice keeps both entries.
        mBitmapInfoProviders.add(provider);
        return this;
    }

    public IFilePicker build() {
        // Each call creates a new FilePicker from this same builder.
        return new FilePicker(this);
    }
}
