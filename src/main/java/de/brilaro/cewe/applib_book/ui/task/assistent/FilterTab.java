/*
 * Describes one chooser tab: the label and colours of its tab view, and the style-family tag that
 * selects its previews.
 */
package de.brilaro.cewe.applib_book.ui.task.assistent;

public class FilterTab {
	private int mBackgroundColor;
	private int mTextColor;
	private String mDescription;
	/**
	 * Compared by value when a new chooser picks its initial tab from an earlier chooser's tab.
	 */
	private String mFilterTagForRequest;

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setFilterTagForRequest(String tag) {
		mFilterTagForRequest = tag;
	}

	public String getFilterTagForRequest() {
		return mFilterTagForRequest;
	}
}
