/*
 * Runs a page-by-page photo-book editor that can also show an overview of all page groups. It
 * builds its edit, touch, render and preview engines as subclasses that share one book editor and
 * area helper. In the page view, selecting an editable area opens a text dialog or an image picker
 * after a short delay. A confirmed change is written into the project data, the group is
 * re-rendered, and an invalidation callback installed by setView is notified. Cover text is copied
 * to the spine text area and saved as the project name. In the overview, selecting an area and
 * opening the text dialog both return early.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.RectF;
import com.brilaro.wdg.UtilBitmap;
import com.brilaro.wdg.skia.SkiaGraphics;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.dialogs.Dialog;
import de.brilaro.cewe.applib.core.analytics.actions.EditorAction;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsViewPrjEngineCewe;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.SnapController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.edit.PEE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ImageController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch.PTE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.IViewProjectEngine;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProductPreviewEngine;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectEditEngine;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectRenderEngine;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectTouchEngine;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.book.DesignStyleV2.AreaProperties;
import de.brilaro.cewe.book.DesignStyleV2.PageProperties;
import de.brilaro.cewe.book.DesignStyleV2.exceptions.ApplicationException;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.UtilPureBook;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.ViewProjectGroups;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.render.IArtworkDrawer;
import de.brilaro.cewe.resources.designstyle.V2.exceptions.UnknownRulesetException;
import de.brilaro.cewe.resources.designstyle.V2.model.Orientation;
import de.brilaro.cewe.resources.designstyle.V2.model.Ruleset;
import de.brilaro.cewe.resources.module.CWMResources;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.HtmlTextEditorPPM;
import de.brilaro.cewe.wdyppm.v1.Markers;
import de.brilaro.cewe.wdyppm.v1.Plane;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.cewe.wdyppm.v1.SubGroupCategory;
import de.brilaro.projectmanager.Scrapers;
import de.brilaro.wdg.android.AndroidGraphics;
import de.brilaro.xml.serializer.reflection.CustomUnmarshalling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DataSource;
import std.datasource.VFS;
import std.datasource.abstractions.dao.Id;

public class PureEngineController extends AbsPrjEngineCtrl<ProjectDocumentBook> {
    /**
     * Installed by setView as the view's invalidateGroup and called from onInvalidate when set.
     * The text dialog's OK handler calls it directly, so a view must be set before any text is
     * confirmed.
     */
    InvalidateGroupCallback mInvalidateCallback;
    BookEditor mModelEditor;
    /**
     * Default texts per group, loaded once from the controller's resources in the constructor.
     */
    Map<GroupId, String> mDefaultTexts;
    /**
     * Optional hook run at the end of setText(String), after the group is re-rendered; null means
     * no hook.
     */
    Runnable mOnSetText;
    /**
     * Keeps the base class's listener instance, because createListenerTools is overridden to
     * return MyListenerTools, which forwards part of its callbacks here.
     */
    PTE_Cewe.ListenerTools mSuperListenerTools = super.createListenerTools();
    /**
     * Passed unchanged to the image picker dialog.
     */
    private int mToolBarHeight;
    /**
     * Only ever set to true, once a confirmed dialog text differs from the text it opened with.
     */
    private boolean mTextWasEdited = false;

    public PureEngineController(UIController ctrl, IGraphics graphics, CWProject<ProjectDocumentBook> prj, ImageController prevCtrl, BookEditor modelEditor, int toolBarHeight) {
        super(ctrl, graphics, prj, prevCtrl, modelEditor);
        mModelEditor = modelEditor;
        mMultigroup = true;
        mToolBarHeight = toolBarHeight;
        mDefaultTexts = UtilPureBook.getDefaultTexts(ctrl.getResources());

        // The engine factory overrides below pass mModelEditor on to the engines they build, so it
        // is assigned before initEngines runs.
        initEngines();

        // Marking a plane only changes the selection in the overview view. There the primary area
        // of the current project group is selected, on the right page unless the plane id counts
        // as left side. Example: a left-side plane gives rightPage=false, so the left page's
        // editable image or text is selected.
        getEngineTouch().setListenerOnMarkPlane(new PTE_Cewe.ListenerOnMarkPlane() {
            @Override
            public void onMarkPlane(Plane plane) {

                if (PureEngineController.this.getView(getController().getContext()) instanceof ViewProjectGroups) {
                    PureEngineController.this.selectPrimaryArea(getEngineTouch().getProjectGroupId(), !PureAssistent.isLeftSide(plane.getId()));
                }
            }

            // Clearing a plane mark leaves the current selection unchanged.
            @Override
            public void onClearPlaneMark() {

            }
        });
    }

    /**
     * Replaces the base listener, so move, scale and rotate gestures reach MyListenerTools, whose
     * handlers for them are empty.
     */
    @Override
    protected PTE_Cewe.ListenerTools createListenerTools() {
        return new MyListenerTools();
    }

    /**
     * For every group in editor order, each area loses its issue flags, its stored exception and
     * its area info, and is forced to re-render. Clearing happens before updateAreaInfos rebuilds
     * the group's infos, so the rebuilt infos no longer carry the fixed errors. The base handler
     * runs last.
     */
    @Override
    protected void onErrFixed() {
        final List<Group> groups = getGroupsOrdered();

        for (Group g : groups) {
            List<Area> areas = getData().getGroup(g.getId()).getSortedAreas();
            for (Area a : areas) {
                mAreaHelper.clearAllIssueFlags(a);
                getData().removeException(a.getId());
                removeAreaInfo(a.getId());
                getEngineRender().forceUpdate(a.getId());
            }
            updateAreaInfos(g.getId());
        }

        super.onErrFixed();
    }

    @Override
    protected PEE_Cewe createProjectEditEngine(UIController ctrl, ImageController prevCtrl, int previewSize, float density, SnapController snapNCalibrate) {
        // The edit engine gets its own area helper created without a project, unlike the touch and
        // render engines, which share mAreaHelper.
        return new PEE_CewePure(ctrl, AndroidGraphics.getInstance(), prevCtrl, previewSize,
                density, AreaHelper.CreateWithoutProject(), snapNCalibrate, mImagePreviewsCallbacks,
                mModelEditor, this);
    }

    public void setInvalidateCallback(InvalidateGroupCallback callback) {
        mInvalidateCallback = callback;
    }

    @Override
    protected List<Group> getGroupsOrdered() {
        return mModelEditor.getGroups(true);
    }

    @Override
    protected AbsViewPrjEngineCewe createView(Context ctx, IProjectRenderEngine pre, IProjectTouchEngine pte, IProjectEditEngine pee) {
        // The passed engines are not used; the overview view is built from the controller, this
        // controller and the book editor.
        return new ViewProjectGroups(getController(), (AbsPrjEngineCtrl) this, mModelEditor);
    }

    @Override
    protected void onInvalidate(GroupId id) {
        super.onInvalidate(id);
        if (mInvalidateCallback != null) {
            mInvalidateCallback.invalidateGroup(id);
        }
        updateAreaInfos(id);
    }

    @Override
    protected PTE_CewePure createProjectTouchEngine(Context context, ImageController prevCtrl, int previewSize, float density, SnapController snapNCalibrate) {
        return new PTE_CewePure(context, AndroidGraphics.getInstance(), previewSize, density,
                mAreaHelper, snapNCalibrate, mImagePreviewsCallbacks, mController, this, mModelEditor.getResources());
    }

    @Override
    public PRE_CewePure createProjectRenderEngine(UIController controller, ImageController previewCtrl) {
        // The project is attached right after construction, before the engine is handed back to
        // the caller.
        PRE_CewePure ret = new PRE_CewePure(controller, previewCtrl, mAreaHelper, mImagePreviews, mModelEditor, mImagePreviewsCallbacks);
        ret.setProject(getProject());
        return ret;
    }

    @Override
    protected void onMark(String areaId) {
        final Area area = getData().getArea(areaId);
        final View view = getView(mController.getContext());

        if (view instanceof ViewProjectGroups && getEngineRender().getRenderElement(areaId) instanceof RE_NoDropZone) {
            ((PRE_CewePure) getEngineRender()).setShowKeepOutZones(true, area.getParentGroup().getId());
        } else if (area.hasAbstraction(AreaHtml.class) && view instanceof ViewHalfPages) {
            //do nothing
        } else {
            super.onMark(areaId);
        }
    }

    @Override
    protected void onRemMark(String areaId) {
        // Keep-out zones are hidden on every unmark, whichever case onMark took.
        getEngineRender().setShowKeepOutZones(false);
        super.onRemMark(areaId);
    }

    @Override
    protected IArtworkDrawer createArtworkDrawer(float displayDensity) {
        // No artwork drawer is provided.
        return null;
    }

    @Override
    protected boolean isSwapWithoutTargetAllowed() {
        // A swap here needs a target area; swapping onto nothing is refused.
        return false;
    }

    @Override
    public boolean swapAreaOrContent(String areaId, EditorAction action) {
        // The base result is returned unchanged; the touch engine's selection and mark are cleared
        // afterwards whether or not the swap succeeded.
        boolean ret = super.swapAreaOrContent(areaId, action);
        // make sure the swap tool is really cleared!
        getEngineTouch().clearSelection();
        getEngineTouch().remMark();

        return ret;
    }

    @Override
    protected boolean removeAllTags(GroupId groupId) {
        // Reports true without touching any tag of the group.
        return true;
    }

    /**
     * Removing and moving project groups both do nothing here, so the group list cannot change
     * through these calls.
     */
    @Override
    public void removePrjGrp(GroupId grp) {
        // nope!
    }

    @Override
    public void movePrjGrp(GroupId preGroup, GroupId postGroup) {
        // nope!
    }

    @Override
    public boolean shouldShowStoryboardHints() {
        // Storyboard hints are switched off for this editor.
        return false;
    }

    /**
     * Collects the image ids of all image areas, group by group in sorted-area order, skipping
     * areas whose id is null. Duplicates are kept, so an image used twice appears twice.
     */
    static public List<Id> gatherImagesInProject(ProjectDocument data) {
        List<Id> ret = new ArrayList<>();
        for (Group group : data.getGroups()) {
            List<Area> areas = group.getSortedAreas();
            for (Area area : areas) {
                if (area.hasAbstraction(AreaImage.class)) {
                    final Id id = area.getAbstraction(AreaImage.class).getId();
                    if (id != null) {
                        ret.add(id);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The picker is offered the current image plus all other project images. List.remove drops
     * only the first entry equal to the current image, so any further copies of it stay in the
     * list.
     */
    private void selectNewImageViaFilepicker(final Area selected) {
        final List<Id> allImages = gatherImagesInProject(selected.getParentDocument());
        Id current = selected.getAbstraction(AreaImage.class).getImage();
        allImages.remove(current);

        DialogFilepicker.createDialog(mController, new DialogFilepicker.OnIdSelectedListener() {
            @Override
            public void onIdSelected(Id newId, Dialog dlg) {
                // The old image id is read before the reassignment, so its preview can be queued
                // for removal afterwards.
                final Id selectedId = selected.getAbstraction(AreaImage.class).getImage();
                final GroupId groupId = selected.getParentGroup().getId();

                // Runs in the background because it waits for image dimensions. The side is chosen
                // by plane: an area inside the group's left page bleed plane uses LeftPageBleed,
                // and any other area uses RightPageBleed.
                Task.create(Exec.inBackground(), () -> {
                    PureAssistent assist = new PureAssistent(getData(),
                            mController.getCEWE().getModule(CWMResources.class).getFactory(),
                            (CWProjectBook) getProject());

                    PlaneType pt = BookEditor.isAreaInPlane(selected, getData().getPlaneBounds(selected.getParentGroup().getId(), PlaneType.LeftPageBleed)) ? PlaneType.LeftPageBleed : PlaneType.RightPageBleed;

                    try {
                        // get() waits for the rotated size of the new image, which is acceptable
                        // because this code runs on the background executor.
                        assist.reassign(groupId, pt, mController.getGlobalVFSPool(), newId, UtilBitmap.getRotatedDimension(SkiaGraphics.getInstance(), mController.getGlobalVFSPool(), newId, VFS.getCache(), false).get());

                        // Previews and the view are only updated when the reassignment succeeds.
                        // On AssistentException the error is logged and the old image and previews
                        // stay as they were.
                        mImagePreviews.queuePreviewRemoval(selectedId);
                        mImagePreviews.queuePreviewUpdate(mController.getGlobalVFSPool(), newId);
                        postInvalidateView();
                    } catch (PureAssistent.AssistentException e) {
                        LoggerFactory.getLogger(getClass()).error("Could not reassign image", e);
                    }
                    return std.Result.none();
                }).whenDone(Exec.inMain(), result -> {
                    // the engines' selection is changed on the main thread, where the UI uses it
                    getEngineEdit().select(selected.getId());
                    getEngineEdit().select(selected.getId());
                    // The touch engine is re-selected, and the area is invalidated in the render
                    // engine before onInvalidate notifies the view and rebuilds the area infos.
                    getEngineTouch().select(selected.getId());
                    getEngineRender().invalidateArea(selected.getId());
                    onInvalidate(groupId);
                    return std.Result.none();
                });
            }

            @Override
            public void onCancel(Dialog dlg) {

            }
        }, mToolBarHeight, current, allImages);
    }

    /**
     * True while the overview of project groups is the active view.
     */
    public boolean isViewOverview() {
        return getView(getController().getContext()) instanceof ViewProjectGroups;
    }

    @Override
    protected void onSelect(final String areaId) {
        if (getView(getController().getContext()) instanceof ViewProjectGroups) {
            return;
        }
        final Area area = getData().getArea(areaId);
        // prohibit select image or text not being editable
        if (!area.getParentSubGroup().getId().is(SubGroupCategory.EDITABLE)) {
            return;
        }
        if (area.hasAbstraction(AreaHtml.class)) {
            getController().postDelayed(() -> {
                // only edit the text when the area still is selected
                if (getSelArea() != null && !area.getId().equals(getSelArea().getId())) {
                    return;
                }
                LoggerFactory.getLogger(PureEngineController.class).info("edit selected text");
                showTextEditor(area.getAbstraction(AreaHtml.class));
            }, 100);

        } else if (area.hasAbstraction(AreaImage.class)) {
            getController().postDelayed(() -> {
                // only show the filepicker when the area still is selected
                if (area != getSelArea()) {
                    return;
                }
                LoggerFactory.getLogger(PureEngineController.class).info("edit selected image");
                selectNewImageViaFilepicker(area);
            }, 100);
        }
    }

    @Override
    protected IProductPreviewEngine createProductPreviewEngine(UIController ctrl, PRE_Cewe preRenderCewe, CWProject<ProjectDocumentBook> project) {
        // The preview engine is built with the shared book editor.
        return new PPE_CewePure<>(ctrl, preRenderCewe, project, mModelEditor);
    }

    @Override
    public void setView(IViewProjectEngine ruledView) {
        super.setView(ruledView);
        final PRE_CewePure preCewePure = (PRE_CewePure) getEngineRender();
        final IViewProjectEnginePure view = (IViewProjectEnginePure) ruledView;
        preCewePure.setGroupView(view);
        setInvalidateCallback(view::invalidateGroup);
        getEngineRender().reapplySpecificSettings();
    }

    public void setOnSetText(Runnable onSetText) {
        mOnSetText = onSetText;
    }

    public void selectPrimaryArea(GroupId groupId, boolean rightPage) {

        if (groupId != null) {
            final Group grp = getData().getGroup(groupId);
            final PlaneType planeType = rightPage ? PlaneType.RightPageBleed : PlaneType.LeftPageBleed;
            final RectF neededPlane = getData().getPlaneBounds(groupId, planeType);
            Area validTextArea = null;
            for (Area a : grp.getSortedAreas()) {

                if (a.hasAbstraction(AreaImage.class)) {
                    if (BookEditor.isAreaInPlane(a, neededPlane) && a.getParentSubGroup().getId().is(SubGroupCategory.EDITABLE)) {
                        if (a == getEngineEdit().getObjSelected()) {
                            // already selected
                            return;
                        } else {
                            select(a.getId());
                            // we found and selected a primaryImageArea
                            return;
                        }
                    }
                } else if (a.hasAbstraction(AreaHtml.class)) {
                    if (BookEditor.isAreaInPlane(a, neededPlane) && a.getParentSubGroup().getId().is(SubGroupCategory.EDITABLE)) {
                        if (a == getEngineEdit().getObjSelected()) {
                            // already selected
                            return;
                        } else {
                            //it should be only one text-area in the plane
                            validTextArea = a;
                        }
                    }

                }
            }
            if (validTextArea != null) {
                select(validTextArea.getId());
                return;
            }
        }
        clearSelection();
    }

    // notified when a project group has been invalidated
    interface InvalidateGroupCallback {
        /**
         * Receives the id of each project group invalidated through onInvalidate.
         */
        void invalidateGroup(GroupId id);
    }

    @Override
    protected void onChangedPrjGrpId(GroupId lastPrjGroup) {
        // mustn't clear areas in overview
        dontRemoveTagsDuringNextPageChange();
        super.onChangedPrjGrpId(lastPrjGroup);
        invalidateAreaCache();
        updateAreaInfos(lastPrjGroup);

    }

    @Override
    public void setText(String text) {
        Area semanticAreaToEdit = getSelArea();

        setText(getSelArea(), text);

        if (getSelArea().getParentGroup().getId() == GroupId.Cover) {
            RectF neededPlane = getData().getPlaneBounds(GroupId.Cover, PlaneType.CoverSpineBleed);
            List<Area> areas = getData().getGroup(GroupId.Cover).getSortedAreas();
            for (Area a : areas) {
                if (a.hasAbstraction(AreaHtml.class)) {
                    if (BookEditor.isAreaInPlane(a, neededPlane)) {
                        setText(a, text);
                        Task.create(Exec.inMainBackground(), () -> {
                            getProject().getData().execute(DataSource.IsolationLevel.Default, transaction -> Scrapers.writeProjectName(transaction, text)).logErr();
                            return std.Result.none();
                        });
                        // we only can have one textarea on spine at all
                        return;
                    }

                }
            }
        }

        // Enum ordinal comparison: every GroupId declared from DoublePage0 onward hides its text
        // area when the text is null or empty and shows it otherwise.
        if (semanticAreaToEdit.getParentGroup().getId().ordinal() >= GroupId.DoublePage0.ordinal()) {
            if (text == null || text.isEmpty()) {
                semanticAreaToEdit.setVisibility(Area.Visibility.INVISIBLE);
            } else {
                semanticAreaToEdit.setVisibility(Area.Visibility.VISIBLE);
            }
        }
        LoggerFactory.getLogger(PureEngineController.class).info("set text on area:" + semanticAreaToEdit.toString());

        // Re-renders the whole group of the edited area, then runs the optional hook.
        getEngineRender().forceInvalidateWithProjectGroup(semanticAreaToEdit.getParentGroup().getId());

        if (mOnSetText != null) {
            mOnSetText.run();
        }
    }

    /**
     * Opens the text dialog without an extra OK action.
     */
    public void showTextEditor(AreaHtml semanticAreaHtml) {
        showTextEditor(semanticAreaHtml, null);
    }

    public boolean getTextWasEdited() {
        return mTextWasEdited;
    }

    /**
     * Nothing opens in the overview. Areas flagged TEXT_SINGLE_LINE get one line capped at 25
     * characters; others get five lines with multi-line input. Width is two thirds of the screen
     * on smartphones and half otherwise. Example: 1080 px gives 720 px on a phone; 1600 px gives
     * 800 px on a larger screen.
     */
    public void showTextEditor(AreaHtml semanticAreaHtml, final Runnable onOkay) {
        final View view = getView(getController().getContext());
        if (view instanceof ViewProjectGroups) return;
        final EditText editText = new EditText(getController().getContext());
        final DisplayMetrics metrics = getController().getContext().getResources().getDisplayMetrics();

        final boolean singleLine = semanticAreaHtml.getArea().getMarkerHelper().getRestrictions().has(Markers.AreaRestrictionFlag.TEXT_SINGLE_LINE);
        editText.setLines(singleLine ? 1 : 5);
        editText.setWidth(UIProperties.IsScreenSmarphone() ? metrics.widthPixels * 2 / 3 : metrics.widthPixels / 2);
        editText.setSingleLine(singleLine);
        editText.setGravity(Gravity.TOP);
        if (singleLine) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        }
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | (singleLine ? 0 : InputType.TYPE_TEXT_FLAG_MULTI_LINE));

        final HtmlTextEditorPPM htmlText = HtmlTextEditorPPM.editHTML(semanticAreaHtml);
        editText.setText(htmlText.getText());
        // Kept so that the OK handler can tell whether the user changed the text.
        final String previousText = htmlText.getText();

        // The dialog has only an OK button; any other dismissal changes no text but still runs the
        // dismiss listener.
        final AlertDialog dialog = new AlertDialog.Builder(getController().getContext())
                .setView(editText)
                .setPositiveButton(R.string.button_okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // setText(String) acts on the selected area, so this area is selected
                        // first; without that, the text would land in whatever area was selected
                        // before.
                        select(semanticAreaHtml.getArea().getId());
                        dialog.dismiss();
                        String newText = editText.getText().toString();
                        setText(newText);
                        // The empty flag sets the cover background and the area's own empty state.
                        boolean empty = newText == null || newText.isEmpty();
                        setTextAreaBackgroundForCover(empty);
                        semanticAreaHtml.setEmpty(empty);
                        mInvalidateCallback.invalidateGroup(semanticAreaHtml.getArea().getParentGroup().getId());
                        if (onOkay != null) {
                            onOkay.run();
                        }
                        // Compared with the opening text, so confirming unchanged text does not
                        // set the edited flag.
                        if (!newText.equals(previousText)) mTextWasEdited = true;
                        // The dismiss listener runs invalidateArea again after this call.
                        invalidateArea(semanticAreaHtml);
                    }

                    // Acts only while the cover is the current group. Non-empty text gets the text
                    // properties of the ruleset for the cover's right-page orientation. Empty text
                    // gets a transparent background. On the caught exceptions the error is logged
                    // and the area keeps its current style.
                    private void setTextAreaBackgroundForCover(boolean textAreaEmpty) {
                        if (getCurrentPrjGrpId().equals(GroupId.Cover)) {
                            if (!textAreaEmpty) {

                                try {
                                    final Orientation orientation = PageProperties.findMatchingOrientation(mModelEditor.getDesignStyle(), getData(), mModelEditor.getResources(), GroupId.Cover, PlaneType.RightPageBleed);
                                    // The effective ruleset must be computed before it can be read
                                    // on the next line.
                                    orientation.computeEffectiveRuleset(mModelEditor.getDesignStyle());
                                    final Ruleset ruleset = orientation.getEffectiveRuleset();
                                    AreaProperties.applyTextProperties(new AreaProperties.AreaPropertiesRuntimeData(getProject().getDSPool()), mModelEditor.getDocument(), ruleset, semanticAreaHtml);

                                } catch (InterruptedException e) {
                                    LoggerFactory.getLogger(getClass()).error("Interrupted");
                                } catch (CustomUnmarshalling.UnmarshallingException | UnknownRulesetException | ApplicationException e) {
                                    LoggerFactory.getLogger(getClass()).error("Error while setting default text-style", e);
                                }
                            } else {
                                // set background transparent
                                semanticAreaHtml.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }
                })
                .create();

        // Resets the selection after every dismissal, including dismissals without OK.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                invalidateArea(semanticAreaHtml);
            }
        });

        dialog.show();
        // ADJUST_RESIZE resizes the dialog window when the soft keyboard opens, instead of letting
        // the keyboard cover the field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Posted so that focus and the keyboard request run once the EditText is attached inside
        // the shown dialog.
        editText.post(() -> {
            editText.requestFocus();
            ((InputMethodManager) mController.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    /**
     * Clears all selections and marks and selects the primary area on the page of the given area.
     */
    private void invalidateArea(AreaHtml area) {
        // Marks and selections are cleared in the touch engine, the edit engine and this
        // controller in turn. The page is then chosen by plane: an area inside the right page
        // bleed plane selects on the right, and any other area on the left.
        getEngineTouch().remMark();
        getEngineTouch().clearSelection();
        getEngineEdit().remMark(null);
        getEngineEdit().clearSelection();
        clearSelection();
        remMark();
        final boolean isOnRightPlane = BookEditor.isAreaInPlane(area.getArea(), getData().getPlaneBounds(area.getArea().getParentGroup().getId(), PlaneType.RightPageBleed));
        selectPrimaryArea(area.getArea().getParentGroup().getId(), isOnRightPlane);
    }

    /**
     * Move, scale and rotate callbacks are empty, so those gestures change no area. Inner-matrix,
     * area-info and swap callbacks are forwarded to the base listener.
     */
    private class MyListenerTools implements PTE_Cewe.ListenerTools {
        boolean mInSwap = false;

        @Override
        public void onMoveStart(String id) {

        }

        @Override
        public void onMoveSet(String id, float dx, float dy) {

        }

        @Override
        public void onMoveEnd(String id) {

        }

        @Override
        public void onScale(String id, float cx, float cy, float deltaX, float deltaY, float[] mat) {

        }

        @Override
        public void onScaleStart(String id) {

        }

        @Override
        public void onScaleEnd(String id) {

        }

        @Override
        public void onRotateStart(String id) {

        }

        @Override
        public void onRotateSet(String id, float deg) {

        }

        @Override
        public void onRotateEnd(String id) {

        }

        @Override
        public void onInnerMatrixStart(String id) {
            mSuperListenerTools.onInnerMatrixStart(id);
        }

        @Override
        public void onInnerMatrixSet(String id, float[] mat) {
            mSuperListenerTools.onInnerMatrixSet(id, mat);
        }

        @Override
        public void onInnerMatrixEnd(String id, boolean discard) {
            mSuperListenerTools.onInnerMatrixEnd(id, discard);
        }

        @Override
        public void onAreaInfo(String id) {
            mSuperListenerTools.onAreaInfo(id);
        }

        @Override
        public void onSwapInnerMatrixPreviewStart(String id, String id2) {
            mSuperListenerTools.onSwapInnerMatrixPreviewStart(id, id2);
        }

        @Override
        public void onSwapInnerMatrixPreviewEnd(String id, String id2) {
            mSuperListenerTools.onSwapInnerMatrixPreviewEnd(id, id2);
        }

        @Override
        public void onSwapInnerMatrixDoIt(String id, String id2) {
            mSuperListenerTools.onSwapInnerMatrixDoIt(id, id2);
        }

        @Override
        public void onSwapLongPressStart(String id) {
            // don't edit text on longpress
            if (getData().getArea(id).hasAbstraction(AreaImage.class)) {
                // Only image areas start a swap; a long press on text is ignored.
                mInSwap = true;
                mSuperListenerTools.onSwapLongPressStart(id);
            }
        }

        @Override
        public void onSwapLongPressEnd() {
            // don't edit text on longpress
            if (mInSwap) {
                // The end is forwarded only when a matching start was forwarded, and the flag is
                // reset for the next long press.
                mSuperListenerTools.onSwapLongPressEnd();
                mInSwap = false;
            }
        }

        @Override
        public void onSwapInnerMatrixNotPossible(String id) {
            mSuperListenerTools.onSwapInnerMatrixNotPossible(id);
        }
    }
}
