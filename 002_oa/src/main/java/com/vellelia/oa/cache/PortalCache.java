/*
 * Holds the portal form map, creating an empty PortalMetaFormMap on first access so the getter
 * never returns null; setting null causes a fresh map on the next get.
 */
package com.vellelia.oa.cache;

import com.vellelia.oa.meta.PortalMetaFormMap;

/**
 * 门户公通缓存类
 */
public class PortalCache {
	private PortalMetaFormMap portalMetaFormMap;
	
	/**
	 * 获取门户表单
	 * @return PortalMetaFormMap
	 */
	public PortalMetaFormMap getPortalMetaFormMap() {
		if (portalMetaFormMap == null) {
			portalMetaFormMap = new PortalMetaFormMap();
		}
		return portalMetaFormMap;
	}

	/**
	 * 设置门户表单
	 * @param portalMetaFormMap
	 */
	public void setPortalMetaFormMap(PortalMetaFormMap portalMetaFormMap) {
		this.portalMetaFormMap = portalMetaFormMap;
	}
}
