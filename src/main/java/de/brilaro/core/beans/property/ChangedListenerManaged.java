/*
 * Ties a ChangedListener to one PropertyExtended so that it can be detached later with destroy, in
 * the same way as the assigned-listener variant. The constructors are private, so instances come
 * only from the static addListener methods. The anonymous subclass they create forwards each
 * ChangeEvent to the given listener. It is tracked by the context when one is passed, then added
 * as a listener to the property.
 */
package de.brilaro.core.beans.property;

import de.brilaro.core.lang.Destroyable;
import de.brilaro.core.lang.DestroyableContext;

@Deprecated
public abstract class ChangedListenerManaged<A,T> implements ChangedListener<A,T>, Destroyable {
	private boolean destroyed;
	private PropertyExtended<A,T> property;
	
	private ChangedListenerManaged(DestroyableContext context,
			PropertyExtended<A,T> property, boolean fireInitially) {
		if(context!=null) context.track(this);
		attach(property,fireInitially);
	}

	private ChangedListenerManaged(PropertyExtended<A,T> property){
		this(null,property,false);
	}
	
	private ChangedListenerManaged(DestroyableContext context,
			PropertyExtended<A,T> property) {
		this(context,property,false);
	}
	
	private void attach(PropertyExtended<A,T> property, boolean fireInitially){
		this.property=property;
		property.addListener(this);
		if(fireInitially){
			// The initial event is an ACTION_ASSIGN whose old and new values are both the current
			// value and whose data is null, so it looks like an assignment of the value the
			// property already holds.
			changed(ChangeEvent.obtain(property, ChangeEvent.ACTION_ASSIGN, property.getValue(), property.getValue(), null));
		}
	}
	
	@Override
	public synchronized void destroy() throws Exception {
		// After the first successful call this returns at once, so a second destroy or the one
		// from finalize never touches the property field, which is null by then.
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
	
	public static <A,T> ChangedListenerManaged<A,T>  addListener(PropertyExtended<A,T>  property, ChangedListener<A,T>  listener){
		return addListener(null,property,false,listener);
	}
	
	public static <A,T> ChangedListenerManaged<A,T>  addListener(DestroyableContext context,PropertyExtended<A,T>  property, ChangedListener<A,T> listener){
		return addListener(context,property,false,listener);
	}
	
	public static <A,T> ChangedListenerManaged<A,T>  addListener(DestroyableContext context,PropertyExtended<A,T>  property, boolean fireInitially, final ChangedListener<A,T> changeListener){
		return new ChangedListenerManaged<A,T>(context,property,fireInitially){

			@Override
			public void changed(ChangeEvent<A,T> ev) {
				changeListener.changed(ev);
			}
			
		};
	}
	
}
