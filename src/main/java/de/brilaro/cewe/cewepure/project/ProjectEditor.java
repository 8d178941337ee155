/*
 * Edits one photo-book project on a single background worker. The constructor queues a job that
 * creates a hidden empty project when none is passed, builds the data pool, assistant, layouts and
 * previews, then signals mInitialized. Each public edit enqueues a job, so jobs run one at a time
 * in call order and after initialization, and the image list and timestamp cache are touched only
 * inside them. Design styles load on a separate thread and are cached as results, and a worker job
 * joins that thread before applying one. finishProject drains the queue, while deleteProject
 * interrupts the worker.
 */
package de.brilaro.cewe.cewepure.project;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.brilaro.wdg.DecErr;
import com.brilaro.wdg.Dimension;
import com.brilaro.wdg.UtilBitmap;
import com.brilaro.wdg.skia.SkiaGraphics;

import de.brilaro.android.filepicker.IFilePicker;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.modules.CWMWorkspace;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.UtilInnerMatrix;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.previews.ImagePreviews;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.cewepure.UtilPureBook;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.resources.designstyle.V2.util.UtilDownload;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.SubGroupId;
import de.brilaro.core.concurrent.Forked;
import de.brilaro.core.concurrent.Interrupt;
import de.brilaro.core.concurrent.SimpleCondition;
import de.brilaro.core.concurrent.ThreadUtils;
import de.brilaro.core.log.Log;
import de.brilaro.dsError.UtilDSError;
import de.brilaro.projectmanager.meta.DTProjectStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import std.Result;
import std.annotations.NotInMain;
import std.concurrent.FlatLock;
import std.datasource.DataSourcePool;
import std.datasource.VFS;
import std.datasource.abstractions.dao.Id;
import std.datasource.abstractions.dao.Path;

public class ProjectEditor {
    /**
     * Receives any Throwable a queued job throws; when a job has no callback, the worker logs the
     * failure instead.
     */
    public interface ErrorCb {
        void onError(Throwable exception);
    }

    /**
     * Body of a worker job; it may throw, and the worker routes the failure to the job's ErrorCb.
     */
    public interface Workload {
        void run() throws Exception;
    }

    private CWProjectBook mProject;
    private Context mContext;
    private UtilInnerMatrix mUtilInnerMatrix;
    private MyWorker mWorker;
    /**
     * Memoized image timestamps keyed by id, filled by getTimestamp and replaced by
     * removeAllImages.
     */
    private Map<Id, Long> mStampmap;
    private PureAssistent mAssistent;
    private DataSourcePool mPool;
    /**
     * Group ids of the project, read on the worker; passed to PureAssistent's position helpers to
     * turn a position into a group.
     */
    private GroupId[] mGroupIds;
    private ImagePreviews mImagePreviews;
    /**
     * Ids currently placed by this editor; mInitialImages holds those read from an opened project
     * at initialization, for imagesChanged.
     */
    private List<Id> mImages;
    private List<Id> mInitialImages;
    /**
     * mKeepCover makes addImage start after makeGroupPosition(0, false); mResortCover and
     * mResortOnCoverChange steer how removeImageInternal refills after a cover removal;
     * mExistingProject turns false after the first removal in an opened project.
     */
    private boolean mResortOnCoverChange;
    private boolean mResortCover;
    private boolean mKeepCover;
    private boolean mExistingProject;
    /**
     * Latest requested style name; queued jobs compare against it to skip superseded requests.
     */
    private AtomicReference<String> mCurrentDesignStyle;
    private Thread mProvideDesignStyleThread;
    /**
     * Loaded styles, or the error from loading or applying them, keyed by style name; written by
     * the loader thread and the worker.
     */
    private Map<String, Result<DesignStyleV2, Exception>> mProvidedDesignStyles;
    /**
     * Signaled at the end of the initialization job; getModelEditor and deleteProject depend on
     * it.
     */
    private SimpleCondition mInitialized;
    /**
     * Location settings for a project not opened as existing, kept here because the project may
     * not exist yet when they are set.
     */
    private IFilePicker.LocationSettings mLocationSettings;
    /**
     * Never assigned in this class, yet dereferenced without a null check in the initialization
     * job, finishProject and deleteProject, so it must be set before an editor is used.
     */
    public static UnfinishedProjectMarker unfinishedProject;

    /**
     * Image id with its 3x3 matrix as nine floats, captured by clearImages before an area is
     * emptied.
     */
    static class ImagesData {
        Id id;
        float[] matrix = new float[9];

    }


    /**
     * Only resources are fetched on the calling thread; everything that needs the project happens
     * in the queued job, so the fields it sets stay null until mInitialized is signaled.
     */
    public ProjectEditor(Context appContext, @Nullable CWProjectBook project, @Nullable ErrorCb errorCb) {
        mInitialized = new SimpleCondition();
        mUtilInnerMatrix = new UtilInnerMatrix();
        mWorker = new MyWorker();
        mStampmap = new HashMap<>();
        mImages = new ArrayList<>();
        mInitialImages = new ArrayList<>();
        mCurrentDesignStyle = new AtomicReference<>();
        mProvidedDesignStyles = new HashMap<>();
        mProvideDesignStyleThread = null;

        CWResources cwResources = UIController.getInstance(appContext).getCEWE().getModule(CWMResources.class).getFactory();
        mContext = appContext;
        mProject = project;
        mExistingProject = project != null;

        mWorker.enqueue(() -> {
            if (mProject == null) {
                // A new project is created hidden and its id recorded, so an abandoned editor
                // leaves a marker that UnfinishedProjectMarker.cleanup can use to remove it.
                mProject = UtilProjectPure.createEmptyHidden(appContext, null, null);
                unfinishedProject.put(mProject.getId());
            }
            // Pool merged from the project's pool and given the shared VFS cache; every bitmap
            // dimension lookup in this class goes through it.
            DataSourcePool datasourcePool = DataSourcePool.merge(mProject.getDSPool());
            datasourcePool.setCache(VFS.getCache());
            mPool = datasourcePool;
            mAssistent = new PureAssistent(
                    mProject.getModel().get(),
                    cwResources,
                    UtilPureBook.getDefaultTexts(appContext.getResources()),
                    mProject);

            mAssistent.makeLayouts();

            // Lets PureAssistent hand image areas back to fitMatrix.
            mAssistent.setMatrixFixer(img -> fitMatrix(img));

            mGroupIds = UtilProjectPure.getGroupIds(mProject);

            mImagePreviews = ImagePreviews.create(mProject.getData(), Path.create("previews"));

            // For an opened project that already has images, mKeepCover makes addImage start at
            // makeGroupPosition(1, true) instead of position 0.
            if (mExistingProject) {
                mInitialImages = UtilProjectPure.getImages(mProject);
                mImages.addAll(mInitialImages);
                mKeepCover = mImages.size() > 0;
            }
            // Reached only if every step succeeded; a failure goes to errorCb and leaves the
            // editor uninitialized.
            mInitialized.signal();
        }, errorCb);
    }

    // Fits the image matrix of a non-empty image to the rotated dimension of its bitmap.
    @WorkerThread
    private void fitMatrix(AreaImage ai) {
        float[] matrix = new float[9];

        if (!ai.isEmpty()) {
            ai.getImageMatrix(matrix);

            Result<Dimension, DecErr> dim = UtilBitmap.getRotatedDimension(SkiaGraphics.getInstance(),
                    mPool,
                    ai.getImage(),
                    VFS.getCache(),
                    false);

            // If the bitmap dimension cannot be read, the area's matrix is left as it is.
            if (dim.isOk()) {
                mUtilInnerMatrix.fitMatrix(ai, matrix, dim.get());
            }
        }
    }

    /**
     * Set the FileLocationSettings of the project.
     * Might be called before mProject is initialized.
     */
    public void setLocationSettings(IFilePicker.LocationSettings settings) {
        // An opened project exists from the start, so settings are written directly; otherwise
        // they are cached for getLocationSettings and written by a job that runs after the
        // initialization job has created the project.
        if (mExistingProject) {
            UtilProjectPure.setLocationSettings(mProject, settings);
        } else {
            mLocationSettings = settings;
            mWorker.enqueue(() -> UtilProjectPure.setLocationSettings(mProject, settings), null);
        }
    }

    /**
     * GetLocationSettings of the project.
     * Might be called before mProject is initialized.
     *
     * @return the LocationSettings stored in the project
     */
    public IFilePicker.LocationSettings getLocationSettings() {
        if (mExistingProject) {
            return UtilProjectPure.getLocationSettings(mProject);
        }
        return mLocationSettings;
    }

    /**
     * Looks the style up by name and blocks until UtilDownload has fetched its dependencies; any
     * failure propagates to the caller.
     */
    @NotInMain
    private static DesignStyleV2 provideStyleDependencies(Context ctx, String designStyle) throws Exception {
        DLCManager dlcManager = UIController.getInstance(ctx).getCEWE().getModule(CWMResources.class).getFactory().getDlcManager();
        DesignStyleV2 style = dlcManager.getDesignStyle(designStyle);
        UtilDownload.downloadStyleDependencies(dlcManager, style, 4);
        return style;
    }

    /**
     * Order matters: the style is set before the layouts are rebuilt, and images are then
     * redistributed over the rebuilt layouts.
     */
    @WorkerThread
    private void applyDesignStyleInternal(DesignStyleV2 style) throws Exception {
        mAssistent.getBookEditor().setDesignStyle(style);
        mAssistent.makeLayouts();
        reassignAllImagesInternal();
    }

    public void applyDesignStyle(String designStyle) {
        if (designStyle == null) {
            return;
        }
        // getAndSet records the newest request atomically, so repeating the current name does
        // nothing and older queued jobs can see they were superseded.
        String oldStyle = mCurrentDesignStyle.getAndSet(designStyle);
        if (designStyle.equals(oldStyle)) {
            return;
        }
        // Loading runs off the worker; a cached successful result is reused and a cached error is
        // retried.
        mProvideDesignStyleThread = ThreadUtils.switchThread(mProvideDesignStyleThread, () -> {
            try {
                var style = mProvidedDesignStyles.get(designStyle);
                if (style == null || style.hasErr()) {
                    DesignStyleV2 loadedStyle = provideStyleDependencies(mContext, designStyle);
                    mProvidedDesignStyles.put(designStyle, Result.ok(loadedStyle));
                }
            } catch (Exception e) {
                mProvidedDesignStyles.put(designStyle, Result.err(e));
            }

        });
        // The worker job, not the loader, changes the book, so style changes stay ordered with
        // image edits.
        mWorker.enqueue(() -> {
            if (!designStyle.equals(mCurrentDesignStyle.get())) {
                return;
            }
            joinStyleLoader();

            var style = mProvidedDesignStyles.get(designStyle);
            // A failed load changes nothing here; the stored error is left for
            // handleDesignStyleErrors.
            if (style != null && style.isOk()) {
                try {
                    applyDesignStyleInternal(style.get());
                } catch (Exception e) {
                    Interrupt.rethrow(e);
                    // interrupts are rethrown, other failures are remembered as error of the style
                    mProvidedDesignStyles.put(designStyle, Result.err(e));
                }
            }
        }, null);
    }

    // Read when the worker job runs, so it joins the loader thread of the latest request.
    @WorkerThread
    private void joinStyleLoader() throws InterruptedException {
        Thread provideThread = mProvideDesignStyleThread;
        if (provideThread != null) {
            provideThread.join();
        }
    }

    /**
     * Queued behind earlier style jobs, so it sees their outcome; it does nothing when no style
     * was requested or the current one was loaded and applied.
     */
    public void handleDesignStyleErrors() {
        mWorker.enqueue(() -> {
            joinStyleLoader();
            var designStyle = mCurrentDesignStyle.get();
            var style = mProvidedDesignStyles.get(designStyle);
            if (designStyle != null && (style == null || !style.isOk())) {
                try {
                    FlatLock lock = new FlatLock();
                    UtilDSError.handleErrors(mContext, () -> {
                        // the first attempt reports the stored error, retries load the style again
                        if (lock.tryLock() && style != null && style.hasErr()) {
                            throw style.getErr();
                        }
                        applyDesignStyleInternal(provideStyleDependencies(mContext, designStyle));
                        return null;
                    });
                } catch (Exception e) {
                    // Any error left after handling ends the job as an InterruptedException, which
                    // the worker catches and logs like any job failure, and later jobs still run.
                    throw new InterruptedException();
                }

            }
        }, null);
    }

    /**
     * Each id is looked up in the pool once; later calls, even for images since removed, hit the
     * map until removeAllImages replaces it.
     */
    @WorkerThread
    private long getTimestamp(Id imageId) {
        Long memStamp = mStampmap.get(imageId);
        if (memStamp != null) {
            return memStamp;
        }

        Long stamp = UtilProjectPure.getTimestamp(mPool, imageId);
        mStampmap.put(imageId, stamp);
        return stamp;
    }

    /**
     * Walks from startPosition to the last group position, skips positions without an image area,
     * empties every image area it visits and returns the distinct ids with their matrices in area
     * order, e.g. areas holding a, b, a give [a, b]. mImages is cleared entirely at the end, so
     * callers refill it through assignImages.
     */
    @WorkerThread
    private List<ImagesData> clearImages(int startPosition) {
        List<ImagesData> removeOrder = new ArrayList<>(64);
        int position = startPosition;
        GroupId id;

        while ((id = PureAssistent.groupPositionId(mGroupIds, position)) != null) {
            PlaneType pt = PureAssistent.groupPositionPlane(position);
            Area a = UtilProjectPure.getImageArea(mProject, id, pt);
            if (a != null) {
                AreaImage ai = a.getAbstraction(AreaImage.class);
                if (!ai.isEmpty()) {
                    boolean isDouble = false;
                    for (var arr : removeOrder) {
                        if (arr.id.equals(ai.getId())) {
                            isDouble = true;
                            break;
                        }
                    }
                    ImagesData currImage = new ImagesData();
                    currImage.id = ai.getId();
                    ai.getImageMatrix(currImage.matrix);
                    // an image in two areas is placed again once
                    if (!isDouble) {
                        removeOrder.add(currImage);
                    }
                    mImages.remove(ai.getId());
                    ai.setImage(null);
                }
            }
            position++;
        }
        mImages.clear();
        return removeOrder;
    }

    /**
     * Places images in list order into successive positions from startPosition; a position without
     * an image area takes no image because i is stepped back. Example: positions p0 (area), p1
     * (none), p2 (area) with [x, y] put x at p0 and y at p2. When positions run out, the rest are
     * neither placed nor added to mImages.
     */
    @WorkerThread
    private void assignImages(int startPosition, List<ImagesData> images) throws PureAssistent.AssistentException {
        int position = startPosition;
        GroupId id;
        for (int i = 0; i < images.size(); i++) {
            if ((id = PureAssistent.groupPositionId(mGroupIds, position)) == null) {
                return;
            }
            PlaneType pt = PureAssistent.groupPositionPlane(position);
            Area a = UtilProjectPure.getImageArea(mProject, id, pt);
            if (a == null) {
                i--;
            } else {
                ImagesData currData = images.get(i);
                mAssistent.reassign(id, pt, mPool, currData.id,
                        UtilBitmap.getRotatedDimension(
                                SkiaGraphics.getInstance(),
                                mPool,
                                currData.id,
                                VFS.getCache(),
                                false).get(),
                        null);
                mImages.add(currData.id);
            }
            position++;
        }
    }

    /**
     * Compares only as far as the initial list reaches: initial [a, b] with current [a, b, c]
     * counts as unchanged, with current [a] or [b, a] as changed.
     */
    @WorkerThread
    private boolean imagesChanged() {
        Iterator<Id> iterInitial = mInitialImages.iterator();
        Iterator<Id> iterCurrent = mImages.iterator();
        while (iterInitial.hasNext()) {
            if (!iterCurrent.hasNext()) {
                return true;
            }
            if (iterCurrent.next().compareTo(iterInitial.next()) != 0) {
                return true;
            }
        }
        return false;
    }

    public void addImage(Id id, ErrorCb errorCb) {
        mWorker.enqueue(() -> {
            if (mImages.contains(id)) {
                return;
            }
            mImages.add(id);
            mImagePreviews.queuePreviewUpdate(mPool, id);
            // newStamp and swappedId describe the image being carried forward; they change each
            // time it displaces another one.
            long newStamp = getTimestamp(id);
            Id swappedId = id;

            ProjectDocumentBook model = mProject.getModel().get();
            int position = !mKeepCover ? PureAssistent.makeGroupPosition(0, false)
                    : PureAssistent.makeGroupPosition(1, true);
            GroupId gId;
            // Keeps the areas ordered by timestamp: the carried image goes into the first empty
            // area, and at each filled area with a later timestamp it takes that place and the
            // displaced image is carried on. Example: stamps 10, 30, empty plus a new 20 end as
            // 10, 20, 30.
            while ((gId = PureAssistent.groupPositionId(mGroupIds, position)) != null) {
                PlaneType pt = PureAssistent.groupPositionPlane(position);
                Area a = UtilProjectPure.getImageArea(mProject, gId, pt);
                if (a != null) {
                    AreaImage ai = a.getAbstraction(AreaImage.class);
                    if (ai.isEmpty()) {
                        mAssistent.reassign(gId,
                                pt,
                                mPool,
                                swappedId,
                                UtilBitmap.getRotatedDimension(
                                        SkiaGraphics.getInstance(),
                                        mPool,
                                        swappedId,
                                        VFS.getCache(),
                                        false).get(),
                                null);
                        break;
                    }
                    long otherStamp = getTimestamp(ai.getId());

                    if (otherStamp > newStamp) {
                        Id displacedId = ai.getId();
                        float[] matrix = new float[9];

                        ai.getImageMatrix(matrix);
                        mAssistent.reassign(gId,
                                pt,
                                mPool,
                                swappedId,
                                UtilBitmap.getRotatedDimension(
                                        SkiaGraphics.getInstance(),
                                        mPool,
                                        swappedId,
                                        VFS.getCache(), false).get(),
                                null);

                        newStamp = otherStamp;
                        swappedId = displacedId;
                    }
                }
                position++;
            }
        }, errorCb);
    }

    /**
     * Visits every group's user areas directly rather than walking positions, and resets the
     * timestamp cache along with the image list.
     */
    public void removeAllImages(ErrorCb callback) {
        mWorker.enqueue(() -> {
            ProjectDocumentBook model = mProject.getModel().get();

            for (Group g : model.getGroups()) {
                for (Area a : g.getSubGroup(SubGroupId.USER()).getSortedAreas()) {
                    if (a.hasAbstraction(AreaImage.class)) {
                        AreaImage ai = a.getAbstraction(AreaImage.class);
                        if (!ai.isEmpty()) {
                            mImagePreviews.removePreviewOf(ai.getImage());
                            ai.setImage(null);
                        }
                    }
                }
            }
            // Fresh collections replace the old ones; the cache becomes a TreeMap ordered by Id.
            mImages = new ArrayList<>();
            mStampmap = new TreeMap<>();
        }, callback);
    }

    /**
     * Walks from position 0 to the area holding imageId. In a project created here, each later
     * image then moves back by one filled position until the first empty area, closing the gap. In
     * an opened project the first removal instead re-sorts from a start position and switches the
     * editor to that shifting mode.
     */
    @WorkerThread
    private void removeImageInternal(Id imageId) throws PureAssistent.AssistentException {
        mImagePreviews.queuePreviewRemoval(imageId);
        ProjectDocumentBook model = mProject.getModel().get();
        int curr = PureAssistent.makeGroupPosition(0, false);
        int removedPosition = -1;
        GroupId gId;
        while ((gId = PureAssistent.groupPositionId(mGroupIds, curr)) != null) {
            PlaneType pt = PureAssistent.groupPositionPlane(curr);
            Area a = UtilProjectPure.getImageArea(mProject, gId, pt);
            if (a != null) {
                AreaImage ai = a.getAbstraction(AreaImage.class);
                if (imageId.equals(ai.getId())) {
                    // Removing the cover image: once mResortOnCoverChange is set, the images from
                    // the cover on move up one place; otherwise an opened project leaves the cover
                    // empty and sets mResortCover, while a new project falls through to the normal
                    // shift.
                    if (gId == GroupId.Cover) {
                        mKeepCover = false;
                        if (mResortOnCoverChange) {
                            ai.setImage(null);
                            assignImages(curr, clearImages(curr));
                            mResortOnCoverChange = false;
                            return;
                        } else if (mExistingProject) {
                            mImages.remove(ai.getId());
                            ai.setImage(null);
                            mResortCover = true;
                            return;
                        }
                    }
                    if (!ai.isEmpty()) {
                        mImages.remove(ai.getId());
                    }
                    ai.setImage(null);
                    removedPosition = curr;
                    // Re-sorting starts at position 0 when the cover was emptied before, so the
                    // cover is refilled; otherwise it starts after the cover and arms
                    // mResortOnCoverChange for a later cover removal.
                    if (mExistingProject) {
                        int startPosition;
                        if (mResortCover) {
                            startPosition = PureAssistent.makeGroupPosition(0, false);
                        } else {
                            mResortOnCoverChange = true;
                            startPosition = PureAssistent.makeGroupPosition(1, true);
                        }
                        assignImages(startPosition, clearImages(startPosition));
                        // From now on, removals use the shifting path below; the stored location
                        // settings are kept for getLocationSettings.
                        mLocationSettings = UtilProjectPure.getLocationSettings(mProject);
                        mExistingProject = false;
                        return;
                    }
                } else if (removedPosition >= 0) {
                    if (ai.isEmpty()) {
                        return;
                    }
                    float[] matrix = new float[9];

                    ai.getImageMatrix(matrix);
                    // Reassigning to the freed position and emptying the current one moves the
                    // image back by one; the current position becomes the next target.
                    mAssistent.reassign(PureAssistent.groupPositionId(mGroupIds, removedPosition),
                            PureAssistent.groupPositionPlane(removedPosition),
                            mPool,
                            ai.getId(),
                            UtilBitmap.getRotatedDimension(
                                    SkiaGraphics.getInstance(),
                                    mPool,
                                    ai.getId(),
                                    VFS.getCache(),
                                    false).get(),
                            null);
                    ai.setImage(null);
                    removedPosition = curr;
                }
            }
            curr++;
        }
    }

    /**
     * The id leaves mImages and the areas later, on the worker.
     */
    public void removeImage(Id id, ErrorCb callback) {
        mWorker.enqueue(() -> {
            mImages.remove(id);
            removeImageInternal(id);
        }, callback);
    }

    @WorkerThread
    private void reassignAllImagesInternal() throws PureAssistent.AssistentException {
        // Covers the book from makeGroupPosition(0, true), so mKeepCover no longer applies
        // afterwards.
        int startPosition = PureAssistent.makeGroupPosition(0, true);
        assignImages(startPosition, clearImages(startPosition));
        mKeepCover = false;
    }

    public void reassignAllImages(ErrorCb callback) {
        mWorker.enqueue(this::reassignAllImagesInternal, callback);
    }

    public boolean isExistingProject() {
        return mExistingProject;
    }

    /**
     * For a project created here, or an opened one switched to shifting mode by a removal, a last
     * job hands the status update to Forked.fork. finish then lets every queued job run before the
     * worker stops, and jobs enqueued meanwhile are rejected. Clearing the marker keeps cleanup
     * from deleting the finished project.
     */
    @NotInMain
    public CWProjectBook finishProject() throws InterruptedException {
        if (!mExistingProject) {
            mWorker.enqueue(() -> Forked.fork(() -> mProject.updateStatus(DTProjectStatus.ProjectStatus.Normal)), null);
        }
        mWorker.finish();
        unfinishedProject.clear();
        return mProject;
    }

    /**
     * Returns the BookEditor, throws if the background initialization has not yet finished
     *
     * @return the bookeditor
     */
    public BookEditor getModelEditor() {
        if (!mInitialized.isSignaled()) {
            throw new IllegalStateException("finishProject not called");
        }
        return mAssistent.getBookEditor();
    }

    @NotInMain
    public void deleteProject() throws InterruptedException {
        mInitialized.await();
        UIController.getInstance(mContext).getCEWE().getModule(CWMWorkspace.class).getWorkspace().remove(mProject.getId());
        unfinishedProject.clear();
        mWorker.cancel();

    }

    /**
     * Runs deleteProject through Forked.fork and swallows an interruption.
     */
    public void asyncDeleteProject() {
        Forked.fork(() -> {
            try {
                deleteProject();
            } catch (InterruptedException e) {
                // ignore IE
            }
        });
    }

    /**
     * One thread named ProjectEditor that runs jobs first in, first out. It ends when interrupted
     * while waiting, or when finishing is set and the queue is empty; after finish, the next
     * enqueue starts a new thread.
     */
    private static class MyWorker implements Runnable {
        Thread mThread;
        LinkedList<Job> mQueue;

        AtomicBoolean mFinishing;

        MyWorker() {
            mQueue = new LinkedList<>();
            mFinishing = new AtomicBoolean(false);
            initThread();
        }

        private void initThread() {
            mThread = new Thread(this);
            mThread.setName("ProjectEditor");
            mThread.start();
        }

        /**
         * Takes one job under the queue lock but runs it outside, so enqueue never waits for a
         * running job. Any Throwable from the job, InterruptedException included, goes to its
         * callback or the log, so a job cannot end the thread.
         */
        public void loop() throws InterruptedException {
            Job job;
            synchronized (mQueue) {
                while (mQueue.isEmpty()) {
                    if (mFinishing.get()) {
                        throw new InterruptedException();
                    }
                    mQueue.wait();
                }
                job = mQueue.pollFirst();
            }
            try {
                job.runnable.run();
            } catch (Throwable t) {
                if (job.errorCb != null) {
                    job.errorCb.onError(t);
                } else {
                    Log.e(getClass(), t);
                }
            }

        }

        @Override
        public void run() {
            try {
                while (true) {
                    loop();
                }
            } catch (InterruptedException e) {
                return; // normal exit
            }
        }

        /**
         * Wakes a waiting worker and joins it; queued jobs still run because loop exits only on an
         * empty queue. The thread is dropped and the flag reset even if the join is interrupted.
         */
        public void finish() throws InterruptedException {
            mFinishing.set(true);
            try {
                if (mThread != null) {
                    synchronized (mQueue) {
                        mQueue.notifyAll();
                    }
                    mThread.join();
                }
            } finally {
                mThread = null;
                mFinishing.set(false);
            }
        }

        public void cancel() {
            Thread thread = mThread;
            if (thread != null) {
                thread.interrupt();
            }
        }

        /**
         * Returns false and drops the job once finish has begun, checking again under the lock
         * where finish wakes the worker; a stopped worker is restarted first.
         */
        public boolean enqueue(Workload workload, ErrorCb errorCb) {
            if (mFinishing.get()) {
                return false;
            }
            if (mThread == null) {
                initThread();
            }
            synchronized (mQueue) {
                if (mFinishing.get()) {
                    return false;
                }
                Job job = new Job(workload, errorCb);
                mQueue.add(job);
                mQueue.notifyAll();
                return true;
            }
        }

        static class Job {
            ErrorCb errorCb;
            Workload runnable;

            public Job(Workload runnable, ErrorCb errorCb) {
                this.errorCb = errorCb;
                this.runnable = runnable;
            }
        }

    }
}
