/*
 * Builds a white, vertically scrolling information screen: an action bar with an up action, a
 * width-capped image, then a panel of HTML-formatted text blocks for a PC offer and a phone/tablet
 * offer, separated by a thin divider. While the screen is built, a background task asks the XTCI
 * service for a web address. Back on the main thread, a successful answer turns the "more in web"
 * line into a link that opens that address in a browser. Layout, measuring and the back button are
 * all routed through the single scroll view child.
 */
package de.brilaro.cewe.cewepure.ui.task.photobook_ad;

import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.analytics.AnalyticsAdjust;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.views.ViewActionbarCustomSC;
import de.brilaro.cewe.applib.core.utils.CustomTagHandler;
import de.brilaro.cewe.applib.core.utils.WDYHtml;
import de.brilaro.cewe.cewepure.ActivityCewePure;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.cewe.xtci.CWMXTCIService;
import de.brilaro.cewe.xtci.XTCIService;
import de.brilaro.core.log.Log;

import java.util.concurrent.ExecutionException;

import std.Result;
import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DSErr;

/**
 * Screen state built entirely in its constructor; the base class receives the controller, the
 * state name and any extra content views before the view tree is assembled.
 */
public class UISPhotobookAd extends AbsUIS<UIController, ActivityCewePure> {

	/**
	 * Sole child of this screen; onLayout and onMeasure forward to it, so it must be created and
	 * added before the first layout pass.
	 */
	ScrollView mContentScrollView;

	public UISPhotobookAd(UIController controller, final String state, View... content)
			throws SwitchingException {
		super(controller, state, content);

		// Point sizes for setTextSize with TypedValue.COMPLEX_UNIT_PT; in each of the four
		// candidate values the software name is largest and the subtext smallest (for example 16,
		// 15 and 13 in the first slot).
		float textSizeSoftwareName = UIProperties.pt(16f, 13f, 9f, 8f);
		float textSizeHeading = UIProperties.pt(15f, 12f, 8f, 7f);
		float textSizeSubtext = UIProperties.pt(13f, 10f, 6f, 5f);

		setBackgroundColor(Color.WHITE, false);

		de.brilaro.cewe.applib.core.ui.UIController.CWActionbarConfigurator actionbarConfigurator = getActionbarConfigurator();
		Log.w(getClass(), "Setting ActionBarCustomViewTitle from AbsUISInfo! (Title: " + getRString(R.string.nav_hotline) +")");
		// The up arrow runs goBackUpAction, the same action as the hardware back button in
		// dispatchBackButtonClick.
		actionbarConfigurator.setHierarchyUpAction(R.string.photobook_ad_screen_title, (item) -> goBackUpAction());
		Log.w(getClass(), "Setting ActionBarCustomView from AbsUISInfo! (No title)");
		// apply() comes after both setters so that the up action and the logo-free custom view are
		// committed together.
		actionbarConfigurator.setCustomView(ViewActionbarCustomSC.createWithoutLogos(controller));
		actionbarConfigurator.apply();

		// The 25 dp margin is the image's top margin, the panel's top and bottom padding, and the
		// gap above each new section; the horizontal padding is twice the global margin.
		int margin = UIProperties.dipToPix(25);
		int padding = 2 * UIProperties.GetMargin();

		// Create the main scrollview that contains all elements
		mContentScrollView = new ScrollView(getContext());

		// Vertical layout that holds the image and the content panel
		LinearLayout scrollViewLayout = new LinearLayout(getContext());
		scrollViewLayout.setOrientation(LinearLayout.VERTICAL);
		scrollViewLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		{
			// Image at the top of the screen
			ViewImage2 image = new ViewImage2(getContext());
			image.setImage(R.drawable.uis_photobook_ad_icon);
			// Caps the image at a third of the controller width, for example 360 px on a 1080 px
			// wide controller.
			image.setMaxWidth(controller.getWidth() / 3);
			LinearLayout.LayoutParams layoutParamsHeading = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsHeading.setMargins(0, margin, 0, 0);
			scrollViewLayout.addView(image, layoutParamsHeading);

			LinearLayout contentPanelLayout = new LinearLayout(getContext());
			contentPanelLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			contentPanelLayout.setOrientation(LinearLayout.VERTICAL);
			contentPanelLayout.setPadding(padding, margin, padding, margin);

			// Heading
			TextView tvHeading = new TextView(getContext());
			// Every text block comes from a string resource parsed as compact HTML with
			// CustomTagHandler, so the resources may contain markup and custom tags.
			tvHeading.setText(WDYHtml.fromHtml(
                    getContext().getString(R.string.photobook_ad_screen_header),
                    Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()));
			tvHeading.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizeHeading);
			contentPanelLayout.addView(tvHeading);

			// Software for PC Subheading
			TextView tvSoftwareNamePc = new TextView(getContext());
			tvSoftwareNamePc.setText(WDYHtml.fromHtml(
                    getContext().getString(R.string.photobook_ad_screen_pc_software_name),
                    Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()));
			tvSoftwareNamePc.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizeSoftwareName);
			// Full-width params with a top margin open a new section; the subtext that follows
			// uses default params and no margin, so it sits directly under its name.
			LinearLayout.LayoutParams layoutParamsSoftwareName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsSoftwareName.setMargins(0, margin, 0, 0);
            contentPanelLayout.addView(tvSoftwareNamePc, layoutParamsSoftwareName);

			TextView tvSoftwareSubtextPc = new TextView(getContext());
			tvSoftwareSubtextPc.setText(WDYHtml.fromHtml(
                    getContext().getString(R.string.photobook_ad_screen_pc_software_name_subtext),
                    Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()));
			tvSoftwareSubtextPc.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizeSubtext);
			contentPanelLayout.addView(tvSoftwareSubtextPc);

			TextView tvFeaturesPc = new TextView(getContext());
			tvFeaturesPc.setText(WDYHtml.fromHtml(
                    getContext().getString(R.string.photobook_ad_screen_pc_software_features),
                    Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()));
			tvFeaturesPc.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizeHeading);
			LinearLayout.LayoutParams layoutParamsFeature = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsFeature.setMargins(0, margin, 0, 0);
			contentPanelLayout.addView(tvFeaturesPc, layoutParamsFeature);

			TextView tvMoreInWeb = new TextView(getContext());
			// Starts in the default text color with no click handler; only a successful URL lookup
			// below gives it the link color and an action.
			tvMoreInWeb.setText(WDYHtml.fromHtml(
                    getContext().getString(R.string.more_informations_in_web),
                    Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()));
			tvMoreInWeb.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizeHeading);
			LinearLayout.LayoutParams layoutParamsMoreInWeb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A zero top margin keeps this line directly under the PC feature list.
			layoutParamsMoreInWeb.setMargins(0, 0, 0, 0);
			contentPanelLayout.addView(tvMoreInWeb, layoutParamsMoreInWeb);

			View divider = new View(getContext());
			// A full-width bar 2 dp high in the controller's default background color separates
			// the PC section from the phone section.
			divider.setBackgroundColor(controller.getDefaultColorBackground());
			LinearLayout.LayoutParams layoutParamsDivider = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIProperties.dipToPix(2));
			layoutParamsDivider.setMargins(0, margin, 0, 0);
			contentPanelLayout.addView(divider, layoutParamsDivider);

			// Software for Phone/Tablet Subheading
			TextView tvSoftwareNamePhone = new TextView(getContext());
			tvSoftwareNamePhone.setText(WDYHtml.fromHtml(
                    getContext().getString(R.string.photobook_ad_screen_phone_software_name),
                    Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()));
			tvSoftwareNamePhone.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizeSoftwareName);
			LinearLayout.LayoutParams layoutParamsTvSoftwareNamePhone = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsTvSoftwareNamePhone.setMargins(0, margin, 0, 0);
            contentPanelLayout.addView(tvSoftwareNamePhone, layoutParamsTvSoftwareNamePhone);

			TextView tvSoftwareSubtextPhone = new TextView(getContext());
			tvSoftwareSubtextPhone.setText(WDYHtml.fromHtml(
                    getContext().getString(R.string.photobook_ad_screen_phone_software_name_subtext),
                    Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()));
			tvSoftwareSubtextPhone.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizeSubtext);
			contentPanelLayout.addView(tvSoftwareSubtextPhone);

			TextView tvFeaturesPhone = new TextView(getContext());
			tvFeaturesPhone.setText(WDYHtml.fromHtml(
                    getContext().getString(R.string.photobook_ad_screen_phone_software_features),
                    Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()));
			tvFeaturesPhone.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizeHeading);
			LinearLayout.LayoutParams layoutParamsTvFeaturesPhone = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsTvFeaturesPhone.setMargins(0, margin, 0, 0);
			contentPanelLayout.addView(tvFeaturesPhone, layoutParamsTvFeaturesPhone);

			// Where to get the app for phones/tablets
			TextView tvMoreInformationPhone = new TextView(getContext());
			tvMoreInformationPhone.setText(WDYHtml.fromHtml(
                    getContext().getString(R.string.load_in_app_store),
                    Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler()));
			tvMoreInformationPhone.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSizeHeading);
			// Shown in the link color from the start; tapping it calls
			// AnalyticsAdjust.adjustOpenPlaystore with the screen's context.
			tvMoreInformationPhone.setTextColor(getContext().getResources().getColor(R.color.href));
			tvMoreInformationPhone.setOnClickListener((View v) -> {
				AnalyticsAdjust.adjustOpenPlaystore(getContext());
			});
			LinearLayout.LayoutParams layoutParamsTvMoreInformationPhone = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsTvMoreInformationPhone.setMargins(0, 0, 0, 0);
			contentPanelLayout.addView(tvMoreInformationPhone, layoutParamsTvMoreInformationPhone);

			// Query the url for the more information website
            Task.create(Exec.inBackground(), () -> {
                XTCIService xtci =
                        mController.getCEWE().getModule(CWMXTCIService.class).getXTCI();
                try {
                    // Query the XTCI for the url of the more information website
                    return Result.ok(xtci.getURLHPSAsync().get());
                } catch (InterruptedException e) {
                    return Result.err(new DSErr(DSErr.DSErrType.ChannelError));
                } catch (ExecutionException e) {
                    return Result.err(new DSErr(DSErr.DSErrType.ChannelError));
                }
            }).whenDone(Exec.inMain(), result -> {
                // This callback runs on the main thread because it changes views; on an error
                // result the line stays plain and untappable.
                if (result.isOk()) {
                    tvMoreInWeb.setOnClickListener((v) -> {
                        if (result == null) return;
                        // Opens the fetched address with UIController.openBrowser each time the
                        // line is tapped.
                        UIController.openBrowser(getContext(), result.get());
                    });
                    tvMoreInWeb.setTextColor(getContext().getResources().getColor(R.color.href));
                }
                // The callback yields no further value, so it returns an empty result.
                return Result.none();
            });

			scrollViewLayout.addView(contentPanelLayout);
		}
		mContentScrollView.addView(scrollViewLayout);

		// Resulting tree: this screen holds the scroll view, which holds the vertical layout with
		// the image above the content panel.
		addView(mContentScrollView);
	}

	@Override
	protected boolean releasePriorStateChange(Runnable runnable) {
		// Returns false without running the given runnable.
		return false;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The scroll view fills the full bounds passed in.
		mContentScrollView.layout(left, top, right, bottom);
	}

	@Override
	public boolean dispatchBackButtonClick() {
		// Back goes up the same way as the action bar arrow; returning true reports the press as
		// handled.
		goBackUpAction();
		return true;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passes the parent's measure specs unchanged to the scroll view.
		mContentScrollView.measure(widthMeasureSpec, heightMeasureSpec);
	}
}
