/*
 * Specializes a parent UI controller for the pure-book app. It picks the next user-interface state
 * when the user goes back, goes up, opens a project or opens the shopping cart, and it builds a
 * few toolbar and side-menu views. The back and up methods take the last state class from
 * getLastStateFromHistory and test it against known state classes in a fixed order. The first
 * match either passes a supplier to UIStates.setGoing, which builds the state lazily, or hands off
 * to ProjectSpecifics. Anything left unmatched ends on the start screen or, in development mode,
 * on the development screen.
 */
package de.brilaro.cewe.cewepure.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import de.brilaro.android.core.app2.service.ServiceActivityEvents;
import de.brilaro.android.core.app2.service.ServicePermissions;
import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.android.core.ui.model.IOnClickRunnable;
import de.brilaro.android.views.ViewMenuItemIconText;
import de.brilaro.cewe.applib.core.AbsActivityCewe;
import de.brilaro.cewe.applib.core.modules.CWMConfiguration;
import de.brilaro.cewe.applib.core.project.PhotoworldProjectType;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS_Editor;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.applib.core.ui.task.assistent.model.InfoAssistent;
import de.brilaro.cewe.applib.core.ui.task.checkoutexpress.UIS_CheckoutExpress;
import de.brilaro.cewe.applib.core.ui.task.editor.UIS_Editor;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.AbsUIS_PriceList;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.PriceListCategories;
import de.brilaro.cewe.applib.core.ui.task.shoppingcart.UIS_Shoppingcart;
import de.brilaro.cewe.applib.core.ui.task.workspace.UIS_Workspace;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.ui.task.assistent.UIS_AssistentStylePure;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.photobook_ad.UISPhotobookAd;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.cewe.cewepure.ui.task.shoppingcart.UIS_ShoppingcartPure;
import de.brilaro.cewe.cewepure.ui.task.startscreen.debug.UIS_Development;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.core.concurrent.FutureManager;
import de.brilaro.core.lang.Objects;
import de.brilaro.supportiety.client.SupportietyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.LoggerFactory;

public class UIController extends de.brilaro.cewe.cewefotowelt.ui.UIController {

	public UIController(ServiceActivityEvents<AbsActivityCewe> serviceActivityEvents, FutureManager futureManager, ServicePermissions<AbsActivityCewe> servicePermissions) {
		super(serviceActivityEvents, futureManager, servicePermissions);
	}

	/**
	 * Returns the width of the first AppCompatImageButton among the toolbar's children. Before
	 * layout, Android reports a width of 0, so callers can get 0 as well as -1.
	 */
	public int getNavigationToggleWidth() {
		for (int i = 0; i < getToolBar().getChildCount(); i++) {
			if (getToolBar().getChildAt(i) instanceof AppCompatImageButton) {
				return getToolBar().getChildAt(i).getWidth();
			}
		}
		return -1;  //Could not find navigationToggle in ActionBar
	}

	@Override
	public Drawable getDefaultBackgroundDrawable() {
		return getResources().getDrawable(R.drawable.uis_editor_texture_background);
	}

	/**
	 * The USer is going from an arbitrary ui-state who knows where to the Start-Screen
	 *
	 * @param direction
	 * @see ProjectSpecifics#switchToUISStart(de.brilaro.android.core.ui.lifecycle.UIStates.UIDirection, UIController, String)
	 */
	@Override
	public void switchToUIStateStart(final UIStates.UIDirection direction) {
		ProjectSpecifics.switchToUISStart(direction, this, "going back in createPriorState()");
	}

	/**
	 * the user is in the project manager and selects a project. Therefore open the last uis of the project (e.g. Editor)
	 *
	 * @param direction
	 * @param project   the selected project to navigate to
	 */
	@SuppressWarnings("squid:MethodCyclomaticComplexity")
	@Override
	public boolean switchToUIState(final UIStates.UIDirection direction, final CWProject<?> project) {

		// The switch lists every project type that opens through ProjectSpecifics. Returning false
		// tells the caller that this controller did not navigate.
		final PhotoworldProjectType projectType = PhotoworldProjectType.fromId(project.getProjectModelKind());

		switch (projectType) {
			case WALLDECO:
			case MOBILECASE:
			case POSTCARD:
			case PHOTOBOOK:
			case PUREBOOK:
			case CALENDAR:
			case GREETING_CARD:
			case POSTER:
			case PHOTOSCREEN:
			case PRINTCREATIVE:
			case ADVENT_CALENDAR:
			case PHOTODESK_OMS:
			case PHOTODESK_XTCI:
				// All listed types share one path and pass false. Returning true reports that the
				// switch was started.
				ProjectSpecifics.switchToUIS(direction, this, "opening editor from project manager", project, false);
				return true;
			default:
				return false;
		}

	}

	/**
	 * The user has been on another UIState but is no longer allowed to be there. Therefore just switch to the last valid one.
	 *
	 * @param direction
	 */
	@Override
	public void switchToPriorState(final UIStates.UIDirection direction) {
		// A null history result means there is nothing to return to, so the activity is finished
		// and no new state is built.
		@SuppressWarnings("unchecked")
		final Class startState = getLastStateFromHistory();

		if (startState == null) {
			getActivity().finish();
			return;
		}

		// Workspace matches only its exact class. The shopping-cart test below uses
		// isAssignableFrom, so any subclass of UIS_Shoppingcart in history is restored as the Pure
		// shopping cart.
		if (UIS_Workspace.class == startState) {
			UIStates.setGoing(direction, this, () -> new UIS_Workspace(this, mWorkaroundServiceProjects));
			return;
		}

		if (UIS_Shoppingcart.class.isAssignableFrom(startState)) {
			UIStates.setGoing(direction, this, () -> new UIS_ShoppingcartPure(UIController.this));
			return;
		}

		if (UIS_Start.class == startState) {
			ProjectSpecifics.switchToUISStart(direction, this, "going back");
			return;
		}

		// This check and the next need the current state to be the Pure editor, because the
		// project is read from it and cast to CWProjectBook. Example: history holds
		// UIS_AssistentStylePure while the editor is shown, so the assistant is rebuilt for that
		// book, with both pure-book and photobook categories and the pure-book article number.
		if (UIS_AssistentStylePure.class == startState && getCurrentUIS() instanceof UIS_EditorPure) {
			final CWProjectBook project = (CWProjectBook) ((UIS_EditorPure) getCurrentUIS()).getProject();
			InfoAssistent assistentInfo = new InfoAssistent(ArticleCategory.PureBook, ArticleCategory.Photobook);
			assistentInfo.setIdArticle(UtilProjectPure.ARTICLE_NR_PURE_BOOK);
			UIStates.setGoing(direction, this, () -> new UIS_AssistentStylePure<>(UIController.this, null,
					project, null, false, "going back to photoselection", assistentInfo, true));
			return;
		}

		if (startState == UIS_PurePhotoselection.class && getCurrentUIS() instanceof UIS_EditorPure) {
			final CWProjectBook project = (CWProjectBook) ((UIS_EditorPure) getCurrentUIS()).getProject();
			UIStates.setGoing(direction, this, () -> new UIS_PurePhotoselection<>(UIController.this,
					"going back to photoselection", null, project, null));
			return;
		}

		// Reached when history holds photoselection but the current state is not the Pure editor,
		// so photoselection is rebuilt without a project.
		if (startState == UIS_PurePhotoselection.class) {
			UIStates.setGoing(direction, this, () -> new UIS_PurePhotoselection<>(UIController.this,
					"going back to photoselection", null, null, null));
			return;
		}

		// This exact-class test comes before the broader AbsUIS_Editor test below. The Pure editor
		// is therefore always reopened with Backward, whatever direction was requested.
		if (startState == UIS_EditorPure.class) {
			ProjectSpecifics.switchToUIS(UIStates.UIDirection.Backward, this, "going back to editor",
					UIS_EditorPure.class, false);
			return;
		}

		if (AbsUIS_Editor.class.isAssignableFrom(startState)) {
			// Any other editor class is reopened by passing the history class itself to
			// ProjectSpecifics.
			ProjectSpecifics.switchToUIS(direction, this, "user goes back to editor", startState, false);
			return;
		}

		if (startState == UIS_CheckoutExpress.class) {
			UIStates.setGoing(direction, this, () -> new UIS_CheckoutExpress<>(UIController.this, false));
			return;
		}

		// UIS_Development is only reachable in development mode
		if (startState != UIS_Development.class &&
				!getCEWE().getModule(CWMConfiguration.class).getPhotoworldConfiguration().isDevelopmentMode()) {
			// A class not matched above goes to the start screen only when it is not
			// UIS_Development and development mode is off. Example: history holds UIS_Development
			// with development mode off, so the condition is false and the development screen is
			// shown. With development mode on, any unmatched class also leads to the development
			// screen.
			ProjectSpecifics.switchToUISStart(direction, this, "going back in createPriorState()");
			return;
		}
		UIStates.setGoing(direction, this, () -> new UIS_Development(UIController.this));

	}

	@SuppressWarnings("unchecked")
	@Override
	public void switchToUpState(UIStates.UIDirection direction, Class<? extends AbsUserInterfaceState> upState) {
		Class startState = getLastStateFromHistory();

		// Unlike switchToPriorState, an empty history here does not finish the activity. It sends
		// the current stack trace to the tracker under "callstack", logs an error, and then goes
		// to the start screen.
		if (startState == null) {
			final String error = "#### Illegal State. This should not happen! Something went terribly wrong while changing UI-States in the past. Going back to Startscreen"
					+ System.getProperty("line.separator") + Objects.getStackTrace();
			final HashMap<String, String> params = new HashMap<>();
			params.put("callstack", error);
			SupportietyTracker.logEvent("switching exception occured somewhere", null, params);
			LoggerFactory.getLogger(getClass()).error("#### Illegal State. This should not happen! Something went terribly wrong while changing UI-States in the past. Going back to Startscreen");
			ProjectSpecifics.switchToUISStart(direction, this, "going up");
			return;
		}

		// This test uses the target upState and runs before any history test, so going up from
		// express checkout always lands on the Pure shopping cart.
		if (upState == UIS_CheckoutExpress.class) {
			UIStates.setGoing(direction, this, () -> new UIS_ShoppingcartPure(UIController.this));
			return;
		}

		if (startState == UIS_Start.class) {
			ProjectSpecifics.switchToUISStart(direction, this, "going up to startscreen");
			return;
		}

		// The project comes from the current state, cast to the Pure editor, so this branch
		// depends on that editor being current when the target is the Pure editor.
		if (upState == UIS_EditorPure.class && startState == UIS_PurePhotoselection.class) {
			final CWProjectBook project = (CWProjectBook) ((UIS_EditorPure) getCurrentUIS()).getProject();
			UIStates.setGoing(direction, this, () -> new UIS_PurePhotoselection<>(UIController.this,
					"going back to photoselection", null, project, null));
			return;
		}

		// Photoselection in history with any other target is rebuilt without a project.
		if (startState == UIS_PurePhotoselection.class) {
			UIStates.setGoing(direction, this, () -> new UIS_PurePhotoselection<>(UIController.this,
					"going back to photoselection", null, null, null));
			return;
		}
		// As in switchToPriorState, the Pure editor is reopened with Backward, whatever direction
		// was requested.
		if (startState == UIS_EditorPure.class) {
			ProjectSpecifics.switchToUIS(UIStates.UIDirection.Backward, this, "going back to editor",
					UIS_EditorPure.class, false);
			return;
		}

		// Only direct superclasses are compared. A price-list or editor class that is two levels
		// below these bases does not match and falls through to the mode check.
		if (upState.getSuperclass() == AbsUIS_PriceList.class && startState.getSuperclass() == UIS_Editor.class) {
			ProjectSpecifics.switchToUIS(UIStates.UIDirection.Backward, this, "going back to editor",
					UIS_EditorPure.class, false);
			return;
		}

		// UIS_Development is only reachable in development mode
		if (!getCEWE().getModule(CWMConfiguration.class).getPhotoworldConfiguration().isDevelopmentMode()) {
			ProjectSpecifics.switchToUISStart(direction, this, "going up");
			return;
		}
		UIStates.setGoing(direction, this, () -> new UIS_Development(UIController.this));

	}

	@Override
	public void switchToUIStateShoppingCart(final UIStates.UIDirection direction) {
		// Every shopping-cart request builds the Pure variant lazily when the switch runs.
		UIStates.setGoing(direction, this, () -> new UIS_ShoppingcartPure(UIController.this));
	}

	@SuppressWarnings("NullableProblems") //makes sure that button is square
	@Override
	public View getSideMenuHeaderCloseButton() {
		// The toolbar height is read once, when the button is built. The anonymous view below
		// reports it for both dimensions.
		final int toolBarHeight = getActionbarConfigurator().getToolbarHeight();

		// onMeasure ignores both measure specs and sets width and height to the toolbar height, so
		// the button stays square inside any layout.
		View closeButton = new View(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				setMeasuredDimension(toolBarHeight, toolBarHeight);
			}
		};
		LayerDrawable layerDrawable = (LayerDrawable) getContext().getResources().getDrawable(R.drawable.side_menu_close_button_foreground);
		layerDrawable.setLevel(1);
		closeButton.setBackground(layerDrawable);

		// A click only asks the action bar configurator to close the side menu. The button itself
		// never switches state.
		closeButton.setOnClickListener(view -> getActionbarConfigurator().closeSidemenu());
		return closeButton;
	}

	/**
	 * Builds the side-menu entry with its icon and label. The click is ignored while the given
	 * state forbids a state switch. Otherwise it moves forward to UISPhotobookAd with an empty
	 * string argument.
	 */
	public IOnClickRunnable getSideMenuItemMoreApps(final AbsUIS uis) {
		return new ViewMenuItemIconText.MenuItemIconText(R.drawable.ic_ico_menu_more_cfb, R.string.pure_more_in_play_store, () -> {
			if (!uis.isStateSwitchAllowed()) {
				return;
			}
			UIStates.setGoing(UIStates.UIDirection.Forward, this, () -> new UISPhotobookAd(UIController.this, ""));
		});
	}

	@Override
	public List<PriceListCategories> getPriceListCategoriesForStandardSideMenu() {
		// A new list holding only PURE is built on each call, so a caller can change its copy
		// without affecting later calls.
		List<PriceListCategories> priceListCategories = new ArrayList<>();
		priceListCategories.add(PriceListCategories.PURE);
		return priceListCategories;
	}


}
