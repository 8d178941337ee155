package de.brilaro.core.beans.property;

/**
 * The usual observer pattern imposes some problems. For example if two modules are working
 * together and the order of addListener invocations is relevant. You still have to think about
 * the complete startup process. In such cases use this observer instead which uses the synchronous
 * assigned method.
 */
@Deprecated
public interface AssignedListener<T> {

	/**
	 * Called if someone assigned a new value.
	 */
	public void assigned(ObservableValue<? extends T> observable, T oldValue, T newValue);

}
