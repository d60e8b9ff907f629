package com.vellelia.oa.util;

import com.vellelia.oa.cache.CacheFactory;
import com.vellelia.oa.cache.CacheMap;
import com.vellelia.oa.cache.CommonCache;
import com.vellelia.oa.cache.PortalCache;
import com.vellelia.oa.meta.FieldMap;
import com.vellelia.oa.meta.Form;
import com.vellelia.oa.meta.FormEntryMap;
import com.vellelia.oa.meta.FormMap;
import com.vellelia.oa.meta.MenuEntryMap;
import com.vellelia.oa.meta.PortalMetaFormMap;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Set;

/**
 * Static accessors over the cache map that CacheFactory supplies. Each call fetches the map again,
 * so no cache reference is kept in this class between calls.
 */
public class CommonCacheUtil {
    /**
     * 获取CacheMap
     * 
     * @return
     */
    public static CacheMap getCacheMap() {
        return CacheFactory.getInstance().getFactory().getCacheMap();
    }

    /**
     * 获取自定义Cache
     * 
     * @param clazz
     * @return
     * @throws Throwable
     */
    public static <T> T getCache(Class<?> clazz) throws Throwable {
        CacheMap cacheMap = CommonCacheUtil.getCacheMap();
        // T is unchecked: the caller's target type decides it. A mismatch shows up only
        // as a ClassCastException where the caller assigns the result.
        return cacheMap.getCache(clazz);
    }

    /**
     * 获取通用Cache
     * 
     * @return
     * @throws Throwable
     */
    public static CommonCache getCommonCache() throws Throwable {
        return getCache(CommonCache.class);
    }

    /**
     * 获取Portal专用Cache
     * 
     * @return
     * @throws Throwable
     */
    public static PortalCache getPortalCache() throws Throwable {
        return getCache(PortalCache.class);
    }

    /**
     * 获取Portal专用MetaFormMap
     * 
     * @return
     * @throws Throwable
     */
    public static PortalMetaFormMap getPortalMetaFormMap() throws Throwable {
        PortalCache portalCache = CommonCacheUtil.getPortalCache();
        return portalCache.getPortalMetaFormMap();
    }

    /**
     * 清缓存Portal专用MetaFormMap
     * 
     * @return
     * @throws Throwable
     */
    public static PortalMetaFormMap removePortalMetaFormMap() throws Throwable {
        PortalCache portalCache = CommonCacheUtil.getPortalCache();
        PortalMetaFormMap map = portalCache.getPortalMetaFormMap();
        // The map is detached by setting the field to null. The previous map is still returned, so
        // the caller can go on reading it.
        portalCache.setPortalMetaFormMap(null);
        return map;
    }

    /**
     * 清缓存Portal专用Cache
     * 
     * @return
     * @throws Throwable
     */
    public static PortalCache removePortalCache() throws Throwable {
        CacheMap cacheMap = CommonCacheUtil.getCacheMap();
        // Removal happens before the lookup, so the result is whatever getCache yields once the
        // old PortalCache entry is gone.
        cacheMap.removeCache(PortalCache.class);
        return CommonCacheUtil.getPortalCache();
    }

    /**
     * 获取通用FormEntryMap
     * 
     * @return
     * @throws Throwable
     */
    public static FormEntryMap getFormEntryMap() throws Throwable {
        return CommonCacheUtil.getCommonCache().getFormEntryMap();
    }

    /**
     * 清缓存通用FormEntryMap
     * 
     * @return
     * @throws Throwable
     */
    public static FormEntryMap removeFormEntryMap() throws Throwable {
        CommonCache commonCache = CommonCacheUtil.getCommonCache();
        FormEntryMap formEntryMap = commonCache.getFormEntryMap();
        commonCache.setFormEntryMap(null);
        return formEntryMap;
    }

    /**
     * 根据Form获取其下所有的Entry路径
     * 
     * @param formKey
     * @return
     * @throws Throwable
     */
    public static Set<String> getEntrySetByFormKey(DefaultContext context, String formKey) throws Throwable {
        // context is not used here. The result is exactly what FormEntryMap holds for formKey.
        return CommonCacheUtil.getFormEntryMap().get(formKey);
    }

    /**
     * 获取通用MenuEntryMap
     * 
     * @return
     * @throws Throwable
     */
    public static MenuEntryMap getMenuEntryMap() throws Throwable {
        return CommonCacheUtil.getCommonCache().getMenuEntryMap();
    }

    /**
     * 获取通用FormMap
     * 
     * @return
     * @throws Throwable
     */
    public static FormMap getFormMap() throws Throwable {
        return CommonCacheUtil.getCommonCache().getFormMap();
    }

    /**
     * 判断是否存在该属性字段
     * 
     * @param context
     * @param formKey
     * @param fieldKey
     * @return
     * @throws Throwable
     */
    public static Boolean checkItemKey(DefaultContext context, String formKey, String fieldKey) throws Throwable {
        Form form = CommonCacheUtil.getFormMap().getByKey(context, formKey);
        // Only the item field map is consulted, so a key that exists only among other fields of
        // the form gives false.
        FieldMap itemFieldMap = form.getFieldMap(context).getItemFieldMap();
        return itemFieldMap.containsKey(fieldKey);
    }

    /**
     * 根据EntryPathKey获取Portal表单MetaForm
     * 
     * @param context
     * @param entryPathKey
     * @return
     * @throws Throwable
     */
    public static MetaForm getPortalMetaFormByEntry(DefaultContext context, String entryPathKey) throws Throwable {
        PortalMetaFormMap portalMetaFormMap = CommonCacheUtil.getPortalMetaFormMap();
        // context is not used here. The lookup goes only by entryPathKey.
        return portalMetaFormMap.get(entryPathKey);
    }

}
