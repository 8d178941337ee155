/*
 * Shows the cart in a list view with a checkout bar below. On each appearance, and after each
 * change made through the entry callbacks, reload marks the list busy, prices the cart in the
 * background and, on the main thread, fills the list, shows or hides the checkout bar and asks the
 * host for a new layout. loadModels returns either an Object[] of model list and total or the
 * exception it caught, and reload tells them apart by type. Edit, recipient and duplicate go
 * through the workspace, which loads projects by the order's content id.
 */
package de.brilaro.cewe.applib.core.ui.task.shoppingcart;

import android.view.View;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.modules.CWMCart;
import de.brilaro.cewe.applib.core.modules.CWMWorkspace;
import de.brilaro.cewe.applib.core.project.PhotoworldProjectType;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.checkoutexpress.UIS_CheckoutExpress;
import de.brilaro.cewe.applib.core.ui.views.ViewSingleBigButtonBottomBar;
import de.brilaro.cewe.applib.core.utils.UtilArticles;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.core.i18n.Money;
import de.brilaro.projectmanager.Project;
import de.brilaro.shoppingcart.AbstractCartManager;
import de.brilaro.shoppingcart.CartOrderpartsCalculations;
import de.brilaro.shoppingcart.CostType;
import de.brilaro.shoppingcart.OrderWithPartsCalculation;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.slf4j.LoggerFactory;

import std.Result;
import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DSErr;
import std.datasource.DTO;
import std.datasource.implementations.DataSourceFolder;
import std.datasource.abstractions.dao.DTDisplayName;

// The cart: one panel per order with its price, the total, and the way to checkout.
public class UIS_Shoppingcart<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> implements ProjectActionCallback {
	/**
	 * Maximum quantity every entry gets; the minimum is always 1.
	 */
	private static final int MAX_QUANTITY = 99;
	private final ViewShoppingCartNew mViewCart;
	private final ViewSingleBigButtonBottomBar mViewCheckout;

	public UIS_Shoppingcart(C controller) throws SwitchingException {
		super(controller, "shoppingcart");
		mViewCart = new ViewShoppingCartNew(controller, this);
		addView(mViewCart);
		mViewCheckout = new ViewSingleBigButtonBottomBar(controller);
		mViewCheckout.setText(getRString(R.string.sc_to_checkout));
		mViewCheckout.setOnClickActionButton(v -> {
			// The checkout state is built only when a switch is allowed.
			if (isStateSwitchAllowed()) {
				setGoingForward(() -> new UIS_CheckoutExpress<>(getController(), false));
			}
		});
		addView(mViewCheckout);
	}

	public UIS_Shoppingcart(C controller, Project selectedProject) throws SwitchingException {
		this(controller);
	}

	@Override
	protected void onAppear() {
		super.onAppear();
		UIController.CWActionbarConfigurator ab = getActionbarConfigurator();
		ab.clear();
		ab.setTitle(getRString(R.string.sc_title));
		ab.enableSideMenu(getStandardSideMenu(false, null));
		ab.apply();
		// Reloading on every appearance re-prices the cart whenever the screen comes back.
		reload();
	}

	protected AbstractCartManager getCartManager() {
		return getCEWE().getModule(CWMCart.class).getCartmanager();
	}

	// Prices the cart off the main thread, then shows its entries and total.
	private void reload() {
		mViewCart.setBusy(true);
		Task.create(Exec.inBackground(), this::loadModels).whenDone(Exec.inMain(), r -> {
			mViewCart.setBusy(false);
			// On failure the list keeps its previous models and only the busy state is cleared.
			if (r instanceof Exception) {
				LoggerFactory.getLogger(getClass()).error("cart not priced", (Exception) r);
				return null;
			}
			@SuppressWarnings("unchecked")
			List<ModelProject> models = (List<ModelProject>) ((Object[]) r)[0];
			mViewCart.setModels(models, (Money) ((Object[]) r)[1]);
			// No entries hides checkout, e.g. after the last order is removed the bar disappears.
			if (models.isEmpty()) {
				mViewCheckout.hide();
			} else {
				mViewCheckout.show();
			}
			// The bar's visibility changes the list height in onMeasure, so a new layout is
			// needed.
			UIStates.getHost(mController).requestLayout();
			return null;
		});
	}

	private Object loadModels() {
		try {
			AbstractCartManager cm = getCartManager();
			List<ModelProject> models = new ArrayList<>();
			cm.scrubCart();
			if (cm.getCart().getOrders().isEmpty()) {
				// An empty cart skips calculation and returns a null total.
				return new Object[] {models, null};
			}
			CartOrderpartsCalculations calc = cm.calculate();
			for (OrderWithPartsCalculation o : calc.getOrders()) {
				// Any exception in this loop makes the whole load return it, so one failing entry
				// leaves the list unpriced.
				CWProject<?> p = workspace().load(o.getOrder().getContentId()).get();
				// The entry's title is that of the project's first article id.
				String title = UtilArticles.getArticleProvider(getContext()).getArticleById(p.getArticleIds().get(0)).getTitle();
				// Each entry gets its order's own gross cost and the range 1 to MAX_QUANTITY.
				models.add(new ModelProject(o.getOrder(), new DTO(new DTDisplayName(p.getDisplayName())),
						PhotoworldProjectType.fromId(p.getProjectModelKind()), title, o.getCost().getGross(), 1, MAX_QUANTITY));
			}
			return new Object[] {models, calc.getCost(CostType.TOTAL).getGross()};
		} catch (Exception e) {
			return e;
		}
	}

	private CWWorkspace workspace() {
		return getCEWE().getModule(CWMWorkspace.class).getWorkspace();
	}

	@Override
	public void onQuantityChange(ModelProject project, int quantity) {
		// Changes go to the cart manager first and reload re-prices from it, so shown models are
		// never edited in place.
		getCartManager().setQuantity(project.getOrder(), quantity);
		reload();
	}

	@Override
	public void onOrderEdit(ModelProject project) {
		mController.switchToUIState(UIStates.UIDirection.Forward, workspace().load(project.getProjectId()).get());
	}

	// The recipient's address is part of the project.
	@Override
	public void onAddRecipient(ModelProject project) {
		onOrderEdit(project);
	}

	@Override
	public void onOrderRemove(ModelProject project) {
		getCartManager().removeOrder(project.getOrder());
		reload();
	}

	// A copy of the project's folder under a new id joins the cart.
	@Override
	public void onProjectDuplicate(ModelProject project) {
		Result<CWProject, DSErr> p = workspace().load(project.getProjectId());
		if (p.hasErr()) {
			return;
		}
		// The project's data must be a folder; the copy goes beside it under a random UUID, whose
		// name becomes the new id added to the cart.
		Path src = ((DataSourceFolder) p.get().getData()).getRoot().toPath();
		Path dst = src.resolveSibling(UUID.randomUUID().toString());
		try (Stream<Path> files = Files.walk(src)) {
			// Files.walk visits each directory before its entries, and copying a directory creates
			// it empty, so parents exist before their files are copied.
			for (Path f : (Iterable<Path>) files::iterator) {
				Files.copy(f, dst.resolve(src.relativize(f).toString()));
			}
		} catch (IOException e) {
			// A failed copy leaves the cart unchanged and skips the reload.
			LoggerFactory.getLogger(getClass()).error("project not copied", e);
			return;
		}
		getCartManager().add(dst.getFileName().toString());
		reload();
	}

	protected boolean releasePriorStateChange(Runnable r) {
		return false;
	}

	public void onLayout(boolean c, int l, int t, int r, int b) {
		// The list keeps its measured height from the top and the bar sits on the bottom edge.
		mViewCart.layout(l, t, r, t + mViewCart.getMeasuredHeight());
		mViewCheckout.layout(l, b - mViewCheckout.getMeasuredHeight(), r, b);
	}

	public void onMeasure(int w, int h) {
		// The bar is measured first so its height can be taken off the list's exact height, e.g.
		// 1000 less a 150 bar gives 850.
		mViewCheckout.measure(w, h);
		// Zero unless the bar is VISIBLE, so a hidden bar leaves the list the full height.
		int bar = mViewCheckout.getVisibility() == View.VISIBLE ? mViewCheckout.getMeasuredHeight() : 0;
		mViewCart.measure(w, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(h) - bar, View.MeasureSpec.EXACTLY));
	}
}
