package de.brilaro.cewe.applib.core.ui.task.pricelist_new;

import android.view.View;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.resources.ArticleCategory;

import java.util.List;

public abstract class AbsUIS_PriceList<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	public AbsUIS_PriceList(C controller, String name, List<PriceListCategories> categories, ArticleCategory categoryToShow, CWProject project, View... content) throws SwitchingException {
		super(controller, name, content);
	}

	public AbsUIS_PriceList(C controller, String name, List<PriceListCategories> categories, ArticleCategory categoryToShow, View... content) throws SwitchingException {
		super(controller, name, content);
	}

	protected abstract IPriceListSpecifics getPriceListSpecifics();

	protected boolean releasePriorStateChange(Runnable r) {
		throw new UnsupportedOperationException("missing");
	}

	public void onLayout(boolean c, int l, int t, int r, int b) {
		throw new UnsupportedOperationException("missing");
	}

	public void onMeasure(int w, int h) {
		throw new UnsupportedOperationException("missing");
	}

	public interface IStringProviderPriceList {
	}
}
