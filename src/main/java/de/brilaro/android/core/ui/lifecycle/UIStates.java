/*
 * Switches the activity's screen between AbsUserInterfaceState objects. The setGoing methods find
 * the owning WDYActivity, optionally wait through Services.runOnce until the wanted services are
 * running, and then pass a factory to switchLater. switchLater hands Host.switchTo to main.run.
 * switchTo lets the old state delay the change, builds the new state, and only then detaches and
 * releases the old one. It also pushes the old state's class onto a history when going forward and
 * pops the history when going backward.
 */
package de.brilaro.android.core.ui.lifecycle;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.ViewGroup;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.concurrent.main;
import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState.OnSwitchState;
import de.brilaro.android.sourcemanager.ContextProvider;

import java.util.ArrayDeque;

import std.services.ServiceContainer.ServiceStatus;
import std.services.ServiceDSL;
import std.services.Services;

// Callable from any thread: waits for the named services of the owner, then builds the state on the
// UI thread and switches to it. If the factory throws, the current state stays.
public class UIStates {
	public enum UIDirection {
		Forward, Backward
	}

	/**
	 * Factory that receives the one service instance delivered by Services.runOnce.
	 */
	public interface OnSwitchState1<A> {
		AbsUserInterfaceState switchState(A a) throws SwitchingException;
	}

	/**
	 * Factory that receives two services, delivered one after the other by nested Services.runOnce
	 * calls.
	 */
	public interface OnSwitchState2<A, B> {
		AbsUserInterfaceState switchState(A a, B b) throws SwitchingException;
	}

	// The activity's view that shows the current state; it keeps the classes of the states left going forward.
	public static class Host extends ViewGroup {
		/**
		 * Null until the first successful switch.
		 */
		private AbsUserInterfaceState mCurrent;
		/**
		 * A stack: push adds to the front on Forward, poll removes the newest on Backward, and
		 * peek reads the newest.
		 */
		private final ArrayDeque<Class<? extends AbsUserInterfaceState>> mHistory = new ArrayDeque<>();

		public Host(Context context) {
			super(context);
		}

		public AbsUserInterfaceState getCurrent() {
			return mCurrent;
		}

		public Class<? extends AbsUserInterfaceState> getLastStateFromHistory() {
			return mHistory.peek();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (mCurrent != null) {
				mCurrent.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
			// The host always takes the full size of the specs, whatever the state measured.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			if (mCurrent != null) {
				// The state gets coordinates relative to the host. For example, a host at (0, 56,
				// 1080, 1920) passes (0, 0, 1080, 1864).
				mCurrent.onLayout(changed, 0, 0, r - l, b - t);
			}
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		/**
		 * Either runs at once or is run later by the old state through the Runnable. Building the
		 * new state comes before any teardown, so a failing factory leaves the old state attached
		 * and shown.
		 */
		void switchTo(UIDirection direction, OnSwitchState factory) {
			AbsUserInterfaceState old = mCurrent;
			Runnable go = () -> {
				AbsUserInterfaceState s;
				try {
					s = factory.switchState();
				} catch (SwitchingException e) {
					Log.w("UIStates", "state not switched", e);
					if (old != null) {
						old.onAppear();
					}
					return;
				}
				// Only now is the old state detached and released. Its class goes on the history
				// only when moving forward.
				if (old != null) {
					old.attach(null);
					old.release();
					if (direction == UIDirection.Forward) {
						mHistory.push(old.getClass());
					}
				}
				// On an empty history poll returns null, so a backward switch from the first state
				// changes nothing there.
				if (direction == UIDirection.Backward) {
					mHistory.poll();
				}
				Log.i("UIStates", direction + " to " + s.getClass().getSimpleName());
				mCurrent = s;
				s.attach(this);
				requestLayout();
				// a state appears laid out in the host's size
				if (getWidth() > 0) {
					measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
					layout(getLeft(), getTop(), getRight(), getBottom());
				}
				s.onAppear();
			};
			// False, or no old state, runs the switch now. True leaves it to the old state to call
			// go when it is ready.
			if (old == null || !old.releasePriorStateChange(go)) {
				go.run();
			}
		}
	}

	// owner: an activity or a controller
	public static Host getHost(Object owner) {
		// Resolves the owning WDYActivity and returns its UI host.
		return activityOf(owner).getUIHost();
	}

	private static WDYActivity activityOf(Object owner) {
		// A ContextProvider is replaced by its context, then ContextWrappers are unwrapped until a
		// WDYActivity appears. Any other object left at the end makes the cast throw
		// ClassCastException.
		Object c = owner instanceof ContextProvider ? ((ContextProvider) owner).getContext() : owner;
		while (!(c instanceof WDYActivity) && c instanceof ContextWrapper) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return (WDYActivity) c;
	}

	private static void switchLater(Object owner, UIDirection direction, OnSwitchState factory) {
		Host host = getHost(owner);
		// The host is resolved now, on the calling thread; only the switch itself goes through
		// main.run.
		main.run(() -> host.switchTo(direction, factory));
	}

	public static void setGoing(UIDirection direction, ContextProvider ctrl, OnSwitchState factory) {
		switchLater(ctrl, direction, factory);
	}

	public static <A> void setGoing(UIDirection direction, ContextProvider ctrl, Class<A> service, OnSwitchState1<A> factory) {
		WDYActivity act = activityOf(ctrl);
		// Runs the switch once the service is exported and Running. The factory is then called
		// with the instance that Services.runOnce passes in.
		Services.runOnce(act, ServiceDSL.ifExport(service, ServiceStatus.Running), service,
				a -> switchLater(act, direction, () -> factory.switchState(a)));
	}

	public static void setGoingForward(ContextProvider ctrl, OnSwitchState factory) {
		setGoing(UIDirection.Forward, ctrl, factory);
	}

	// owner: an activity or a controller
	public static <A> void setGoingForward(Object owner, Class<A> service, OnSwitchState1<A> factory) {
		// Wraps the resolved activity in a ContextProvider lambda, so any owner accepted by
		// activityOf can be used.
		setGoing(UIDirection.Forward, () -> activityOf(owner), service, factory);
	}

	public static <A, B> void setGoingForward(Object owner, Class<A> serviceA, Class<B> serviceB, OnSwitchState2<A, B> factory) {
		WDYActivity act = activityOf(owner);
		// Waits for serviceA first and only then starts waiting for serviceB, so the switch
		// happens once both are available.
		Services.runOnce(act, ServiceDSL.ifExport(serviceA, ServiceStatus.Running), serviceA,
				a -> Services.runOnce(act, ServiceDSL.ifExport(serviceB, ServiceStatus.Running), serviceB,
						b -> switchLater(act, UIDirection.Forward, () -> factory.switchState(a, b))));
	}
}
