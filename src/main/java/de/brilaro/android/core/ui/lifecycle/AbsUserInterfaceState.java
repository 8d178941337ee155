/*
 * Base class for one screen. It owns a list of views and shows them in a UIStates.Host only while
 * attached. addView and removeView keep that list and the host in step, so the views outlive a
 * detach and return on the next attach. The Host calls measure and layout on the current state.
 * Around a switch it first calls releasePriorStateChange, then attach(null) and release on the old
 * state, then attach and onAppear on the new one.
 */
package de.brilaro.android.core.ui.lifecycle;

import android.content.Context;
import android.view.View;

import de.brilaro.android.sourcemanager.ContextProvider;

import java.util.ArrayList;
import java.util.List;

// One screen. Not a View: a host ViewGroup holds its views and forwards measure and layout to it.
public abstract class AbsUserInterfaceState {
	/**
	 * Builds the next state. If it throws SwitchingException, the Host keeps the current state and
	 * calls its onAppear again.
	 */
	public interface OnSwitchState {
		AbsUserInterfaceState switchState() throws SwitchingException;
	}

	private final ContextProvider mController;
	private final String mName;
	private final List<View> mViews = new ArrayList<>();
	/**
	 * Null while this state is not shown; views added then are only kept in mViews.
	 */
	private UIStates.Host mHost;

	protected AbsUserInterfaceState(ContextProvider controller, String name) {
		mController = controller;
		mName = name;
	}

	public Context getContext() {
		// Asks the controller on every call, so the context follows whatever the controller
		// returns at that time.
		return mController.getContext();
	}

	public String getName() {
		return mName;
	}

	public void addView(View v) {
		mViews.add(v);
		if (mHost != null) {
			mHost.addView(v);
		}
	}

	public void removeView(View v) {
		mViews.remove(v);
		if (mHost != null) {
			mHost.removeView(v);
		}
	}

	/**
	 * Hands the switch to UIStates on this state's controller; a backward switch also pops the
	 * newest class from the host's history.
	 */
	protected void setGoingBackward(OnSwitchState factory) {
		UIStates.setGoing(UIStates.UIDirection.Backward, mController, factory);
	}

	// The host shows this state (host != null) or gives it up (null).
	void attach(UIStates.Host host) {
		// removeAllViews clears every child of the old host, not just the views listed in mViews.
		if (mHost != null) {
			mHost.removeAllViews();
		}
		mHost = host;
		if (host != null) {
			for (View v : mViews) {
				host.addView(v);
			}
		}
	}

	/**
	 * Called by the Host after the state is attached and, when the host has a size, laid out; also
	 * called again on the old state when building its successor failed.
	 */
	protected void onAppear() {
	}

	// true when consumed
	public boolean dispatchBackButtonClick() {
		return false;
	}

	public abstract void onLayout(boolean changed, int left, int top, int right, int bottom);

	public abstract void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

	/**
	 * Called by the Host after attach(null), once the next state has been built successfully.
	 */
	protected abstract void release();

	// Called before the next state is built. false: done, the switch goes on at once; true: this state
	// runs unlockPriorStateChange itself when it is ready.
	protected abstract boolean releasePriorStateChange(Runnable unlockPriorStateChange);
}
