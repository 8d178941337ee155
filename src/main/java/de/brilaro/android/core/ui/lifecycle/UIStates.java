package de.brilaro.android.core.ui.lifecycle;

import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState.OnSwitchState;
import de.brilaro.android.sourcemanager.ContextProvider;

// Callable from any thread: waits for the named services of the owner, then builds the state on the
// UI thread and switches to it. If the factory throws, the current state stays.
public class UIStates {
	public enum UIDirection {
		Forward, Backward
	}

	public interface OnSwitchState1<A> {
		AbsUserInterfaceState switchState(A a) throws SwitchingException;
	}

	public interface OnSwitchState2<A, B> {
		AbsUserInterfaceState switchState(A a, B b) throws SwitchingException;
	}

	public static void setGoing(UIDirection direction, ContextProvider ctrl, OnSwitchState factory) {
		throw new UnsupportedOperationException("missing");
	}

	public static <A> void setGoing(UIDirection direction, ContextProvider ctrl, Class<A> service, OnSwitchState1<A> factory) {
		throw new UnsupportedOperationException("missing");
	}

	public static void setGoingForward(ContextProvider ctrl, OnSwitchState factory) {
		throw new UnsupportedOperationException("missing");
	}

	// owner: an activity or a controller
	public static <A> void setGoingForward(Object owner, Class<A> service, OnSwitchState1<A> factory) {
		throw new UnsupportedOperationException("missing");
	}

	public static <A, B> void setGoingForward(Object owner, Class<A> serviceA, Class<B> serviceB, OnSwitchState2<A, B> factory) {
		throw new UnsupportedOperationException("missing");
	}
}
