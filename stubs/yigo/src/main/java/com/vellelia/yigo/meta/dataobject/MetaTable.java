// Stand-in for the host platform: a table of a data object: head (mode 0) or detail (mode 1), its columns and query statement.
package com.vellelia.yigo.meta.dataobject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;

public class MetaTable extends AbstractMetaObject {
    public static final int HEAD = 0;
    public static final int DETAIL = 1;

    private String bindingDBTableName;
    private int tableMode = HEAD;
    private String statement;
    private int pageSize = -1;
    private final Map<String, MetaColumn> columns = new LinkedHashMap<>();

    public String getBindingDBTableName() {
        return bindingDBTableName == null ? getKey() : bindingDBTableName;
    }

    public void setBindingDBTableName(String bindingDBTableName) {
        this.bindingDBTableName = bindingDBTableName;
    }

    public int getTableMode() {
        return tableMode;
    }

    public void setTableMode(int tableMode) {
        this.tableMode = tableMode;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void add(MetaColumn column) {
        columns.put(column.getKey().toUpperCase(Locale.ROOT), column);
    }

    public MetaColumn get(String columnKey) {
        return columnKey == null ? null : columns.get(columnKey.toUpperCase(Locale.ROOT));
    }

    public Collection<MetaColumn> getColumns() {
        return columns.values();
    }

    /** Localized columns are declared in the data object itself, so nothing is added here. */
    public void initI18nColumn(IMetaFactory metaFactory) {
    }
}
