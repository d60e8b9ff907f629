/*
 * Wraps one toolbar operation of a form as a Meta, taking the operation's key as key and its
 * caption as name; the constructor fills it at once.
 */
package com.vellelia.oa.meta;

import com.vellelia.oa.base.Meta;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * 工具栏操作
 * 
 */
public class Opt extends Meta {

    public Opt(MetaForm metaForm, MetaOperation metaOperation) {
        loadMeta(metaForm, metaOperation);
    }

    public void loadMeta(MetaForm metaForm, MetaOperation metaOperation) {
        // 操作key
        setKey(metaOperation.getKey());
        // 操作name
        setName(metaOperation.getCaption());
    }

}
