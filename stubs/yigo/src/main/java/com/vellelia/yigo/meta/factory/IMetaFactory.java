// Stand-in for the host platform: the metadata of the loaded solutions.
package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.solution.MetaSolution;

public interface IMetaFactory {
    MetaForm getMetaForm(String formKey) throws Throwable;

    MetaFormList getMetaFormList() throws Throwable;

    MetaDataObject getDataObject(String key) throws Throwable;

    MetaCommonDef getCommondDef(String projectKey) throws Throwable;

    MetaEnhance getEnhance(String projectKey) throws Throwable;

    MetaEntry getMetaEntry(String projectKey) throws Throwable;

    MetaEntry getEntryList(String appKey) throws Throwable;

    MetaSolution getSolution() throws Throwable;

    MetaSetting getSetting() throws Throwable;

    MetaBPM getMetaBPM() throws Throwable;

    String getString(String locale, String project, String group, String key);
}
