package de.brilaro.core.beans.property;

/**
 * If the contents of a data structure is beeing changed, but not the data structure itself.
 *
 * @param <T>
 */
@Deprecated
public interface DataChangedListener<T> {
	
	/**
	 * Is called if an opaque data structure is beeing changed.
	 * @param observable
	 */
	public void dataChangedListener(ObservableValue<? extends T> observable);
}
