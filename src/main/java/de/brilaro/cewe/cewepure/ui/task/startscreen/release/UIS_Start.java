/*
 * Builds the start screen: a two-page vertical pager fed by AdapterStartscreen, with an info icon
 * layer on top. The adapter gets its Pure book data (availability, delivery time, minimum pages,
 * price) from an inline provider that queries the article provider on every call. Pager scrolling
 * drives the icon's transformation progress, and the icon, or Back on the second page, toggles
 * between the pages. The action bar is made transparent and fullscreen with a hamburger icon
 * whenever the screen is built or appears. releasePriorStateChange restores the normal bar and
 * leaves fullscreen.
 */
package de.brilaro.cewe.cewepure.ui.task.startscreen.release;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import de.brilaro.android.core.concurrent.main;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.model.IOnClickRunnable;
import de.brilaro.android.views.ViewMenuItemIconText;
import de.brilaro.cewe.applib.core.drawables.FixedSizeDrawable;
import de.brilaro.cewe.applib.core.drawables.TintIgnoreDrawable;
import de.brilaro.cewe.applib.core.ui.Asterisks;
import de.brilaro.cewe.applib.core.ui.Formatter;
import de.brilaro.cewe.applib.core.ui.model.UtilProductInfo;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.startscreen.views.ViewPagerCustomScrollSpeedVer;
import de.brilaro.cewe.cewepure.ActivityCewePure;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.service.ServiceCreateImages;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.resources.ArticleProvider;
import de.brilaro.cewe.resources.module.CWMResources;
import de.brilaro.cewe.xtci.EntityNotFoundException;
import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.cewe.xtci.model.Article;
import de.brilaro.core.i18n.Money;
import de.brilaro.core.math.Vec2i;

import java.util.List;

import org.slf4j.LoggerFactory;

public class UIS_Start extends AbsUIS<UIController, ActivityCewePure> {

	ViewTransformingInfoButtonLayer mViewInfoIcon;
	AdapterStartscreen mAdapterStartscreen;
	ViewPagerCustomScrollSpeedVer mViewPager;
	Drawable mNavigationIcon;
	/**
	 * Filled by setupActionBar. It is then passed to the adapter and used for the icon's target
	 * height, so setupActionBar must run before either of them.
	 */
	private int mActionBarHeight;

	public UIS_Start(UIController controller, String debugName, ServiceCreateImages serviceCreateImages, View... topBarTabViews)
			throws SwitchingException
	{
		super(controller, debugName, topBarTabViews);
		setupActionBar();
		// use the cews to retrieve anything for pure
		mAdapterStartscreen = new AdapterStartscreen(controller, serviceCreateImages, mActionBarHeight, new AdapterStartscreen.ProviderProductInfo() {
			@Override
			public boolean isPureBookAvailable() {
				CWMResources cwmr = controller.getCEWE().getModule(CWMResources.class);
				ArticleProvider provider = cwmr.getFactory().getArticleProvider();
				return isArticleAvailable(controller, provider, UtilProjectPure.ARTICLE_NR_PURE_BOOK);
			}

			@Override
			public String getDeliveryInDays() {
				CWMResources cwmr = controller.getCEWE().getModule(CWMResources.class);
				ArticleProvider provider = cwmr.getFactory().getArticleProvider();
				// An unavailable article yields the "not available" plural text with quantity 1;
				// getPages returns the same text.
				if (!isPureBookAvailable()) {
					Resources res = getContext().getResources();
					return res.getQuantityString(R.plurals.cart_delivery_notavailable_because_of_articles, 1);
				}
				Article article = null;
				try {
					article = provider.getArticleById(UtilProjectPure.ARTICLE_NR_PURE_BOOK);
				} catch (EntityNotFoundException e) {
					LoggerFactory.getLogger(getClass()).error("Could not get Article for Purebook");
					Resources res = getContext().getResources();
					return res.getQuantityString(R.plurals.cart_delivery_notavailable_because_of_articles, 1);
				}
				// The mail-order shipping time is preferred; if it is null, the point-of-sales
				// value is returned as is.
				String orderAppValue = UtilProductInfo.getFromToShippingTime(article, DeliveryType.MAIL_ORDER);
				if (orderAppValue != null) {
					return orderAppValue;
				} else {
					return UtilProductInfo.getFromToShippingTime(article, DeliveryType.POINT_OF_SALES);
				}
			}

			@Override
			public String getPages() {
				CWMResources cwmr = controller.getCEWE().getModule(CWMResources.class);
				ArticleProvider provider = cwmr.getFactory().getArticleProvider();
				if (!isPureBookAvailable()) {
					Resources res = getContext().getResources();
					return res.getQuantityString(R.plurals.cart_delivery_notavailable_because_of_articles, 1);
				}
				Article article = null;
				try {
					article = provider.getArticleById(UtilProjectPure.ARTICLE_NR_PURE_BOOK);
				} catch (EntityNotFoundException e) {
					LoggerFactory.getLogger(getClass()).error("Could not get Article for Purebook");
					Resources res = getContext().getResources();
					return res.getQuantityString(R.plurals.cart_delivery_notavailable_because_of_articles, 1);
				}
				int pages = article.getMinPages();
				// The minimum page count is returned as a decimal string, e.g. 26 becomes "26".
				return "" + pages;
			}

			@Override
			public String getPrice() {
				CWMResources cwmr = controller.getCEWE().getModule(CWMResources.class);
				ArticleProvider provider = cwmr.getFactory().getArticleProvider();
				// The price is an empty string when the article is unavailable or cannot be found.
				if (!isPureBookAvailable()) {
					return "";
				}
				Money price = null;
				try {
					price = provider.getArticleBasePrice(UtilProjectPure.ARTICLE_NR_PURE_BOOK);
				} catch (EntityNotFoundException e) {
					return "";
				}
				return Formatter.formatMoneyOf(getContext(), price, Asterisks.LEVEL_NONE, false);
			}
		});
		mViewPager = new ViewPagerCustomScrollSpeedVer(getContext()) {
			private int mStandardScroll = -1;

			@Override
			protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
				super.onScrollChanged(left, top, oldLeft, oldTop);
				// scroll positions are scaled from page width to page height
				left = (int) ((float) left / mController.getWidth() * mController.getHeight());
				oldLeft = (int) ((float) oldLeft / mController.getWidth() * mController.getHeight());
				// The first callback fixes the baseline at the scaled old position, so progress is
				// relative to where scrolling started.
				if (mStandardScroll == -1) {
					mStandardScroll = oldLeft;
				}
				// With height 1920 and baseline 0, a scaled left of 960 gives progress 0.5, and
				// 1920 gives 1.
				float progress = ((float) left - mStandardScroll) / mController.getHeight();
				if (mViewInfoIcon != null) {
					mViewInfoIcon.setTransformationProgress(progress);

				}
				// Once a scroll lands exactly on a page, the duration drops back to 200 after
				// switchStartscreenPage raised it to 500.
				if (progress == 0 || progress == 1) {
					mViewPager.setDurationScroll(200);
				}
			}
		};
		mViewPager.setAdapter(mAdapterStartscreen);
		addView(mViewPager);

		// The icon is placed at the right edge, starting at the adapter's header/footer divider
		// and moving to half the action bar height.
		int buttonX = mController.getWidth() - ViewTransformingInfoButtonLayer.getButtonSize();
		int buttonY = mAdapterStartscreen.getHeaderFooterDividerPosition();
		int buttonDY = mActionBarHeight / 2;

		Vec2i startPosition = new Vec2i(buttonX, buttonY);
		Vec2i transformedPosition = new Vec2i(buttonX, buttonDY);

		mViewInfoIcon = new ViewTransformingInfoButtonLayer(getContext(), startPosition, transformedPosition, R.drawable.ic_info_open, R.drawable.ic_info_up) {
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				// The start height is re-read from the adapter on every layout, so the icon
				// follows the divider's current position.
				setStartPositionY(mAdapterStartscreen.getHeaderFooterDividerPosition());
				super.onLayout(changed, l, t, r, b);
			}
		};
		addView(mViewInfoIcon);
		mViewInfoIcon.setOnClickListener(v -> switchStartscreenPage());
	}

	private void setupActionBar() {
		// Fullscreen is requested before configuring, again after apply, and once more in the
		// delayed task.
		mController.setWindowToFullscreen(true);
		de.brilaro.cewe.applib.core.ui.UIController.CWActionbarConfigurator actionbarConfigurator = getActionbarConfigurator();
		mActionBarHeight = actionbarConfigurator.getToolbarHeight();
		actionbarConfigurator.clear();
		actionbarConfigurator.enableSideMenu(getStandardSideMenu(true));
		actionbarConfigurator.setRespectInLayout(false);
		actionbarConfigurator.setBackgroundDrawable(null);
		actionbarConfigurator.setMoveToolbarInFrontOfSideMenu(true);
		actionbarConfigurator.apply();
		// Set Burger Icon
		mController.setWindowToFullscreen(true);

		// The icon is two thirds of the toolbar height; e.g. 168 px gives 112 px.
		int h = mActionBarHeight * 2 / 3;
		mNavigationIcon = createNavigationIcon(getContext(), h);
		// A local copy is captured by the delayed lambda.
		Drawable navigationIcon = mNavigationIcon;

		// The navigation icon and fullscreen are set again in a task run later with a delay of 15.
		main.runDelayed(() -> {
			getToolBar().setNavigationIcon(navigationIcon);
			mController.setWindowToFullscreen(true);
		}, 15);
	}

	private static Drawable createNavigationIcon(Context context, int size) {
		// The menu icon, inset by the standard padding, is layered over the hamburger background,
		// fixed to the given size and wrapped in TintIgnoreDrawable.
		Drawable bg = context.getDrawable(R.drawable.action_bar_background_hamburger_only);
		InsetDrawable padding = new InsetDrawable(context.getDrawable(R.drawable.baseline_menu_white_48dp), UIProperties.GetPadding());
		return new TintIgnoreDrawable(new FixedSizeDrawable(new LayerDrawable(new Drawable[]{bg, padding}), size));
	}

	private void switchStartscreenPage() {
		// A tap scrolls with duration 500; onScrollChanged resets it to 200 once a page is
		// reached.
		mViewPager.setDurationScroll(500);
		if (mViewPager.getCurrentItem() == 0) {
			mViewPager.setCurrentItem(1);
		} else {
			mViewPager.setCurrentItem(0);
		}
	}


	@Override
	protected void onAppear() {
		super.onAppear();
		// setupActionBar runs again because leaving the screen restored the normal bar and turned
		// fullscreen off.
		mViewInfoIcon.bringToFront();
		setupActionBar();
	}

	@Override
	protected IOnClickRunnable getSideMenuItemHome() {
		// On the start screen the Home item only closes the side menu.
		return new ViewMenuItemIconText.MenuItemIconText(R.drawable.global_icon_menu_home, R.string.nav_home, () -> getActionbarConfigurator().closeSidemenu());
	}

	protected List<IOnClickRunnable> getStandardSideMenuItems(boolean enableMoreApps, CWProject mainProject) {
		List<IOnClickRunnable> items = super.getStandardSideMenuItems(enableMoreApps, mainProject);
		// The more-apps item is appended only when the resource flag is true.
		if (mContext.getResources().getBoolean(R.bool.sidemenuitem_more_apps_visible)) {
			items.add(mController.getSideMenuItemMoreApps(this));
		}
		return items;
	}

	@Override
	public View getStandardSideMenu(boolean enableMoreApps, CWProject mainProject) {
		// The side menu width is set before the menu is built by the superclass.
		getActionbarConfigurator().setSideMenuWidth(UIProperties.dipToPix(300f, 300f, 300f, 240f));
		return super.getStandardSideMenu(enableMoreApps, mainProject);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		mViewPager.layout(l, t, r, b);
		mViewInfoIcon.layout(l, t, r, b);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The start height is refreshed before measuring, in the same way as in the icon's
		// onLayout.
		mViewInfoIcon.setStartPositionY(mAdapterStartscreen.getHeaderFooterDividerPosition());
		mViewPager.measure(widthMeasureSpec, heightMeasureSpec);
		mViewInfoIcon.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchBackButtonClick() {
		// On the second page, Back returns to the first page and consumes the event; otherwise
		// default handling applies.
		if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
			switchStartscreenPage();
			return true;
		}
		return super.dispatchBackButtonClick();
	}

	private void restoreNormalActionBarBackground() {
		de.brilaro.cewe.applib.core.ui.UIController.CWActionbarConfigurator actionbarConfigurator = getActionbarConfigurator();
		actionbarConfigurator.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.action_bar_background));
		actionbarConfigurator.setRespectInLayout(true);
		actionbarConfigurator.apply();
		// The hamburger icon is removed together with the transparent background.
		getToolBar().setNavigationIcon(null);
	}

	@Override
	protected boolean releasePriorStateChange(Runnable cb) {
		// Leaving this screen undoes the start-screen bar and fullscreen state; the call returns
		// false.
		restoreNormalActionBarBackground();
		mController.setWindowToFullscreen(false);
		return false;
	}

	@Override
	protected void release() {

	}
}
