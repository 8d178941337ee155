package de.brilaro.core.beans.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * a Memory Object based Implementation of the {@link Properties} interface - actually a Wrapper
 * for a Map of properties by name.
 */
@Deprecated
public class ObjectProperties implements Properties {
	/**
	 * createEmpty and copy back this with a ConcurrentHashMap. createUnmodifiable uses a read-only
	 * TreeMap and wrap a TreeMap; both iterate in name order.
	 */
	private Map<String,PropertyTyped<?>> properties;
	
	private ObjectProperties(Map<String,PropertyTyped<?>> properties){
		this.properties=properties;
	}
	
	public static ObjectProperties createEmpty(){
		return new ObjectProperties(createMap());
	}
	
	/**
	 * Create a separate map in memory holding the given properties by name.
	 * @param properties
	 */
	public static ObjectProperties copy(Properties properties){
		if(properties == null) throw new IllegalArgumentException();
		Map<String,PropertyTyped<?>> map = createMap();
		
		for(PropertyTyped<?> v : properties){
			// With duplicate names, the last property wins.
			map.put(v.getName(),v);
		}
		return new ObjectProperties(map);
	}
	
	/**
	 * Create properties in memory from the given list, sorted by name.
	 * @param list
	 */
	public static ObjectProperties createUnmodifiable(List<PropertyTyped<?>> list){
		if(list == null) throw new IllegalArgumentException();
		Map<String,PropertyTyped<?>> map = new TreeMap<>();
		for (PropertyTyped<?> x:list){
			// A later entry with the same name replaces an earlier one. A null name throws a
			// NullPointerException from the TreeMap.
			map.put(x.getName(),x);
		}
		Map<String,PropertyTyped<?>> unmodifiable = Collections.unmodifiableMap(map);
		
		return new ObjectProperties(unmodifiable);
	}
	
	/**
	 * Create empty properties in memory.
	 */
	public static ObjectProperties createUnmodifiableEmpty(){
		return createUnmodifiable(new ArrayList<PropertyTyped<?>>(0));
	}
	
	/**
	 * Create properties in memory from the given properties, sorted by name.
	 * @param properties
	 */
	public static ObjectProperties createUnmodifiable(Properties properties){
		if(properties == null) throw new IllegalArgumentException();
		return createUnmodifiable(properties.asList());
	}
	
	public static ObjectProperties wrap(Properties properties){
		// An ObjectProperties is returned as the same instance, not copied. Any other input is
		// snapshotted into a TreeMap, and null fails with a NullPointerException.
		if(properties instanceof ObjectProperties) return (ObjectProperties)properties;
		Map<String,PropertyTyped<?>> map = new TreeMap<>();
		for(PropertyTyped<?> v : properties){
			map.put(v.getName(),v);
		}
		
		return new ObjectProperties(map);
	}
	
	/**
	 * Use a threadsafe Map.
	 */
	private static Map<String,PropertyTyped<?>> createMap(){
		// These are sizing hints only: initial capacity 16, load factor 0.9 and concurrency level
		// 1. The map still rejects null keys and values.
		final float loadFactor=0.9f;
		final int initialCapacity=16;
		final int maxSegs=1;
		return new ConcurrentHashMap<>(initialCapacity,loadFactor,maxSegs);
	}
	
	@Override
	public PropertyTyped<?> getProperty(String name) {
		return properties.get(name);
	}
	
	@Override
	public List<PropertyTyped<?>> asList() {
		// Returns a snapshot, so callers may modify the list, and iterating it is unaffected by
		// later puts or removes.
		return new ArrayList<>(properties.values());
	}

	@Override
	public void putProperty(PropertyTyped<?> prop) {
		// Rejected up front because the map is keyed by name.
		if(prop == null || prop.getName() == null) throw new IllegalArgumentException();
		properties.put(prop.getName(), prop);
	}
	
	@Override
	public PropertyTyped<?> removeProperty(String name) {
		if(name==null) throw new IllegalArgumentException();
		return properties.remove(name);
	}

	public <T> PropertyTyped<T> getProperty(String name, Class<T> cls){
		PropertyTyped<?> p = getProperty(name);
		if(p==null) {
			return null;
		}
		// Exact class identity: a subtype or a primitive type is not matched. For example,
		// Integer.class does not match int.class and yields null.
		if(p.getType()==cls){
			return (PropertyTyped<T>)p;
		}
		
		return null;
	}

	@Override
	public <T> T getPropertyValue(String name,Class<T> cls) {
		PropertyTyped<T> p = getProperty(name, cls);
		// Null here means missing, type mismatch, or a stored null value, and these cases are
		// indistinguishable.
		if(p==null) return null;
		return p.getValue();
	}

	@Override
	public Iterator<PropertyTyped<?>> iterator() {
		return asList().iterator();
	}

	/**
	 * Creates a read-only property with the given value.
	 */
	public static <T> PropertyTyped<T> createReadOnlyProperty(Object owner ,String name,Class<T> cls, T initialValue){
		return new ObjectPropertyReadOnly<T>(owner, name, cls, initialValue);
	}

	public static <T> PropertyTyped<T> createReadOnlyProperty(String name,Class<T> cls, T initialValue){
		return new ObjectPropertyReadOnly<T>(null, name, cls, initialValue);
	}

}
