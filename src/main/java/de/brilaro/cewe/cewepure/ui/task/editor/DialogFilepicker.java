/*
 * Shows an image-only file picker in a fullscreen dialog and reports one chosen image id to an
 * OnIdSelectedListener. createDialog builds the view, wraps it in the dialog and then hands the
 * dialog back to the view, so title changes and dismissal work only after that call. Picker
 * selection events update mIdSelected, which drives the title, the bottom button and whether more
 * items may be picked. The button reports the id, while back, close and dismiss paths end in
 * onClose, which reports a cancel at most once and tears the picker down. Images already in the
 * project get a check mark through ImageDecorations.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.dialogs.Dialog;
import de.brilaro.android.core.ui.dialogs.DialogBuilderContent;
import de.brilaro.android.core.ui.dialogs.fullscreendialog.FullscreenDialog;
import de.brilaro.android.core.ui.dialogs.fullscreendialog.FullscreenDialogBuilder;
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
import de.brilaro.android.sourcemanager.SourceManager;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.android.views.ViewVideo;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.dialog.UtilDialog;
import de.brilaro.cewe.applib.core.ui.views.ViewSingleBigButtonBottomBar;
import de.brilaro.cewe.applib.core.utils.UtilDrawable;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.core.log.Log;

import java.util.List;

import std.Optional;
import std.datasource.DTO;
import std.datasource.abstractions.dao.DTId;
import std.datasource.abstractions.dao.DTMimeType;
import std.datasource.abstractions.dao.Id;

public class DialogFilepicker extends ViewGroup {

    /**
     * The one picked id, or null when nothing is picked; set by the selection listener and read by
     * the bottom button.
     */
    private Id mIdSelected = null;
    /**
     * Ids drawn with the check mark in setupViewImage, tested with contains.
     */
    private List<Id> mIdsInProject;
    private IFilePicker mFilePicker;
    private FullscreenDialog mParentDialog;
    private ViewSingleBigButtonBottomBar mViewBottomActionBar;
    /**
     * Stays null when no source matches startDir's data source id, and then the final load also
     * gets null.
     */
    private IFilePicker.LocationSettings mLocationSettings;
    /**
     * Nulled after the first notification, so the caller gets either a selection or a cancel,
     * never both.
     */
    private OnIdSelectedListener mOnIdSelectedListener;
    /**
     * Nulled by onClose, after which onMeasure and onLayout skip all child work.
     */
    private UIController mController;
    private ExpandedImageView mExpandedImageView;

    private DialogFilepicker(final UIController controller, final OnIdSelectedListener listener, Id startDir,
                             List<Id> idsInProject) {
        super(controller.getContext());
        mIdsInProject = idsInProject;
        mOnIdSelectedListener = listener;
        mController = controller;
        mExpandedImageView = new ExpandedImageView(controller);
        // startDir must not be null, since its data source id is read here to find the source to
        // open.
        Optional<ISourceManager.ISource> source = SourceManager.get().guessSourceByDataSourceId(startDir.getDataSourceId());
        if (source.isPresent()) {
            mLocationSettings = new IFilePicker.LocationSettings(source.get(), startDir, startDir, null);
        }
        FilePickerBuilder filePickerBuilder = new FilePickerBuilder(controller, controller.getServicePermissions());

        // Selection starts on a single tap, and file rows are sorted newest first by modification
        // time.
        mFilePicker = filePickerBuilder
                .setSelectionStartMode(IFilePicker.SelectionStartMode.SINGLE_CLICK)
                .setViewTypeRoot(new FilePickerSettings.VTR_CenteredGrid.Builder().create())
                .setViewTypeFiles(new FilePickerSettings.VTF_ExperienceVert.Builder()
                        .setSorting(FilePickerSettings.Sorting.LastModifiedDescending)
                        .setViewGetterListener(new IDataSourceViewGetter.OnViewCreatedListener() {
                            @Override
                            public void onCreatedViewLoadingPage(View view, boolean isRoot) {

                            }

                            @Override
                            public void onCreatedViewImage(View view, int rowNum, Optional<DTO> optional, boolean hasThumb) {
                                // New image views get the checkbox style and the project check
                                // decoration; the id is the row's DTId, with null as the default
                                // when it has none.
                                ViewImage2 imageView = (ViewImage2) view;
                                imageView.setSelectionCheckboxStyle(true);
                                setupViewImage(imageView, optional.asNullable().get(DTId.class, null));
                            }

                            @Override
                            public void onReusingViewImage(View view, int rowNum, Optional<DTO> optional, boolean hasThumb) {
                                ViewImage2 imageView = (ViewImage2) view;
                                // Reused views run through setupViewImage again, so a recycled
                                // cell does not keep the previous row's check state.
                                setupViewImage(imageView, optional.asNullable().get(DTId.class, null));
                            }

                            @Override
                            public void onCreatedViewVideo(View view, int rowNum, DTO dto, boolean hasThumb) {

                            }

                            @Override
                            public void onCreatedViewDirectory(View view, int rowNum, DTO dto, boolean hasThumb) {
                                int viewPadding = UIProperties.GetPadding();

                                ViewDirectory v = (ViewDirectory) view;
                                // Each directory cell gets extra top padding equal to the shared
                                // UI padding.
                                v.setExtraPadding(0, viewPadding, 0, 0);
                            }

                            @Override
                            public void onCreatedViewRegular(View view, int rowNum, DTO dto, boolean hasThumb) {

                            }
                        })
                        .create()
                )
                .addBitmapInfoProvider(new BmpInfoProvider_Err(controller))
                .build();
        // Only image mime types are listed.
        mFilePicker.setFilterMimeType(DTMimeType.MimeType.Filter.is(DTMimeType.MimeType.Image));

        // Any id change reported by the picker refreshes the activity's options menu.
        mFilePicker.registerOnChangeIdListener((id, from) -> controller.getActivity().invalidateOptionsMenu());
        mFilePicker.registerOnLongPressListener(new IFilePicker.OnLongPressListener() {
            @Override
            public void onHasLongPressed(ISourceManager.ISource source, DTO dto, View view) {
                // -1 means no frame; for a video cell the frame currently shown is zoomed instead.
                int videoFrameIndex = -1;
                if (view instanceof ViewVideo) {
                    videoFrameIndex = ((ViewVideo) view).getCurrentFrameIndex();
                }
                // Zooms only when the item carries an id; the zoom stays open until the finger
                // lifts.
                if (dto != null && dto.getAbstraction(DTId.class).isOk()) {
                    mExpandedImageView.zoomImageFromThumb(view, dto.get(DTId.class).get(), videoFrameIndex);
                }
            }

            @Override
            public void onUpAfterLongPress(ISourceManager.ISource source, DTO dto, View view) {
                mExpandedImageView.closeZoomedImage();
            }
        });

        // Double tap opens the same zoom as a long press, but no lift closes it; back or onClose
        // does.
        mFilePicker.registerOnDoubleClickListener((src, dto, view) -> {
            int videoFrameIndex = -1;
            if (view instanceof ViewVideo) {
                videoFrameIndex = ((ViewVideo) view).getCurrentFrameIndex();
            }
            if (dto != null && dto.getAbstraction(DTId.class).isOk()) {
                mExpandedImageView.zoomImageFromThumb(view, dto.get(DTId.class).get(), videoFrameIndex);
            }
        });


        mFilePicker.getSelection().registerListener(new IFileSelection.FileSelectionListener() {

            @Override
            public void onFilesSelected(IFileSelection selection, List<DTOContainer> files) {
                if (files.size() > 0) {
                    // Only the first selected id is kept; updateUI then blocks further picks, so
                    // normally there is just one.
                    mIdSelected = selection.getSelectedFiles().iterator().next();
                } else {
                    mIdSelected = null;
                }
                updateUI(mIdSelected);
            }

            @Override
            public void onFilesDeselected(IFileSelection selection, List<DTOContainer> files) {
                if (files.size() > 0) {
                    // Any deselection clears the pick, because at most one id is held.
                    mIdSelected = null;
                }
                updateUI(mIdSelected);
            }

            @Override
            public void onAllFilesDeselected(IFileSelection selection, List<Id> allFiles) {
                if (allFiles.size() > 0) {
                    mIdSelected = null;
                }
                updateUI(mIdSelected);
            }

            @Override
            public void onPredictionChanged(IFileSelection selection) {

            }

        });
        // The picker is added before the bottom bar and the zoom view, so those draw above it.
        addView(mFilePicker.getView());
        // First load with no location; the start directory is loaded at the end of the
        // constructor.
        mFilePicker.load(null);

        mViewBottomActionBar = new ViewSingleBigButtonBottomBar(controller);
        mViewBottomActionBar.setOnClickActionButton(view -> {
            // The listener is told first and only once: dismissing afterwards fires the dismiss
            // listener, which runs onClose without a cancel.
            mOnIdSelectedListener.onIdSelected(mIdSelected, mParentDialog);
            mOnIdSelectedListener = null;
            if (mParentDialog != null) {
                mParentDialog.dismiss();
            }
        });
        mViewBottomActionBar.setText(getContext().getString(R.string.photoselection_btn_title_overview));
        addView(mViewBottomActionBar);
        // Added last, so the zoomed image draws over both the picker and the bar.
        addView(mExpandedImageView);
        // mParentDialog is still null here, so this only logs; createDialog sets the first title.
        setActionBar(mIdSelected);
        mFilePicker.load(mLocationSettings);
    }

    /**
     * Gives each image view ImageDecorations once, replacing the default SelectionDecoration; on
     * reuse the existing decoration is kept and only its state is reset. Selection is cleared, and
     * the check mark shows when id is in mIdsInProject, e.g. an id present in that list shows
     * checked but not selected.
     */
    protected void setupViewImage(ViewImage2 image, Id id) {
        ImageDecorations decoration = image.getDecoration(ImageDecorations.class);
        if (decoration == null) {
            image.removeDecoration(ViewImage2.SelectionDecoration.class);
            decoration = new ImageDecorations(getContext());
            image.addDecoration(decoration);
            image.setDecorationsVisibility(View.VISIBLE);
        }
        decoration.setCheckboxStyle(true);
        image.setSelectionCheckboxStyle(true);
        decoration.setSelected(false);
        decoration.setChecked(mIdsInProject.contains(id));
    }


    /**
     * Builds the picker view and its fullscreen dialog, shows it and returns what show returns.
     * Auto-dismiss is off, so the next and close buttons go through onClose, back goes through
     * dispatchBackButtonClick, and any dismiss also ends in onClose. The close icon is half of
     * minDialogSize, e.g. 96 gives a 48 icon.
     */
    public static Dialog createDialog(UIController controller, OnIdSelectedListener listener, int minDialogSize, Id startDir,
                                       List<Id> idsInProject) {

        DialogFilepicker dlg = new DialogFilepicker(controller, listener, startDir, idsInProject);


        FullscreenDialogBuilder builder =  FullscreenDialogBuilder.buildAlwaysFullscreenDialog(controller
                , getActionBarTitle(controller.getContext(), null), dlg
                , Gravity.FILL
                , DialogBuilderContent.SizeSpecDlg.weightWidth(0.9f));
        builder.setBackButtonListener(d -> dlg.dispatchBackButtonClick());
        builder.setNextButtonListener(d -> dlg.onClose());
        builder.setAutoDismiss(false);
        builder.setCancelable(true);
        builder.setPaddings(0, 0, 0, 0);
        builder.setRespectToolbarInLayout(false);

        builder.setOnDismissListener(new Dialog.ListenerOnDismiss() {
            @Override
            public void onDismiss(Dialog dialog, boolean byUser) {
                dlg.onClose();
            }
        });
        Drawable close = UtilDrawable.getSizedDrawable(controller.getContext(), R.drawable.global_icon_menu_close, minDialogSize / 2);
        builder.setCustomActionBarOkButton(UtilDialog.createDialogActionButton(controller.getContext(), close, dlg::onClose));

        FullscreenDialog d = builder.create();
        // Must run before show, so setActionBar, the bottom button and onClose can reach the
        // dialog.
        dlg.setParentDialog(d);


        return d.show();

    }

    /**
     * Keeps the selection to one item: a pick blocks further selection and shows the bottom
     * button, while clearing it unblocks selection and hides the button.
     */
    private void updateUI(Id idSelected) {
        setActionBar(idSelected);
        if (idSelected != null) {
            mFilePicker.getSelection().allowFurtherSelection(false);
            mViewBottomActionBar.show();
        } else {
            mFilePicker.getSelection().allowFurtherSelection(true);
            mViewBottomActionBar.hide();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mController != null) {
            int myWidth = r - l;

            if (mFilePicker != null) {
                // Centres the picker on this view's width, e.g. width 1080 and picker 972 give
                // xStart 54. The bottom bar shares this x.
                int xStart = myWidth / 2 - mFilePicker.getView().getMeasuredWidth() / 2;
                if (mViewBottomActionBar != null) {
                    // place the bottomActionBar
                    int yStart = b - t - mViewBottomActionBar.getMeasuredHeight();
                    mViewBottomActionBar.layout(xStart, yStart, xStart + mViewBottomActionBar.getMeasuredWidth(),
                            yStart + mViewBottomActionBar.getMeasuredHeight());
                }

                // The picker starts below the toolbar, matching the toolbar height taken off in
                // onMeasure.
                int yStart = mController.getActionbarConfigurator().getToolbarHeight();
                if (mFilePicker != null) {
                    mFilePicker.getView().layout(xStart, yStart, xStart + mFilePicker.getView().getMeasuredWidth(),
                            yStart + mFilePicker.getView().getMeasuredHeight());
                }
                if (mExpandedImageView != null) {
                    // The zoom view covers the whole area, the toolbar strip included.
                    mExpandedImageView.layout(0, 0, r - l, b - t);
                }
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mController != null) {
            int outerWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Height left below the toolbar, e.g. 1920 minus a 168 toolbar gives 1752 for the
            // picker.
            int outerHeight = MeasureSpec.getSize(heightMeasureSpec) - mController.getActionbarConfigurator().getToolbarHeight();
            if (mViewBottomActionBar != null) {
                mViewBottomActionBar.measure(
                        MeasureSpec.makeMeasureSpec(outerWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(outerHeight, MeasureSpec.AT_MOST));
                // The picker fills the space down to the bottom, so the bar overlaps it; while the
                // bar is shown the picker gets bottom content padding of the bar height so its
                // last rows can scroll clear of the bar.
                if (mViewBottomActionBar.isShown()) {
                    int height = ViewSingleBigButtonBottomBar.getBottomBarHeight();
                    mFilePicker.setContentPadding(0, 0, 0, height);
                } else {
                    mFilePicker.setContentPadding(0, 0, 0, 0);
                }
            }
            if (mFilePicker != null) {
                mFilePicker.getView().measure(
                        MeasureSpec.makeMeasureSpec(outerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(outerHeight, MeasureSpec.EXACTLY));
            }
            if (mExpandedImageView != null) {
                // The zoom view gets the full specs, toolbar height included.
                mExpandedImageView.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Back first closes an open zoom, then moves up one directory, and only at the top level
     * reports a cancel and closes. Always returns true, so back counts as handled.
     */
    public boolean dispatchBackButtonClick() {
        if (mExpandedImageView != null) {
            if (mExpandedImageView.onBackButtonPress()) {
                return true;
            }
        }
        if (mFilePicker != null) {

            if (mFilePicker.canGoUp()) {
                mFilePicker.goUp();
                return true;
            }
        }
        if (mOnIdSelectedListener != null) {
            mOnIdSelectedListener.onCancel(mParentDialog);
            mOnIdSelectedListener = null;
        }

        onClose();
        return true;
    }

    /**
     * Ends the dialog on every close path: closes any zoom, reports a cancel only if no result was
     * reported yet, dismisses, destroys the picker and drops the fields and child views. Once it
     * has run, mController is null, so measure and layout skip the children.
     */
    public void onClose() {
        if (mExpandedImageView != null) {
            mExpandedImageView.onBackButtonPress();
        }
        if (mOnIdSelectedListener != null) {
            mOnIdSelectedListener.onCancel(mParentDialog);
            // the dismiss below runs onClose again, which then tells no one
            mOnIdSelectedListener = null;
        }
        if (mParentDialog != null) {
            mParentDialog.dismiss();
        }
        if(mFilePicker!= null) {
            mFilePicker.destroy();
            mFilePicker = null;
        }
        mExpandedImageView = null;
        mParentDialog = null;
        mViewBottomActionBar = null;
        mOnIdSelectedListener = null;
        mController = null;
        removeAllViews();
    }


    /**
     * mController must be non-null, as the log line reads from it. The title is only changed once
     * the parent dialog is set.
     */
    protected void setActionBar(Id id) {
        Log.w(getClass(), "Setting ActionBarCustomViewTitle from UIS_Photoselection!"
                + " (Title: " + mController.getContext().getResources().getString(R.string.choose_source) + ")");
        if (mParentDialog != null) {
            mParentDialog.setTitle(getActionBarTitle(mController.getContext(), id));
        }

    }

    /**
     * A null id gives the plural text for quantity 1 with 1 as its argument; any other id gives
     * the finish text.
     */
    private static String getActionBarTitle(Context ctx, Id id) {
        return id == null
                ? ctx.getResources().getQuantityString(R.plurals.photoselection_please_select_x_photos_plural, 1, 1)
                : ctx.getString(R.string.actionbar_finish);
    }

    public IFilePicker getFilepicker() {
        return mFilePicker;
    }

    /**
     * Selection decoration that also marks items in the project. Selection wins over the mark: a
     * selected item shows the selected look, and an unselected checked item shows
     * mCheckedDrawable.
     */
    static class ImageDecorations extends ViewImage2.SelectionDecoration {
        /**
         * Drawable resource loaded into mCheckedDrawable by each new instance.
         */
        protected static int sDefaultCheckedDrawable = R.drawable.ic_check_used_off;
        protected Drawable mCheckedDrawable;
        protected boolean mChecked;

        public ImageDecorations(@NonNull Context ctx) {
            super(ctx);
            mCheckedDrawable = ctx.getResources().getDrawable(sDefaultCheckedDrawable);
        }

        public boolean isChecked() {
            return mChecked;
        }

        public void setState(boolean isChecked, boolean isSelected) {
            if (isSelected) {
                super.setSelected(isSelected);
            } else if (isChecked) {
                super.setSelected(false);
                mImage.setImageDrawable(mCheckedDrawable);
            } else {
                super.setSelected(false);
            }
        }

        public void setChecked(boolean isChecked) {
            this.mChecked = isChecked;
            // Reapplies the look with the current selection, so the mark updates at once.
            setState(isChecked, isSelected());
        }

        @Override
        public void setSelected(boolean isSelected) {
            // Routes through setState, so deselecting a checked item brings the check mark back.
            setState(isChecked(), isSelected);
        }
    }

    /**
     * Must be set before the dialog is shown; createDialog does this.
     */
    public void setParentDialog(FullscreenDialog dialog) {
        mParentDialog = dialog;
    }

    public interface OnIdSelectedListener {

        /**
         * Called from the bottom button with the picked id; the button is shown only while an id
         * is picked.
         */
        void onIdSelected(Id id, Dialog dialog);

        /**
         * Called at most once, and never after onIdSelected, because both paths null the listener.
         */
        void onCancel(Dialog dialog);
    }
}
