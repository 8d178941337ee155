package de.brilaro.core.beans.property;

/**
 * If using the Property object it does not make sense to call the OnBeanChangedListener from the class Object.
 * Thats why there is a listener, which forwards the appropriate change events.
 * 
 * @param <T> The underlying type of the bean
 */
@Deprecated
public interface ChangedListener<A,T>
{

	/**
	 * Check getAction() before relying on getData(), because the data may be null.
	 */
	public void changed(ChangeEvent<A,T> changeEvent);
	
}
