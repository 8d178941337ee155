/*
 * Shows the onboarding pages in a horizontal pager, with an info button layer and pagination dots
 * drawn over it. Each scroll of the pager feeds a transformation progress to both overlays.
 * Tapping the button moves one page forward. On the page at index 2 it instead stores
 * "showOnboarding" = false in the persistent "PureOnboarding" map and notifies the listener.
 * isOnboardingNeeded reads that same flag and returns true whenever it is absent or cannot be
 * loaded.
 */
package de.brilaro.cewe.cewepure.ui.task.startscreen.release;

import android.view.View;

import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.startscreen.views.pagerhor.ViewPagerHor;
import de.brilaro.cewe.cewepure.ActivityCewePure;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.service.ServiceCreateImages;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.core.math.Vec2i;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.slf4j.LoggerFactory;

public class UIS_PureOnboarding extends AbsUIS<UIController, ActivityCewePure> {
	private ListenerOnCompletedOnboarding mListenerOnCompletedOnboarding;
	private ViewTransformingInfoButtonLayer mViewButton;
	private ViewPagerHor mViewPager;
	private ViewPaginationDots mViewPaginationDots;
	private AdapterOnboarding mAdapterOnboarding;

	public UIS_PureOnboarding(UIController controller, String identifier, ServiceCreateImages serviceCreateImages, ListenerOnCompletedOnboarding listener, View... topTabviews)
			throws SwitchingException
	{
		super(controller, identifier, topTabviews);
		mListenerOnCompletedOnboarding = listener;
		de.brilaro.cewe.applib.core.ui.UIController.CWActionbarConfigurator actionbarConfigurator = getActionbarConfigurator();
		actionbarConfigurator.setBackgroundDrawable(mController.getContext().getResources().getDrawable(R.drawable.action_bar_background_transparent));
		actionbarConfigurator.setRespectInLayout(false);
		actionbarConfigurator.apply();
		mAdapterOnboarding = new AdapterOnboarding(controller, serviceCreateImages);
		// The button sits at the right edge (width minus button size). It starts at the adapter's
		// divider height and has a target height of half the toolbar height.
		int buttonX = mController.getWidth() - ViewTransformingInfoButtonLayer.getButtonSize();
		int buttonY = mAdapterOnboarding.getTopViewDividerPosition();
		int buttonDY = actionbarConfigurator.getToolbarHeight() / 2;

		Vec2i startPosition = new Vec2i(buttonX, buttonY);
		Vec2i transformedPosition = new Vec2i(buttonX, buttonDY);
		mViewButton = new ViewTransformingInfoButtonLayer(getContext(), startPosition, transformedPosition, R.drawable.ic_info_right, R.drawable.ic_info_check);
		mViewButton.setOnClickListener(v -> switchPage());
		mViewButton.setEnableButtonMovementOnTransform(false);
		mViewPager = new ViewPagerHor(getContext()) {
			// -1 means unset; the first scroll callback replaces it with one screen width, i.e.
			// the scroll offset of the second page.
			private int mStandardScroll = -1;

			@Override
			protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
				super.onScrollChanged(left, top, oldLeft, oldTop);
				if (mStandardScroll == -1) {
					mStandardScroll = mController.getWidth();
				}
				// The button progress is measured from the second page and doubled. With width
				// 1000: left 1000 gives 0, left 1500 gives 1, and left 0 gives -2.
				float progress = ((float) left - mStandardScroll) / mController.getWidth();
				progress *= 2;

				// mViewPaginationDots is only created after setAdapter and addView, so scroll
				// callbacks can arrive while it is still null.
				if (mViewButton != null) {
					mViewButton.setTransformationProgress(progress);

				}

				// The dot progress spans all three pages. With width 1000, left 0, 1000 and 2000
				// give 0, 0.5 and 1.
				progress = (float) left / (mController.getWidth() * 2);
				if (mViewPaginationDots != null) {
					mViewPaginationDots.setTransformationProgress(progress);
				}
			}
		};
		mViewPager.setAdapter(mAdapterOnboarding);
		addView(mViewPager);
		addView(mViewButton);
		mViewPaginationDots = new ViewPaginationDots(getContext());
		mViewPaginationDots.setDotCount(mAdapterOnboarding.getCount());
		addView(mViewPaginationDots);
	}

	@Override
	protected void onAppear() {
		super.onAppear();
		// The button was added before the dots, so it is raised again to stay drawn above them.
		mViewButton.bringToFront();
	}

	private void switchPage() {
		// Page indices 0 and 1 advance. Index 2 saves the flag first and then calls the listener;
		// the listener runs even when saving failed.
		if (mViewPager.getCurrentItem() < 2) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		} else {
			saveOnboardingProperties();
			mListenerOnCompletedOnboarding.onCompletedOnboarding();
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		mViewPager.layout(l, t, r, b);
		mViewButton.layout(l, t, r, b);
		// The dots get a band exactly one dot-diameter tall, placed one diameter below the
		// adapter's text bottom.
		mViewPaginationDots.layout(l, mAdapterOnboarding.getBottomOfText() + mViewPaginationDots.getSolidHeight(), r, mAdapterOnboarding.getBottomOfText() + mViewPaginationDots.getSolidHeight() * 2);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mViewPager.measure(widthMeasureSpec, heightMeasureSpec);
		mViewButton.measure(widthMeasureSpec, heightMeasureSpec);
		int hMeasureSpec = View.MeasureSpec.makeMeasureSpec(mViewPaginationDots.getSolidHeight(), View.MeasureSpec.EXACTLY);
		mViewPaginationDots.measure(widthMeasureSpec, hMeasureSpec);
	}

	@Override
	protected boolean releasePriorStateChange(Runnable cb) {
		return false;
	}

	public static boolean isOnboardingNeeded(UIController controller) {
		try {
			// get() blocks until the persistent load has finished.
			Map map = controller.loadDataPersistent("PureOnboarding", UIS_PureOnboarding.class).get();
			if (map != null) {
				Boolean showOnboarding = (Boolean) map.get("showOnboarding");
				if (showOnboarding != null) {
					return showOnboarding;
				}
			}
		} catch (InterruptedException | ExecutionException e) {
			LoggerFactory.getLogger(UIS_PureOnboarding.class).error("Could not load onboarding properties", e);
		}
		// Reached when there is no map, no key, or the load failed; onboarding is then shown.
		return true;

	}

	private void saveOnboardingProperties() {
		try {
			// The existing map is loaded first so that other keys stored under "PureOnboarding"
			// survive the save.
			Map map = mController.loadDataPersistent("PureOnboarding", UIS_PureOnboarding.class).get();
			if (map == null) {
				map = new HashMap();
			}
			map.put("showOnboarding", false);
			mController.saveDataPersistent("PureOnboarding", UIS_PureOnboarding.class, map);
		} catch (InterruptedException | ExecutionException e) {
			LoggerFactory.getLogger(UIS_PureOnboarding.class).error("Could not save onboarding properties", e);
		}
	}

	public interface ListenerOnCompletedOnboarding {
		void onCompletedOnboarding();
	}
}
