/*
 * Builds the two full-screen pages of the start screen pager, caching each one by position until
 * the pager or destroy() tears it down. Position 0 is an image over a textured footer holding a
 * title and an order button. Position 1 nests a ViewPagerHor fed by AdapterStartscreenInfoPages,
 * with an info button layer and pagination dots drawn over it. The inner pager's scroll offset
 * drives the transformation progress of the button and the dots. Both overlays are placed from
 * getHeaderFooterDividerPosition, which is the same header-to-footer split that the weighted
 * layouts produce.
 */
package de.brilaro.cewe.cewepure.ui.task.startscreen.release;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.android.core.utils.Destroyables;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.startscreen.views.pagerhor.ViewPagerHor;
import de.brilaro.cewe.applib.core.utils.CustomTagHandler;
import de.brilaro.cewe.applib.core.utils.WDYHtml;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.service.ServiceCreateImages;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.core.math.Vec2i;

import java.util.HashMap;
import java.util.Map;

import std.Destroyable;

/**
 * An adapter which creates the pages of the start screen: a top page and an info page.
 */
class AdapterStartscreen extends PagerAdapter implements Destroyable {

  /**
   * Weight of the upper part of the start screen
   */
  public static float    HEADER_WEIGHT         = 2f;
  /**
   * Weight of the lower part of the start screen
   */
  public static float    FOOTER_WEIGHT         = 1f;

  /**
   * Destroyed in destroy() after the cached page trees have been emptied.
   */
  private final Destroyables mDestroyables = new Destroyables();

  /**
   * Page cache keyed by pager position. instantiateItem reuses an entry instead of building the
   * page again, and destroyItem drops it.
   */
  private Map<Integer, View> mPages                = new HashMap<>();
  protected final UIController          mController;
  private         ServiceCreateImages   mServiceCreateImages;
  /**
   * Passed on to the info pages. Half of it is also the Y the info button moves toward.
   */
  private         int                   mActionBarHeight;
  /**
   * Supplies the text values for the info pages and the availability flag that the order button
   * checks.
   */
  private ProviderProductInfo  mProviderProductInfo;
  /**
   * Size in points, picked by UIProperties.pt from four candidate values.
   */
  private float                textSizeButton      = UIProperties.pt(13, 10, 9, 8);

  AdapterStartscreen(UIController controller, ServiceCreateImages serviceCreateImages, int actionBarHeight, ProviderProductInfo providerProductInfo) {
    mController = controller;
    mServiceCreateImages = serviceCreateImages;
    mActionBarHeight = actionBarHeight;
    mProviderProductInfo = providerProductInfo;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // A cached page is returned as it is and is not added to the container a second time.
    if (mPages.containsKey(position)) {
      return mPages.get(position);
    }
    View view;
    // Any position other than 0 builds the info page. Since getCount returns 2, only position 1
    // reaches that branch.
    if (position == 0) {
      view = createTopView();
    } else {
      view = createBotView();
    }
    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mPages.put(position, view);
    return view;
  }

  /**
   * Works depth first, so every nested ViewGroup is emptied before its parent calls
   * removeAllViews. A null or non-group view falls through without any effect.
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
    // If position has no cached page, mPages.get returns null, and destroyRecursive then does
    // nothing.
    container.removeView((View) object);
    destroyRecursive(mPages.get(position));
    mPages.remove(position);
  }

  protected final String getString(int res) {
    return mController.getContext().getString(res);
  }

  protected final String getString(int res, Object... format) {
    return mController.getContext().getString(res, format);
  }

  private View createTopView() {
    float textSizeTitle = UIProperties.pt(17, 14, 13, 12);
    // Used as the bottom padding of the title, which separates it from the button.
    int padding = UIProperties.dipToPix(25, 25, 25, 10);
    int buttonPaddingVertical = UIProperties.dipToPix(15);
    int buttonPaddingHorizontal = UIProperties.dipToPix(25);

    ViewImage2 viewImage = new ViewImage2(getContext());
    // The bitmap comes from the service's image cache. It is scaled to cover the view and anchored
    // at the bottom, so its lower edge meets the footer.
    viewImage.setImage(mServiceCreateImages.getCachedBitmapXY(ServiceCreateImages.KEY_START_MAIN_GRAPHIC));
    viewImage.setScaleTypeFitOutside();
    viewImage.setGravity(ViewImage2.Gravity.BOTTOM);

    LinearLayout botLayout = new LinearLayout(getContext());
    botLayout.setBackground(this.getContext().getResources().getDrawable(R.drawable.uis_start_texture_background));
    botLayout.setOrientation(LinearLayout.VERTICAL);
    botLayout.setGravity(Gravity.CENTER);
    TextView textView = prepareStartScreenTextView(0, padding, WDYHtml.fromHtml(getContext().getString(R.string.pure_top_title), Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()), textSizeTitle, Gravity.CENTER, getContext());

    // Inflated without a parent, so the layout params passed to addView below decide its size.
    Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.raised_button, null);

    SpannableString orderText = new SpannableString(getContext().getResources().getText(R.string.pure_startscreen_order));
    // Applies a NORMAL style span over the whole text, so the button label is not shown in a bold
    // or italic style.
    orderText.setSpan(new StyleSpan(Typeface.NORMAL), 0, orderText.length(), 0);
    button.setText(orderText);
    button.setTextColor(Color.WHITE);
    button.setAllCaps(false);
    button.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizeButton);
    button.setPadding(buttonPaddingHorizontal, buttonPaddingVertical, buttonPaddingHorizontal, buttonPaddingVertical);
    // A click does nothing while isPureBookAvailable() is false. Otherwise it moves forward to a
    // newly built photo selection state.
    button.setOnClickListener(v -> {
      if (mProviderProductInfo.isPureBookAvailable()) {
        UIStates.setGoingForward(mController, () -> new UIS_PurePhotoselection<>(mController, "Coming from UIS_Start", null, null, null, true));
      }
    });

    botLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    botLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    LinearLayout background = new LinearLayout(getContext());
    background.setOrientation(LinearLayout.VERTICAL);
    // Both children get height 1 and share the remaining height 2:1. For a 1200 px tall page, the
    // image gets about 800 px and the footer about 400 px.
    background.addView(viewImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, HEADER_WEIGHT));
    background.addView(botLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, FOOTER_WEIGHT));
    return background;
  }

  /**
   * Builds a textured upper area over the info background image. A nested pager and two overlays
   * sit on top, and each overlay tracks the pager's scroll.
   */
  private View createBotView() {
    RelativeLayout relativeLayout = new RelativeLayout(getContext());
    LinearLayout layout = new LinearLayout(getContext());
    layout.setBackground(this.getContext().getResources().getDrawable(R.drawable.uis_start_texture_background));
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.CENTER_VERTICAL);
    layout.setPadding(UIProperties.GetMargin(), 0, UIProperties.GetMargin(), 0);

    ViewImage2 viewImage = new ViewImage2(getContext());
    viewImage.setImage(mServiceCreateImages.getCachedBitmapXY(ServiceCreateImages.KEY_START_INFO_GRAPHIC_BG));
    viewImage.setScaleTypeFitOutside();
    viewImage.setGravity(ViewImage2.Gravity.BOTTOM);

    LinearLayout botLayout = new LinearLayout(getContext());
    botLayout.setOrientation(LinearLayout.VERTICAL);
    // The weights are reversed compared with the top page: the textured area takes the upper two
    // thirds and the image the lower third.
    botLayout.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, HEADER_WEIGHT));
    botLayout.addView(viewImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, FOOTER_WEIGHT));
    relativeLayout.addView(botLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // Three info pages share this adapter's controller, image service, action bar height and
    // product info.
    AdapterStartscreenInfoPages adapter = new AdapterStartscreenInfoPages(mController, mServiceCreateImages, mActionBarHeight, mProviderProductInfo);

    // The button sits at the right edge: x is the controller width minus the button size. It
    // starts at the divider and ends at half the action bar height, for example y 800 and y 56
    // when the action bar is 112 px.
    int buttonStartPosX = mController.getWidth() - ViewTransformingInfoButtonLayer.getButtonSize();
    int buttonStartPosY = getHeaderFooterDividerPosition();
    int buttonEndPosY = mActionBarHeight / 2;
    Vec2i buttonStartPosition = new Vec2i(buttonStartPosX, buttonStartPosY);
    Vec2i buttonEndPosition = new Vec2i(buttonStartPosX, buttonEndPosY);

    // The start Y is read again on each layout, so it follows the current controller height and
    // not the value captured when this view was built.
    final ViewTransformingInfoButtonLayer viewNextButton = new ViewTransformingInfoButtonLayer(getContext(), buttonStartPosition, buttonEndPosition, R.drawable.ic_info_right, R.drawable.uis_start_ico_transparent) {
      @Override
      protected void onLayout(boolean changed, int l, int t, int r, int b) {
        setStartPositionY(AdapterStartscreen.this.getHeaderFooterDividerPosition());
        super.onLayout(changed, l, t, r, b);
      }
    };

    ViewPaginationDots viewPaginationDots = new ViewPaginationDots(getContext()) {
      @Override
      protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keeps the bottom of the dots one margin above the divider. With a divider of 800, a
        // solid height of 20 and a margin of 16, the dots run from 764 to 784, and layout is
        // called again only when the top differs.
        int standardTopPos = AdapterStartscreen.this.getHeaderFooterDividerPosition() - getSolidHeight() - UIProperties.GetMargin();
        int standardBotPos = standardTopPos + getSolidHeight();
        if (standardTopPos != top) {
          layout(left, standardTopPos, right, standardBotPos);
        }
      }
    };

    ViewPagerHor viewPager = new ViewPagerHor(getContext()) {

      // -1 means unset. The first scroll callback sets it to the controller width.
      private int mStandardScroll = -1;

      @Override
      protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mStandardScroll == -1) {
          mStandardScroll = mController.getWidth();
        }
        // Scrollposition for button and pagination dots
        float buttonProgress = (float) (l - mStandardScroll) / ((float) mController.getWidth()) * 2f;
        //for button
        if (viewNextButton != null) {
          // With a width of 1000, scroll 1000 gives 0, scroll 1500 gives 1, scroll 2000 gives 2
          // and scroll 0 gives -2.
          viewNextButton.setTransformationProgress(buttonProgress);
        }

        // Scaled over two widths. With a width of 1000, scroll 0, 1000 and 2000 give 0, 0.5 and 1.
        float dotsProgress = (float) l / ((float) mController.getWidth() * 2f);
        //for pagination dots
        if (viewPaginationDots != null) {
          viewPaginationDots.setTransformationProgress(dotsProgress);
        }
      }
    };
    viewPager.setAdapter(adapter);
    viewPager.enablePointComparison(true);

    viewNextButton.setOnClickListener(v -> {
      // Advances only while the current index is below 2, the last of the three info pages.
      if (viewPager.getCurrentItem() < 2) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
      }
    });

    viewNextButton.setEnableButtonMovementOnTransform(false);
    viewNextButton.forceLayout();

    // One dot per inner page, so 3.
    viewPaginationDots.setDotCount(adapter.getCount());

    // Children are drawn in the order they are added, so the button layer and then the dots are
    // drawn over the pager.
    relativeLayout.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    relativeLayout.addView(viewNextButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The initial top margin uses the same formula as the dots' onLayout override, so both place
    // the dots the same way.
    layoutParam.setMargins(0, getHeaderFooterDividerPosition() - viewPaginationDots.getSolidHeight() - UIProperties.GetMargin(), 0, 0);
    relativeLayout.addView(viewPaginationDots, layoutParam);

    return relativeLayout;
  }

  public int getHeaderFooterDividerPosition() {
    // This is the height times the header share of the total weight. A 1200 px height gives 1200 *
    // 2 / 3 = 800.
    return (int) ((float) mController.getHeight() * HEADER_WEIGHT / (FOOTER_WEIGHT + HEADER_WEIGHT));
  }

  @NonNull
  public static TextView prepareStartScreenTextView(int paddingTop, int paddingBot, Spanned htmlText, float fontSize, int gravity, Context context) {
    TextView textView = new TextView(context);
    textView.setText(htmlText);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, fontSize);
    textView.setGravity(gravity);
    textView.setTextColor(Color.YELLOW);
    textView.setPadding(UIProperties.GetPadding(), paddingTop, UIProperties.GetPadding(), paddingBot);
    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.uis_start_texture_text);
    BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    textView.getPaint().setShader(shader);
    return textView;
  }

  protected Context getContext() {
    return mController.getContext();
  }

  @Override
  public void destroy() {
    // Empties every cached page, then releases mDestroyables, and only then clears the cache.
    for (View page : mPages.values()) {
      destroyRecursive(page);
    }
    mDestroyables.destroy();
    mPages.clear();
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page view is its own key object, because instantiateItem returns the view itself.
    return view == object;
  }

  /**
   * Provides the product values shown as text on the info pages, plus the flag that lets the order
   * button move forward.
   */
  interface ProviderProductInfo {
    String getPages();

    String getPrice();

    String getDeliveryInDays();

    boolean isPureBookAvailable();
  }
}
