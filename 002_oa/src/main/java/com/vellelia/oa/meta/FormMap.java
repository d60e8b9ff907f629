/*
 * Caches light Form records (key and caption) by form key, loading them from metadata on demand in
 * getByKey. It also builds, once, a nested map of forms that no menu entry reaches. That map takes
 * each form in the metadata form list whose key is absent from CommonCacheUtil's FormEntryMap and
 * which already has a Form in CommonCacheUtil's FormMap. The nested map is created on first
 * request and reused after that.
 */
package com.vellelia.oa.meta;

import com.vellelia.oa.base.MetaMap;
import com.vellelia.oa.util.CommonCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormMap extends MetaMap<String, Form> {
    private static final Logger logger = LoggerFactory.getLogger(FormMap.class);

    private static final long serialVersionUID = 1L;

    private FormMap commonFormMap;

    /**
     * On a cache miss the form is read from metadata; any Throwable is logged at info level and
     * treated as not found. A null result isn't cached, so the lookup is retried on every call.
     */
    public Form getByKey(DefaultContext context, String key) throws Throwable {
        Form form = super.get(key);
        if (form == null) {
            MetaForm metaForm = null;
            try {
                metaForm = context.getVE().getMetaFactory().getMetaForm(key);
            } catch (Throwable t) {
                logger.info(t.getMessage());
            }
            if (metaForm != null) {
                form = putByMetaForm(metaForm);
            }
        }
        return form;
    }

    /**
     * Puts a new Form under the metadata key, replacing any earlier entry with that key.
     */
    public Form putByMetaForm(MetaForm metaForm) {
        Form form = new Form();
        String key = metaForm.getKey();
        form.setKey(metaForm.getKey());
        form.setName(metaForm.getCaption());
        super.put(key, form);
        return form;
    }

    /**
     * Returns an empty map if the map was never built, and once it exists
     * getCommonFormMap(context) won't fill it.
     */
    public FormMap getCommonFormMap() {
        if (this.commonFormMap == null) {
            this.commonFormMap = new FormMap();
        }
        return this.commonFormMap;
    }

    /**
     * 点位菜单无法触达的表单
     * 
     * @param context
     * @return
     * @throws Throwable
     */
    public FormMap getCommonFormMap(DefaultContext context) throws Throwable {
        if (this.commonFormMap == null) {
            this.commonFormMap = new FormMap();

            MetaFormList metaFormList = context.getVE().getMetaFactory().getMetaFormList();
            FormMap formMap = CommonCacheUtil.getFormMap();
            FormEntryMap formEntryMap = CommonCacheUtil.getFormEntryMap();
            for (MetaFormProfile metaFormProfile : metaFormList) {
                MetaForm metaForm = metaFormProfile.getForm();
                if (metaForm != null) {
                    String formKey = metaForm.getKey();
                    if (StringUtil.isBlankOrNull(formKey)) {
                        continue;
                    }
                    // A form with any entry mapping is skipped, even one whose path set is empty.
                    if (formEntryMap.containsKey(formKey)) {
                        continue;
                    }
                    // This uses a plain get, not getByKey, so forms not yet loaded into the cache
                    // are left out; the result depends on what was loaded earlier.
                    Form form = formMap.get(formKey);
                    if (form != null) {
                        this.commonFormMap.put(formKey, form);
                    }
                }
            }
        }
        return this.commonFormMap;
    }

    public void setCommonFormMap(FormMap commonFormMap) {
        this.commonFormMap = commonFormMap;
    }

}
