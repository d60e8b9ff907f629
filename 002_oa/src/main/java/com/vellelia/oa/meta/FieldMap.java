/*
 * Field map that also keeps a second FieldMap holding only fields with a dictionary item key.
 * putField always stores the field here under the given key, and also stores it in the item map
 * under the field's own key when its item key is non-blank.
 */
package com.vellelia.oa.meta;

import com.vellelia.oa.base.MetaMap;
import com.vellelia.yes.common.util.StringUtil;

/**
 * 域集合
 */
public class FieldMap extends MetaMap<String, Field> {
	private static final long serialVersionUID = 1L;

	private FieldMap itemFieldMap;

	public FieldMap getItemFieldMap() {
		if (itemFieldMap == null) {
			itemFieldMap = new FieldMap();
		}
		return itemFieldMap;
	}

	public void setItemFieldMap(FieldMap itemFieldMap) {
		this.itemFieldMap = itemFieldMap;
	}

	public Field putField(String key, Field field) {
		if (!StringUtil.isBlankOrNull(field.getItemKey())) {
			FieldMap itemFieldMap = getItemFieldMap();
			itemFieldMap.put(field.getKey(), field);
		}
		return super.put(key, field);
	}
}
