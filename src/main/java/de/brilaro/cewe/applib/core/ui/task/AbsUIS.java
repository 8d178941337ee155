/*
 * Base for the app's screens on top of AbsUserInterfaceState. It keeps the controller and its
 * context, and passes navigation, toolbar and module lookups through to the controller. A
 * background set with setBackgroundColor is stored and handed to the state host each time the
 * screen appears. The side-menu content is built by getStandardSideMenuItems, which overrides can
 * extend, and the back button always steps back to the prior state.
 */
package de.brilaro.cewe.applib.core.ui.task;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.android.core.ui.model.IOnClickRunnable;
import de.brilaro.android.views.ViewMenuItemIconText;
import de.brilaro.cewe.app.CWModuleManager;
import de.brilaro.cewe.applib.core.modules.CWMConfiguration;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.views.ViewSideMenuModern;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.resources.ArticleProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbsUIS<C extends UIController<?>, A extends WDYActivity> extends AbsUserInterfaceState {
	/**
	 * Set once in the constructor, and the context is taken from it, so both belong to the same
	 * controller.
	 */
	protected C mController;
	protected Context mContext;
	private final String mName;
	/**
	 * Null until setBackgroundColor is called; onAppear passes it to the host as it is.
	 */
	private Drawable mBackground;

	public AbsUIS(C controller, String name, View... topBarTabViews) throws SwitchingException {
		super(controller, name);
		mController = controller;
		mContext = controller.getContext();
		mName = name;
	}

	public C getController() {
		return mController;
	}

	public Context getContext() {
		return mContext;
	}

	public String getName() {
		return mName;
	}

	public String getRString(int resId) {
		return getContext().getString(resId);
	}

	public String getRString(int resId, Object... formatArgs) {
		return getContext().getString(resId, formatArgs);
	}

	public UIController.CWActionbarConfigurator getActionbarConfigurator() {
		return mController.getActionbarConfigurator();
	}

	public Toolbar getToolBar() {
		return mController.getToolBar();
	}

	public CWModuleManager getCEWE() {
		return mController.getCEWE();
	}

	public void setBackgroundColor(int color, boolean animate) {
		// Only stores the drawable. The host shows it on the next onAppear, not at once.
		mBackground = new ColorDrawable(color);
	}

	public boolean isOrientationLandscape() {
		return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public boolean isStateSwitchAllowed() {
		// Only the shown screen switches, and not before the set-up is done.
		return mController.isSetupCeweDone() && UIStates.getHost(mController).getCurrent() == this;
	}

	public boolean isArticleAvailable(UIController<?> controller, ArticleProvider provider, int articleId) {
		return provider.hasArticle(articleId);
	}

	public void goBackUpAction() {
		// Passes this screen's class along with the backward direction.
		mController.switchToUpState(UIStates.UIDirection.Backward, getClass());
	}

	public void goBackToPriorUIState() {
		mController.switchToPriorState(UIStates.UIDirection.Backward);
	}

	public void setGoingForward(AbsUserInterfaceState.OnSwitchState nextState) {
		mController.setGoingForward(nextState);
	}

	public View getStandardSideMenu(boolean enableMoreApps) {
		return getStandardSideMenu(enableMoreApps, null);
	}

	public View getStandardSideMenu(boolean enableMoreApps, CWProject mainProject) {
		// A new side-menu view is built on each call, from the controller's close button and the
		// item list.
		return new ViewSideMenuModern(getContext(), mController.getSideMenuHeaderCloseButton(), getStandardSideMenuItems(enableMoreApps, mainProject));
	}

	protected List<IOnClickRunnable> getStandardSideMenuItems(boolean enableMoreApps, CWProject mainProject) {
		// The home entry comes first; overrides can add entries after it.
		List<IOnClickRunnable> items = new ArrayList<>();
		items.add(getSideMenuItemHome());
		return items;
	}

	protected IOnClickRunnable getSideMenuItemHome() {
		// Home goes to the start screen, moving forward.
		return new ViewMenuItemIconText.MenuItemIconText(R.drawable.global_icon_menu_home, R.string.nav_home, () -> mController.switchToUIStateStart(UIStates.UIDirection.Forward));
	}

	// In development mode: a way back to the development screen.
	protected Collection<? extends IOnClickRunnable> getDevelopmentModeSideMenuItems(boolean b) {
		List<IOnClickRunnable> items = new ArrayList<>();
		// The flag comes from the configuration module; outside development mode the list is
		// empty.
		if (getCEWE().getModule(CWMConfiguration.class).getPhotoworldConfiguration().isDevelopmentMode()) {
			// Goes through ProjectSpecifics, so the registered provider picks the development
			// screen.
			items.add(new ViewMenuItemIconText.MenuItemIconText(R.drawable.baseline_menu_white_48dp, R.string.nav_development, () -> ProjectSpecifics.switchToUISDevelopment(UIStates.UIDirection.Forward, mController)));
		}
		return items;
	}

	@Override
	protected void onAppear() {
		// Each screen shows its own background, none when it set none.
		UIStates.getHost(mController).setBackground(mBackground);
	}

	protected void release() {
		// The base holds nothing to free; its views leave with the host.
	}

	@Override
	public boolean dispatchBackButtonClick() {
		// Always steps back and returns true, so the press counts as handled here.
		goBackToPriorUIState();
		return true;
	}

	/**
	 * Gives View.MeasureSpec's static helpers under this class's name.
	 */
	public static class MeasureSpec extends View.MeasureSpec {
	}
}
