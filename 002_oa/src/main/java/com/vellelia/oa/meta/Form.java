/*
 * Describes one form by key and lazily builds two views of it: the menu entries linked to it and
 * the fields of its UI components. Both are kept on the instance after the first successful build,
 * and the setters replace them or clear them with null. Menu entries are read from the common menu
 * entry map, and paths not found there are skipped.
 */
package com.vellelia.oa.meta;

import com.vellelia.oa.base.Meta;
import com.vellelia.oa.util.CommonCacheUtil;
import com.vellelia.oa.util.MetaUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 可用于表单元数据中描述一个表单的对象
 */
public class Form extends Meta {

	private MenuEntryMap menuEntryMap;
	private FieldMap fieldMap;

	/**
	 * This getter does no lookup. If it runs before the context variant, it caches an empty map,
	 * and a later getMenuEntryMap(context) call then returns that empty map instead of filling it.
	 */
	public MenuEntryMap getMenuEntryMap() {
		if (menuEntryMap == null) {
			menuEntryMap = new MenuEntryMap();
		}
		return menuEntryMap;
	}

	public MenuEntryMap getMenuEntryMap(DefaultContext context) throws Throwable {
		if (menuEntryMap == null) {
			Set<String> entrySet = CommonCacheUtil.getEntrySetByFormKey(context, getKey());
			// When the form has no entry set, the field stays null, so null is returned and the
			// lookup is repeated on the next call.
			if (entrySet != null) {
				menuEntryMap = new MenuEntryMap();
				MenuEntryMap entryMap = CommonCacheUtil.getMenuEntryMap();
				for (String path : entrySet) {
					MenuEntry menuEntry = entryMap.get(path);
					if (menuEntry != null) {
						menuEntryMap.put(menuEntry.getPath(), menuEntry);
					}
				}
			}
		}
		return menuEntryMap;
	}

	public void setMenuEntryMap(MenuEntryMap menuEntryMap) {
		this.menuEntryMap = menuEntryMap;
	}

	public FieldMap getFieldMap(DefaultContext context) throws Throwable {
		// Built once from every UI component of the form metadata, skipping blank keys; later
		// calls return it regardless of context. It is kept only once complete, so a failed build
		// is tried again.
		if (fieldMap == null) {
			FieldMap fieldMap = new FieldMap();
			MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(getKey());
			HashMap<String, AbstractMetaObject> abstractMetaObjectMap = MetaUtil.getAllUiComponents(metaForm);
			for (Map.Entry<String, AbstractMetaObject> e : abstractMetaObjectMap.entrySet()) {
				String key = e.getKey();
				if (StringUtil.isBlankOrNull(key)) {
					continue;
				}
				AbstractMetaObject abstractMetaObject = e.getValue();
				Field field = new Field(context, metaForm, abstractMetaObject);
				fieldMap.putField(key, field);
			}
			this.fieldMap = fieldMap;
		}
		return fieldMap;
	}

	public void setFieldMap(FieldMap fieldMap) {
		this.fieldMap = fieldMap;
	}

}
