/*
 * Map of cached objects keyed by fully qualified class name, so each class has at most one entry.
 */
package com.vellelia.oa.cache;

import java.util.LinkedHashMap;

/**
 * 缓存对象集合类
 */
public class CacheMap extends LinkedHashMap<String, Object>{
	
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	public <T> T getCache(Class<?> cla) throws Throwable {
		String key = cla.getName();
		T value = (T) super.get(key);
		if(value == null) {
			value = (T) cla.newInstance();
			super.put(key, value);
		}
		return value;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T putCache(Class<?> cla, Object cache) {
		String key = cla.getName();
		return (T) super.put(key, cache);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T removeCache(Class<?> cla) {
		String key = cla.getName();
		return (T) super.remove(key);
	}
}
