/*
 * Holds the settings that a ViewDesignChooserPB reads while it builds and fills itself. These are
 * the column count, the header, the scroll background, the paddings, the style-selected listener
 * and the ViewCreator that supplies the overlay view and the preview tiles. The chooser keeps a
 * reference to this object rather than copying it. The header, background and creator are read
 * once in its constructor. Paddings are read when a tab's list is first created. Column count and
 * listener are read when that list is filled.
 */
package de.brilaro.cewe.applib_book.ui.task.assistent;

import android.content.Context;
import android.view.View;

import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.assistent.IFeatureDescriptionProvider;
import de.brilaro.ds.onlineassets.DataSourceOnlineAssetsTransaction;

import std.Optional;
import std.datasource.DTO;

public class DesignChooserPBConfig {
	/**
	 * Values below 1 are treated as 1 when rows are laid out.
	 */
	private int mDesiredColumnCount = 1;
	private boolean mShowHeader = true;
	private int mDrawableIdBackground;
	private ViewDesignChooserPB.OnStyleSelectedListener mOnStyleSelectedListener;
	/**
	 * Pixels. Used as the top and bottom padding of each tab's list and as the margin between rows
	 * and between tiles of a row.
	 */
	private int mPaddingBetweenChildren;
	/**
	 * Pixels of left and right padding of each tab's list.
	 */
	private int mPaddingHorizontal;
	/**
	 * Required: the chooser calls createExtraView on it in its constructor.
	 */
	private ViewCreator<?> mViewCreator;

	public void setDesiredColumnCount(int count) {
		mDesiredColumnCount = count;
	}

	public int getDesiredColumnCount() {
		return mDesiredColumnCount;
	}

	public void setShowHeader(boolean show) {
		mShowHeader = show;
	}

	public boolean isShowHeader() {
		return mShowHeader;
	}

	// 0 = none
	public void setDrawableIdBackground(int drawableRes) {
		mDrawableIdBackground = drawableRes;
	}

	public int getDrawableIdBackground() {
		return mDrawableIdBackground;
	}

	public void setOnStyleSelectedListener(ViewDesignChooserPB.OnStyleSelectedListener l) {
		mOnStyleSelectedListener = l;
	}

	public ViewDesignChooserPB.OnStyleSelectedListener getOnStyleSelectedListener() {
		return mOnStyleSelectedListener;
	}

	public void setPaddingBetweenChildren(int px) {
		mPaddingBetweenChildren = px;
	}

	public int getPaddingBetweenChildren() {
		return mPaddingBetweenChildren;
	}

	public void setPaddingHorizontal(int px) {
		mPaddingHorizontal = px;
	}

	public int getPaddingHorizontal() {
		return mPaddingHorizontal;
	}

	public void setViewCreator(ViewCreator<?> viewCreator) {
		mViewCreator = viewCreator;
	}

	public ViewCreator<?> getViewCreator() {
		return mViewCreator;
	}

	/**
	 * The chooser calls createExtraView once at construction, and createViewImageWithDesignInfo
	 * and setClickListenerForDownload once per preview tile. It calls onBackButtonPress on each
	 * back press while an extra view exists. The extra view handed back is the one createExtraView
	 * returned, which may be null for setClickListenerForDownload.
	 */
	public interface ViewCreator<B extends View> {
		B createExtraView(UIController controller);
		ViewImageWithDesignInfo createViewImageWithDesignInfo(Context context, IFeatureDescriptionProvider featureDescriptionProvider);
		void setClickListenerForDownload(B extraView, ViewImage2 image, Optional<DTO> design, DataSourceOnlineAssetsTransaction.PreviewOrientation orientation, UIController controller, ViewDesignChooserPB.OnStyleSelectedListener onStyleSelectedListener);
		boolean onBackButtonPress(B extraView);
	}
}
