/*
 * A FrameLayout that stacks three layers: a column holding an optional title, a bar of equal-width
 * tab TextViews and a scroll view; the creator's extra view above the column; and a hidden wait
 * overlay on top. Selecting a tab hides every built list and shows that tab's list. The list is
 * created on first selection and load starts then: it fetches previews on a background thread and
 * hands ids and decoded bitmaps to fill on the main thread. fill lays the tiles into rows and
 * wires each click through the config's ViewCreator. Back presses go first to the extra view, then
 * to OnBack.
 */
package de.brilaro.cewe.applib_book.ui.task.assistent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import de.brilaro.android.core.concurrent.main;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.filelist.FileList;
import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.core.log.Log;
import de.brilaro.ds.onlineassets.DataSourceOnlineAssets;
import de.brilaro.ds.onlineassets.DataSourceOnlineAssetsTransaction;
import de.brilaro.wdg.android.AndroidBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import std.Optional;
import std.Result;
import std.concurrent.Exec;
import std.datasource.DSErr;
import std.datasource.DTO;
import std.datasource.DataSource;
import std.datasource.abstractions.dao.DTId;
import std.datasource.abstractions.dao.Id;

// Tabs over a scrolling list of the article's design previews of the tab's style family; each tab loads once.
public class ViewDesignChooserPB extends FrameLayout {
	private final UIController<?> mController;
	private final int mArticleId;
	private final OnBack mOnBack;
	private final DesignChooserPBConfig mConfig;
	private final DesignChooserPBConfig.ViewCreator<View> mCreator;
	private final View mExtraView;
	private final List<FilterTab> mTabs;
	/**
	 * Parallel to mTabs: index i holds the view of mTabs.get(i), which setActiveFilter relies on
	 * when dimming.
	 */
	private final List<TextView> mTabViews = new ArrayList<>();
	private final FrameLayout mLists;
	/**
	 * FilterTab defines no equals, so lists are keyed by the tab object itself.
	 */
	private final Map<FilterTab, LinearLayout> mListOfTab = new HashMap<>();
	private final FrameLayout mWait;
	/**
	 * Built from the resources module's DLCManager; load reads the preview bytes through it.
	 */
	private final DataSourceOnlineAssets mAssets;
	private FilterTab mActiveFilter;

	/**
	 * The unchecked cast lets the creator be called with plain View; the extra view it returns is
	 * passed back to it unchanged.
	 */
	@SuppressWarnings("unchecked")
	public ViewDesignChooserPB(UIController<?> controller, int articleId, OnBack onBack, DesignChooserPBConfig config, List<FilterTab> tabs, FilterTab activeTab, int titleRes, boolean b) {
		super(controller.getContext());
		mController = controller;
		mArticleId = articleId;
		mOnBack = onBack;
		mConfig = config;
		mCreator = (DesignChooserPBConfig.ViewCreator<View>) config.getViewCreator();
		mTabs = tabs;
		mAssets = new DataSourceOnlineAssets(controller.getCEWE().getModule(CWMResources.class).getFactory().getDlcManager());

		LinearLayout column = new LinearLayout(getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		int pad = UIProperties.dipToPix(12);
		if (config.isShowHeader()) {
			TextView title = new TextView(getContext());
			title.setText(titleRes);
			title.setGravity(Gravity.CENTER);
			title.setPadding(pad, pad, pad, pad);
			column.addView(title);
		}
		LinearLayout tabBar = new LinearLayout(getContext());
		for (FilterTab tab : tabs) {
			TextView t = new TextView(getContext());
			t.setText(tab.getDescription());
			t.setTextColor(tab.getTextColor());
			t.setBackgroundColor(tab.getBackgroundColor());
			t.setGravity(Gravity.CENTER);
			t.setPadding(pad, pad, pad, pad);
			t.setOnClickListener(v -> setActiveFilter(tab));
			// Width 0 with weight 1 gives every tab an equal share of the bar's width.
			tabBar.addView(t, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mTabViews.add(t);
		}
		column.addView(tabBar);
		ScrollView scroll = new ScrollView(getContext());
		if (config.getDrawableIdBackground() != 0) {
			scroll.setBackgroundResource(config.getDrawableIdBackground());
		}
		mLists = new FrameLayout(getContext());
		scroll.addView(mLists);
		// Height 0 with weight 1 lets the scroll view take all column height left below the title
		// and the tabs.
		column.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(column);

		// Added after the column so it draws above it. When it is null, nothing is added and back
		// presses go straight to OnBack.
		mExtraView = mCreator.createExtraView(controller);
		if (mExtraView != null) {
			addView(mExtraView);
		}
		mWait = new FrameLayout(getContext());
		mWait.setBackgroundColor(0x80000000);
		mWait.setClickable(true);
		mWait.addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Starts hidden; only showWait makes it visible.
		mWait.setVisibility(GONE);
		addView(mWait);

		// The given tab may come from an earlier chooser: its tag names the tab here.
		FilterTab active = tabs.isEmpty() ? null : tabs.get(0);
		// The loop keeps the last match, so the later of two tabs with the same tag wins. With a
		// null or unmatched activeTab the first tab stays active, and an empty tab list leaves no
		// tab active.
		for (FilterTab tab : tabs) {
			if (activeTab != null && Objects.equals(tab.getFilterTagForRequest(), activeTab.getFilterTagForRequest())) {
				active = tab;
			}
		}
		if (active != null) {
			// Runs inside the constructor, so the first tab's previews start loading as soon as
			// the chooser is built.
			setActiveFilter(active);
		}
	}

	/**
	 * Selecting the already active tab only shows its existing list again. A list, once created,
	 * stays in mListOfTab and is never loaded a second time.
	 */
	private void setActiveFilter(FilterTab tab) {
		mActiveFilter = tab;
		for (int i = 0; i < mTabs.size(); i++) {
			mTabViews.get(i).setAlpha(mTabs.get(i) == tab ? 1f : 0.5f);
		}
		for (LinearLayout l : mListOfTab.values()) {
			l.setVisibility(GONE);
		}
		LinearLayout list = mListOfTab.get(tab);
		if (list == null) {
			list = new LinearLayout(getContext());
			list.setOrientation(LinearLayout.VERTICAL);
			int h = mConfig.getPaddingHorizontal();
			int gap = mConfig.getPaddingBetweenChildren();
			list.setPadding(h, gap, h, gap);
			// Registered before load starts, so selecting the tab again while it loads finds the
			// list and starts no second load.
			mListOfTab.put(tab, list);
			mLists.addView(list);
			load(tab, list);
		}
		list.setVisibility(VISIBLE);
	}

	// Downloads the previews in the background, then fills the list.
	private void load(FilterTab tab, LinearLayout list) {
		// Runs off the main thread; only the main.run callback touches views.
		Exec.inBackground().execute(() -> {
			try {
				Result<FileList, DSErr> r = UtilDesignPreviews.getOnlineDesignPreviews(mController, mArticleId, tab.getFilterTagForRequest());
				// An error result is logged and the list stays empty.
				if (r.logErr().hasErr()) {
					return;
				}
				// Downloads the preview list again. Its IllegalStateException on failure is caught
				// below as a RuntimeException.
				DataSourceOnlineAssetsTransaction.PreviewOrientation orientation = UtilDesignPreviews.getPreviewOrientation(mController, mArticleId);
				List<Id> ids = new ArrayList<>();
				List<Bitmap> bitmaps = new ArrayList<>();
				for (int i = 0; i < r.get().getCount(); i++) {
					Id id = r.get().getDTO(i).getId();
					ids.add(id);
					Result<byte[], DSErr> bytes = mAssets.execute(DataSource.IsolationLevel.None, tx -> tx.readBytes(id));
					// A preview that can't be read gets a null bitmap, and decodeByteArray also
					// yields null for bytes it can't decode. This keeps ids and bitmaps the same
					// length, so index i matches in fill.
					bitmaps.add(bytes.logErr().hasErr() ? null : BitmapFactory.decodeByteArray(bytes.get(), 0, bytes.get().length));
				}
				// Views may only be changed on the main thread, so fill is posted there.
				main.run(() -> fill(list, ids, bitmaps, orientation));
			} catch (InterruptedException | RuntimeException e) {
				Log.e(ViewDesignChooserPB.class, "no previews of " + tab.getFilterTagForRequest(), e);
			}
		});
	}

	// Rows of the desired column count, spaced by the padding between children.
	private void fill(LinearLayout list, List<Id> ids, List<Bitmap> bitmaps, DataSourceOnlineAssetsTransaction.PreviewOrientation orientation) {
		// A column count below 1 becomes 1, which also keeps the modulo below from dividing by
		// zero.
		int cols = Math.max(1, mConfig.getDesiredColumnCount());
		int gap = mConfig.getPaddingBetweenChildren();
		LinearLayout row = null;
		for (int i = 0; i < ids.size(); i++) {
			// Starts a new row every cols tiles. Example: cols 3 and 7 ids give rows of 3, 3 and 1
			// tiles.
			if (i % cols == 0) {
				row = new LinearLayout(getContext());
				// Without baseline alignment, tiles in a row are not shifted to line up text
				// baselines.
				row.setBaselineAligned(false);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// The first row gets no top margin, so the gap only separates rows.
				lp.topMargin = i == 0 ? 0 : gap;
				list.addView(row, lp);
			}
			// Tiles come from the creator with no feature description provider. The tag carries
			// the tile's preview Id.
			ViewImage2 tile = mCreator.createViewImageWithDesignInfo(getContext(), null);
			tile.setTag(ids.get(i));
			if (bitmaps.get(i) != null) {
				tile.setImage(AndroidBitmap.wrap(bitmaps.get(i)));
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			lp.leftMargin = i % cols == 0 ? 0 : gap;
			row.addView(tile, lp);
			// Each tile gets a fresh DTO wrapping its Id. mExtraView may be null here.
			mCreator.setClickListenerForDownload(mExtraView, tile, Optional.of(new DTO(new DTId(ids.get(i)))), orientation, mController, mConfig.getOnStyleSelectedListener());
		}
		// Pads the last row with zero-size spacers of weight 1 so its tiles keep the width they
		// would have in a full row. Example: 7 ids with cols 3 add spacers for i = 7 and 8. With
		// no ids the loop does not run, since 0 % cols is 0.
		for (int i = ids.size(); i % cols != 0; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, 1);
			lp.leftMargin = gap;
			row.addView(new View(getContext()), lp);
		}
	}

	// Covers the chooser with a progress indicator that takes all taps.
	public void showWait() {
		mWait.setVisibility(VISIBLE);
	}

	public FilterTab getActiveFilter() {
		return mActiveFilter;
	}

	/**
	 * Returns true when the back press was handled, by the extra view first and otherwise by
	 * OnBack.
	 */
	public boolean dispatchBackButtonClick() {
		if (mExtraView != null && mCreator.onBackButtonPress(mExtraView)) {
			return true;
		}
		return mOnBack.onBack();
	}

	public interface OnBack {
		boolean onBack();
	}

	public interface OnStyleSelectedListener {
		void onStyleSelected(String styleId);
	}
}
