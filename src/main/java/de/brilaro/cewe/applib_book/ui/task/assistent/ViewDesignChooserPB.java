package de.brilaro.cewe.applib_book.ui.task.assistent;

import android.widget.FrameLayout;

import de.brilaro.cewe.applib.core.ui.UIController;

import java.util.List;

public class ViewDesignChooserPB extends FrameLayout {
	public ViewDesignChooserPB(UIController<?> controller, int articleId, OnBack onBack, DesignChooserPBConfig config, List<FilterTab> tabs, FilterTab activeTab, int titleRes, boolean b) {
		super(controller.getContext());
		throw new UnsupportedOperationException("missing");
	}

	public void showWait() {
		throw new UnsupportedOperationException("missing");
	}

	public FilterTab getActiveFilter() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean dispatchBackButtonClick() {
		throw new UnsupportedOperationException("missing");
	}

	public interface OnBack {
		boolean onBack();
	}

	public interface OnStyleSelectedListener {
		void onStyleSelected(String styleId);
	}
}
