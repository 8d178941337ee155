package de.brilaro.cewe.applib.core.ui.task;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.model.IOnClickRunnable;
import de.brilaro.cewe.app.CWModuleManager;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.resources.ArticleProvider;

import java.util.Collection;
import java.util.List;

public abstract class AbsUIS<C extends UIController<?>, A extends WDYActivity> extends AbsUserInterfaceState {
	protected C mController;
	protected Context mContext;
	private final String mName;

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
		throw new UnsupportedOperationException("missing");
	}

	public boolean isOrientationLandscape() {
		return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public boolean isStateSwitchAllowed() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isArticleAvailable(UIController<?> controller, ArticleProvider provider, int articleId) {
		throw new UnsupportedOperationException("missing");
	}

	public void goBackUpAction() {
		throw new UnsupportedOperationException("missing");
	}

	public void goBackToPriorUIState() {
		throw new UnsupportedOperationException("missing");
	}

	public void setGoingForward(AbsUserInterfaceState.OnSwitchState nextState) {
		mController.setGoingForward(nextState);
	}

	public View getStandardSideMenu(boolean enableMoreApps) {
		throw new UnsupportedOperationException("missing");
	}

	public View getStandardSideMenu(boolean enableMoreApps, CWProject mainProject) {
		throw new UnsupportedOperationException("missing");
	}

	protected List<IOnClickRunnable> getStandardSideMenuItems(boolean enableMoreApps, CWProject mainProject) {
		throw new UnsupportedOperationException("missing");
	}

	protected IOnClickRunnable getSideMenuItemHome() {
		throw new UnsupportedOperationException("missing");
	}

	protected Collection<? extends IOnClickRunnable> getDevelopmentModeSideMenuItems(boolean b) {
		throw new UnsupportedOperationException("missing");
	}

	protected void onAppear() {
		throw new UnsupportedOperationException("missing");
	}

	protected void release() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean dispatchBackButtonClick() {
		throw new UnsupportedOperationException("missing");
	}

	public static class MeasureSpec extends View.MeasureSpec {
	}
}
