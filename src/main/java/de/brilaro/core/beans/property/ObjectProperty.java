/*
 * Keeps one value in memory and notifies two listener lists when it changes. setValue swaps the
 * value under the object's lock, then, outside the lock, calls every AssignedListener with the old
 * and new value before sending an ACTION_ASSIGN event to every ChangedListener. Copy-on-write
 * lists let listeners be added or removed during dispatch, and such changes take effect from the
 * next notification on.
 */
package de.brilaro.core.beans.property;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A typed property held in memory. Every setValue calls all listeners synchronously on the
 * calling thread; listeners may remove themselves while being called.
 */
@Deprecated
public class ObjectProperty<T> implements PropertyTyped<T>, PropertyExtended<T, Object> {
	private final Object mOwner;
	private final String mName;
	private final Class<T> mType;
	/**
	 * Volatile, so getValue sees the latest value without taking the lock.
	 */
	private volatile T mValue;
	private final List<AssignedListener<T>> mAssignedListeners = new CopyOnWriteArrayList<>();
	private final List<ChangedListener<T, Object>> mChangedListeners = new CopyOnWriteArrayList<>();

	public ObjectProperty(Object owner, String name, Class<T> type, T initialValue) {
		mOwner = owner;
		mName = name;
		mType = type;
		mValue = initialValue;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public Class<T> getType() {
		return mType;
	}

	@Override
	public T getValue() {
		return mValue;
	}

	public void setValue(T value) {
		T old;
		synchronized (this) {
			old = mValue;
			// There is no equality check, so assigning the current value still notifies all
			// listeners.
			mValue = value;
		}
		for (AssignedListener<T> l : mAssignedListeners) {
			l.assigned(this, old, value);
		}
		fire(ChangeEvent.obtain(this, ChangeEvent.ACTION_ASSIGN, value, old, null));
	}

	/**
	 * Tells the ChangedListeners that the content of the current value changed.
	 */
	public void fireContentChanged(Object data) {
		T v = mValue;
		// Passes the current value as both the new and the old value, with data as the payload.
		fire(ChangeEvent.obtain(this, ChangeEvent.ACTION_CONTENTCHANGED, v, v, data));
	}

	private void fire(ChangeEvent<T, Object> ev) {
		for (ChangedListener<T, Object> l : mChangedListeners) {
			l.changed(ev);
		}
	}

	@Override
	public void addListener(AssignedListener<T> listener) {
		mAssignedListeners.add(listener);
	}

	@Override
	public void removeListener(AssignedListener<T> listener) {
		mAssignedListeners.remove(listener);
	}

	@Override
	public void addListener(ChangedListener<T, Object> listener) {
		mChangedListeners.add(listener);
	}

	@Override
	public void removeListener(ChangedListener<T, Object> listener) {
		mChangedListeners.remove(listener);
	}
}
