package de.brilaro.core.beans.property;

/**
 * Receive exact one assignment event and remove yourself from the corrensponding property.
 *
 * @param <T>
 */
@Deprecated
public abstract class FireAndForgetChangeListener<T> implements
		AssignedListener<T> {
	private ObservableValue<T> mObservable;
	
	public FireAndForgetChangeListener(ObservableValue<T> observable){
		mObservable=observable;
	}
	
	@Override
	public final void assigned(ObservableValue<? extends T> observable,
			T oldValue, T newValue) {
		// The callback runs before removal, so if onChanged throws, the listener stays registered.
		// Removal uses the observable from the constructor, not the one passed in.
		onChanged(observable,oldValue,newValue);
		mObservable.removeListener(this);
	}
	
	public abstract void onChanged(ObservableValue<? extends T> observable,
			T oldValue, T newValue);

}
