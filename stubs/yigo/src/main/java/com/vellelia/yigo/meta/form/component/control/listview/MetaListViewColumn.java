// Stand-in for the host platform: a column of a list view.
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaListViewColumn extends AbstractMetaObject {
    private String key;
    private String caption;
    private String tableKey;
    private String dataColumnKey;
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

    public String getDataColumnKey() {
        return dataColumnKey;
    }

    public void setDataColumnKey(String dataColumnKey) {
        this.dataColumnKey = dataColumnKey;
    }

    public AbstractMetaObject getProperties() {
        return properties;
    }

    public void setProperties(AbstractMetaObject properties) {
        this.properties = properties;
    }
}
