/*
 * One process-wide instance owns the data source pool and the list of sources, and get() rebuilds
 * it whenever the public Pictures folder changes. Its constructor creates that folder and
 * registers a hash-resources source and a media-store source in the pool. It offers a single
 * Source that answers to both data source ids. The on/off state is read from disk lazily, once per
 * instance, and written back at each real change. isEnabled, getSources and setEnabled share it
 * under the instance lock.
 */
package de.brilaro.android.sourcemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import de.brilaro.cewe.applib.core.R;
import de.brilaro.cewe.applib.core.sources.DataSourceHashResources;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import std.Optional;
import std.datasource.DataSource;
import std.datasource.DataSourcePool;
import std.datasource.VFS;
import std.datasource.abstractions.dao.Id;

// The image sources of the device and the pool of their data sources. Sources switched off in the
// settings dialog are not offered to the picker; their ids still resolve. The switched-off source
// ids are kept in <files dir>/sources_off.
public class SourceManager implements ISourceManager {
    /**
     * Replaced, not cleared, when the folder differs; only get() touches it, under the class lock.
     */
    private static SourceManager sInstance;

    private final File mPictures;
    private final DataSourcePool mPool = new DataSourcePool();
    private final List<Source> mSources = new ArrayList<>();
    /**
     * null until the first off() call loads it from the file. After that, every edit goes through
     * this same set, and the file is rewritten from it.
     */
    private Set<String> mOff;

    private SourceManager(File pictures) {
        mPictures = pictures;
        // Creates the folder, with any missing parents, before the data sources are built on it.
        pictures.mkdirs();
        DataSourceHashResources hr = new DataSourceHashResources(pictures);
        // Both data sources are rooted at the same folder and share the pool and its cache.
        mPool.add(hr).add(new DataSourceMediaStore(pictures)).setCache(VFS.getCache());
        // The one offered source wraps the hash-resources data source and is named after the
        // folder. Listing the media store id as an extra id makes
        // guessSourceByDataSourceId(DataSourceMediaStore.ID) return it too.
        mSources.add(new Source(hr, pictures.getName(), DataSourceMediaStore.ID));
    }

    // Made anew when the pictures folder is another one (under Robolectric each test has its own).
    public static synchronized SourceManager get() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // File.equals compares paths, so a different folder brings a fresh pool and a fresh read
        // of the off list.
        if (sInstance == null || !sInstance.mPictures.equals(pictures)) {
            sInstance = new SourceManager(pictures);
        }
        return sInstance;
    }

    /**
     * Each box starts checked when its source is on, and every tap writes through setEnabled at
     * once, so OK only closes the dialog. onClosed may be null; it runs on any dismissal,
     * including back or a tap outside.
     */
    public static void showSettingsDialog(ContextProvider ctx, Runnable onClosed) {
        SourceManager sm = get();
        Context context = ctx.getContext();
        // Index i in names, on and all refers to the same source, which the click listener relies
        // on when it uses which.
        List<Source> all = sm.mSources;
        String[] names = new String[all.size()];
        boolean[] on = new boolean[all.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = all.get(i).getDisplayName();
            on[i] = sm.isEnabled(context, all.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.menu_sources)
                .setMultiChoiceItems(names, on, (dlg, which, checked) -> sm.setEnabled(context, all.get(which), checked))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dlg -> {
                    if (onClosed != null) {
                        onClosed.run();
                    }
                })
                .show();
    }

    // The sources switched on, for the picker's root.
    public synchronized List<ISource> getSources(Context ctx) {
        List<ISource> ret = new ArrayList<>();
        for (Source s : mSources) {
            if (isEnabled(ctx, s)) {
                ret.add(s);
            }
        }
        return ret;
    }

    public synchronized boolean isEnabled(Context ctx, ISource source) {
        return !off(ctx).contains(source.getId());
    }

    public synchronized void setEnabled(Context ctx, ISource source, boolean enabled) {
        Set<String> off = off(ctx);
        // Set.add and remove report whether the set changed, so the file is written only on a real
        // change. For example, switching off a source that is already off writes nothing. The
        // whole set is written, one id per line.
        if (enabled ? off.remove(source.getId()) : off.add(source.getId())) {
            try {
                Files.write(offFile(ctx).toPath(), off, StandardCharsets.UTF_8);
            } catch (IOException e) {
                // Wrapped unchecked, so callers such as the dialog's click listener need not
                // declare IOException.
                throw new IllegalStateException(e);
            }
        }
    }

    private Set<String> off(Context ctx) {
        // The Context matters only on this first load; later calls return the cached set whatever
        // context they pass.
        if (mOff == null) {
            File f = offFile(ctx);
            try {
                // No file yet means every source is on.
                mOff = new HashSet<>(f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : Arrays.asList());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return mOff;
    }

    private static File offFile(Context ctx) {
        return new File(ctx.getFilesDir(), "sources_off");
    }

    // The source whose listings hold ids of this data source.
    public Optional<ISource> guessSourceByDataSourceId(String dataSourceId) {
        // Sources are checked in list order, and the first one whose id list holds the data source
        // id wins.
        for (Source s : mSources) {
            if (s.mDataSourceIds.contains(dataSourceId)) {
                return Optional.of(s);
            }
        }
        return Optional.empty();
    }

    public DataSourcePool getDataSourcePool() {
        return mPool;
    }

    static class Source implements ISource {
        private final DataSource<?, ?> mDataSource;
        private final String mName;
        private final List<String> mDataSourceIds;

        Source(DataSource<?, ?> ds, String name, String... alsoIds) {
            mDataSource = ds;
            mName = name;
            mDataSourceIds = new ArrayList<>(Arrays.asList(alsoIds));
            // The list holds the extra ids first and then the data source's own id, so its own id
            // always matches too.
            mDataSourceIds.add(ds.getId());
        }

        @Override
        public String getId() {
            return mDataSource.getId();
        }

        @Override
        public String getDisplayName() {
            return mName;
        }

        @Override
        public DataSource<?, ?> getDataSource() {
            return mDataSource;
        }

        @Override
        public Id getRoot() {
            // An empty Id of the source's data source stands for its top folder.
            return Id.createEmpty(getId());
        }
    }
}
