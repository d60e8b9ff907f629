/*
 * Default ICacheFactory that keeps a single CacheMap, creating an empty one on the first
 * getCacheMap call unless setCacheMap supplied one earlier; later calls return that same instance.
 */
package com.vellelia.oa.cache;

/**
 * 缓存工厂实现类
 */
public class CacheFactoryImpl implements ICacheFactory {
	
	private CacheMap cacheMap;
	/* (non-Javadoc)
	 * @see com.vellelia.oa.cache.ICacheFactory#getCacheMap()
	 */
	@Override
	public CacheMap getCacheMap() {
		if(cacheMap == null) {
			cacheMap = new CacheMap();
		}
		return cacheMap;
	}

	/* (non-Javadoc)
	 * @see com.vellelia.oa.cache.ICacheFactory#setCacheMap(com.vellelia.oa.cache.CacheMap)
	 */
	@Override
	public void setCacheMap(CacheMap cacheMap) {
		this.cacheMap = cacheMap;
	}

}
