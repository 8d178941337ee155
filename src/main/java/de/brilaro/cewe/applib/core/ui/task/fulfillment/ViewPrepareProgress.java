/*
 * Builds a vertical stack of wheel, main text and sub text, centred horizontally in a frame;
 * callers change the texts and can hide the wheel, and nothing shows it again.
 */
package de.brilaro.cewe.applib.core.ui.task.fulfillment;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProductPreviewEngine;

// A spinning wheel over a main and a sub status text.
public class ViewPrepareProgress extends FrameLayout {
	private final ProgressBar mProgress;
	private final TextView mMain;
	private final TextView mSub;

	public ViewPrepareProgress(UIController<?> controller, IProductPreviewEngine ppe, boolean b) {
		super(controller.getContext());
		LinearLayout l = new LinearLayout(getContext());
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER_HORIZONTAL);
		mProgress = new ProgressBar(getContext());
		l.addView(mProgress);
		mMain = new TextView(getContext());
		mMain.setGravity(Gravity.CENTER);
		l.addView(mMain);
		mSub = new TextView(getContext());
		mSub.setGravity(Gravity.CENTER);
		l.addView(mSub);
		// The stack wraps its content height and is centred in the frame, so short texts keep the
		// wheel mid-screen.
		addView(l, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setStatusMessages(String main, String sub) {
		mMain.setText(main);
		mSub.setText(sub);
	}

	// Stops the wheel, e.g. when the order failed.
	public void setDone() {
		// GONE also drops the wheel's space, so the texts move up to where it was.
		mProgress.setVisibility(GONE);
	}
}
