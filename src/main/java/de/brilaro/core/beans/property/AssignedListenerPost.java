package de.brilaro.core.beans.property;

import de.brilaro.core.concurrent.HandlerFactory;
import de.brilaro.core.concurrent.IHandler;

/**
 * More convenient variant: the event is handled on the thread of the handler.
 *
 * @param <T>
 */
@Deprecated
public abstract class AssignedListenerPost<T> implements AssignedListener<T> {

	private IHandler mHandler;
		
	public AssignedListenerPost(){
		// Falls back to the factory's default handler.
		mHandler=HandlerFactory.getInstance().getDefaultHandler();
	}
	
	public AssignedListenerPost(IHandler handler){
		mHandler=handler;
	}
	
	@Override
	public void assigned(final ObservableValue<? extends T> observable, final T oldValue, final T newValue) {
		// Returns at once, and postAssigned runs later on the handler's thread. The values are
		// captured at assignment time and may be stale when the runnable executes.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				postAssigned(observable,oldValue,newValue);				
			}
		});

	}

	/**
	 * Will be called in the given handler thread.
	 * @param observable
	 * @param oldValue
	 * @param newValue
	 */
	public abstract void postAssigned(ObservableValue<? extends T> observable, T oldValue, T newValue);

}
