/*
 * Contract for an object that owns and exposes one replaceable CacheMap.
 */
package com.vellelia.oa.cache;

/**
 * 缓存工厂接口类
 */
public interface ICacheFactory {
	
	CacheMap getCacheMap();
	
	void setCacheMap(CacheMap cacheMap);
}
