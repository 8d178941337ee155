/*
 * Gathers one screen's action bar setup in chained setters: title, up action, menu resource,
 * per-item actions and a menu hook. apply writes title and up arrow to the support action bar and
 * registers itself with the activity. The options menu is then rebuilt through
 * onCreateOptionsMenu, and clicks are routed back through onOptionsItemSelected.
 */
package de.brilaro.android.core.ui.lifecycle;

import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import de.brilaro.android.core.app2.WDYActivity;

// Collects the toolbar settings of a screen; apply() pushes them to the activity.
public class StandardActionbarConfigurator {
	public interface OnMenuItemClicked {
		void onMenuItemClicked(MenuItem item);
	}

	// The menu may be null or not yet inflated.
	public interface ListenerOnCreateOptionsMenu {
		void onCreateOptionsMenu(Menu menu);
	}

	protected final WDYActivity mActivity;
	private String mTitle;
	/**
	 * Null hides the up arrow; see apply.
	 */
	private OnMenuItemClicked mUpAction;
	/**
	 * 0 means no menu resource is inflated.
	 */
	private int mMenuRes;
	/**
	 * Click actions keyed by menu item id; adding the same id again replaces the earlier action.
	 */
	private final SparseArray<OnMenuItemClicked> mActions = new SparseArray<>();
	private ListenerOnCreateOptionsMenu mListenerOnCreateOptionsMenu;

	public StandardActionbarConfigurator(WDYActivity activity) {
		mActivity = activity;
	}

	public int getToolbarHeight() {
		// Reads the toolbar's layout params, so the result is only a pixel height when the height
		// was set to a fixed value rather than MATCH_PARENT or WRAP_CONTENT.
		return mActivity.getToolbar().getLayoutParams().height;
	}

	/**
	 * Resets every setting, so a reused configurator does not carry the previous screen's title,
	 * menu or actions into the next apply.
	 */
	public StandardActionbarConfigurator clear() {
		mTitle = null;
		mUpAction = null;
		mMenuRes = 0;
		mActions.clear();
		mListenerOnCreateOptionsMenu = null;
		return this;
	}

	public StandardActionbarConfigurator setHierarchyUpAction(OnMenuItemClicked upAction) {
		mUpAction = upAction;
		return this;
	}

	/**
	 * Same as the other overload, but also takes the title from a string resource.
	 */
	public StandardActionbarConfigurator setHierarchyUpAction(int titleRes, OnMenuItemClicked upAction) {
		mTitle = mActivity.getString(titleRes);
		mUpAction = upAction;
		return this;
	}

	public StandardActionbarConfigurator setTitle(String title) {
		mTitle = title;
		return this;
	}

	public StandardActionbarConfigurator setActionbarMenu(int menuRes) {
		mMenuRes = menuRes;
		return this;
	}

	public StandardActionbarConfigurator addAction(int itemId, OnMenuItemClicked action) {
		mActions.put(itemId, action);
		return this;
	}

	public StandardActionbarConfigurator setListenerOnCreateOptionsMenu(ListenerOnCreateOptionsMenu listener) {
		mListenerOnCreateOptionsMenu = listener;
		return this;
	}

	/**
	 * Nothing reaches the action bar until apply runs; a null title is shown as an empty one.
	 */
	public void apply() {
		ActionBar ab = mActivity.getSupportActionBar();
		ab.setTitle(mTitle == null ? "" : mTitle);
		ab.setDisplayHomeAsUpEnabled(mUpAction != null);
		mActivity.setActionbarConfigurator(this);
		// Makes Android rebuild the options menu, so the new menu resource and actions take
		// effect.
		mActivity.invalidateOptionsMenu();
	}

	// Called by the activity for its options menu.
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates before calling the listener, so the listener can find and change the inflated
		// items.
		if (mMenuRes != 0) {
			mActivity.getMenuInflater().inflate(mMenuRes, menu);
		}
		if (mListenerOnCreateOptionsMenu != null) {
			mListenerOnCreateOptionsMenu.onCreateOptionsMenu(menu);
		}
		// Returning true lets the menu be shown, even when it has no items.
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item maps to the up action and other ids to mActions. An unknown id gives null,
		// and the method returns false so the click can go on to other handlers.
		OnMenuItemClicked a = item.getItemId() == android.R.id.home ? mUpAction : mActions.get(item.getItemId());
		if (a != null) {
			a.onMenuItemClicked(item);
		}
		return a != null;
	}
}
