// Stand-in for the host platform: the data object a form is bound to.
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;

public class MetaDataSource {
    private MetaDataObject dataObject;

    public MetaDataObject getDataObject() {
        return dataObject;
    }

    public void setDataObject(MetaDataObject dataObject) {
        this.dataObject = dataObject;
    }
}
