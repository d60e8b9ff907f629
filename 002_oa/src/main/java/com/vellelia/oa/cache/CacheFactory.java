/*
 * Holds one shared CacheFactory, created on first getInstance call, which in turn creates its
 * ICacheFactory on first use, defaulting to CacheFactoryImpl; either can be replaced through the
 * setters.
 */
package com.vellelia.oa.cache;

/**
 * 缓存工厂类
 */
public class CacheFactory {
	
	private static CacheFactory INSTANCE = null;
	private ICacheFactory factory;
	public static CacheFactory getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new CacheFactory();
		}
		return INSTANCE;
	}
	public static void setInstance(CacheFactory authorityCacheFactory) {
		INSTANCE = authorityCacheFactory;
	}
	
	public ICacheFactory getFactory() {
		if(factory == null) {
			factory = new CacheFactoryImpl();
		}
		return factory;
	}
	public void setFactory(ICacheFactory factory) {
		this.factory = factory;
	}
}
