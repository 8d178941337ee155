/*
 * Maps data-source ids to data sources in a concurrent map and keeps an optional cache source. A
 * lookup checks this pool's own map, then each merged pool recursively in the given order, then
 * the cache. A merged pool starts with an empty map of its own, and sources can still be added to
 * it.
 */
package std.datasource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import std.Optional;

// Data sources by id; a merged pool also consults the pools it was made of, in order.
public class DataSourcePool {
	private final Map<String, DataSource<?, ?>> mSources = new ConcurrentHashMap<>();
	private final DataSourcePool[] mPools;
	/**
	 * Volatile so that a cache set on one thread is seen by lookups on others without a lock.
	 */
	private volatile DataSource<?, ?> mCache;

	public DataSourcePool() {
		this(new DataSourcePool[0]);
	}

	private DataSourcePool(DataSourcePool[] pools) {
		mPools = pools;
	}

	public static DataSourcePool merge(DataSourcePool... pools) {
		// The array is cloned, so later changes to the caller's array don't alter the lookup
		// order; the pools themselves are shared, so sources added to them later are still found.
		return new DataSourcePool(pools.clone());
	}

	public DataSourcePool add(DataSource<?, ?> ds) {
		mSources.put(ds.getId(), ds);
		return this;
	}

	public void remove(String dataSourceId) {
		mSources.remove(dataSourceId);
	}

	public void setCache(DataSource<?, ?> cache) {
		mCache = cache;
	}

	public Optional<? extends DataSource<?, ?>> getCache() {
		if (mCache != null) {
			return Optional.of(mCache);
		}
		// Merged pools are searched depth-first in order, and the first pool with a cache, direct
		// or nested, wins.
		for (DataSourcePool p : mPools) {
			if (p.getCache().isPresent()) {
				return p.getCache();
			}
		}
		return Optional.empty();
	}

	public Optional<DataSource<?, ?>> getDataSource(String dataSourceId) {
		DataSource<?, ?> ds = mSources.get(dataSourceId);
		if (ds != null) {
			return Optional.of(ds);
		}
		for (DataSourcePool p : mPools) {
			Optional<DataSource<?, ?>> found = p.getDataSource(dataSourceId);
			if (found.isPresent()) {
				return found;
			}
		}
		// The cache comes last and matches only its own id: with cache "vfscache",
		// getDataSource("vfscache") finds it when no map holds that id.
		DataSource<?, ?> cache = mCache;
		return Optional.ofNullable(cache != null && cache.getId().equals(dataSourceId) ? cache : null);
	}
}
