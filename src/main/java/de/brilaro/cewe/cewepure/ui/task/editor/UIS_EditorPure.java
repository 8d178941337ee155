/*
 * Runs the book editor screen in two modes: an overview of all page groups, and a zoomed half-page
 * view of one page. The constructor builds the engine controller, the overview, and the two bottom
 * bars, then connects their listeners. Selecting an area in the overview calls setViewHalfPage,
 * which runs a zoom animation; when it ends, ToHalfPageTransitionListener builds the ViewHalfPages
 * through setViewHalfPageInt and fades the overview out. Going back reverses this. A non-null
 * mTransitionAnimator marks a running transition. Help overlays read flags that a background task
 * loads, and onAppear blocks until that load has finished.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.brilaro.wdg.RectF;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.dnd.DnDContext;
import de.brilaro.android.core.ui.lifecycle.StandardActionbarConfigurator;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.help.DynamicHelpBuilder;
import de.brilaro.cewe.applib.core.ui.help.IDynamicHelp;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS_Editor;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ImageController;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.AbsProjectEngineController;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProductPreviewEngine;
import de.brilaro.cewe.applib.core.ui.views.ViewSingleBigButtonBottomBar;
import de.brilaro.cewe.applib.core.utils.UtilProject;
import de.brilaro.cewe.applib.core.utils.graphics.UtilRect;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.ListenerEditorTouch;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.ViewProjectGroups;
import de.brilaro.cewe.cewepure.ui.task.help.PureHelpProperties;
import de.brilaro.cewe.cewepure.ui.task.shoppingcart.UIS_ShoppingcartPure;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWProjectIndex;
import de.brilaro.cewe.project.DTArticles;
import de.brilaro.cewe.project.check.issues.PageEmptyIssue;
import de.brilaro.cewe.project.check.issues.base.AreaIssue;
import de.brilaro.cewe.project.check.issues.base.Issue;
import de.brilaro.cewe.resources.LayoutProvider;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.DTDependencies;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.cewe.wdyppm.v1.SubGroupCategory;
import de.brilaro.core.concurrent.ListenableFuture;
import de.brilaro.core.concurrent.PostFutureCallback;
import de.brilaro.core.lang.InterruptedRuntimeException;
import de.brilaro.core.lang.Objects;
import de.brilaro.core.log.Log;
import de.brilaro.wdg.android.AndroidGraphics;

import java.io.InvalidClassException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.LoggerFactory;

import std.None;
import std.Result;
import std.annotations.NotInMain;
import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DSErr;
import std.datasource.DataSourcePool;

/**
 * The editor task for a ProjectDocumentBook, generic over the controller and activity types it is
 * created with.
 */
public class UIS_EditorPure<UICtrl extends UIController<?>, Activity extends WDYActivity> extends AbsUIS_Editor<UICtrl, Activity, ProjectDocumentBook> {

    /**
     * Scrollable overview of all groups; it stays attached in both modes and is only hidden or
     * faded while the half pages are shown.
     */
    ViewOverview mOverview;
    /**
     * Null while the overview mode is active; non-null exactly while the half-page view is
     * attached, which is the test used by back handling, the fade listener and the help refresh.
     */
    ViewHalfPages mHalfPages;
    /**
     * Non-null while a zoom transition runs: setViewHalfPage(String) then returns early and the
     * scroll callbacks do not show the order bar; the transition listeners reset it to null.
     */
    private Animator mTransitionAnimator;
    private ViewProjectGroups mGroupsView;
    private PureEngineController mEngineCtrl;
    private DnDContext mDnDContext;
    private ImageController mImageController;
    /**
     * Bottom "add to cart" bar, visible only in overview mode.
     */
    private ViewSingleBigButtonBottomBar mViewBottomActionBar;
    /**
     * Bottom bar shown in half-page mode; its button returns to the overview.
     */
    ViewSingleBigButtonBottomBar mViewToOverview;
    private BookEditor mModelEditor;
    /**
     * Currently attached help overlay, or null when none is attached; hiding it on back does not
     * clear it, only closeDynamicHelp does.
     */
    IDynamicHelp mDynamicHelp;
    /**
     * Bottom bar height, used to keep the swipe help above the bottom bar.
     */
    private int mBottomBarHeight = 0;

    private LayoutProvider.LayoutFilterRef mFilterRef;

    /**
     * Set once the background help load has ended, whether it succeeded or failed; it is also the
     * monitor that onAppear waits on and that the loader notifies.
     */
    private final AtomicBoolean mDynamicHelpLoaded = new AtomicBoolean(false);
    /**
     * Starts with the default flags and is replaced by the stored properties when the background
     * load finds them; the help methods clear its flags when the user confirms.
     */
    private PureHelpProperties mHelpProperties = new PureHelpProperties();


    /**
     * The project is set before anything calls getProject, because the model editor, image
     * controller and engine controller are all built from it; the engine controller must exist
     * before the overview, which takes it as an argument.
     */
    public UIS_EditorPure(UICtrl controller, @Nullable BookEditor modelEditor, CWProject project, String dn, View... indicator) throws SwitchingException {
        super(controller, dn, project, indicator);

        CWMResources cwmr = controller.getCEWE().getModule(CWMResources.class);
        LayoutProvider provider = cwmr.getFactory().getLayoutProvider();
        mFilterRef = provider.loadLayoutFilters();
        setBackgroundColor(controller.getDefaultColorBackground(), false);
        setActionBar(true, 0);
        // Started early so the stored help flags load in the background while the views below are
        // built.
        loadHelpProperties();

        if (project != null) {
            setProject(project);
        }

        mModelEditor = modelEditor;
        // Without a supplied editor, one is created over the project's current model, which
        // requires the project to be a CWProjectBook.
        if (mModelEditor == null) {
            mModelEditor = BookEditor.edit(cwmr.getFactory(), getProject().getModel().get(), (CWProjectBook) getProject());
        }

        // Images are resolved from the project's data sources merged with the controller's global
        // pool.
        mImageController = ImageController.create(controller.getGraphicsForEngines(), DataSourcePool.merge(getProject().getDSPool(), mController.getGlobalVFSPool()));

        mDnDContext = new DnDContext();


        mViewBottomActionBar = new ViewSingleBigButtonBottomBar(mController);

        mEngineCtrl = new PureEngineController(getController(), AndroidGraphics.getInstance(), getProject(), mImageController, mModelEditor, getActionbarConfigurator().getToolbarHeight());
        // Any text set through the engine rebuilds the action bar, so the title and the add/remove
        // text menu stay current.
        mEngineCtrl.setOnSetText(this::refreshActionBar);

        // The order bar hides on scroll up, at the top and during drag and drop; it reappears on
        // scroll down, at the bottom or when a drag ends, but only when no zoom transition is
        // running.
        mOverview = new ViewOverview(getController(), mEngineCtrl, mModelEditor, mDnDContext, new ListenerEditorTouch() {
            @Override
            public void onScrolledUp() {
                mViewBottomActionBar.hide();
            }

            @Override
            public void onScrolledDown() {
                if (mTransitionAnimator == null) {
                    mViewBottomActionBar.show();
                }
            }

            @Override
            public void onScrolledToTop() {
                mViewBottomActionBar.hide();
            }

            @Override
            public void onScrolledToBottom() {
                if (mTransitionAnimator == null) {
                    mViewBottomActionBar.show();
                }
            }

            @Override
            public void onDnDStart() {
                mViewBottomActionBar.hide();
            }

            @Override
            public void onDnDEnd() {
                if (mTransitionAnimator == null) {
                    mViewBottomActionBar.show();
                }
            }
        }, ViewSingleBigButtonBottomBar.getBottomBarHeight());
        addExtraView(mOverview);

        mBottomBarHeight = ViewSingleBigButtonBottomBar.getBottomBarHeight();
        // The groups view inside the overview supplies group rectangles to the render and edit
        // engines and to the help layout.
        mGroupsView = mOverview.getGroupsView();
        // connect the two engines to the view
        mEngineCtrl.setSwapDiffGroupProvider(mGroupsView);
        mEngineCtrl.setInvalidateCallback(mOverview::invalidateGroup);
        ((PRE_CewePure) mEngineCtrl.getEngineRender()).setGroupView(mOverview.getGroupsView());
        ((PEE_CewePure) mEngineCtrl.getEngineEdit()).setRectMapper(mOverview.getGroupsView());

        // Each phase of an area modification invalidates the whole group that contains the area,
        // so that group is redrawn during and after the edit.
        mEngineCtrl.setListenerOnModifyArea(new AbsPrjEngineCtrl.ListenerOnModifyArea() {

            @Override
            public void onModifyStart(String areaId, ModifyType what) {
                mEngineCtrl.onInvalidate(mModelEditor.getDocument().getArea(areaId).getParentGroup().getId());
            }

            @Override
            public void onModify(String areaId, ModifyType what) {
                mEngineCtrl.onInvalidate(mModelEditor.getDocument().getArea(areaId).getParentGroup().getId());
            }

            @Override
            public void onModifyEnd(String areaId, ModifyType what) {
                mEngineCtrl.onInvalidate(mModelEditor.getDocument().getArea(areaId).getParentGroup().getId());
            }
        });

        mViewBottomActionBar.setText(getRString(R.string.pb_add_cart));
        // The project is saved silently when the task is left for ordering.
        mViewBottomActionBar.setOnClickActionButton(v -> {
            setSilentSaveOnExit(true);
            order(getProject());
        });
        addExtraView(mViewBottomActionBar);
        // Hidden at start; the scroll callbacks and the return from half-page mode show it.
        mViewBottomActionBar.hide();


        mViewToOverview = new ViewSingleBigButtonBottomBar(mController);
        mViewToOverview.setOnClickActionButton(v -> {
            // A null area id means "back to the overview" in setViewHalfPage.
            setViewHalfPage(null);
        });
        mViewToOverview.setText(mController.getResources().getString(R.string.editor_pure_to_overview));

        mViewToOverview.hide();
        addExtraView(mViewToOverview);


        // Selecting an area while the overview is shown opens its half page; further selections
        // inside the half-page view do not start another transition.
        mEngineCtrl.setListenerOnSelectObject(new AbsProjectEngineController.ListenerOnSelectObject() {
            @Override
            public void onSelectObject(String areaId) {
                if (mHalfPages == null) {
                    setViewHalfPage(areaId);
                }
            }

            @Override
            public void onClearSelection() {
            }
        });

        setPreviewSize(512, 512);


    }

    /**
     * Reads the persisted "DynamicHelp" map keyed by the runtime class and waits on the future
     * inside a background task. mHelpProperties is replaced only when the map and its
     * "helpProperties" entry are both non-null. The finally block sets and notifies the flag on
     * every path, so onAppear stops waiting even after a failed load.
     */
    private void loadHelpProperties() {
        try {
            ListenableFuture<Map<String, Object>> fut = mController.loadDataPersistent("DynamicHelp", getClass());
            Task.create(Exec.inBackground(), () -> {
                try {
                    Map<String, Object> data = fut.get();
                    if (data != null) {
                        PureHelpProperties pureHelpProperties = (PureHelpProperties) data.get("helpProperties");
                        if (pureHelpProperties != null) {
                            mHelpProperties = pureHelpProperties;
                        }
                    }
                } catch (InterruptedException ex) {
                    LoggerFactory.getLogger(getName()).error("Interrupted!", ex);
                } catch (ExecutionException ex) {
                    // An InvalidClassException in the cause chain means the stored object could
                    // not be deserialized into the current class, so the stored entry is
                    // overwritten with null and later loads start from the defaults.
                    if (Objects.traceContains(ex, InvalidClassException.class)) {
                        mController.saveDataPersistent("DynamicHelp", UIS_EditorPure.class, null);
                    }
                    LoggerFactory.getLogger(getName()).error("ExecutionException! ", ex);
                } finally {
                    synchronized (mDynamicHelpLoaded) {
                        mDynamicHelpLoaded.set(true);
                        mDynamicHelpLoaded.notifyAll();
                    }
                }
                return Result.none();
            });
        } catch (Throwable e) {
            // Scheduling failed synchronously, so the flag is set here to keep onAppear from
            // waiting for a task that never ran.
            synchronized (mDynamicHelpLoaded) {
                mDynamicHelpLoaded.set(true);
            }
            throw e;
        }

    }

    /**
     * Loads the existing map first so other entries under "DynamicHelp" are kept; when nothing is
     * stored a new map is created. The current properties are put under "helpProperties" and the
     * map is written back, all asynchronously in the callback.
     */
    private void saveHelpProperties() {
        mController.loadDataPersistent("DynamicHelp", UIS_EditorPure.class).addCallback(new PostFutureCallback<Map<String, Object>>() {
            @Override
            protected void onCompleted(Map<String, Object> map) {
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put("helpProperties", mHelpProperties);
                mController.saveDataPersistent("DynamicHelp", UIS_EditorPure.class, map);
            }
        });
    }

    @Override
    protected void onAppear() {
        super.onAppear();
        // Blocks the calling thread until the background load has finished; the loop re-checks the
        // flag after every wake-up. An interrupt is rethrown unchecked, because onAppear cannot
        // throw InterruptedException.
        synchronized (mDynamicHelpLoaded) {
            while (!mDynamicHelpLoaded.get()) {
                try {
                    mDynamicHelpLoaded.wait();
                } catch (InterruptedException ex) {
                    throw new InterruptedRuntimeException(ex);
                }
            }
        }

        // Runs only after the wait, so it sees the loaded flags and not the defaults.
        createOverviewHelp();

    }

    /**
     * Überblick wird angezeigt:
     * - help 1: Bilder verschieben -> zeiger auf die erste Doppelseite
     * - help 2: Seite bearbeiten -> zeiger auf die zweite Doppelseite
     */
    private void createOverviewHelp() {
        // Once the user has confirmed this help, the flag stays false and no overlay is built; the
        // call before building removes any previous overlay.
        if (!mHelpProperties.isShowOverviewHelp()) {
            return;
        }
        closeDynamicHelp();
        int actionbarHeight = mController.getToolBar().getHeight();

        DynamicHelpBuilder builder = new DynamicHelpBuilder(getContext());

        // The group rectangles of the first two double pages are moved down by the toolbar height
        // before they are given to the builder.
        RectF r = mGroupsView.getGroupRect(0);
        builder.addPageAsBitmapInRect(
                R.string.editor_pure_help_reoder_photos,
                R.drawable.uis_editor_ico_help_hold,
                new android.graphics.RectF(
                        r.left,
                        r.top + actionbarHeight,
                        r.right,
                        r.bottom + actionbarHeight
                ),
                UIProperties.dipToPix(40),
                UIProperties.dipToPix(40)
        );

        // The second rectangle starts one third in from the left and from the top, and its bottom
        // moves down by the same third; e.g. r = (0, 0, 300, 150) with a 50 px toolbar gives (100,
        // 100, 300, 250).
        r = mGroupsView.getGroupRect(1);
        builder.addPageAsBitmapInRect(
                R.string.editor_pure_help_edit_page,
                R.drawable.uis_editor_ico_help_tap,
                new android.graphics.RectF(
                        r.left + r.width() / 3,
                        r.top + actionbarHeight + r.height() / 3,
                        r.right,
                        r.bottom + actionbarHeight + r.height() / 3
                ),
                UIProperties.dipToPix(40),
                UIProperties.dipToPix(40)
        );

        builder.setDrawArrow(false);
        builder.setShowInfoView(false);
        // Both help pages are shown at once.
        builder.setShownPagesCount(2);

        final ViewSingleBigButtonBottomBar bar = new ViewSingleBigButtonBottomBar(mController);
        bar.setText(getRString(R.string.button_okay));
        builder.addExtraView(bar);
        mDynamicHelp = builder.build();
        // OK hides the overlay and stores the cleared flag; the view stays attached until
        // closeDynamicHelp removes it.
        bar.setOnClickActionButton(v -> {
            mDynamicHelp.getView().setVisibility(View.GONE);
            mHelpProperties.setShowOverviewHelp(false);
            saveHelpProperties();
        });
        bar.show();

        mController.getUIViewGroup().addExtraView(mDynamicHelp.getView());
    }

    /**
     * Detaches the overlay and forgets it; with no overlay attached it does nothing.
     */
    protected void closeDynamicHelp() {
        if (mDynamicHelp != null) {
            mController.getUIViewGroup().removeExtraView(mDynamicHelp.getView());
            mDynamicHelp = null;
        }
    }


    /**
     * Halbseite wird angezeigt: help zum text ändern, bild ändern, text hinzufügen, swipe und cropping,
     * je nachdem welche areas auf der halbseite liegen und welche helps noch nicht bestätigt wurden.
     */
    private void createHalfPagesHelp(final Area photo, final Area text, final int screen_w, final int screen_h) {
        // The earlier overlay is removed before any of the early returns, so a page without
        // matching help shows none. The gate is: photo and text use the cover flag, photo alone
        // the picture flag, text alone the text flag, and neither returns at once.
        closeDynamicHelp();
        if (photo != null) {
            if (text != null) {
                if (!mHelpProperties.isShowHalfPageCoverHelp()) {
                    return;
                }
            } else {
                if (!mHelpProperties.isShowHalfPagePictureHelp()) {
                    return;
                }
            }
        } else {
            if (text != null) {
                if (!mHelpProperties.isShowHalfPageTextHelp()) {
                    return;
                }
            } else {
                return;
            }
        }

        // Requires mHalfPages to be non-null; refreshHelp, the only caller, checks that first.
        final GroupId gid = mHalfPages.getFocusedGroup();
        final boolean rightSide = mHalfPages.isOnRightPlane();
        final int pageNumber = getPageNumber(gid, rightSide);

        final int actionbarHeight = mController.getToolBar().getHeight();

        // gap is padding plus toolbar height and is subtracted from the vertical positions of the
        // add-text, swipe and pinch helps.
        int gap = UIProperties.GetPadding() + mController.getActionbarConfigurator().getToolbarHeight();
        int padding = UIProperties.GetPadding();
        int margin = UIProperties.GetMargin();

        int helpPxSize = UIProperties.dipToPix(150);

        int iconsize = UIProperties.dipToPix(40);

        android.graphics.RectF screen = new android.graphics.RectF(0, 0, screen_w, screen_h);


        // Every help occupies a square of helpPxSize (150 dp) and draws a 40 dp icon.
        android.graphics.RectF helpForCropping = new android.graphics.RectF(0, 0, helpPxSize, helpPxSize);
        int offs = helpPxSize / 2;
        int halfIcon = iconsize / 2;
        // Horizontal and vertical offset between a help's centre and its icon edge; e.g.
        // helpPxSize 300 px, icon 80 px and padding 16 px give offs 150, halfIcon 40 and xOffs
        // 126.
        int xOffs = offs - halfIcon + padding;

        final DynamicHelpBuilder builder = new DynamicHelpBuilder(getContext());

        // HELPS, das text-icon ------------------------------------------------------------------------------------------------------------------------
        boolean showTextHelp = false;
        android.graphics.RectF textIconSpace = null;
        // The change-text help applies only to a text area whose markup is non-null and non-empty.
        if (text != null && text.getAbstraction(AreaHtml.class).getMarkup() != null && !text.getAbstraction(AreaHtml.class).getMarkup().isEmpty()) {
            if (mHelpProperties.isShowChangeTextHelp()) {
                showTextHelp = true;
                android.graphics.RectF textArea = UtilRect.asRectF(ViewHalfPages.computeAreaRectInView(text, rightSide, mOverview));

                android.graphics.RectF helpSpaceForArea = new android.graphics.RectF(helpForCropping);

                // The help square is centred on the text area on screen and then moved down by a
                // quarter icon.
                UtilRect.centerInParent(helpSpaceForArea, textArea);

                helpSpaceForArea.offset(0, iconsize / 4);

                builder.addPageAsBitmapInRect(
                        R.string.editor_pure_help_edit_text,
                        R.drawable.uis_editor_ico_help_tap,
                        helpSpaceForArea,
                        iconsize, iconsize);


                // wenn man ein bild mit text hat: das text-icon nicht überlappen
                textIconSpace = new android.graphics.RectF(helpSpaceForArea);
                // textIconSpace keeps the text help square with its top pushed down by xOffs -
                // margin; e.g. xOffs 126 and margin 8 move the top down by 118 px. It is non-null
                // only when the text help was added.
                textIconSpace.top += xOffs - margin;
            }
        }


        // HELPS, das foto-icon ------------------------------------------------------------------------------------------------------------------------
        boolean showPhotoHelp = false;
        if (photo != null) {
            if (mHelpProperties.isShowChangePhotoHelp()) {
                showPhotoHelp = true;
                android.graphics.RectF helpSpaceForArea = new android.graphics.RectF(helpForCropping);
                android.graphics.RectF photoArea = UtilRect.asRectF(ViewHalfPages.computeAreaRectInView(photo, rightSide, mOverview));

                // wenn man ein bild mit text hat: das bildicon überhaupt nicht mittig plazieren
                if (textIconSpace == null) {
                    // With no text help, the photo help is simply centred on the photo area.
                    UtilRect.centerInParent(helpSpaceForArea, photoArea);
                } else {
                    // man hat ein bild und einen text: nun fitten
                    android.graphics.RectF offsetAreaf = new android.graphics.RectF(
                            photoArea.left,
                            photoArea.top - xOffs + margin,
                            photoArea.right,
                            photoArea.bottom);

                    android.graphics.RectF offsetScreen = new android.graphics.RectF(
                            screen.left,
                            screen.top - xOffs + margin,
                            screen.right,
                            screen.bottom);

                    android.graphics.RectF bestFitArea = UtilRect.getBestFitRect(helpPxSize, helpPxSize, offsetAreaf, offsetScreen, textIconSpace);
                    UtilRect.centerInParent(helpSpaceForArea, bestFitArea);
                }
                builder.addPageAsBitmapInRect(
                        R.string.editor_pure_help_change_photo,
                        R.drawable.uis_editor_ico_help_tap,
                        helpSpaceForArea,
                        iconsize, iconsize);

            }
        }


        // HELPS, add-text-button ------------------------------------------------------------------------------------------------------------------------

        boolean addTextHelp = false;
        if (text != null) {

            if (mHelpProperties.isShowAddTextHelp()) {
                // The add-text help is placed in the top-right corner, 2 × margin in from the
                // right and moved up by gap, with its drawable aligned right.
                if (shouldAddTextButtonBeVisible(pageNumber)) { // only add the help if the text-button will be visible
                    addTextHelp = true;
                    builder.addPageAsBitmapInRect(
                            R.string.editor_pure_help_add_text,
                            R.drawable.uis_editor_ico_help_tap,
                            new android.graphics.RectF(
                                    screen_w - helpPxSize - UIProperties.GetMargin() * 2,
                                    UIProperties.GetMargin() * 2 - gap,
                                    screen_w - UIProperties.GetMargin() * 2,
                                    UIProperties.GetMargin() * 2 + helpPxSize - gap
                            ),
                            iconsize,
                            iconsize,
                            true,
                            DynamicHelpBuilder.HelpDrawableGravity.RIGHT);
                }
            }


        }

        // The swipe help is centred horizontally and sits just above the bottom bar, moved up by
        // gap.
        boolean swipeHelp = false;
        if (mHelpProperties.isShowSwipeHelp()) {
            swipeHelp = true;

            builder.addPageAsBitmapInRect(
                    R.string.editor_pure_help_swipe_page,
                    R.drawable.uis_editor_ico_help_swipe,
                    new android.graphics.RectF(
                            screen_w / 2 - offs,
                            screen_h + actionbarHeight - helpPxSize - mBottomBarHeight - gap,
                            screen_w / 2 + offs,
                            screen_h + actionbarHeight - mBottomBarHeight - gap
                    ),
                    iconsize,
                    iconsize);

        }

        // HELP: Wenn es ein Bild gibt (nicht leer!!), zeige das crop-icon ------------------------------------------------------------------------------------------
        boolean cropHelp = false;
        // The pinch help is a square centred on the screen below the action bar, moved up by gap.
        if (photo != null) {
            if (mHelpProperties.isShowPinchHelp()) {
                cropHelp = true;
                int x = screen_w / 2;
                int y = actionbarHeight + screen_h / 2;
                builder.addPageAsBitmapInRect(
                        R.string.editor_pure_help_change_photo_cropping,
                        R.drawable.uis_editor_ico_help_pinch,
                        new android.graphics.RectF(
                                x - offs, y - offs - gap,
                                x + offs, y + offs - gap
                        ),
                        iconsize,
                        iconsize);
            }
        }

        builder.setDrawArrow(false);
        builder.setShowInfoView(false);
        // && binds tighter than ||, so two pages show together when swipe and pinch are both
        // present, or text is present without pinch; e.g. text, photo, swipe and pinch give 2, and
        // photo with pinch only gives 1.
        if (swipeHelp && cropHelp || showTextHelp && !cropHelp) {
            builder.setShownPagesCount(2);
        } else {
            builder.setShownPagesCount(1);
        }

        final ViewSingleBigButtonBottomBar bar = new ViewSingleBigButtonBottomBar(mController);
        bar.setText(getRString(R.string.button_next));
        // EVENT: Wenn man auf next drückt, dann zeige die nächsten helps an oder lösche, wenn alle geklickt wurden ------------------------------------------------------------------------------------------
        // first, attach the button, than generate the pages
        builder.addExtraView(bar);
        // With no help added, nothing is built and mDynamicHelp stays null from the close above.
        if (builder.hasContent()) {
            mDynamicHelp = builder.build();
            // When everything fits in the first batch, the button reads OK from the start.
            if (!mDynamicHelp.hasNextPages()) {
                // change text if at last
                bar.setText(getRString(R.string.button_okay));
            }

            // Final copies are needed because the lambda cannot capture the reassigned locals.
            final boolean textHelpFinal = showTextHelp;
            final boolean photoHelpFinal = showPhotoHelp;
            final boolean tapHelpFinal = cropHelp;
            final boolean swipeHelpFinal = swipeHelp;
            final boolean addTextHelpFinal = addTextHelp;

            // Next advances to the next batch. On the last batch it hides the overlay, clears the
            // category flag for this photo/text combination and each flag whose help was shown,
            // and saves.
            bar.setOnClickActionButton(v -> {
                if (mDynamicHelp.hasNextPages()) {
                    mDynamicHelp.switchToNextPages();
                    if (!mDynamicHelp.hasNextPages()) {
                        // change text if at last
                        bar.setText(getRString(R.string.button_okay));
                    }
                } else {
                    mDynamicHelp.getView().setVisibility(View.GONE);

                    // prefs in form bringen und speichern
                    if (photo != null) {
                        if (text != null) {
                            mHelpProperties.setShowHalfPageCoverHelp(false);
                        } else {
                            mHelpProperties.setShowHalfPagePictureHelp(false);
                        }
                    } else {
                        if (text != null) {
                            mHelpProperties.setShowHalfPageTextHelp(false);
                        }
                    }

                    if (photoHelpFinal) {
                        mHelpProperties.setShowChangePhotoHelp(false);
                    }
                    if (textHelpFinal) {
                        mHelpProperties.setShowChangeTextHelp(false);
                    }
                    if (tapHelpFinal) {
                        mHelpProperties.setShowPinchHelp(false);
                    }
                    if (swipeHelpFinal) {
                        mHelpProperties.setShowSwipeHelp(false);
                    }
                    if(addTextHelpFinal){
                        mHelpProperties.setShowAddTextHelp(false);
                    }
                    saveHelpProperties();
                }
            });
            bar.show();

            mController.getUIViewGroup().addExtraView(mDynamicHelp.getView());
        }

    }


    /**
     * Returns the page number (-1 for the cover, otherwise 0 - lastPage).
     */
    protected static int getPageNumber(GroupId group, boolean rightPlane) {
        // Worked example: for a double page whose logical page number is 3, the left plane gives
        // (3 - 1) * 2 = 4 and the right plane 5; the cover ignores rightPlane.
        if (group == GroupId.Cover) {
            return -1;
        } else if (group == GroupId.DoublePage0 && rightPlane == false) {
            return 0;
        } else {
            return (group.getLogicalPageNumber() - 1) * 2 + (rightPlane ? 1 : 0);
        }
    }


    /**
     * Does the opposite of {@link #getPageNumber(GroupId, boolean)}.
     */
    protected static void getWdyPage(int pageNumber, GroupId[] outGroup, PlaneType[] outPlane) {
        // Either output array may be null and is then skipped; otherwise only index 0 is written.
        // E.g. 5 gives getDoublePage(2) with the right page cut and 4 the same group with the left
        // cut; -1 gives the cover's right cut.
        if (pageNumber == -1) {
            if (outGroup != null) {
                outGroup[0] = GroupId.Cover;
            }
            if (outPlane != null) {
                outPlane[0] = PlaneType.RightPageCut;
            }
        } else {
            int gid = pageNumber / 2;
            if (outGroup != null) {
                outGroup[0] = GroupId.getDoublePage(gid);
            }

            if (outPlane != null) {
                if ((pageNumber & 0x1) == 0) {
                    outPlane[0] = PlaneType.LeftPageCut;
                } else {
                    outPlane[0] = PlaneType.RightPageCut;
                }
            }

        }
    }


    /**
     * Clears the touch engine's allowed tool-mode list in both modes; halfPage does not change
     * what is done.
     */
    public void setupToolModes(boolean halfPage) {

        mEngineCtrl.getEngineTouch().clearAllowedToolModeList();
    }

    /**
     * Starts the 500 ms zoom from the overview to this half page; the order bar is hidden and
     * low-resolution rendering is delayed while it runs. ToHalfPageTransitionListener builds the
     * half-page view when the zoom ends; this method does not check mTransitionAnimator itself.
     */
    public void setViewHalfPage(Group group, boolean rightPlane) {


        RectF halfPageFrame = ViewHalfPages.computeHalfPageRectInView(getProjectData(), group.getId(), rightPlane, mOverview);

        mViewBottomActionBar.hide();

        // The animator takes a left-plane flag, hence the negation.
        mTransitionAnimator = mOverview.constructAnimatorToZoom(group.getId(), !rightPlane, halfPageFrame);
        mTransitionAnimator.setDuration(500);
        mTransitionAnimator.start();
        mOverview.bringToFront();
        mEngineCtrl.getEngineRender().setDelayLowRes(true);
        mTransitionAnimator.addListener(new ToHalfPageTransitionListener(group, rightPlane, 500));
    }

    /**
     * A null id returns to the overview, and a non-null id opens the half page that holds that
     * area. When no half pages were open, no animator is created and mTransitionAnimator stays
     * null.
     */
    public void setViewHalfPage(String areaId) {
        if (mTransitionAnimator != null) {
            return;
        }
        setupToolModes(areaId != null);
        if (areaId == null) { // transit back to overview modus
            boolean hadHalfPagesOpen = mHalfPages != null;
            if (hadHalfPagesOpen) {
                // The animator is built before setViewHalfPageInt tears down mHalfPages, because
                // it needs the focused group.
                mTransitionAnimator = mOverview.constructAnimatorToNormal(mHalfPages.getFocusedGroup());
            }

            setViewHalfPageInt(areaId);

            if (hadHalfPagesOpen) {
                mTransitionAnimator.setDuration(250);
                mTransitionAnimator.start();
                mTransitionAnimator.addListener(new ToOverviewTransitionListener());
            }
        } else {
            Area area = mEngineCtrl.getData().getArea(areaId);
            Group grp = area.getParentGroup();
            // The area counts as right-side when it does not lie within the left page cut's inset.
            boolean onRightSide = !BookEditor.isAreaInPlane(area, grp.getPlane(PlaneType.LeftPageCut).getInset().asRectF());
            setViewHalfPage(grp, onRightSide);
        }
    }

    /**
     * With an id, the side is chosen by whether the area lies within the right page cut's inset,
     * and the area's parent group is opened.
     */
    protected void setViewHalfPageInt(String areaId) {
        if (areaId == null) {
            setViewHalfPageInt(null, false);
        } else {
            Area a = getProjectData().getArea(areaId);
            boolean isOnRightSide = BookEditor.isAreaInPlane(a, a.getParentGroup().getPlane(PlaneType.RightPageCut).getInset().asRectF());
            setViewHalfPageInt(a.getParentGroup(), isOnRightSide);
        }

    }

    /**
     * A null group leaves half-page mode if it is active, and otherwise does nothing. A non-null
     * group either refocuses the existing ViewHalfPages or creates, attaches and wires a new one.
     */
    protected void setViewHalfPageInt(Group group, boolean rightPlane) {

        if (group == null) {
            if (mHalfPages != null) {

                closeDynamicHelp();

                // Leaving half-page mode restores every overview setting: the engine draws into
                // the groups view again, swapping is allowed, the overview title is shown and the
                // order bar replaces the back bar.
                mEngineCtrl.remMark();

                mEngineCtrl.clearSelection();

                removeExtraView(mHalfPages);
                mHalfPages = null;

                mOverview.setVisibility(View.VISIBLE);
                mEngineCtrl.setView(mGroupsView);

                setActionBar(true, 0);

                ((PTE_CewePure) mEngineCtrl.getEngineTouch()).setSwapAllowed(true);

                mEngineCtrl.postInvalidateView();

                mViewToOverview.hide();
                mViewBottomActionBar.show();
                mViewBottomActionBar.bringToFront();

            }
            return;
        }

        final boolean halfPagesExisted = this.mHalfPages != null;

        // An existing half-page view is reused so that a second call only moves the focus.
        this.mHalfPages = halfPagesExisted ? mHalfPages : new ViewHalfPages(getContext(), mEngineCtrl);
        mEngineCtrl.getEngineRender().clearSwap(true);

        // Scans the focused group's editable areas on the current plane and keeps the last image
        // area and the last HTML area in sorted order, then builds the half-page help. The scan is
        // skipped when all three half-page category flags are off.
        final Runnable refreshHelp = () -> {
            if (mHalfPages == null) {
                return;
            }
            Area photo = null;
            Area text = null;

            GroupId id = mHalfPages.getFocusedGroup();
            final Group grp = getProjectData().getGroup(id);
            final boolean shouldBeOddPlane = mHalfPages.isOnRightPlane();

            if (mHelpProperties.isShowHalfPageTextHelp() || mHelpProperties.isShowHalfPageCoverHelp() || mHelpProperties.isShowHalfPagePictureHelp()) {
                for (Area a : grp.getSortedAreas()) {
                    if (a.getParentSubGroup().getId().is(SubGroupCategory.EDITABLE)) {
                        // The side of each area is tested against the right page bleed inset; the
                        // condition below holds when the area's side equals the focused plane.
                        boolean isOddArea = BookEditor.isAreaInPlane(a, grp.getPlane(PlaneType.RightPageBleed).getInset().asRectF());
                        if ((isOddArea && shouldBeOddPlane) || (isOddArea == false && shouldBeOddPlane == false)) {
                            // this area is on the correct plane
                            if (a.hasAbstraction(AreaImage.class)) {
                                photo = a;
                            } else if (a.hasAbstraction(AreaHtml.class)) {
                                text = a;
                            }
                        }
                    }
                }
                createHalfPagesHelp(photo, text, mController.getWidth(), mController.getHeight());
            }
        };

        // On each page change the title and help are rebuilt and the overview's zoom is set to the
        // new page, so it matches the page the half-page view shows.
        mHalfPages.setOnPageChange((groupId, onRightPlane) -> {
            setActionBar(false, getPageNumber(groupId, onRightPlane));

            refreshHelp.run();

            RectF zoom = ViewHalfPages.computeHalfPageRectInView(getProjectData(), groupId, onRightPlane, mOverview);
            mOverview.setToZoom(groupId, !onRightPlane, zoom);

        });

        // Focus is set before the early return, so a reused view is only refocused and the setup
        // below runs once.
        this.mHalfPages.setFocus(group.getId(), rightPlane);

        if (halfPagesExisted) {
            return;
        }

        closeDynamicHelp();

        // Reads and decodes the background texture from the raw resource each time a new half-page
        // view is created.
        this.mHalfPages.setBackgroundBitmap(AndroidGraphics.getInstance().decodeStream(getContext().getResources().openRawResource(R.drawable.uis_editor_texture_background)));
        mHalfPages.forwardCallbacks(mGroupsView);
        addExtraView(mHalfPages);

        mViewBottomActionBar.hide();
        mViewToOverview.show();
        mViewToOverview.bringToFront();

        refreshHelp.run();
        // From here on the engines draw into and take touches from the half-page view, and
        // swapping groups is switched off.
        mEngineCtrl.setView(mHalfPages);
        ((PTE_CewePure) mEngineCtrl.getEngineTouch()).setSwapAllowed(false);
    }

    /**
     * After a successful check the project is put into the cart and the shopping cart task is
     * queued as the next state.
     */
    @Override
    protected void onCheckSuccess(CWProject<ProjectDocumentBook> cwProject) {
        UtilProject.addProjectToCart(getContext(), cwProject);
        setGoingForward(() -> new UIS_ShoppingcartPure((de.brilaro.cewe.cewepure.ui.UIController) getController()));
    }

    /**
     * Every extra view is laid out over the full bounds, so they stack; which one is on top
     * depends on the bringToFront calls elsewhere.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (View child : mExtraViews) {
            child.layout(left, top, right, bottom);
        }
    }


    /**
     * Every extra view is measured at exactly the parent's size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int pHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        for (View v : mExtraViews) {
            v.measure(View.MeasureSpec.makeMeasureSpec(pWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pHeight, View.MeasureSpec.EXACTLY));
        }
    }


    /**
     * When the engine reports the overview, the half-page style bar for page 0 (no title) is
     * built; otherwise the bar for the focused page, which requires mHalfPages to be non-null.
     */
    public void refreshActionBar() {
        if (mEngineCtrl.isViewOverview()) {
            setActionBar(false, 0);
        } else {
            setActionBar(false, getPageNumber(mHalfPages.getFocusedGroup(), mHalfPages.isOnRightPlane()));
        }
    }

    /**
     * Clears and rebuilds the whole action bar on each call. The overview variant's up arrow acts
     * like back. The page variant's up arrow returns to the overview and its title follows the
     * page number: -1 front cover, 0 none, 1 dedication, the last double page's right side none,
     * and any other number formatted into the page title, e.g. 4 gives "4".
     */
    protected void setActionBar(boolean showOverview, int pageNumber) {

        if (showOverview) {
            Log.w(getClass(), "Setting ActionBarCustomViewTitle from UIS_EditorPure! (Title: " + getRString(R.string.editor_pure_overview) + ")");
            getActionbarConfigurator().clear();
            getActionbarConfigurator().setHierarchyUpAction(item -> dispatchBackButtonClick());
            getActionbarConfigurator().setTitle(getRString(R.string.editor_pure_overview)).apply();
        } else {
            getActionbarConfigurator().clear();
            getActionbarConfigurator().setHierarchyUpAction(item -> setViewHalfPage(null));

            String title = "";
            if (pageNumber < 0) {
                title = mContext.getResources().getString(R.string.editor_front);
            } else if (pageNumber == 0) {
                // no title
            } else if (pageNumber == 1) {
                title = mContext.getResources().getString(R.string.pure_editor_dedication);
            } else if (pageNumber == getPageNumber(mModelEditor.getLastDoublePage(), true)) {
                // no title
            } else {
                title = String.format(mContext.getResources().getString(R.string.pb_calendar_page), "" + pageNumber);
            }
            // For every page except the cover, the first text area of the page decides the menu:
            // an invisible one offers "add text" and a visible one offers "remove text".
            if (shouldAddTextButtonBeVisible(pageNumber)) {
                CWMResources cwmr = mController.getCEWE().getModule(CWMResources.class);

                PureAssistent assistent = new PureAssistent((ProjectDocumentBook) getProjectData(), cwmr.getFactory(), mModelEditor);
                GroupId[] gid = new GroupId[1];
                PlaneType[] pt = new PlaneType[1];
                // The page number is converted back to a group and plane to look up that page's
                // text areas.
                getWdyPage(pageNumber, gid, pt);
                List<AreaHtml> textAreas = assistent.getTextArea(gid[0], pt[0]);
                if (textAreas.isEmpty()) {
                    // no text area on this page
                } else {
                    AreaHtml textArea = textAreas.get(0);
                    if (textArea.getArea().getVisibility() == Area.Visibility.INVISIBLE) {
                        getActionbarConfigurator().setActionbarMenu(R.menu.pure_halfpages_menu_add_text).addAction(R.id.text_toggle, new StandardActionbarConfigurator.OnMenuItemClicked() {
                            @Override
                            public void onMenuItemClicked(MenuItem item) {
                                // Adding opens the text editor and rebuilds the bar after editing,
                                // so the menu switches to "remove".
                                mEngineCtrl.showTextEditor(textArea, new Runnable() {
                                    @Override
                                    public void run() {
                                        setActionBar(false, pageNumber);
                                    }
                                });
                            }
                        });
                    } else {
                        getActionbarConfigurator().setActionbarMenu(R.menu.pure_halfpages_menu_remove_text).addAction(R.id.text_toggle, new StandardActionbarConfigurator.OnMenuItemClicked() {
                            @Override
                            public void onMenuItemClicked(MenuItem item) {
                                // Removing only hides the area, forces the group to re-render and
                                // rebuilds the bar, which then offers "add".
                                textArea.getArea().setVisibility(Area.Visibility.INVISIBLE);
                                mEngineCtrl.getEngineRender().forceInvalidateWithProjectGroup(textArea.getArea().getParentGroup().getId());
                                setActionBar(false, pageNumber);
                            }
                        });
                    }
                }
            }

            getActionbarConfigurator().setTitle(title).apply();
        }
    }

    /**
     * Entweder wird zum vorherigen Task zurückgewechselt, oder man versteckt die InfoView etc para.
     */
    @Override
    public boolean dispatchBackButtonClick() {
        // A visible help is only hidden and keeps its reference; in all branches the click counts
        // as handled.
        if (mDynamicHelp != null) {
            if (mDynamicHelp.getView().getVisibility() == View.VISIBLE) {
                mDynamicHelp.getView().setVisibility(View.GONE);
                return true;
            }
        }
        if (mHalfPages != null) {
            // From half-page mode, back returns to the overview instead of leaving the task.
            setViewHalfPage(null);
        } else {
            // EVENT: back-pfeil-desired-event -> wechsle zum vorigen task ***************************************************************
            setSilentSaveOnExit(true);
            goBackToPriorUIState();
        }
        return true;
    }

    @Override
    protected IProductPreviewEngine getProductPreviewEngine() {
        // Builds a separate render engine over the same image controller for product previews.
        return mEngineCtrl.createProductPreviewEngine(getController(), mEngineCtrl.createProjectRenderEngine(mController, mImageController), getProject());
    }

    @Override
    protected CWProject getProjectManager() {
        return getProject();
    }

    ProjectDocument getProjectData() {
        return ((ProjectDocument) getProject().getModel().get());
    }

    /**
     * Article ids are turned into strings by concatenation, so a null id becomes the string
     * "null".
     */
    DTArticles getDTArticles() {
        List articles = getProject().getArticleIds();
        String[] art = new String[articles.size()];
        for (int i = 0; i < art.length; i++) {
            art[i] = articles.get(i) + "";
        }
        DTArticles.CWArticles a = DTArticles.CWArticles.create(art);
        return new DTArticles(a);
    }

    /**
     * Runs off the main thread. It stores the engine's current group as the active group, then
     * gathers dependencies and saves while holding the document's monitor, so both see the same
     * document state.
     */
    @NotInMain
    @Override
    protected Result<None, DSErr> doSave(CWProject.SafeKind safeKind) throws InterruptedException {


        if (mEngineCtrl != null) {
            getProject().getModel().get().getEditorSettings().setActiveGroup(mEngineCtrl.getCurrentPrjGrpId());
        }

        synchronized (getProjectData()) {
            DTDependencies.CCWDependencies deps = new DTDependencies.CCWDependencies();
            getProjectData().gatherDependencies(deps);
            // Inside the save transaction the articles are written first, and the dependencies
            // only when that write succeeds.
            return getProject().save(safeKind, trx -> CWProjectIndex.writeProjectArticles(trx, getDTArticles()).ifOk(none -> CWProjectIndex.writeProjectDependencies(trx, new DTDependencies(deps))));
        }
    }

    /**
     * Only the first issue is handled. Tags survive the page change that follows; an area issue
     * selects and redraws its area and opens its half page, and an empty-page issue opens that
     * page on its side. Other issue types, or issues without a group, trigger no navigation.
     */
    @Override
    protected void onIssuesAction(List<Issue> issues) {
        // EVENT: user klickt auf eine issue
        if (issues.isEmpty()) {
            return;
        }
        Issue issue = issues.get(0);

        mEngineCtrl.dontRemoveTagsDuringNextPageChange();

        if (issue.getGroupId() != null) {

            // The current view is invalidated when the issue is in the group already shown.
            if (mEngineCtrl.getCurrentPrjGrpId() == issue.getGroupId()) {
                mEngineCtrl.postInvalidateView();
            }
            if (issue instanceof AreaIssue) {
                String areaId = ((AreaIssue) issue).getAreaId();

                mEngineCtrl.select(issue.getGroupId(), areaId);

                mEngineCtrl.getEngineRender().forceInvalidateWithProjectGroup(getProjectData().getArea(areaId).getParentGroup().getId());

                setViewHalfPage(areaId);
            } else if (issue instanceof PageEmptyIssue) {
                PageEmptyIssue pageEmptyIssue = (PageEmptyIssue) issue;
                boolean isRightSide = !PureAssistent.isLeftSide(pageEmptyIssue.getPlane().getId());
                setViewHalfPage(pageEmptyIssue.getGroup(), isRightSide);

            }
        }
    }

    @Override
    protected boolean releasePriorStateChange(Runnable onCompleted) {
        // The help overlay is detached before the task hands over to another state.
        closeDynamicHelp();
        return super.releasePriorStateChange(onCompleted);
    }

    @Override
    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected boolean needsSave() {
        // Saving is always requested when leaving this task.
        return true;
    }

    /**
     * Finishes the zoom into a half page: high-resolution rendering resumes, and 100 ms later the
     * half-page view is built under the overview, which then fades out over twice the zoom
     * duration (1000 ms for 500).
     */
    class ToHalfPageTransitionListener implements Animator.AnimatorListener {

        /**
         * Zoom duration in milliseconds; the fade runs for twice as long.
         */
        private final int ANIMATION_DURATION;
        private final Group group;
        private final boolean rightSide;

        public ToHalfPageTransitionListener(Group grp, boolean rightSide, int duration) {
            this.group = grp;
            this.rightSide = rightSide;
            ANIMATION_DURATION = duration;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            mOverview.bringToFront();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mEngineCtrl.getEngineRender().setDelayLowRes(false);
            mController.postDelayed(() -> {
                // Cleared before building the half pages, so new transitions are accepted from
                // here on.
                mTransitionAnimator = null;
                setViewHalfPageInt(group, rightSide);
                mOverview.setVisibility(View.VISIBLE);
                // The half pages are raised first and the overview after them, so the fading
                // overview stays on top and reveals the half pages below.
                mHalfPages.bringToFront();
                mOverview.bringToFront();

                ObjectAnimator ao = ObjectAnimator.ofFloat(mOverview, "alpha", 1f, 0f);
                ao.setDuration(ANIMATION_DURATION * 2);
                ao.start();
                ao.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mHalfPages.bringToFront();
                        mOverview.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The user may have gone back to the overview during the fade; then the
                        // overview stays visible and is made opaque again.
                        if (mHalfPages == null) { // overview mode is active
                            mOverview.setAlpha(1f);
                            return;
                        }
                        mOverview.setAlpha(1f);
                        // The overview is hidden and its alpha reset, so it is opaque the next
                        // time it is shown; the back bar and any help overlay are raised above the
                        // half pages.
                        mOverview.setVisibility(View.INVISIBLE);
                        mHalfPages.bringToFront();

                        mViewToOverview.bringToFront();

                        if (mDynamicHelp != null) {
                            mDynamicHelp.getView().bringToFront();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }, 100);

        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Clears mTransitionAnimator when the zoom back to the overview ends, so a new half page can
     * be opened.
     */
    private class ToOverviewTransitionListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mTransitionAnimator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * True for every page number from 0 up, which excludes only the cover at -1.
     */
    private boolean shouldAddTextButtonBeVisible(int pageNumber) {
        return getPageNumber(GroupId.DoublePage0, false) <= pageNumber;
    }

}
