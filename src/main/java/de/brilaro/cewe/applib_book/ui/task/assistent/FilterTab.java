package de.brilaro.cewe.applib_book.ui.task.assistent;

public class FilterTab {
	private int mBackgroundColor;
	private int mTextColor;
	private String mDescription;
	private String mFilterTagForRequest;

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setFilterTagForRequest(String tag) {
		mFilterTagForRequest = tag;
	}
}
