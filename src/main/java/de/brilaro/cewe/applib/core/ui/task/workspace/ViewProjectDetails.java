/*
 * Base view for a project's details: a padded vertical content column, with a centred progress
 * indicator over it that stays hidden until showWait. The column's rows come from an OptionsBase,
 * made by the overridable createOptions factory on the first setProject call. Its build adds two
 * text lines, a third hidden line a subclass may fill, and the options container, then calls the
 * subclass hook that adds option rows. Each later setProject passes a new summary to the
 * OptionsBase but skips one equal to the current summary until resetCurrent clears it.
 */
package de.brilaro.cewe.applib.core.ui.task.workspace;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.applib.core.analytics.AbsAnalyticsCewe;
import de.brilaro.cewe.applib.core.service.projects.ServiceProjects;
import de.brilaro.cewe.applib.core.ui.UIController;

import std.datasource.DTO;
import std.datasource.abstractions.dao.DTDisplayName;

// Two text lines, a third line the options fill, the option rows and a wait indicator over them.
public abstract class ViewProjectDetails extends FrameLayout {
	private final UIController<?> mController;
	private final LinearLayout mContent;
	private final ProgressBar mWait;
	private OptionsBase mOptions;
	/**
	 * The last summary handed to the options; it is used only to skip repeats.
	 */
	private DTO mCurrent;

	public ViewProjectDetails(UIController<?> controller, ServiceProjects serviceProjects, AbsAnalyticsCewe analytics, AdapterPageWorkspace.MobileWarningInfoProvider mobileWarningInfoProvider) {
		super(controller.getContext());
		mController = controller;
		mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.VERTICAL);
		int p = UIProperties.GetPadding();
		mContent.setPadding(p, p, p, p);
		addView(mContent);
		mWait = new ProgressBar(getContext());
		mWait.setVisibility(GONE);
		addView(mWait, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
	}

	public UIController<?> getController() {
		return mController;
	}

	public void resetCurrent() {
		mCurrent = null;
	}

	public void setProject(DTO projectSummary) throws InterruptedException {
		// Options are built once per view, at the first setProject, and not in the constructor.
		if (mOptions == null) {
			mOptions = createOptions();
			mOptions.build();
		}
		// Compared with equals(). After resetCurrent, even the same summary is applied again.
		if (projectSummary.equals(mCurrent)) {
			return;
		}
		mCurrent = projectSummary;
		mOptions.setProject(projectSummary);
	}

	protected OptionsBase createOptions() {
		return new OptionsBase();
	}

	// Runs at most once per window: taps closer together are dropped.
	public static class DebounceLock {
		private static final long WINDOW_MS = 100;
		/**
		 * Starts one window in the past so the first call always runs: at uptime 0, 0 - (-100) =
		 * 100, which is not below 100.
		 */
		private long mLast = -WINDOW_MS;

		public void tryLocked(Runnable r) {
			long now = SystemClock.uptimeMillis();
			// With calls at 1000, 1050 and 1120 ms, the second is dropped (50 < 100) and the third
			// runs (120 since the last run). Dropped calls do not move mLast.
			if (now - mLast < WINDOW_MS) {
				return;
			}
			mLast = now;
			r.run();
		}
	}

	public class OptionsBase {
		protected final DebounceLock mDebounceLock = new DebounceLock();
		protected ViewGroup mOptionsLayout;
		private TextView mLine1;
		private TextView mLine2;
		/**
		 * volatile, so a value set on one thread is seen by isLoaded on another.
		 */
		private volatile boolean mLoaded;

		void build() {
			mLine1 = line();
			mLine2 = line();
			LinearLayout line3 = new LinearLayout(getContext());
			// Stays hidden unless the subclass that fills it makes it visible.
			line3.setVisibility(GONE);
			mContent.addView(line3);
			fillTextLine3Layout(line3);
			LinearLayout options = new LinearLayout(getContext());
			options.setOrientation(LinearLayout.VERTICAL);
			// Set before the hook below, because option() adds rows to this layout.
			mOptionsLayout = options;
			mContent.addView(options);
			// This is OptionsBase's own createOptions hook, not the outer factory method.
			createOptions();
		}

		private TextView line() {
			TextView t = new TextView(getContext());
			mContent.addView(t);
			return t;
		}

		public boolean isLoaded() {
			return mLoaded;
		}

		public void setProject(DTO projectSummary) throws InterruptedException {
			String name = projectSummary.get(DTDisplayName.class, "");
			// The text is set later on the UI thread through post, while mLoaded is set at once. A
			// summary without a display name gives an empty line.
			post(() -> setTextLine1(name));
			mLoaded = true;
		}

		protected void fillTextLine3Layout(LinearLayout hLayout) {
		}

		protected void createOptions() {
		}

		public void setTextLine1(CharSequence text) {
			mLine1.setText(text);
		}

		public void setTextLine2(CharSequence text) {
			mLine2.setText(text);
		}

		public void showWait() {
			mWait.setVisibility(VISIBLE);
		}

		public void hideWait() {
			mWait.setVisibility(GONE);
			// Hiding the indicator also marks the options as loaded.
			mLoaded = true;
		}

		public View option(int labelRes, View.OnClickListener listener, Object x) {
			return option(getContext().getString(labelRes), listener, x);
		}

		public View option(String label, View.OnClickListener listener, Object x) {
			TextView v = new TextView(getContext());
			int p = UIProperties.GetPadding();
			v.setPadding(0, p, 0, p);
			v.setText(label);
			v.setOnClickListener(listener);
			mOptionsLayout.addView(v);
			return v;
		}

		public void parentCloseView() {
			// Removes the whole details view, not just the options, from its parent; nothing
			// happens when the parent is not a ViewGroup.
			if (getParent() instanceof ViewGroup) {
				((ViewGroup) getParent()).removeView(ViewProjectDetails.this);
			}
		}
	}
}
