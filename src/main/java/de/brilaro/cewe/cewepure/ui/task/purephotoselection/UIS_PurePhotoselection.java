/*
 * Runs a photo picking screen where the user chooses up to 22 images for a new or existing book
 * project, then moves on to the style assistant. The constructor builds an image-only file picker
 * and wires long press and double click to a zoom overlay. It then preselects images, and only
 * after that step's future finishes does it attach a selection listener that mirrors each add or
 * remove into the ProjectEditor. Every selection change goes through updateUI, which rewrites the
 * action bar title, locks or unlocks further picks and shows or hides the continue button. Back
 * handling closes the zoom, climbs folders, or leaves the screen, in that order.
 */
package de.brilaro.cewe.cewepure.ui.task.purephotoselection;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.android.datasourceviewgetter.IDataSourceViewGetter;
import de.brilaro.android.datasourceviewgetter.ViewDirectory;
import de.brilaro.android.filepicker.DTOContainer;
import de.brilaro.android.filepicker.ExpandedImageView;
import de.brilaro.android.filepicker.FilePickerBuilder;
import de.brilaro.android.filepicker.FilePickerSettings;
import de.brilaro.android.filepicker.IFilePicker;
import de.brilaro.android.fileselection.IFileSelection;
import de.brilaro.android.sourcemanager.BmpInfoProvider_Err;
import de.brilaro.android.sourcemanager.ISourceManager;
import de.brilaro.android.sourcemanager.SM;
import de.brilaro.android.sourcemanager.SourceManager;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.android.views.ViewVideo;
import de.brilaro.cewe.applib.core.sources.DataSourceHashResources;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.assistent.model.InfoAssistent;
import de.brilaro.cewe.applib.core.ui.views.ViewSingleBigButtonBottomBar;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.project.ProjectEditor;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.ui.task.assistent.UIS_AssistentStylePure;
import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.core.concurrent.GCD;
import de.brilaro.core.concurrent.ListenableFuture;
import de.brilaro.core.concurrent.ListenableProgressFuture;
import de.brilaro.core.concurrent.PostFutureCallback;
import de.brilaro.core.concurrent.ProgressCallable;
import de.brilaro.core.concurrent.SettableFuture;
import de.brilaro.core.log.Log;

import io.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import std.Optional;
import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DSErr;
import std.datasource.DTO;
import std.datasource.abstractions.dao.DTId;
import std.datasource.abstractions.dao.DTMimeType;
import std.datasource.abstractions.dao.Id;

public class UIS_PurePhotoselection<UICtrl extends UIController<?>, Activity extends WDYActivity> extends AbsUIS<UICtrl,
        Activity> {
    /**
     * Serves as both cap and target: a selection that goes above it is rolled back, reaching it
     * locks further picks and reveals the continue button, and the action bar title counts against
     * it.
     */
    private final int NR_OF_PHOTOS_TO_SELECT = 22;
    private CWProjectBook mProject;

    /**
     * True when entered from the start screen. Going back then deletes the project, the close menu
     * item stays hidden, and the flag is handed on to the style assistant.
     */
    private boolean mComingFromUISStart = false;
    private IFilePicker mFilePicker;
    /**
     * Folder opened by onAppear: the caller's settings, or the editor's stored ones when the
     * caller passes null.
     */
    private IFilePicker.LocationSettings mLocationSettings;
    private ViewSingleBigButtonBottomBar mViewBottomActionBar;
    private ProjectEditor mEditor;
    /**
     * Full screen zoom overlay, added to the view last so it lies above the picker and the bottom
     * bar.
     */
    private ExpandedImageView mExpandedImageView;


    /**
     * Passes an empty id set and isFromUISStart false, so a new project starts with nothing
     * preselected.
     */
    public UIS_PurePhotoselection(UICtrl controller, String desc, ProjectEditor editor, CWProjectBook project,
                                  IFilePicker.LocationSettings newLocationSettings) throws SwitchingException {
        this(controller, desc, editor, project, new HashSet<Id>(), newLocationSettings, false);
    }

    /**
     * Passes null ids, which skips the preselection call for a new project.
     */
    public UIS_PurePhotoselection(UICtrl controller, String desc, ProjectEditor editor, CWProjectBook project,
                                  IFilePicker.LocationSettings newLocationSettings, boolean isFromUISStart)
            throws SwitchingException {
        this(controller, desc, editor, project, null, newLocationSettings, isFromUISStart);
    }

    public UIS_PurePhotoselection(UICtrl controller, String desc, ProjectEditor editor, CWProjectBook project,
                                  Set<Id> alreadySelectedIds, IFilePicker.LocationSettings newLocationSettings,
                                  boolean isFromUISStart)
            throws SwitchingException {
        super(controller, desc);
        mProject = project;
        mEditor = editor;
        // Without a supplied editor, one is created for the project, and any error it reports
        // sends the user back up.
        if (mEditor == null) {
            mEditor = new ProjectEditor(getContext(), mProject,
                    new ProjectEditor.ErrorCb() {
                        @Override
                        public void onError(Throwable t) {
                            goBackUpAction();
                        }
                    });
        }
        setBackgroundColor(Color.WHITE, false);

        mComingFromUISStart = isFromUISStart;

        if (newLocationSettings != null) {
            mLocationSettings = newLocationSettings;
        } else {
            mLocationSettings = mEditor.getLocationSettings();
        }

        mExpandedImageView = new ExpandedImageView(mController);
        FilePickerBuilder builder = new FilePickerBuilder(controller, controller.getServicePermissions());
        builder = builder.setSelectionStartMode(IFilePicker.SelectionStartMode.SINGLE_CLICK);

        mFilePicker = builder
                .setViewTypeRoot(new FilePickerSettings.VTR_CenteredGrid.Builder().create())
                .setViewTypeFiles(new FilePickerSettings.VTF_ExperienceVert.Builder()
                        .setSorting(FilePickerSettings.Sorting.LastModifiedDescending)
                        .setScrollStartMode(FilePickerSettings.VTF_Scroll.ScrollStartMode.Beginning)
                        .setViewGetterListener(new IDataSourceViewGetter.OnViewCreatedListener() {
                            @Override
                            public void onCreatedViewRegular(View view, int modelPos, DTO item, boolean recycled) {
                            }

                            @Override
                            public void onCreatedViewImage(View v, int modelPos, Optional data, boolean recycled) {
                                if (!recycled) {
                                    ((ViewImage2) v).setSelectionCheckboxStyle(true);
                                }
                            }

                            @Override
                            public void onReusingViewImage(View v, int modelPos, Optional data, boolean recycled) {
                                if (!recycled) {
                                    ((ViewImage2) v).setSelectionCheckboxStyle(true);
                                }
                            }

                            @Override
                            public void onCreatedViewVideo(View view, int modelPos, DTO item, boolean recycled) {

                            }

                            @Override
                            public void onCreatedViewDirectory(View v, int modelPos, DTO item, boolean recycled) {
                                // Directory tiles get extra top padding equal to the standard UI
                                // padding.
                                int extraPadding = UIProperties.GetPadding();
                                ((ViewDirectory) v).setExtraPadding(0, extraPadding, 0, 0);
                            }

                            @Override
                            public void onCreatedViewLoadingPage(View view, boolean recycled) {

                            }
                        })
                        .create())
                .addBitmapInfoProvider(new BmpInfoProvider_Err(mController))
                .build();
        mFilePicker.setFilterMimeType(DTMimeType.MimeType.Filter.is(DTMimeType.MimeType.Image));

        // Any id change rebuilds the options menu, because the close and config visibility rules
        // in setActionBar depend on the picker's current location.
        mFilePicker.registerOnChangeIdListener(
                (source, id) -> {
                    mController.getActivity().invalidateOptionsMenu();
                });
        mFilePicker.registerOnLongPressListener(new IFilePicker.OnLongPressListener() {
            @Override
            public void onHasLongPressed(ISourceManager.ISource source, DTO dto, View v) {
                // Video tiles zoom at the frame currently shown; every other view passes -1.
                int frameIndex;
                if (v instanceof ViewVideo) {
                    frameIndex = ((ViewVideo) v).getCurrentFrameIndex();
                } else {
                    // by specifying -1 the thumbnail will be shown instead
                    frameIndex = -1;
                }
                // The zoom opens only when the item carries an id abstraction; otherwise the press
                // does nothing.
                if (dto != null && dto.getAbstraction(DTId.class).isOk()) {
                    mExpandedImageView.zoomImageFromThumb(v, dto.get(DTId.class).get(), frameIndex);
                }
            }

            @Override
            public void onUpAfterLongPress(ISourceManager.ISource source, DTO dto, View v) {
                // Releasing the long press closes the zoom, so a long press works as a
                // press-and-hold preview.
                mExpandedImageView.closeZoomedImage();
            }
        });

        // A double click opens the same zoom but does not close it on release; the back button or
        // the close action closes it through onBackButtonPress.
        mFilePicker.registerOnDoubleClickListener((source, dto, v) -> {
            int frameIndex;
            if (v instanceof ViewVideo) {
                frameIndex = ((ViewVideo) v).getCurrentFrameIndex();
            } else {
                // by specifying -1 the thumbnail will be shown instead
                frameIndex = -1;
            }
            if (dto != null && dto.getAbstraction(DTId.class).isOk()) {
                mExpandedImageView.zoomImageFromThumb(v, dto.get(DTId.class).get(), frameIndex);
            }
        });

        ListenableFuture<Void> future;
        // An existing project preselects the images it already holds. The TreeSet copy removes
        // duplicates, and its size seeds the title, e.g. 5 images show "5/22" before the selection
        // job finishes.
        if (mEditor.isExistingProject()) {
            Set<Id> alreadyInProject = new TreeSet<>(UtilProjectPure.getImages(project));
            future = setSelectedFiles(alreadyInProject);

            setActionBar(alreadyInProject.size());
        } else {
            // A new project selects any ids handed in, but the screen does not wait for that job:
            // future is replaced by an already finished one, and the title starts at zero.
            if (alreadySelectedIds != null) {
                setSelectedFiles(alreadySelectedIds);
            }
            SettableFuture<Void> completed = SettableFuture.create();
            future = completed;
            completed.set(null);

            setActionBar(0);
        }

        // The selection listener is attached only after the initial selection future finishes, so
        // editor updates begin after the preselection step.
        future.addCallback(new PostFutureCallback<Void>() {
            @Override
            public void onFinished() {
                super.onFinished();
                mFilePicker.getSelection().registerListener(new IFileSelection.FileSelectionListener() {
                    @Override
                    public void onFilesSelected(IFileSelection selection, List<DTOContainer> added) {
                        // Going over the limit undoes the selection of the added ids and returns
                        // before anything reaches the editor or the UI.
                        if (selection.getSelectedFiles().size() > NR_OF_PHOTOS_TO_SELECT) {
                            for (DTOContainer dtoContainer : added) {
                                selection.deselect(dtoContainer.getId());
                            }
                            return;
                        }
                        updateUI(selection.getSelectedFiles());

                        // Each newly selected id is added to the project as an image, with a null
                        // callback.
                        for (DTOContainer dtoContainer : added) {
                            mEditor.addImage(dtoContainer.getId(), null);
                        }
                    }

                    @Override
                    public void onFilesDeselected(IFileSelection selection, List<DTOContainer> removed) {
                        updateUI(selection.getSelectedFiles());

                        // Each deselected id is removed from the project's images.
                        for (DTOContainer dtoContainer : removed) {
                            mEditor.removeImage(dtoContainer.getId(), null);
                        }
                    }

                    @Override
                    public void onAllFilesDeselected(IFileSelection fileSelection, List<Id> removed) {
                        updateUI(fileSelection.getSelectedFiles());

                        // A bulk deselect clears every image in the editor. setSelectedFiles
                        // begins with deselectAll, so calling it while this listener is attached
                        // also empties the editor's images.
                        mEditor.removeAllImages(null);
                    }

                    @Override
                    public void onPredictionChanged(IFileSelection selection) {
                    }
                });
            }
        });

        // Child order sets stacking: picker first, then the bottom bar, then the zoom overlay on
        // top.
        addView(mFilePicker.getView());

        mViewBottomActionBar = new ViewSingleBigButtonBottomBar(mController);
        mViewBottomActionBar.setOnClickActionButton(v -> {
            goToNextState();
        });
        mViewBottomActionBar.setText(getContext().getString(R.string.photoselection_btn_title_overview));
        addView(mViewBottomActionBar);
        addView(mExpandedImageView);
    }

    /**
     * On a background job, clears the selection, selects each id and publishes progress on the
     * main thread as done / count; e.g. the 3rd of 12 finished selections publishes 0.25. The job
     * awaits all selection tasks and then refreshes the UI on the main thread, so the returned
     * future completes only after updateUI has run. The future manager shows a non-cancelable
     * progress indicator with a progress delay of 500.
     */
    protected ListenableFuture<Void> setSelectedFiles(final Collection<Id> files) {
        final ListenableProgressFuture listenableProgressFuture = GCD.submit("setSelectedFiles", new ProgressCallable<Float, Object>() {
            @Override
            public Object call() throws Exception {
                final List<Task> taskList = new ArrayList<>();
                // Seed with an already completed task so withAll never waits on an empty list
                taskList.add(Task.create(std.Result.none()));
                AtomicInteger doneCounter = new AtomicInteger(0);
                mFilePicker.getSelection().deselectAll();
                // Keeping count as a float makes the division fractional; an empty collection
                // never reaches the division because the loop body does not run.
                final float count = files.size();
                for (Id file : files) {
                    // Ids from the "hr" data source are swapped for a local file id before
                    // selection; if the lookup fails, the original id is used.
                    if (file.getDataSourceId().equals("hr")) {
                        file = getLocalFile(file);
                    }

                    Task task = mFilePicker.getSelection().select(file).
                            whenDone(Exec.inMain(), result -> {
                                int done = doneCounter.incrementAndGet();

                                publishProgress(done / count);
                                return std.Result.none();
                            });
                    taskList.add(task);
                }

                // withAll waits on the seed task plus one task per id, and its combined result is
                // discarded.
                Task.withAll(Exec.inBackground(),
                        result -> {
                            return std.Result.none();
                        }, taskList.toArray(new Task[taskList.size()])).
                        whenDone(Exec.inMain(), result -> {
                            Log.d(getClass(), String.format("Update UI " +
                                            "count=%d sel=%d tsks=%d",
                                    files.size(), mFilePicker.getSelection().getSelectedFiles().size(),
                                    taskList.size()));
                            updateUI(mFilePicker.getSelection().getSelectedFiles());
                            return std.Result.none();
                        }).await();

                return null;
            }
        });
        // Any earlier progress display is dismissed before the new future is attached.
        mController.getFutureManager().dismiss();
        mController.getFutureManager().prepare(listenableProgressFuture)
                                                       .setCancelable(false)
                                                       .setProgressDelay(500)
                                                       .attach();
        return listenableProgressFuture;
    }

    /**
     * Builds a "mediastore" id whose folder part is the Base64 encoding of the parent directory
     * path's bytes and whose name part is the file name; e.g. /a/b/c.jpg gives the Base64 of
     * "/a/b" plus "c.jpg". If the data source cannot supply a local file, the input id is returned
     * unchanged.
     */
    private Id getLocalFile(Id id) {
        DataSourceHashResources ds = (DataSourceHashResources) SM.get().getDataSourcePool().getDataSource
                ("hr").get();
        std.Result<File, DSErr> fileResult = ds.getLocalFile(id);
        if (fileResult.isOk()) {
            return Id.create("mediastore", Base64.encode(fileResult.get()
                                                                   .getParentFile().getAbsolutePath
                                                                           ().getBytes()),
                    fileResult.get().getName());
        } else {
            return id;
        }
    }

    @Override
    protected void onAppear() {
        // The picker reloads the stored location each time the screen appears.
        mFilePicker.load(mLocationSettings);
    }

    /**
     * At or above 22 selections, further picks are blocked and the continue button shows; below
     * 22, picks are allowed again and the button hides.
     */
    private void updateUI(Set<Id> selectedFiles) {
        setActionBar(selectedFiles.size());
        if (selectedFiles.size() >= NR_OF_PHOTOS_TO_SELECT) {
            mFilePicker.getSelection().allowFurtherSelection(false);
            mViewBottomActionBar.show();
        } else {
            mFilePicker.getSelection().allowFurtherSelection(true);
            mViewBottomActionBar.hide();
        }
    }

    @Override
    public Context getContext() {
        return mController.getContext();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centers the picker horizontally; e.g. a controller width of 1080 and a picker measured
        // at 1000 give a left edge of 540 - 500 = 40.
        int l = (mController.getWidth() / 2) -
                (mFilePicker.getView().getMeasuredWidth() / 2);
        // The bar sits flush with the bottom; e.g. a height of 1920 and a bar height of 160 put
        // its top at 1760.
        int barTop = (bottom - top - mViewBottomActionBar.getMeasuredHeight());
        mViewBottomActionBar.layout(
                l,
                barTop,
                l + mViewBottomActionBar.getMeasuredWidth(),
                barTop + mViewBottomActionBar.getMeasuredHeight());
        mFilePicker.getView().layout(
                l,
                0,
                l + mFilePicker.getView().getMeasuredWidth(),
                mFilePicker.getView().getMeasuredHeight());
        // The overlay covers this whole view in local coordinates.
        mExpandedImageView.layout(
                0,
                0,
                right - left,
                bottom - top);
    }

    protected void goToNextState() {

        // Stores the current folder in the editor, so a later screen built without explicit
        // settings reopens it through getLocationSettings.
        mEditor.setLocationSettings(mFilePicker.getLocationSettings().asNullable());

        InfoAssistent infoAssistant = new InfoAssistent(ArticleCategory.PureBook, ArticleCategory.Photobook);
        infoAssistant.setIdArticle(UtilProjectPure.ARTICLE_NR_PURE_BOOK);

        // The next state is built lazily with the current selection, the editor, the project and
        // the start-screen flag.
        UIStates.setGoingForward(getController(), () -> new UIS_AssistentStylePure<>(getController(),
                mEditor,
                mProject, mFilePicker.getSelection().getSelectedFiles(), mComingFromUISStart,
                "Go to editor", infoAssistant, false));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The bar may take at most the parent size and keeps its own preferred size.
        int wSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
        int hSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);

        mViewBottomActionBar.measure(wSpec, hSpec);
        // While the bar is visible, the grid gets bottom padding equal to the bar height so its
        // last row can scroll clear of the bar.
        if (mViewBottomActionBar.isShown()) {
            int bottomBarHeight = ViewSingleBigButtonBottomBar.getBottomBarHeight();
            mFilePicker.setContentPadding(0, 0, 0, bottomBarHeight);
        } else {
            mFilePicker.setContentPadding(0, 0, 0, 0);
        }

        // The picker is forced to fill the parent exactly.
        wSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
        hSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
        mFilePicker.getView().measure(wSpec, hSpec);

        mExpandedImageView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void release() {
        // The picker is destroyed before the base class releases the state.
        mFilePicker.destroy();
        super.release();
    }

    protected void onGoBack() {
        // A project created for this flow is deleted asynchronously when the user backs out of the
        // first screen.
        if (mComingFromUISStart) {
            mEditor.asyncDeleteProject();
        }
        goBackUpAction();
    }

    @Override
    protected boolean releasePriorStateChange(final Runnable callOnRelease) {
        // Runs the release callback at once, without waiting, and reports that the change may
        // proceed.
        if (callOnRelease != null) {
            callOnRelease.run();
        }
        return true;
    }

    @Override
    public boolean dispatchBackButtonClick() {
        // The zoom overlay takes the back press first, then folder navigation; only at the root
        // does the screen itself go back.
        if (mExpandedImageView.onBackButtonPress()) {
            return true;
        } else if (mFilePicker.canGoUp()) {
            mFilePicker.goUp();
            return true;
        }
        onGoBack();
        // The back press is always reported as consumed.
        return true;
    }

    protected void setActionBar(int currentMarkNumber) {
        Log.w(getClass(), "Setting ActionBarCustomViewTitle from UIS_Photoselection! (Title: " + getRString(R.string
                .choose_source) + ")");

        // The action bar is rebuilt from scratch on every call, so its actions and title are not
        // stacked on earlier ones.
        getActionbarConfigurator().clear();

        // The up action is wired only once the picker exists, since dispatchBackButtonClick relies
        // on it.
        if (mFilePicker != null) {
            getActionbarConfigurator().setHierarchyUpAction((item) -> {
                return dispatchBackButtonClick();
            });
        }

        String numberString;

        // Title by count: 0 shows the plural prompt for 22 photos, exactly 22 shows the finish
        // text, and any other count such as 7 shows "7/22".
        if (currentMarkNumber == 0) {
            final Context context = mController.getContext();
            numberString = context.getResources().getQuantityString(R.plurals
                    .photoselection_please_select_x_photos_plural, NR_OF_PHOTOS_TO_SELECT, NR_OF_PHOTOS_TO_SELECT);
        } else if (currentMarkNumber == NR_OF_PHOTOS_TO_SELECT) {
            final Context context = mController.getContext();
            numberString = context.getString(R.string.actionbar_finish);
        } else {
            numberString = currentMarkNumber + "/" + NR_OF_PHOTOS_TO_SELECT;
        }

        getActionbarConfigurator().setTitle(numberString)
                                  .setActionbarMenu(R.menu.menu_pure_photoselection)
                                  .addAction(R.id.action_close, (menuItem) -> {
                                      // The close action shuts any open zoom before leaving the
                                      // screen.
                                      mExpandedImageView.onBackButtonPress();
                                      onGoBack();
                                  })
                                  .addAction(R.id.action_config, (item) -> {
                                      // show the image source settings in a dialog
                                      SourceManager.showSettingsDialog(mController, null);
                                  })
                                  .setListenerOnCreateOptionsMenu((menu) -> {
                                      // Returns early when the menu or its close item is absent,
                                      // so the lookups below do not run on a null menu.
                                      if (menu == null || menu.findItem(R.id.action_close) == null) {
                                          return;
                                      }
                                      // Close shows only inside a folder and only when not entered
                                      // from the start screen; config shows only at the root,
                                      // where there is no current location.
                                      menu.findItem(R.id.action_close).setVisible(!mComingFromUISStart &&
                                              mFilePicker
                                                      .getCurrentLocation()
                                                      .isPresent());
                                      menu.findItem(R.id.action_config).setVisible(!mFilePicker
                                              .getCurrentLocation().isPresent());

                                  })
                                  .apply();
    }

    /**
     * Exposes the picker, for example to read its selection or location from outside the state.
     */
    public IFilePicker getFilepicker() {
        return mFilePicker;
    }
}
