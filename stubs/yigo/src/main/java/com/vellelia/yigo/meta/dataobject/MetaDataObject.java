// Stand-in for the host platform: a data object: its tables, the first head table being the main one.
package com.vellelia.yigo.meta.dataobject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.vellelia.yigo.meta.schema.MetaSchemaTable;

public class MetaDataObject {
    private String key;
    private final Map<String, MetaTable> tables = new LinkedHashMap<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void add(MetaTable table) {
        tables.put(table.getKey(), table);
    }

    public MetaTable getTable(String tableKey) {
        return tables.get(tableKey);
    }

    public Collection<MetaTable> getTableCollection() {
        return tables.values();
    }

    public MetaTable getMainTable() {
        for (MetaTable table : tables.values()) {
            if (table.getTableMode() == MetaTable.HEAD) {
                return table;
            }
        }
        return null;
    }

    public String getMainTableKey() {
        MetaTable main = getMainTable();
        return main == null ? null : main.getKey();
    }

    public ArrayList<MetaSchemaTable> getSchemeTableList() {
        ArrayList<MetaSchemaTable> list = new ArrayList<>();
        for (MetaTable table : tables.values()) {
            if (table.getStatement() == null) {
                list.add(new MetaSchemaTable(table));
            }
        }
        return list;
    }

    /** Dictionary tables are declared as ordinary tables here, so this list is empty. */
    public ArrayList<MetaSchemaTable> getDictSchemeTableList() {
        return new ArrayList<>();
    }
}
