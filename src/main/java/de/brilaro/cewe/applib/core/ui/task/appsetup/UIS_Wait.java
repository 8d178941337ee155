/*
 * A wait screen whose only content is a vertical, centred layout with a progress spinner above one
 * line of text. Its measuring and layout are passed straight to that layout, and it never holds
 * back a switch away.
 */
package de.brilaro.cewe.applib.core.ui.task.appsetup;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;

// Shown while the set-up runs: a spinner and the first-start text.
public class UIS_Wait extends AbsUIS<UIController<?>, WDYActivity> {
	private final LinearLayout mContent;
	private final TextView mText;

	public UIS_Wait(UIController<?> controller) throws SwitchingException {
		super(controller, "wait");
		mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setGravity(Gravity.CENTER);
		mContent.addView(new ProgressBar(getContext()));
		mText = new TextView(getContext());
		mText.setGravity(Gravity.CENTER);
		mContent.addView(mText);
		addView(mContent);
	}

	public void setStringResourcesForFirstStart(String a, String b, String c, String d) {
		// Only the first string is shown.
		mText.setText(a);
	}

	protected boolean releasePriorStateChange(Runnable r) {
		// Nothing needs finishing before leaving; the given runnable is not run.
		return false;
	}

	public void onLayout(boolean c, int l, int t, int r, int b) {
		// The content gets the bounds passed in, unchanged.
		mContent.layout(l, t, r, b);
	}

	public void onMeasure(int w, int h) {
		mContent.measure(w, h);
	}
}
