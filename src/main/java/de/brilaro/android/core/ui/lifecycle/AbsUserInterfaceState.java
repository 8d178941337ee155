package de.brilaro.android.core.ui.lifecycle;

import android.content.Context;
import android.view.View;

import de.brilaro.android.sourcemanager.ContextProvider;

// One screen. Not a View: a host ViewGroup holds its views and forwards measure and layout to it.
public abstract class AbsUserInterfaceState {
	public interface OnSwitchState {
		AbsUserInterfaceState switchState() throws SwitchingException;
	}

	private final ContextProvider mController;
	private final String mName;

	protected AbsUserInterfaceState(ContextProvider controller, String name) {
		mController = controller;
		mName = name;
	}

	public Context getContext() {
		throw new UnsupportedOperationException("missing");
	}

	public void addView(View v) {
		throw new UnsupportedOperationException("missing");
	}

	protected void setGoingBackward(OnSwitchState factory) {
		throw new UnsupportedOperationException("missing");
	}

	public abstract void onLayout(boolean changed, int left, int top, int right, int bottom);

	public abstract void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

	protected abstract void release();

	protected abstract boolean releasePriorStateChange(Runnable unlockPriorStateChange);
}
