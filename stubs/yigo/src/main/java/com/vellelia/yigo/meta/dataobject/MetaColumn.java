// Stand-in for the host platform: a column of a data object table.
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaColumn extends AbstractMetaObject {
    private String bindingDBColumnName;
    /** varchar, long, int, decimal, date, text */
    private String dataType = "varchar";
    private int length = 255;

    public String getBindingDBColumnName() {
        return bindingDBColumnName == null ? getKey() : bindingDBColumnName;
    }

    public void setBindingDBColumnName(String bindingDBColumnName) {
        this.bindingDBColumnName = bindingDBColumnName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
