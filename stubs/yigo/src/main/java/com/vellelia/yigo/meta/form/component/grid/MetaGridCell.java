// Stand-in for the host platform: a cell of a grid row.
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaGridCell extends AbstractMetaObject {
    private String key;
    private String caption;
    private String tableKey;
    private String columnKey;
    private AbstractMetaObject properties;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTableKey() {
        return tableKey;
    }

    public void setTableKey(String tableKey) {
        this.tableKey = tableKey;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }

    public AbstractMetaObject getProperties() {
        return properties;
    }

    public void setProperties(AbstractMetaObject properties) {
        this.properties = properties;
    }
}
