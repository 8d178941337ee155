/*
 * Hosts the app's screens in one activity. onCreate builds a frame in which the state host fills
 * the whole area and a toolbar lies on top, then makes that toolbar the action bar. Menu building
 * and item clicks go to whichever actionbar configurator was set last. The back key goes first to
 * the current interface state.
 */
package de.brilaro.android.core.app2;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState;
import de.brilaro.android.core.ui.lifecycle.StandardActionbarConfigurator;
import de.brilaro.android.core.ui.lifecycle.UIStates;

// Content: a root frame holding the state host (whole area) and the toolbar above it.
public class WDYActivity extends AppCompatActivity {
	private FrameLayout mRoot;
	private UIStates.Host mUIHost;
	private Toolbar mToolbar;
	private StandardActionbarConfigurator mActionbarConfigurator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoot = new FrameLayout(this);
		mUIHost = new UIStates.Host(this);
		mToolbar = new Toolbar(this);
		TypedValue tv = new TypedValue();
		// The toolbar takes the theme's action bar height in pixels; if the theme lacks that
		// attribute, the height is 0.
		int h = getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, tv, true)
				? TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics()) : 0;
		// The host is added first so that the toolbar added later draws over it. The host is not
		// offset below the bar.
		mRoot.addView(mUIHost, new FrameLayout.LayoutParams(-1, -1));
		mRoot.addView(mToolbar, new FrameLayout.LayoutParams(-1, h));
		setContentView(mRoot);
		setSupportActionBar(mToolbar);
	}

	public FrameLayout getContentRoot() {
		return mRoot;
	}

	public UIStates.Host getUIHost() {
		return mUIHost;
	}

	public Toolbar getToolbar() {
		return mToolbar;
	}

	// The configurator applied last owns the toolbar's menu.
	public void setActionbarConfigurator(StandardActionbarConfigurator c) {
		mActionbarConfigurator = c;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mActionbarConfigurator != null ? mActionbarConfigurator.onCreateOptionsMenu(menu) : super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The configurator gets the item first. The default handling runs only when the
		// configurator returns false or none is set.
		return mActionbarConfigurator != null && mActionbarConfigurator.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		AbsUserInterfaceState s = mUIHost.getCurrent();
		// When there is no current state, or the state does not consume the click, the activity
		// handles back normally.
		if (s == null || !s.dispatchBackButtonClick()) {
			super.onBackPressed();
		}
	}
}
