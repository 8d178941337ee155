/*
 * Binds an AssignedListener to one property so that it can be detached later with destroy. Every
 * constructor is private, so instances come only from the static addListener methods. Each one
 * builds an anonymous subclass that forwards assigned calls to the given listener. It registers
 * that subclass with the context when one is given, then adds it to the property.
 */
package de.brilaro.core.beans.property;

import de.brilaro.core.lang.Destroyable;
import de.brilaro.core.lang.DestroyableContext;

/**
 * Listeners added with this class are automatically removed from the given property if this instance
 * is destroyed.
 */
@Deprecated
public abstract class AssignedListenerManaged<T> implements AssignedListener<T>,Destroyable {
	private boolean destroyed;
	private Property<T> property;

	private AssignedListenerManaged(DestroyableContext context,
			Property<T> property, boolean fireInitially) {
		if(context!=null) context.track(this);
		attach(property,fireInitially);
	}

	private AssignedListenerManaged(Property<T> property){
		this(null,property,false);
	}
	
	private AssignedListenerManaged(DestroyableContext context,
			Property<T> property) {
		this(context,property,false);
	}
	
	private void attach(final Property<T> property, boolean fireInitially){
		this.property=property;
		property.addListener(this);
		if(fireInitially){
			// When fireInitially is set, the listener gets one call right after it is added, with
			// the current value passed as both the old and the new value.
			assigned(property,property.getValue(),property.getValue());
		}
	}
	
	@Override
	public synchronized void destroy() throws Exception {
		// The destroyed flag turns repeat calls into no-ops, including the call from finalize, so
		// property is never used after it was set to null.
		if(isDestroyed()) return;
		
		property.removeListener(this);
		property=null;
		
		destroyed=true;
	}
	
	@Override
	public synchronized void finalize() throws Throwable {
		destroy();
		super.finalize();
	}
	
	@Override
	public synchronized boolean isDestroyed() {
		return destroyed;
	}
	
	public static <T> AssignedListenerManaged<T> addListener(DestroyableContext context, Property<T> property, AssignedListener<T> listener){
		return addListener(context,property,false,listener);
	}
	
	public static <T> AssignedListenerManaged<T> addListener(DestroyableContext context, Property<T> property, boolean fireInitially, final  AssignedListener<T> listener){
		return new AssignedListenerManaged<T>(context,property,fireInitially){

			@Override
			public void assigned(ObservableValue<? extends T> observable,
					T oldValue, T newValue) {
				listener.assigned(observable, oldValue, newValue);
			}
			
		};
	}
	
}
