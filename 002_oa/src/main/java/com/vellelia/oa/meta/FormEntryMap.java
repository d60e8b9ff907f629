/*
 * Maps each form key to the set of menu entry paths that open it, and keeps the reverse map from
 * path to form key. getEntry turns the metadata entry tree into JSON: either one app's whole list,
 * or the subtree reached by a path. toJson fills that JSON recursively with "children" arrays.
 * loadEntry then walks those children, recording both mappings and registering a MenuEntry in
 * CommonCacheUtil's MenuEntryMap for each form that CommonCacheUtil's FormMap can resolve.
 * putByPath records one path the same way without the JSON walk.
 */
package com.vellelia.oa.meta;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.util.CommonCacheUtil;
import com.vellelia.oa.util.CommonUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaEntrySetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 持有点位和表单的映射关系
 * 
 */
public class FormEntryMap extends LinkedHashMap<String, Set<String>> {

    private static final long serialVersionUID = 1L;

    /**
     * 点位菜单数据
     */
    public JSONObject entryData;

    /**
     * key: entry path <br>
     * value: form key
     */
    private LinkedHashMap<String, String> entryFormMap;

    /**
     * Forms found by putByPath or given to putByForm, keyed by form key; this is a separate map
     * from the FormMap returned by CommonCacheUtil.
     */
    private FormMap formMap;

    /**
     * The first call loads the default app's whole tree (null path, null app) and caches it in the
     * field; after setEntryData(null) the next call loads it again.
     */
    public JSONObject getEntryData(DefaultContext context) throws Throwable {
        if (this.entryData == null) {
            this.entryData = getEntry(context, null, null);
        }
        return entryData;
    }

    public void setEntryData(JSONObject entryData) {
        this.entryData = entryData;
    }

    /**
     * Created empty on first use, so callers never receive null.
     */
    public LinkedHashMap<String, String> getEntryFormMap() {
        if (this.entryFormMap == null) {
            this.entryFormMap = new LinkedHashMap<String, String>();
        }
        return entryFormMap;
    }

    public void setEntryFormMap(LinkedHashMap<String, String> entryFormMap) {
        this.entryFormMap = entryFormMap;
    }

    public FormMap getFormMap() {
        if (this.formMap == null) {
            this.formMap = new FormMap();
        }
        return formMap;
    }

    public void setFormMap(FormMap formMap) {
        this.formMap = formMap;
    }

    /**
     * 按照 entry path 添加点位 key值与 form key 的映射关系
     * 
     * @param path
     * @param formKey
     * @return 表单key对应的entry set
     * @throws Throwable
     */
    public Set<String> putByPath(DefaultContext context, String path, String formKey) throws Throwable {
        // entry path 和 form key 的映射
        LinkedHashMap<String, String> entryFormMap = getEntryFormMap();
        entryFormMap.put(path, formKey);
        // 加载表单 form
        FormMap formMap = CommonCacheUtil.getFormMap();
        // getByKey loads and caches the form from metadata; when it returns null only the path
        // mappings are recorded and no MenuEntry is made.
        Form form = formMap.getByKey(context, formKey);
        if (form != null) {
            FormMap map = getFormMap();
            map.put(formKey, form);

            MenuEntryMap menuEntryMap = CommonCacheUtil.getMenuEntryMap();
            MenuEntry menuEntry = new MenuEntry();
            menuEntry.setPath(path);
            menuEntry.setKey(formKey);
            // No caption is at hand here, so the form key doubles as the display name, unlike
            // putByEntryJson, which takes "name" from the entry JSON.
            menuEntry.setName(formKey);
            menuEntry.setForm(form);
            menuEntryMap.put(path, menuEntry);
        }

        // 表单 key 对应的点位列表
        Set<String> set = super.get(formKey);
        if (set == null) {
            set = new HashSet<String>();
            super.put(formKey, set);
        }
        set.add(path);
        return set;
    }

    /**
     * Replaces the form's whole path set with the given set, stored as passed, and returns the
     * previous set or null; an empty set makes hasFormEntry true for any path.
     */
    public Set<String> putByForm(Form form, Set<String> entrySet) {
        String key = form.getKey();
        FormMap formMap = getFormMap();
        formMap.put(key, form);

        return super.put(key, entrySet);
    }

    /**
     * <li>加载菜单数据，构建表单和菜单点位的映射关系。
     * 
     * @param context
     * @throws Throwable
     */
    public void loadEntry(DefaultContext context) throws Throwable {
        JSONObject entryData = getEntryData(context);
        // getEntry wraps the tree as {"entry": ..., "caption": ...}, so the tree root holding
        // "children" sits under "entry".
        entryData = entryData.getJSONObject("entry");
        loadEntry(context, entryData);
    }

    /**
     * 递归获取点位子节点
     * 
     * @param context
     * @param entryData
     * @throws Throwable
     */
    public void loadEntry(DefaultContext context, JSONObject entryData) throws Throwable {
        // Null or empty nodes and nodes without children end the recursion.
        if (entryData == null || entryData.size() == 0) {
            return;
        }
        JSONArray entryArray = entryData.getJSONArray("children");
        if (entryArray == null || entryArray.size() == 0) {
            return;
        }
        FormMap formMap = CommonCacheUtil.getFormMap();
        MenuEntryMap menuEntryMap = CommonCacheUtil.getMenuEntryMap();
        // entry path 和 form key 的映射
        LinkedHashMap<String, String> entryFormMap = getEntryFormMap();
        for (int i = 0; i < entryArray.size(); i++) {
            JSONObject childJson = entryArray.getJSONObject(i);
            // getInteger returns an Integer, so a child without "objectType" throws
            // NullPointerException on unboxing.
            int compositeType = childJson.getInteger("objectType");
            // 1 表示点位目录，递归加载其子节点
            if (compositeType == 1) {
                loadEntry(context, childJson);
            } else {
                String formKey = childJson.getString("formKey");
                // Items with no form key are left out of both mappings.
                if (StringUtil.isBlankOrNull(formKey)) {
                    continue;
                }
                // The key may be replaced by CommonUtil based on the entry JSON, and only the
                // resulting key is stored below.
                formKey = CommonUtil.getFormKeyByDictEntry(childJson, formKey);

                Set<String> set = super.get(formKey);
                if (set == null) {
                    set = new HashSet<String>();
                    super.put(formKey, set);
                }
                // The path is the one toJson built, for example "OA/Doc/List".
                String path = childJson.getString("path");
                set.add(path);
                entryFormMap.put(path, formKey);

                // The mappings above are kept even when the form can't be resolved; only the
                // MenuEntry depends on it.
                Form form = formMap.getByKey(context, formKey);
                if (form != null) {
                    menuEntryMap.putByEntryJson(childJson, form);
                }
            }
        }
    }

    /**
     * False when the form key is absent; an empty path set counts as reachable from every path;
     * otherwise the path must match exactly. For example "A" mapped to {} gives true for "x",
     * while "A" mapped to {"OA/Doc"} gives true only for "OA/Doc".
     */
    public boolean hasFormEntry(String formKey, String entryPath) {
        Set<String> entrySet = super.get(formKey);
        boolean has = false;
        if (entrySet != null) {
            if (entrySet.size() == 0) {
                has = true;
            } else {
                has = entrySet.contains(entryPath);
            }
        }
        return has;
    }

    /**
     * 获取点位菜单数据
     *
     * @param context
     * @param entryPath
     * @param appKey
     * @return
     * @throws Throwable
     */
    public static JSONObject getEntry(DefaultContext context, String entryPath, String appKey) throws Throwable {
        MidVE ve = context.getVE();
        MetaEntry metaEntry = null;
        IMetaFactory metaFactory = ve.getMetaFactory();
        // A null path is treated as empty, which selects the app's entry list instead of a
        // subtree.
        entryPath = entryPath == null ? "" : entryPath;
        if (!entryPath.isEmpty()) {
            // For "OA/Dir/Item", "OA" is looked up as a root entry, then each later segment is
            // followed only while it names a directory child. "Item" is not a directory, so the
            // walk stops at "Dir" and entryPath becomes "OA/Dir".
            String[] entryArray = entryPath.split("/");
            String key = entryArray[0];
            metaEntry = metaFactory.getMetaEntry(key);
            // entryPath is rebuilt as the path of the directory reached, which prefixes its children.
            entryPath = key;
            for (int i = 1; i < entryArray.length; i++) {
                key = entryArray[i];
                AbstractCompositeObject compositeObject = metaEntry.findChild(key);
                if (compositeObject == null) {
                    break;
                }
                if (compositeObject.getCompositeType() != 1) {
                    break;
                }
                metaEntry = (MetaEntry) compositeObject;
                entryPath = entryPath + "/" + key;
            }
        } else {
            // Without a path, the given appKey is used, or else the solution's default app, which
            // stays null when the solution declares no apps.
            String defaultApp = null;
            if (metaFactory.getSolution().getApps() != null) {
                defaultApp = metaFactory.getSolution().getApps().getDefaultApp();
            }
            metaEntry = metaFactory.getEntryList(appKey == null ? defaultApp : appKey);
        }
        // Style 2 is used when the settings have no entry section.
        int style = 2;
        MetaSetting metaSetting = metaFactory.getSetting();
        MetaEntrySetting metaEntrySetting = metaSetting.getEntry();
        if (metaEntrySetting != null) {
            style = metaEntrySetting.getStyle();
        }
        JSONObject entryData = new JSONObject();
        JSONObject entryJson;
        // When entryPath is empty, each top-level child's path starts with its own project instead
        // of a parent path.
        toJson(context.getVE(), metaEntry, entryData, entryPath);

        entryData.put("style", style);
        entryJson = new JSONObject();
        entryJson.put("entry", entryData);
        String caption = MetaUtil.getString(metaFactory, ve.getEnv().getLocale(), null, "Solution",
                metaFactory.getSolution().getKey(), metaFactory.getSolution().getCaption());
        entryJson.put("caption", caption);
        return entryJson;
    }

    /**
     * Writes "children" into entryData only when metaEntry is non-null; a null entry leaves no
     * "children", which loadEntry treats as a leaf.
     */
    public static void toJson(VE ve, MetaEntry metaEntry, JSONObject entryData, String entryPath) throws Throwable {
        if (metaEntry != null) {
            JSONArray entryArray = new JSONArray();

            // The solution key is written as "appKey" on every item, whatever project the item
            // belongs to.
            String appKey = ve.getMetaFactory().getSolution().getKey();

            for (int i = 0; i < metaEntry.size(); i++) {
                AbstractCompositeObject compositeObject = metaEntry.get(i);
                int compositeType = compositeObject.getCompositeType();

                JSONObject childJson = new JSONObject();
                if (compositeType == 1) {
                    MetaEntry childEntry = (MetaEntry) compositeObject;
                    String childPath;
                    // At the root, project "OA" and key "Doc" give "OA/Doc"; under "OA/Doc", key
                    // "List" gives "OA/Doc/List".
                    if (entryPath.isEmpty()) {
                        childPath = childEntry.getProject() + "/" + childEntry.getKey();
                    } else {
                        childPath = entryPath + "/" + childEntry.getKey();
                    }
                    childJson.put("key", childEntry.getKey());
                    // The text is looked up under "Entry" with the path's slashes turned to
                    // underscores, for example "OA_Doc_List", and the entry caption is passed as
                    // the last argument.
                    String name = MetaUtil.getString(ve.getMetaFactory(), ve.getEnv().getLocale(), childEntry.getProject(),
                            "Entry", childPath.replace('/', '_'), childEntry.getCaption());
                    childJson.put("name", name);
                    childJson.put("objectType", compositeType);
                    childJson.put("icon", childEntry.getIcon());
                    childJson.put("open", childEntry.isOpen());
                    childJson.put("visible", childEntry.getVisible());
                    childJson.put("path", childPath);
                    // A missing onClick is written as an empty string rather than null, and action
                    // is handled the same way for items.
                    childJson.put("onClick", childEntry.getOnClick() == null ? "" : childEntry.getOnClick().getContent());
                    childJson.put("project", childEntry.getProject());
                    childJson.put("style", childEntry.getStyle());

                    // The recursion fills the child's own "children" before the child is added to
                    // this level.
                    toJson(ve, childEntry, childJson, childPath);
                    entryArray.add(childJson);
                } else {
                    // Any composite type other than 1 is cast to MetaEntryItem.
                    MetaEntryItem metaEntryItem = (MetaEntryItem) compositeObject;
                    String childPath;
                    if (entryPath.isEmpty()) {
                        childPath = metaEntryItem.getProject() + "/" + metaEntryItem.getKey();
                    } else {
                        childPath = entryPath + "/" + metaEntryItem.getKey();
                    }
                    childJson.put("key", metaEntryItem.getKey());
                    String name = MetaUtil.getString(ve.getMetaFactory(), ve.getEnv().getLocale(), metaEntryItem.getProject(),
                            "Entry", childPath.replace('/', '_'), metaEntryItem.getCaption());
                    childJson.put("name", name);
                    childJson.put("objectType", compositeType);
                    childJson.put("icon", metaEntryItem.getIcon());
                    // "formKey" is the field loadEntry reads to build the form-to-path mapping.
                    childJson.put("formKey", metaEntryItem.getFormKey());
                    childJson.put("action", metaEntryItem.getAction() == null ? "" : metaEntryItem.getAction().getContent());
                    childJson.put("enable", metaEntryItem.getEnable());
                    childJson.put("shortKeys", metaEntryItem.getShortKeys());
                    childJson.put("type", metaEntryItem.getType());
                    childJson.put("visible", metaEntryItem.getVisible());
                    childJson.put("parameters", metaEntryItem.getParameters());
                    childJson.put("single", metaEntryItem.isSingle());
                    childJson.put("target", metaEntryItem.getTarget());
                    childJson.put("path", childPath);

                    childJson.put("appKey", appKey);
                    childJson.put("onClick", metaEntryItem.getOnClick() == null ? "" : metaEntryItem.getOnClick().getContent());

                    entryArray.add(childJson);
                }
            }

            entryData.put("children", entryArray);
        }
    }
}
