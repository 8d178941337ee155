/*
 * The constructor builds everything at once: a back action in the bar, the subclass's price-list
 * specifics, and for each category that has a view creator a title, three step views, and either
 * the creator's price view or one text per article id. A fresh PriceListState per category carries
 * only the category to show. The column sits in a scroll view that fills the screen in layout and
 * measure.
 */
package de.brilaro.cewe.applib.core.ui.task.pricelist_new;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.ui.Asterisks;
import de.brilaro.cewe.applib.core.ui.Formatter;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.cewe.resources.ArticleProvider;
import de.brilaro.cewe.xtci.EntityNotFoundException;

import java.util.List;

// The price list: per category the product's step views (a null view skips the step), then, when the
// product brings no price view of its own, one line per article of the chosen category with its base price.
public abstract class AbsUIS_PriceList<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	private final ScrollView mScrollView;

	public AbsUIS_PriceList(C controller, String name, List<PriceListCategories> categories, ArticleCategory categoryToShow, CWProject project, View... content) throws SwitchingException {
		super(controller, name, content);
		UIController.CWActionbarConfigurator bc = getActionbarConfigurator();
		bc.clear();
		bc.setHierarchyUpAction(item -> goBackUpAction());
		bc.setRespectInLayout(true);
		bc.apply();

		LinearLayout list = new LinearLayout(getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(UIProperties.GetMargin(), UIProperties.GetMargin(), UIProperties.GetMargin(), UIProperties.GetMargin());
		// Called from the constructor, so the subclass override runs before the subclass's own
		// fields are set.
		IPriceListSpecifics specifics = getPriceListSpecifics();
		ArticleProvider provider = controller.getCEWE().getModule(CWMResources.class).getFactory().getArticleProvider();
		for (PriceListCategories category : categories) {
			// Categories without a creator add nothing, not even a title.
			if (!specifics.isViewCreatorAvailable(category)) {
				continue;
			}
			// Null goes in for the string provider and the platform view creator, and the step
			// views below get null click listeners.
			IViewCreator creator = specifics.getViewCreatorForCategory(category, controller, null, provider, null);
			PriceListState state = new PriceListState();
			state.setArticleCategoryToShowInPriceList(categoryToShow);
			addText(list, creator.getTitleForState(state));
			addStep(list, creator.createFormatOrTypeView(state, null));
			addStep(list, creator.createCoverOrSizeView(state, null));
			addStep(list, creator.createPaperView(state, null));
			View prices = creator.createPriceListView(state, null);
			if (prices != null) {
				list.addView(prices);
				// A price view of the creator's own replaces the article lines for this category.
				continue;
			}
			// Uses the category read back from the state, the one set above; e.g. two article ids
			// give two lines, each title then price.
			for (int id : provider.getArticleIds(state.getArticleCategoryToShowInPriceList())) {
				try {
					addText(list, provider.getArticleById(id).getTitle() + "\n"
							+ Formatter.formatMoneyOf(getContext(), provider.getArticleBasePrice(id), Asterisks.LEVEL_NONE, false));
				} catch (EntityNotFoundException e) {
					// not in the catalogue any more: no line
				}
			}
		}
		mScrollView = new ScrollView(getContext());
		mScrollView.addView(list);
		addView(mScrollView);
	}

	public AbsUIS_PriceList(C controller, String name, List<PriceListCategories> categories, ArticleCategory categoryToShow, View... content) throws SwitchingException {
		// The cast picks the project constructor; a bare null would not tell it from the View
		// varargs.
		this(controller, name, categories, categoryToShow, (CWProject) null, content);
	}

	private static void addStep(LinearLayout list, View step) {
		if (step != null) {
			list.addView(step);
		}
	}

	/**
	 * A null title adds nothing; text lines get padding above and below.
	 */
	private static void addText(LinearLayout list, String text) {
		if (text != null) {
			TextView tv = new TextView(list.getContext());
			tv.setText(text);
			tv.setPadding(0, UIProperties.GetPadding(), 0, UIProperties.GetPadding());
			list.addView(tv);
		}
	}

	protected abstract IPriceListSpecifics getPriceListSpecifics();

	protected boolean releasePriorStateChange(Runnable r) {
		return false;
	}

	public void onLayout(boolean c, int l, int t, int r, int b) {
		mScrollView.layout(0, 0, r - l, b - t);
	}

	public void onMeasure(int w, int h) {
		mScrollView.measure(w, h);
	}

	public interface IStringProviderPriceList {
	}
}
