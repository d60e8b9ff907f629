// Stand-in for the host platform: a control or panel in a form body, with its children; also the base of grid cells and
// list view columns.
package com.vellelia.yigo.meta.form.component;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaComponent extends AbstractMetaObject {
    private final int controlType;
    private String tableKey;
    private String columnKey;
    private AbstractMetaObject properties;
    private final List<MetaComponent> children = new ArrayList<>();

    public MetaComponent(int controlType) {
        this.controlType = controlType;
    }

    public int getControlType() {
        return controlType;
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

    public void addComponent(MetaComponent child) {
        children.add(child);
    }

    public int getComponentCount() {
        return children.size();
    }

    public MetaComponent getComponent(int i) {
        return children.get(i);
    }
}
