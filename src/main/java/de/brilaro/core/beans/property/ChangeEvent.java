package de.brilaro.core.beans.property;

/**
 * The ChangedListener provides this kind of event. But dataImpl can be null and so
 * the action is selected by testing the action code.
 *
 * @param <T>
 * @param <M>
 */
@Deprecated
public class ChangeEvent<T,M>  {
	private ObservableValue<? extends T> mObservable;
	private T mOldValue;
	private T mNewValue;
	private M mData;
	public final static byte ACTION_ASSIGN=1;
	public final static byte ACTION_CONTENTCHANGED =2;
	/**
	 * The action code is stored as an int, although the constants are bytes.
	 */
	private int mActionCode;
	
	private ChangeEvent(){
		
	}
	
	public ObservableValue<? extends T> getObservable(){
		return mObservable;
	}
	
	/**
	 * Gets the appropriate action code, e.g. {@link #ACTION_ASSIGN}
	 */
	public int getAction(){
		return mActionCode;
	}
	
	public M getData(){
		return mData;
	}
	
	public T getOldValue(){
		return mOldValue;
	}
	
	public T getNewValue(){
		return mNewValue;
	}
	
	/**
	 * Every call allocates a fresh event, and no instance is pooled or reused.
	 */
	private static <A,B> ChangeEvent<A,B> obtain(){
		return new ChangeEvent<A,B>();
	}
	
	/**
	 * The new value comes before the old value here, the reverse of AssignedListener.assigned.
	 */
	public static <A,B> ChangeEvent<A,B> obtain(ObservableValue<? extends A> obs, int action,A newValue, A oldValue, B data){
		ChangeEvent<A,B> ev = obtain();
		ev.mActionCode=action;
		ev.mData=data;
		ev.mObservable=obs;
		ev.mNewValue=newValue;
		ev.mOldValue=oldValue;
		return ev;
	}
	
	/**
	 * Currently not used.
	 */
	public final void recycle(){
	}

}
