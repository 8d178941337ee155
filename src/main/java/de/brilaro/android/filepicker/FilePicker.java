/*
 * Browses sources, their folders and files as a grid inside a ScrollView. mPath holds the open
 * folders and mSource the current source. Every navigation step (load, open, goUp) ends in show.
 * show bumps mLoad, empties the grid, tells the change-id listeners, lists the folder on a
 * background thread and posts fill back to the main thread. fill builds the cells, then
 * loadThumbnails decodes images in the background. Late work is dropped by comparing its captured
 * load number with mLoad. Taps toggle the selection; long presses and double taps go to their
 * listeners.
 */
package de.brilaro.android.filepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.datasourceviewgetter.IDataSourceViewGetter;
import de.brilaro.android.datasourceviewgetter.ViewDirectory;
import de.brilaro.android.fileselection.FileSelection;
import de.brilaro.android.fileselection.IFileSelection;
import de.brilaro.android.sourcemanager.ISourceManager;
import de.brilaro.android.sourcemanager.SM;
import de.brilaro.android.sourcemanager.SourceManager;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.wdg.android.AndroidBitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import std.Optional;
import std.Result;
import std.concurrent.Exec;
import std.datasource.DSErr;
import std.datasource.DTO;
import std.datasource.DataSource;
import std.datasource.abstractions.dao.DTDisplayName;
import std.datasource.abstractions.dao.DTId;
import std.datasource.abstractions.dao.DTLastMod;
import std.datasource.abstractions.dao.DTMimeType;
import std.datasource.abstractions.dao.DTMimeType.MimeType;
import std.datasource.abstractions.dao.Id;
import std.datasource.implementations.DataSourceFolder;

// A scroll view over a grid with a cell for every entry: the root lists the sources, a source its folders, then
// its files. Used on the main thread; listings and thumbnails are read in the background.
class FilePicker implements IFilePicker {
    /**
     * Carries background results back to the main looper.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final FilePickerSettings.VTF_ExperienceVert mFiles;
    private final Context mContext;
    private final ScrollView mView;
    private final Grid mGrid;
    /**
     * Given showSelection, which marks each cell whose Id tag is selected.
     */
    private final FileSelection mSelection = new FileSelection(this::showSelection);
    private final List<OnChangeIdListener> mChangeIdListeners = new ArrayList<>();
    private final List<OnLongPressListener> mLongPressListeners = new ArrayList<>();
    private final List<OnDoubleClickListener> mDoubleClickListeners = new ArrayList<>();
    // The folders opened, the current one last; empty at the root.
    private final List<Id> mPath = new ArrayList<>();
    private MimeType.Filter mFilter;
    private ISourceManager.ISource mSource;
    // Counts the listings, so that the work of an older one stops.
    private volatile int mLoad;
    /**
     * Cell to bring to the top at the scroll view's next layout; positions only exist after
     * layout.
     */
    private View mScrollTo;
    /**
     * The cell of the last long press, kept until its finger lifts.
     */
    private View mLongPressed;
    /**
     * Cell and event time of the last ACTION_DOWN, used to detect double taps.
     */
    private View mLastDown;
    private long mLastDownTime;

    FilePicker(FilePickerBuilder b) {
        mContext = b.mContext.getContext();
        mFiles = b.mViewTypeFiles;
        mGrid = new Grid(mContext);
        mView = new ScrollView(mContext) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
                super.onLayout(changed, l, t, r, bottom);
                // Consumed once, so later layouts do not pull the scroll back.
                if (mScrollTo != null) {
                    scrollTo(0, mScrollTo.getTop());
                    mScrollTo = null;
                }
            }
        };
        // Stretches the grid to at least the viewport height.
        mView.setFillViewport(true);
        mView.addView(mGrid);
    }

    @Override
    public void setFilterMimeType(MimeType.Filter filter) {
        mFilter = filter;
    }

    @Override
    public void registerOnChangeIdListener(OnChangeIdListener l) {
        mChangeIdListeners.add(l);
    }

    @Override
    public void registerOnLongPressListener(OnLongPressListener l) {
        mLongPressListeners.add(l);
    }

    @Override
    public void registerOnDoubleClickListener(OnDoubleClickListener l) {
        mDoubleClickListeners.add(l);
    }

    @Override
    public IFileSelection getSelection() {
        return mSelection;
    }

    @Override
    public View getView() {
        return mView;
    }

    // A source or folder that is not there any more opens the root.
    @Override
    public void load(LocationSettings where) {
        // Starts at the root. When several sources share the wanted id, the last match wins.
        mPath.clear();
        mSource = null;
        if (where != null) {
            for (ISourceManager.ISource s : SourceManager.get().getSources(mContext)) {
                if (s.getId().equals(where.getSourceId())) {
                    mSource = s;
                }
            }
        }
        if (mSource != null) {
            mPath.add(mSource.getRoot());
            // A saved file id is turned into its folder, so the picker reopens where that file
            // lay.
            Id dir = folderOf(where.getDirectory().asNullable());
            // The source root is already in mPath, so it is not added twice.
            if (dir != null && !dir.equals(mSource.getRoot())) {
                mPath.add(dir);
            }
        }
        show(where == null ? null : where.getFirstVisibleFile().asNullable());
    }

    // A file, even one deleted since, stands for the folder holding it (a folder of the source's own data source).
    private Id folderOf(Id id) {
        DataSource<?, ?> ds = id == null ? null : getDataSource(id);
        File f = ds instanceof DataSourceFolder ? ((DataSourceFolder) ds).toFile(id) : null;
        // Returns the id unchanged when it does not map to a file, names a directory, or the
        // source's data source is not a DataSourceFolder.
        if (f == null || f.isDirectory() || !(mSource.getDataSource() instanceof DataSourceFolder)) {
            return id;
        }
        // Takes the parent folder relative to the source root. For a root of /photos and a file
        // /photos/Camera/Trips/a.jpg this gives "Camera/Trips/".
        String rel = ((DataSourceFolder) mSource.getDataSource()).getRoot().toURI().relativize(f.getParentFile().toURI()).getPath();
        rel = rel.endsWith("/") ? rel.substring(0, rel.length() - 1) : rel;
        int slash = rel.lastIndexOf('/');
        // "Camera/Trips" splits at its last slash into "Camera" and "Trips". A file directly in
        // the root gives an empty rel, a slash of -1 and two empty parts.
        return Id.create(mSource.getId(), slash < 0 ? "" : rel.substring(0, slash), rel.substring(slash + 1));
    }

    @Override
    public void setContentPadding(int l, int t, int r, int b) {
        // Pads the grid, not the scroll view, so the padding scrolls with the cells.
        mGrid.setPadding(l, t, r, b);
    }

    @Override
    public boolean canGoUp() {
        // True at any folder, including a source root, from which goUp returns to the source list.
        return !mPath.isEmpty();
    }

    @Override
    public void goUp() {
        // Needs a non-empty path; at the root, remove(-1) throws IndexOutOfBoundsException.
        mPath.remove(mPath.size() - 1);
        if (mPath.isEmpty()) {
            mSource = null;
        }
        show(null);
    }

    @Override
    public void destroy() {
        // Bumping mLoad makes pending listings and thumbnail loops stop.
        mLoad++;
        mGrid.removeAllViews();
    }

    @Override
    public Optional<LocationSettings> getLocationSettings() {
        if (mPath.isEmpty()) {
            return Optional.empty();
        }
        // the first cell not scrolled out at the top
        Id firstVisible = null;
        // Walks back from the last cell while cells still reach below the scroll offset. For
        // example, with 100 px rows, 3 columns and scrollY 250, rows end at 100, 200 and 300, so
        // the walk stops in row 2 and returns cell 6. An empty grid returns null.
        for (int i = mGrid.getChildCount() - 1; i >= 0 && mGrid.getChildAt(i).getBottom() > mView.getScrollY(); i--) {
            firstVisible = (Id) mGrid.getChildAt(i).getTag();
        }
        return Optional.of(new LocationSettings(mSource, current(), firstVisible, null));
    }

    @Override
    public Optional<Id> getCurrentLocation() {
        return Optional.ofNullable(current());
    }

    private Id current() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    private void open(Id dir) {
        if (mPath.isEmpty()) {
            // Entering a source from the root: the source is guessed from the folder's data source
            // id and may be null.
            mSource = SourceManager.get().guessSourceByDataSourceId(dir.getDataSourceId()).asNullable();
        }
        mPath.add(dir);
        show(null);
    }

    private void show(Id firstVisible) {
        // Bumped before anything else, so results of every older listing are dropped.
        int load = ++mLoad;
        Id dir = current();
        mGrid.removeAllViews();
        for (OnChangeIdListener l : mChangeIdListeners) {
            // Listeners hear of the new folder right away, before its listing arrives.
            l.onChangeId(mSource, dir);
        }
        Exec.inBackground().execute(() -> {
            List<DTO> entries = list(dir);
            mMain.post(() -> {
                if (load == mLoad) {
                    fill(entries, firstVisible, load);
                }
            });
        });
    }

    // The sources at the root; else the folders, then the files that pass the filter, in the chosen order.
    private List<DTO> list(Id dir) {
        List<DTO> dirs = new ArrayList<>();
        List<DTO> files = new ArrayList<>();
        if (dir == null) {
            for (ISourceManager.ISource s : SourceManager.get().getSources(mContext)) {
                dirs.add(new DTO(new DTId(s.getRoot()), new DTDisplayName(s.getDisplayName()), new DTMimeType(MimeType.Directory)));
            }
            return dirs;
        }
        Result<List<DTO>, DSErr> r = getDataSource(dir).execute(DataSource.IsolationLevel.None, tx -> tx.list(dir));
        for (DTO d : r.logErr().isOk() ? r.get() : dirs) {
            // Entries without a mime type are left out. A null filter accepts every file.
            MimeType t = d.get(DTMimeType.class, null);
            if (t == MimeType.Directory) {
                dirs.add(d);
            } else if (t != null && (mFilter == null || mFilter.accepts(t))) {
                files.add(d);
            }
        }
        FilePickerSettings.Sorting s = mFiles.mSorting;
        boolean byName = s == FilePickerSettings.Sorting.NameAscending || s == FilePickerSettings.Sorting.NameDescending;
        // Files sort by display name (missing as "") or by last modified (missing as 0). Folders
        // keep the order of the listing and come before the files.
        Comparator<DTO> c = byName ? Comparator.comparing(d -> d.get(DTDisplayName.class, ""))
                : Comparator.comparing(d -> d.get(DTLastMod.class, 0L));
        files.sort(s == FilePickerSettings.Sorting.NameDescending || s == FilePickerSettings.Sorting.LastModifiedDescending ? c.reversed() : c);
        dirs.addAll(files);
        return dirs;
    }

    private void fill(List<DTO> entries, Id firstVisible, int load) {
        IDataSourceViewGetter.OnViewCreatedListener vl = mFiles.mViewGetterListener;
        List<ViewImage2> images = new ArrayList<>();
        // Only the source list at the root is centred.
        mGrid.mCentered = mPath.isEmpty();
        mScrollTo = null;
        for (DTO d : entries) {
            Id id = d.get(DTId.class, null);
            // The cell's index before it is added, passed to the view listener.
            int pos = mGrid.getChildCount();
            View cell;
            if (d.get(DTMimeType.class, null) == MimeType.Directory) {
                ViewDirectory v = new ViewDirectory(mContext);
                v.setText(d.get(DTDisplayName.class, ""));
                v.setOnClickListener(x -> open(id));
                cell = v;
            } else {
                ViewImage2 v = new ViewImage2(mContext);
                v.setScaleTypeFitOutside();
                v.setOnClickListener(x -> toggle(id, d));
                // Returning true consumes the long press, so no click and thus no selection toggle
                // follows it.
                v.setOnLongClickListener(x -> {
                    mLongPressed = x;
                    for (OnLongPressListener l : mLongPressListeners) {
                        l.onHasLongPressed(mSource, d, x);
                    }
                    return true;
                });
                v.setOnTouchListener((x, e) -> {
                    onTouch(x, e, d);
                    // Returning false lets the view's own click and long-click handling go on.
                    return false;
                });
                images.add(v);
                cell = v;
            }
            // The Id tag is what showSelection, getLocationSettings and loadThumbnails read back.
            cell.setTag(id);
            mGrid.addView(cell);
            // Directories go to onCreatedViewDirectory and every other cell to onCreatedViewImage.
            // recycled is always false because each cell is new.
            if (vl != null && cell instanceof ViewDirectory) {
                vl.onCreatedViewDirectory(cell, pos, d, false);
            } else if (vl != null) {
                vl.onCreatedViewImage(cell, pos, Optional.of(d), false);
            }
            if (id != null && id.equals(firstVisible)) {
                mScrollTo = cell;
            }
        }
        if (mScrollTo == null && !entries.isEmpty() && mFiles.mScrollStartMode == FilePickerSettings.VTF_Scroll.ScrollStartMode.End) {
            // With no saved cell, End mode scrolls to the last cell. Each entry adds exactly one
            // cell, so size-1 is its index.
            mScrollTo = mGrid.getChildAt(entries.size() - 1);
        }
        // Starts at the top; onLayout then applies mScrollTo, if set.
        mView.scrollTo(0, 0);
        showSelection();
        loadThumbnails(images, load);
    }

    // A second touch on the same cell within the double-tap time is a double click; lifting the finger ends a long press.
    private void onTouch(View v, MotionEvent e, DTO d) {
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN) {
            // For example, downs at 1000 ms and 1200 ms on the same cell with a 300 ms timeout
            // count as a double tap. mLastDown is then cleared, so a third down starts over.
            boolean twice = v == mLastDown && e.getEventTime() - mLastDownTime < ViewConfiguration.getDoubleTapTimeout();
            mLastDown = twice ? null : v;
            mLastDownTime = e.getEventTime();
            for (int i = 0; twice && i < mDoubleClickListeners.size(); i++) {
                mDoubleClickListeners.get(i).onDoubleClick(mSource, d, v);
            }
        } else if ((a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) && mLongPressed == v) {
            mLongPressed = null;
            for (OnLongPressListener l : mLongPressListeners) {
                l.onUpAfterLongPress(mSource, d, v);
            }
        }
    }

    private void toggle(Id id, DTO d) {
        if (mSelection.getSelectedFiles().contains(id)) {
            mSelection.deselect(id);
        } else {
            mSelection.select(id, d);
        }
    }

    private void showSelection() {
        Set<Id> selected = mSelection.getSelectedFiles();
        for (int i = 0; i < mGrid.getChildCount(); i++) {
            mGrid.getChildAt(i).setSelected(selected.contains(mGrid.getChildAt(i).getTag()));
        }
    }

    private void loadThumbnails(List<ViewImage2> cells, int load) {
        // Decodes to the grid's 120 dp column width.
        int size = UIProperties.dipToPix(120);
        Exec.inBackground().execute(() -> {
            // Decodes one cell at a time, in grid order, and stops as soon as a newer listing
            // bumps mLoad.
            for (int i = 0; i < cells.size() && load == mLoad; i++) {
                ViewImage2 v = cells.get(i);
                Bitmap b = decode((Id) v.getTag(), size);
                if (b != null) {
                    mMain.post(() -> v.setImage(AndroidBitmap.wrap(b)));
                }
            }
        });
    }

    private static DataSource<?, ?> getDataSource(Id id) {
        return SM.get().getDataSourcePool().getDataSource(id.getDataSourceId()).get();
    }

    // The image of an id, made smaller by powers of two while it stays at least maxSize; null if it cannot be read.
    static Bitmap decode(Id id, int maxSize) {
        Result<byte[], DSErr> r = getDataSource(id).execute(DataSource.IsolationLevel.None, tx -> tx.readBytes(id));
        if (r.logErr().hasErr()) {
            return null;
        }
        byte[] bytes = r.get();
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the image size; no pixels are decoded.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        // Doubles the sample size while the halved result still reaches maxSize. For 4000×3000 and
        // a maxSize of 120 this stops at 32, about 125 px on the long side.
        while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= maxSize) {
            o.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
    }

    // Rows of square cells, as many columns of 120 dp as fit but at least 3; centred when asked and fewer than a row.
    private static class Grid extends ViewGroup {
        /**
         * Set by fill before the grid is laid out.
         */
        boolean mCentered;
        private int mCols = 3;
        private int mSize;

        Grid(Context ctx) {
            super(ctx);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            // Counts whole 120 dp columns over the full width, padding included. For example, 1080
            // px at 240 px per 120 dp gives 4 columns of 270 px each without padding.
            mCols = Math.max(3, w / UIProperties.dipToPix(120));
            mSize = (w - getPaddingLeft() - getPaddingRight()) / mCols;
            int spec = MeasureSpec.makeMeasureSpec(mSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
            // Rounds the row count up: 10 cells in 4 columns need 3 rows.
            int h = (getChildCount() + mCols - 1) / mCols * mSize + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Centres a short row. For example, 2 cells in 4 columns of 270 px start 270 px in.
            int x0 = getPaddingLeft() + (mCentered ? (mCols - Math.min(mCols, getChildCount())) * mSize / 2 : 0);
            for (int i = 0; i < getChildCount(); i++) {
                // Fills rows left to right. Cell 5 of 4 columns sits in column 1 of row 1.
                int x = x0 + i % mCols * mSize;
                int y = getPaddingTop() + i / mCols * mSize;
                getChildAt(i).layout(x, y, x + mSize, y + mSize);
            }
        }
    }
}
