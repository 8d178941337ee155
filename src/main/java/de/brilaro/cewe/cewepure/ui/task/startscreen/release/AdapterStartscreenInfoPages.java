/*
 * Supplies the three info pages shown inside the start screen's second page, each one a text
 * column over a graphic. The constructor fixes each page's graphic cache key in position order.
 * createView lays the text over the graphic with the start screen's 2:1 weights, and
 * addTextForPageToLayout picks each page's texts by position and fills them from the product info.
 * The last page hides its HPS link until a background task has fetched the URL, then fades it in
 * on the main thread. Page caching and teardown work the same way as in AdapterStartscreen.
 */
package de.brilaro.cewe.cewepure.ui.task.startscreen.release;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.android.core.utils.Destroyables;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.analytics.AnalyticsAdjust;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.PriceListCategories;
import de.brilaro.cewe.applib.core.utils.CustomTagHandler;
import de.brilaro.cewe.applib.core.utils.WDYHtml;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.service.ServiceCreateImages;
import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.cewe.xtci.CWMXTCIService;
import de.brilaro.cewe.xtci.XTCIService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import std.Destroyable;
import std.Result;
import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DSErr;

/**
 * Drives the nested pager whose scroll offset moves the start screen's info button and pagination
 * dots.
 */
public class AdapterStartscreenInfoPages extends PagerAdapter implements Destroyable {

  /**
   * Destroyed in destroy() after the cached pages have been emptied.
   */
  private final Destroyables mDestroyables = new Destroyables();

  /**
   * Page cache keyed by position. It is filled by instantiateItem and emptied by destroyItem and
   * destroy.
   */
  private Map<Integer, View> mPages = new HashMap<>();

  protected final UIController mController;
  private ServiceCreateImages   mServiceCreateImages;
  /**
   * The top padding of each page title is 1.5 times this value, so a 112 px bar gives 168 px.
   */
  private int                   mActionBarHeight;
  /**
   * The list index equals the pager position, so createView can read positions 0 to 2, matching
   * getCount.
   */
  private List<PageDescription> mPageDescriptions;
  private AdapterStartscreen.ProviderProductInfo mProviderProductInfo;

  AdapterStartscreenInfoPages(UIController controller, ServiceCreateImages serviceCreateImages, int actionBarHeight, AdapterStartscreen.ProviderProductInfo providerProductInfo) {
    mController = controller;
    mServiceCreateImages = serviceCreateImages;
    mActionBarHeight = actionBarHeight;
    mProviderProductInfo = providerProductInfo;

    // The order of these adds fixes which graphic each position shows.
    mPageDescriptions = new ArrayList<>();
    PageDescription pageOne = new PageDescription();
    pageOne.graphicId = ServiceCreateImages.KEY_START_INFO_GRAPHIC_1;
    mPageDescriptions.add(pageOne);

    PageDescription pageTwo = new PageDescription();
    pageTwo.graphicId = ServiceCreateImages.KEY_START_INFO_GRAPHIC_2;
    mPageDescriptions.add(pageTwo);

    PageDescription pageThree = new PageDescription();
    pageThree.graphicId = ServiceCreateImages.KEY_START_INFO_GRAPHIC_3;
    mPageDescriptions.add(pageThree);
  }

  private View createView(int position) {

    // Each text size is picked by UIProperties.pt from four candidate values, in points.
    float textSizeTitle = UIProperties.pt(16, 13, 9, 8);
    float textSizeMain = UIProperties.pt(15, 12, 8, 7);
    float textSizeSub = UIProperties.pt(13, 10, 6, 5);
    int padding = UIProperties.dipToPix(25, 25, 22, 10);

    LinearLayout layout = new LinearLayout(getContext());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(UIProperties.GetMargin(), 0, UIProperties.GetMargin(), 0);
    addTextForPageToLayout(textSizeTitle, textSizeMain, textSizeSub, padding, layout, position);

    ViewImage2 viewImage = new ViewImage2(getContext());
    // The graphic is scaled to fit inside the view, so the whole image stays visible.
    viewImage.setImage(mServiceCreateImages.getCachedBitmapXY(mPageDescriptions.get(position).graphicId));
    viewImage.setScaleTypeFitInside();

    LinearLayout background = new LinearLayout(getContext());
    background.setOrientation(LinearLayout.VERTICAL);
    // Uses the same header and footer weights as AdapterStartscreen, so the text-to-image boundary
    // lines up with getHeaderFooterDividerPosition.
    background.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, AdapterStartscreen.HEADER_WEIGHT));
    background.addView(viewImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, AdapterStartscreen.FOOTER_WEIGHT));
    return background;
  }

  private void addTextForPageToLayout(float textSizeTitle, float textSizeMain, float textSizeSub, int padding, LinearLayout layout,
                                      int position) {
    // Page 0 shows a title, a subtitle and a main text that includes the page count.
    if (position == 0) {
      TextView titleHint = AdapterStartscreen.prepareStartScreenTextView((int) (mActionBarHeight * 1.5f), 0, WDYHtml.fromHtml(getContext().getString
          (R.string.pure_pip_title), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeTitle, Gravity.START, getContext());
      TextView subTitleHint = AdapterStartscreen.prepareStartScreenTextView(0, padding, WDYHtml.fromHtml(getContext().getString(R.string.pure_pip_subtitle), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeSub, Gravity.START, getContext());
      // The "" + concatenation turns a null page count into the text "null" instead of throwing.
      TextView textViewMainHint = AdapterStartscreen.prepareStartScreenTextView(0, padding, WDYHtml.fromHtml(getContext().getString(R.string.pure_pip_main_text_page_one, "" + mProviderProductInfo.getPages()), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeMain, Gravity.START, getContext());

      layout.addView(titleHint, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.addView(subTitleHint, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.addView(textViewMainHint, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    } else if (position == 1) {
      // Page 1 repeats the title and subtitle, formats the main text with pages, delivery days and
      // price, and adds a fourth clickable line.
      TextView titleHint = AdapterStartscreen.prepareStartScreenTextView((int) (mActionBarHeight * 1.5f), 0, WDYHtml.fromHtml(getContext().getString
          (R.string.pure_pip_title), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeTitle, Gravity.START, getContext());
      TextView subTitleHint = AdapterStartscreen.prepareStartScreenTextView(0, padding, WDYHtml.fromHtml(getContext().getString(R.string.pure_pip_subtitle), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeSub, Gravity.START, getContext());
      TextView textViewMainHint = AdapterStartscreen.prepareStartScreenTextView(0, padding, WDYHtml.fromHtml(getContext().getString(R.string.pure_pip_main_text_page_two, "" + mProviderProductInfo.getPages(), mProviderProductInfo.getDeliveryInDays(),
          mProviderProductInfo.getPrice()), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeMain, Gravity.START, getContext());
      TextView priceHintValue = AdapterStartscreen.prepareStartScreenTextView(0, padding, WDYHtml.fromHtml(getContext().getString(R.string.pure_pip_sub_text), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeSub, Gravity.START,
          getContext());
      // A click moves forward to the price list filtered to the PURE categories and the PureBook
      // article category.
      priceHintValue.setOnClickListener(v -> ProjectSpecifics.switchToUISPriceList(UIStates.UIDirection.Forward, mController, "Coming from startscreen", PriceListCategories.PURE.asList(),
          ArticleCategory.PureBook, null));

      layout.addView(titleHint, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.addView(subTitleHint, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.addView(textViewMainHint, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.addView(priceHintValue, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    } else {
      // Any other position builds the third page, where the title also gets bottom padding.
      TextView title = AdapterStartscreen.prepareStartScreenTextView((int) (mActionBarHeight * 1.5f), padding, WDYHtml.fromHtml(getContext().getString(R.string.pure_pip_title_page_three), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()),
          textSizeTitle, Gravity.START, getContext());
      TextView mainText = AdapterStartscreen.prepareStartScreenTextView(0, padding, WDYHtml.fromHtml(getContext().getString(R.string.pure_pip_main_text_page_three,
          mProviderProductInfo.getDeliveryInDays(), mProviderProductInfo.getPrice()), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeMain, Gravity.START, getContext());
      TextView informationHps = AdapterStartscreen.prepareStartScreenTextView(0, padding, WDYHtml.fromHtml(getContext().getString(R.string.pure_pip_information_hps), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeMain, Gravity.START, getContext());
      TextView informationAndroid = AdapterStartscreen.prepareStartScreenTextView(0, padding, WDYHtml.fromHtml(getContext().getString(R.string.pure_pip_information_android), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeMain,
          Gravity.START, getContext());
      // A click goes through the analytics helper to open the Play Store.
      informationAndroid.setOnClickListener(v -> AnalyticsAdjust.adjustOpenPlaystore(getContext()));

      // hidden until the HPS link is known, then faded in
      informationHps.setVisibility(View.INVISIBLE);

      // Runs off the main thread because the URL future is waited on with a blocking get().
      Task.create(Exec.inBackground(), () -> {
        XTCIService xtciService = mController.getCEWE()
            .getModule(CWMXTCIService.class)
            .getXTCI();
        String urlHPS;
        try {
          // Blocks the background thread until the URL is ready. Interruption or failure of the
          // future becomes a ChannelError result.
          urlHPS = xtciService.getURLHPSAsync().get();
          return Result.ok(urlHPS);
        } catch (InterruptedException | ExecutionException e) {
          return Result.err(new DSErr(DSErr.DSErrType.ChannelError));
        }
      }).whenDone(Exec.inMain(), result -> {
        // Runs on the main thread and fades the view from transparent to opaque over 500 ms.
        Animation anim = new AlphaAnimation(0, 1);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // The view becomes VISIBLE only when the fade ends.
            informationHps.setVisibility(View.VISIBLE);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
        // On an error result, the link stays INVISIBLE and gets no click listener.
        if (result.isOk()) {
          informationHps.startAnimation(anim);
          informationHps.setOnClickListener(v -> {
            if (result == null) {
              return;
            }
            // Opens the fetched URL in a browser.
            UIController.openBrowser(getContext(), result.get());
          });
        }
        // The callback yields no value.
        return Result.none();
      });

      // The views are added right away. The task callback only changes the HPS link's visibility
      // and click listener later.
      layout.addView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.addView(mainText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.addView(informationHps, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.addView(informationAndroid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // A cached page is returned without being added to the container again.
    if (mPages.containsKey(position)) {
      return mPages.get(position);
    }
    View view = createView(position);
    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mPages.put(position, view);
    return view;
  }

  protected Context getContext() {
    return mController.getContext();
  }

  /**
   * Empties nested ViewGroups depth first. A null or non-group view has no effect.
   */
  private void destroyRecursive(View view) {
    if (view instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) view;
      for (int i = vg.getChildCount() - 1; i >= 0; i--) {
        destroyRecursive(vg.getChildAt(i));
      }
      vg.removeAllViews();
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // A position with no cached page passes null on, and destroyRecursive ignores it.
    container.removeView((View) object);
    destroyRecursive(mPages.get(position));
    mPages.remove(position);
  }

  @Override
  public void destroy() {
    // Empties every cached page before releasing mDestroyables and clearing the cache.
    for (View page : mPages.values()) {
      destroyRecursive(page);
    }
    mDestroyables.destroy();
    mPages.clear();
  }

  @Override
  public int getCount() {
    // Matches the three entries in mPageDescriptions.
    return 3;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  /**
   * Holds each page's graphic cache key, which createView looks up by position.
   */
  private class PageDescription {
    String graphicId;
    int    titleId;
    int    subtitleId;
  }

}
