/*
 * Provides the style-choosing step for a book project. A design chooser shows designs under a
 * white and a black filter tab. Tapping a design tile selects it, applies its style to the editor
 * and shows a Next bar. Next stores the style on the template and finishes and saves the project
 * on a background thread before moving forward to the editor. Going back interrupts that thread
 * and returns to photo selection, asking first when the image order differs from timestamp order.
 * The active tab is kept in the controller's last-state store across state changes.
 */
package de.brilaro.cewe.cewepure.ui.task.assistent;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.concurrent.main;
import de.brilaro.android.core.ui.dialogs.Dialog;
import de.brilaro.android.core.ui.dialogs.Dlg;
import de.brilaro.android.core.ui.dialogs.OnClickListener;
import de.brilaro.android.core.ui.lifecycle.StandardActionbarConfigurator;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.modules.CWMAnalytics;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.assistent.IFeatureDescriptionProvider;
import de.brilaro.cewe.applib.core.ui.task.assistent.model.InfoAssistent;
import de.brilaro.cewe.applib.core.ui.views.ViewSingleBigButtonBottomBar;
import de.brilaro.cewe.applib_book.ui.task.assistent.DesignChooserPBConfig;
import de.brilaro.cewe.applib_book.ui.task.assistent.FilterTab;
import de.brilaro.cewe.applib_book.ui.task.assistent.UtilDesignPreviews;
import de.brilaro.cewe.applib_book.ui.task.assistent.ViewDesignChooserPB;
import de.brilaro.cewe.applib_book.ui.task.assistent.ViewImageWithDesignInfo;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.project.ProjectEditor;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.resources.LayoutProvider;
import de.brilaro.cewe.resources.module.CWMResources;
import de.brilaro.core.concurrent.Forked;
import de.brilaro.ds.onlineassets.DataSourceOnlineAssetsTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

import std.Optional;
import std.datasource.DTO;
import std.datasource.abstractions.dao.DTId;
import std.datasource.abstractions.dao.Id;

public class UIS_AssistentStylePure<UICtrl extends UIController<?>, Activity extends WDYActivity>
		extends AbsUIS<UICtrl, Activity> {

	/**
	 * Replaced by the result of finishProject once generation runs, so the editor screen receives
	 * the finished book.
	 */
	private CWProjectBook                  mProject;
	private ProjectEditor                 mEditor;
	private ViewDesignChooserPB           mViewDesignChooser;
	/**
	 * When non-null, goToPrevPage goes straight back without comparing image order.
	 */
	private Set<Id>                        mSelectedFiles;
	private LayoutProvider.LayoutFilterRef mFilterRef;
	private boolean                       mComingFromUISStart = false;
	/**
	 * Set by generateProduct so goBackAction can interrupt a generation still running; null until
	 * a style has been chosen.
	 */
	private Thread										     mGenerateThread     = null;

	public UIS_AssistentStylePure(	UICtrl controller,
																 ProjectEditor editor,
																 CWProjectBook proj,
																 Set<Id> selectedFiles,
																 boolean comingFromUISStart,
																 String logName,
																 InfoAssistent template,
																 boolean restorePreviousTab,
																 View... views) throws SwitchingException
	{
		super(controller, logName, views);
		
		mSelectedFiles = selectedFiles;
		mProject = proj;
		mEditor = editor;
		
		// Without a passed editor one is built on the project, so every later use of mEditor has
		// an editor to call.
		if(mEditor == null){
			mEditor = new ProjectEditor(getContext(), mProject, null);
		}
		
		mComingFromUISStart = comingFromUISStart;

		//set the appropriate background
		mController.getActivity().getWindow().getDecorView().setBackgroundDrawable(controller.getContext().getResources().getDrawable(R.drawable.default_structured_background));
		StandardActionbarConfigurator ab = controller.getActionbarConfigurator();
		// The up action and the chooser's back callback both route through goToPrevPage, so they
		// get the same confirmation logic.
		ab.setHierarchyUpAction(R.string.assistant_style_title,
				                       item -> goToPrevPage());

		ab.apply();

		mFilterRef = controller.getCEWE().getModule(CWMResources.class).getFactory()
				.getLayoutProvider().loadLayoutFilters();


		DesignChooserPBConfig config = new DesignChooserPBConfig();

		config.setDesiredColumnCount(1);
		config.setShowHeader(false);
		config.setDrawableIdBackground(R.drawable.uis_editor_texture_background);
		// Runs when the Next bar's button is pressed, with the design element id captured at tile
		// selection.
		config.setOnStyleSelectedListener(style -> {
			template.setStyle(style);
			mController.getCEWE().getModule(CWMAnalytics.class).getAnalytics().eventUsedAssistent(true);
			generateProduct(template);
		});

		// Example: a width of 1000 gives 1000 * 0.064 * 0.091 = 5.824, truncated to 5 px between
		// children.
		int px = (int) (mController.getWidth() * 0.064f * ViewImageWithDesignInfoPure.PADDING_FACTOR);
		config.setPaddingBetweenChildren(px);

		// Example: a width of 1000 gives 1000 * (0.2 - 0.091) = 109 px of horizontal padding.
		int scaledWidth = (int) (mController.getWidth() * (0.2f - ViewImageWithDesignInfoPure.PADDING_FACTOR));
		config.setPaddingHorizontal(scaledWidth);

		config.setViewCreator(new ViewSingleBigButtonBottomBarViewCreator());

		FilterTab activeFilter = null;
		// When not restoring, the stored state is still popped and discarded, so a later restore
		// cannot pick up a stale tab.
		if(restorePreviousTab) {
			activeFilter = loadLastActiveTab();
		}else{
			deleteLastActiveTab();
		}

		List<FilterTab> elements = new ArrayList<>();
		FilterTab whiteTab = new FilterTab();
		whiteTab.setBackgroundColor(Color.WHITE);
		whiteTab.setTextColor(Color.BLACK);
		whiteTab.setDescription(getContext().getString(R.string.white));
		whiteTab.setFilterTagForRequest("color-pure-white");

		elements.add(whiteTab);

		FilterTab blackTab = new FilterTab();
		blackTab.setBackgroundColor(Color.BLACK);
		blackTab.setTextColor(Color.WHITE);
		blackTab.setDescription(getContext().getString(R.string.black));
		blackTab.setFilterTagForRequest("color-pure-black");
		elements.add(blackTab);

		// The chooser starts on the restored tab when one was saved, otherwise on the white tab.
		mViewDesignChooser = new ViewDesignChooserPB(controller,
					template.getIdArticle(),
				() -> {
					goToPrevPage();
					return true;
				},
				config,
				elements,
					activeFilter != null ? activeFilter : whiteTab,
				R.string.as_timeline_style_please_choose,
					false);

		addView(mViewDesignChooser);
	}

	private void deleteLastActiveTab(){
		mController.popLastState(this);
	}

	private FilterTab loadLastActiveTab(){

		// The cast relies on saveLastActiveTab having stored a FilterTab under this key; a null
		// state leaves the result null and the caller falls back to white.
		Map<String,Object> state = mController.popLastState(this);
		FilterTab activeFilter = null;
		if(state!= null){
			activeFilter = (FilterTab) state.get("activeFilter");
		}

		return activeFilter;


	}

	private void saveLastActiveTab(FilterTab tab){

		Map<String,Object> state = new HashMap<>();
		state.put("activeFilter", tab);
		// Pushed against this screen so the next instance's loadLastActiveTab or
		// deleteLastActiveTab pops it.
		mController.pushLastState(this, state);
	}


	private void generateProduct(InfoAssistent template) {

		if (mViewDesignChooser != null) {
			mViewDesignChooser.showWait();
		}

		// The wait indicator is shown before forking, so the user sees progress while the editor
		// works off the main thread.
		mGenerateThread = Forked.fork(() -> {
			try {

				// Design style errors are handled before finishProject, whose result is then saved
				// and handed to the editor screen.
				mEditor.handleDesignStyleErrors();

				mProject = mEditor.finishProject();

				mProject.asyncSave(CWProject.SafeKind.Auto);

				// The state switch is posted to the main thread because UI changes cannot run on
				// the forked thread.
				main.run(() -> UIStates
						                              .setGoingForward(getController(), () -> new UIS_EditorPure(getController(),
								                               mEditor.getModelEditor(), mProject, "Going to Editor")));

			}
			catch (InterruptedException e) {
				// An interruption comes from goBackAction; no forward switch happens, because the
				// exception skips the remaining steps.
				LoggerFactory.getLogger(getName()).error("Interrupted", e);

			}

		});
	}

	private void goBackAction(){
		// Interrupts any running generation before switching backward, so it does not also push
		// the editor screen.
		if(mGenerateThread != null){
			mGenerateThread.interrupt();
		}

		UIStates.setGoing(UIStates.UIDirection.Backward, mController,
				() -> new UIS_PurePhotoselection<>(mController, "going back", mEditor, mProject, mSelectedFiles, null, mComingFromUISStart ));
	}

	private void goToPrevPage(){


		if (mProject == null || mSelectedFiles != null) {
			goBackAction();
			return;
		}

		// Compares the project's image order with the same images sorted by timestamp; equal lists
		// mean nothing was reordered, so no confirmation is needed.
		List<Id> imgs = UtilProjectPure.getImages(mProject);
		List<Id> sortImgs = UtilProjectPure.sortByTimestamp(mController.getGlobalVFSPool(), imgs);

		//Todo better check
		if(sortImgs.equals(imgs)){
			goBackAction();
		}else {

			// Only OK leaves the screen; Cancel or dismissing the dialog keeps the user on this
			// step.
			Dlg.buildMessage(getContext()).setMessage(R.string.pure_editor_back_confirm)
					.addButtonOk(new OnClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							goBackAction();
							dialog.dismiss();
						}
					})
					.addButtonCancel(new OnClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					})
					.setCancelable(true)
					.create().show();
		}
	}


	@Override public void onLayout(boolean changed,
																final int l,
																final int t,
																final int r,
																final int b) {
		// The chooser is the only laid-out child and receives this screen's full bounds and
		// measure specs.
		if(mViewDesignChooser != null) {
			mViewDesignChooser.layout(l, t, r, b);
		}
	}

	@Override public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if(mViewDesignChooser != null) {
			mViewDesignChooser.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Saves the active tab as this screen is left, so a later instance can restore it when asked
	 * to.
	 */
	@Override protected boolean releasePriorStateChange(Runnable runnable) {
		if (mViewDesignChooser != null){

			if(mViewDesignChooser.getActiveFilter() != null) {
				saveLastActiveTab(mViewDesignChooser.getActiveFilter());
			}
		}
		return false;

	}

	@Override protected void release() {
		super.release();
	}

	@Override
	public boolean dispatchBackButtonClick() {
		// The chooser's result is not used; the method always returns true, so the back press
		// counts as consumed.
		if(mViewDesignChooser.dispatchBackButtonClick()){
		}
		return true;
	}

	/**
	 * Supplies the chooser's Next bar and tiles and tracks one selected tile across all tiles
	 * through its two fields.
	 */
	private class ViewSingleBigButtonBottomBarViewCreator
			implements DesignChooserPBConfig.ViewCreator<ViewSingleBigButtonBottomBar> {
		private ViewImage2 mLastSelectedView = null;
		private DTO mLastSelectedDTO = null;

		/**
		 * The bar spans the full width and sits at the bottom of its frame.
		 */
		public ViewSingleBigButtonBottomBar createExtraView(UIController controller) {
			ViewSingleBigButtonBottomBar bar = new ViewSingleBigButtonBottomBar(controller);
			bar.setText(controller.getContext().getString(R.string.button_next));
			FrameLayout.LayoutParams lp = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.BOTTOM;
			bar.setLayoutParams(lp);
			return bar;
		}

		@Override
		public ViewImageWithDesignInfo createViewImageWithDesignInfo(Context context, IFeatureDescriptionProvider featureDescriptionProvider) {
			return new ViewImageWithDesignInfoPure(context, featureDescriptionProvider);

		}

		public void setClickListenerForDownload(final ViewSingleBigButtonBottomBar bar, final ViewImage2 image, final Optional<DTO> design,
				final DataSourceOnlineAssetsTransaction.PreviewOrientation orientation, final UIController controller,
																						final ViewDesignChooserPB.OnStyleSelectedListener onStyleSelectedListener) {

			// Reapplies the selection state when a tile is bound: selected only if both the view
			// and its design match the last selection, otherwise cleared.
			if(!image.equals(mLastSelectedView) || !(design.isPresent() && design.get().equals(mLastSelectedDTO))){
				image.setSelected(false);
			}else{
				image.setSelected(true);
			}

			image.setOnClickListener(v -> {
				if (design.isPresent()) {
					// The design element id is derived from the design's DTId value and the
					// preview orientation.
					String id = UtilDesignPreviews
							                    .getDesignElementId(controller,
									                    orientation, design.get().getAbstraction(DTId.class)
											                                 .get().getValue());

					// Rebinding the bar on every click makes Next use the most recently clicked
					// design's id.
					bar.setOnClickActionButton(v1 -> onStyleSelectedListener.onStyleSelected(id));
					image.setSelected(!image.isSelected());

					// Selecting deselects the previous tile so only one stays selected, and
					// applies the style to the editor at once; deselecting clears the record and
					// hides the bar.
					if (image.isSelected()) {
						if(mLastSelectedView != null){
							mLastSelectedView.setSelected(false);
						}
						mLastSelectedView = image;
						mLastSelectedDTO = design.get();
						bar.show();
						mEditor.applyDesignStyle(id);


					} else {
						mLastSelectedDTO = null;
						mLastSelectedView = null;
						bar.hide();

					}
				}
			});

		}

		@Override
		public boolean onBackButtonPress(ViewSingleBigButtonBottomBar bar) {
			return false;
		}
	}
}
