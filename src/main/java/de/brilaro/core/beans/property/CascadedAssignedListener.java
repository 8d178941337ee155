package de.brilaro.core.beans.property;

import java.util.List;

/**
 * Holds a cascade of property names below a root bean.
 *
 * @param <T>
 */
@Deprecated
public class CascadedAssignedListener<T> implements AssignedListener<T> {
	private String[] mCascade;
	private PropertyBean mRoot;
	
	private class Holder{
		Property<?> property;
		AssignedListener<?> listener;
	}
	
	private Holder[] mHolders;
	
	/**
	 * The cascade contains a list of property names.
	 * @param cascade
	 */
	public CascadedAssignedListener(PropertyBean root, String... cascade){
		mCascade=cascade;
		mRoot=root;
	}
	
	private void fillHierachy(){
		
	}
	
	/**
	 * Linear scan that returns the first property whose name matches, or null if none does. The
	 * name must not be null, since equals is called on it.
	 */
	public static Property<?> getProperty(PropertyBean bean,String name){
		List<Property<?>> list = bean.getProperties();
		int s=list.size();
		for(int i=0;i<s;i++){
			Property<?> prop = list.get(i);
			if(name.equals(prop.getName())) return prop;
		}
		return null;
	}
	
	@Override
	public void assigned(ObservableValue<? extends T> observable, T oldValue,
			T newValue) {
		
	}
	
}
