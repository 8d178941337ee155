/*
 * Pager adapter for a fixed three-page onboarding sequence. Each page is built on demand from a
 * PageDescription. A cached image from ServiceCreateImages fills the top two thirds of the
 * controller height, and a textured bottom block shows an HTML title and subtitle. Built pages
 * stay cached by position until the pager destroys them or destroy() is called, and both paths
 * empty the views recursively. During layout a page records where its subtitle ends, which
 * getBottomOfText exposes together with getTopViewDividerPosition.
 */
package de.brilaro.cewe.cewepure.ui.task.startscreen.release;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.utils.Destroyables;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.utils.CustomTagHandler;
import de.brilaro.cewe.applib.core.utils.WDYHtml;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.service.ServiceCreateImages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import std.Destroyable;

public class AdapterOnboarding extends PagerAdapter implements Destroyable {

    /**
     * Page views keyed by position; holds only pages instantiated and not yet destroyed.
     */
    private Map<Integer, View> mPages;
    protected final UIController mController;
    /**
     * Pixel height of the image part; the text block gets the rest of the controller height.
     */
    private int mTopViewDividerPosition;
    /**
     * Bottom edge of the subtitle in page coordinates, written by whichever page was laid out
     * last; it is 0 until the first layout.
     */
    private int mBottomOfText;

    private final Destroyables mDestroyables = new Destroyables();

    private ServiceCreateImages mServiceCreateImages;
    private List<PageDescription> mPageDescriptions;

    /**
     * Ties together the image key passed to ServiceCreateImages and the two string resources of
     * one page.
     */
    private class PageDescription {
        String graphicId;
        int titleId;
        int subtitleId;
    }

    AdapterOnboarding(UIController controller, ServiceCreateImages serviceCreateImages) {
        mPages = new HashMap<>();
        mController = controller;
        mServiceCreateImages = serviceCreateImages;

        // Truncated to int: a controller height of 1920 gives 1280 px for the image and leaves 640
        // px for the text block.
        mTopViewDividerPosition = (int) (0.66666667f * (float) mController.getHeight());
        mPageDescriptions = new ArrayList<>();

        PageDescription pageOne = new PageDescription();
        pageOne.graphicId = ServiceCreateImages.KEY_ONBOARDING_SCREEN_1;
        pageOne.titleId = R.string.pure_onboarding_page_one_title;
        pageOne.subtitleId = R.string.pure_onboarding_page_one_subtext;
        mPageDescriptions.add(pageOne);

        PageDescription pageTwo = new PageDescription();
        pageTwo.graphicId = ServiceCreateImages.KEY_ONBOARDING_SCREEN_2;
        pageTwo.titleId = R.string.pure_onboarding_page_two_title;
        pageTwo.subtitleId = R.string.pure_onboarding_page_two_subtext;
        mPageDescriptions.add(pageTwo);

        PageDescription pageThree = new PageDescription();
        pageThree.graphicId = ServiceCreateImages.KEY_ONBOARDING_SCREEN_3;
        pageThree.titleId = R.string.pure_onboarding_page_three_title;
        pageThree.subtitleId = R.string.pure_onboarding_page_three_subtext;
        mPageDescriptions.add(pageThree);

    }

    private View createView(int position) {
        final float textTitleSize = UIProperties.pt(17f, 14f, 13f, 12f);
        final float textSubtitleSize = UIProperties.pt(13f, 10f, 6f, 5f);
        final int margin = UIProperties.dipToPix(25f, 25f, 25f, 10f);

        final LinearLayout bottomLayout = new LinearLayout(getContext());

        // The subtitle is created before the container because the container's onLayout override
        // reads its position.
        final TextView pureSubTitleText = AdapterStartscreen.prepareStartScreenTextView(0, margin, WDYHtml.fromHtml(getContext().getString(mPageDescriptions.get(position).subtitleId),
                Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSubtitleSize, Gravity.CENTER, getContext());

        // Container for image and text
        LinearLayout container = new LinearLayout(getContext()) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);

                // getBottom() is relative to bottomLayout, so adding bottomLayout's top converts
                // it to container coordinates. For example, a subtitle bottom of 300 plus a top of
                // 1280 gives 1580.
                mBottomOfText = pureSubTitleText.getBottom() + bottomLayout.getTop();
            }
        };
        container.setOrientation(LinearLayout.VERTICAL);


        ViewImage2 viewImage = new ViewImage2(getContext());
        // The image is read from the service's cache under the page's key rather than loaded here.
        viewImage.setImage(mServiceCreateImages.getCachedBitmapXY(mPageDescriptions.get(position).graphicId));
        viewImage.setScaleTypeFitOutside();

        // Start of bottomLayout
        bottomLayout.setBackground(getContext().getResources().getDrawable(R.drawable.uis_start_texture_background));
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setGravity(Gravity.CENTER);

        bottomLayout.addView(AdapterStartscreen.prepareStartScreenTextView(0, margin, WDYHtml.fromHtml(getContext().getString(mPageDescriptions.get(position).titleId),
                Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textTitleSize, Gravity.CENTER, getContext()), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomLayout.addView(pureSubTitleText, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // End of bottomLayout

        container.addView(viewImage, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mTopViewDividerPosition));
        // Both heights derive from the same controller height, so image and text block together
        // fill exactly that height.
        container.addView(bottomLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mController.getHeight() - mTopViewDividerPosition));

        return container;
    }

    public int getBottomOfText() {
        return mBottomOfText;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached page is returned as it is and is not added to the container again.
        if (mPages.containsKey(position))
            return mPages.get(position);

        View view = createView(position);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPages.put(position, view);

        return view;
    }

    protected Context getContext() {
        return mController.getContext();
    }

    private void destroyRecursive(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            // Children are visited last to first and emptied depth-first before their parent
            // removes them all. Views that are not ViewGroups are left untouched.
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View childAt = vg.getChildAt(i);
                destroyRecursive(childAt);
            }
            vg.removeAllViews();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // If no page is cached for the position, get returns null, and destroyRecursive ignores it
        // since null is not a ViewGroup.
        View view = mPages.get(position);
        destroyRecursive(view);
        mPages.remove(position);
    }

    @Override
    public int getCount() {
        // Fixed at three to match the three page descriptions added in the constructor; adding a
        // page requires changing both.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == o;
    }


    @Override
    public void destroy() {
        // Empties every cached page, including those still attached to the pager. The cache is
        // then cleared, so later instantiateItem calls build pages anew.
        for (View value : mPages.values()) {
            destroyRecursive(value);
        }
        mDestroyables.destroy();

        mPages.clear();
    }

    public int getTopViewDividerPosition() {
        return mTopViewDividerPosition;
    }
}
