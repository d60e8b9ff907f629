/*
 * Holds menu entries keyed by entry path; putByEntryJson builds one from a JSON node made by
 * FormEntryMap.toJson, copying path, key and name and attaching the resolved form.
 */
package com.vellelia.oa.meta;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.base.MetaMap;

public class MenuEntryMap extends MetaMap<String, MenuEntry> {
    private static final long serialVersionUID = 1L;

    public MenuEntry putByEntryJson(JSONObject entryJson, Form form) {
        MenuEntry menuEntry = new MenuEntry();
        String path = entryJson.getString("path");
        menuEntry.setPath(path);
        String key = entryJson.getString("key");
        menuEntry.setKey(key);
        String name = entryJson.getString("name");
        menuEntry.setName(name);
        menuEntry.setForm(form);
        
        // A later entry with the same path replaces the earlier one.
        super.put(path, menuEntry);

        return menuEntry;
    }

}
