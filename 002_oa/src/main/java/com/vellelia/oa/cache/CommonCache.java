/*
 * Holder for the platform-wide form entry, menu entry and form maps. Each getter creates an empty
 * map on first use and then returns that same instance, so callers can fill it in place. Each
 * setter replaces the map, and setting null makes the next get create a fresh empty one.
 */
package com.vellelia.oa.cache;

import com.vellelia.oa.meta.FormEntryMap;
import com.vellelia.oa.meta.FormMap;
import com.vellelia.oa.meta.MenuEntryMap;

/**
 * 平台公通缓存类
 */
public class CommonCache {
	private FormEntryMap formEntryMap;
	private MenuEntryMap menuEntryMap;
	private FormMap formMap;
	
	/**
	 * 获取表单导航 
	 * @return FormEntryMap
	 */
	public FormEntryMap getFormEntryMap() {
		if(formEntryMap == null) {
			this.formEntryMap = new FormEntryMap();
		}
		return formEntryMap;
	}
	
	/**
	 * 设置表单导航
	 */
	public void setFormEntryMap(FormEntryMap formEntryMap) {
		this.formEntryMap = formEntryMap;
	}
	
	/**
	 * 获取菜单项
	 * @return MenuEntryMap
	 */
	public MenuEntryMap getMenuEntryMap() {
		if(menuEntryMap == null) {
			this.menuEntryMap = new MenuEntryMap();
		}
		return menuEntryMap;
	}
	
	/**
	 * 设置菜单项
	 */
	public void setMenuEntryMap(MenuEntryMap menuEntryMap) {
		this.menuEntryMap = menuEntryMap;
	}
	
	/**
	 * 获取表单
	 * @return FormMap
	 */
	public FormMap getFormMap() {
		if (formMap == null) {
			this.formMap = new FormMap();
		}
		return formMap;
	}
	
	/**
	 * 设置表单
	 */
	public void setFormMap(FormMap formMap) {
		this.formMap = formMap;
	}
}
