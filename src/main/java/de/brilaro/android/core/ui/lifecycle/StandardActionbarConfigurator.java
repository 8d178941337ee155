package de.brilaro.android.core.ui.lifecycle;

import android.view.Menu;
import android.view.MenuItem;

// Collects the toolbar settings of a screen; apply() pushes them to the activity.
public class StandardActionbarConfigurator {
	public interface OnMenuItemClicked {
		void onMenuItemClicked(MenuItem item);
	}

	// The menu may be null or not yet inflated.
	public interface ListenerOnCreateOptionsMenu {
		void onCreateOptionsMenu(Menu menu);
	}

	public int getToolbarHeight() {
		throw new UnsupportedOperationException("missing");
	}

	public StandardActionbarConfigurator clear() {
		throw new UnsupportedOperationException("missing");
	}

	public StandardActionbarConfigurator setHierarchyUpAction(OnMenuItemClicked upAction) {
		throw new UnsupportedOperationException("missing");
	}

	public StandardActionbarConfigurator setHierarchyUpAction(int titleRes, OnMenuItemClicked upAction) {
		throw new UnsupportedOperationException("missing");
	}

	public StandardActionbarConfigurator setTitle(String title) {
		throw new UnsupportedOperationException("missing");
	}

	public StandardActionbarConfigurator setActionbarMenu(int menuRes) {
		throw new UnsupportedOperationException("missing");
	}

	public StandardActionbarConfigurator addAction(int itemId, OnMenuItemClicked action) {
		throw new UnsupportedOperationException("missing");
	}

	public StandardActionbarConfigurator setListenerOnCreateOptionsMenu(ListenerOnCreateOptionsMenu listener) {
		throw new UnsupportedOperationException("missing");
	}

	public void apply() {
		throw new UnsupportedOperationException("missing");
	}
}
