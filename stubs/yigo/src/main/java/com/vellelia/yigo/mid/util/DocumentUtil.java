// Stand-in for the host platform: loads a form's document.
package com.vellelia.yigo.mid.util;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.document.Document;

public class DocumentUtil {
    public static Document loadDocument(String formKey, Long oid, DefaultContext context) throws Throwable {
        MetaDataObject metaDataObject = context.getVE().getMetaFactory().getMetaForm(formKey).getDataSource().getDataObject();
        return new LoadData(metaDataObject, oid).load(context, null);
    }
}
