// Stand-in for the host platform: the database shape of one data object table.
package com.vellelia.yigo.meta.schema;

import com.vellelia.yigo.meta.dataobject.MetaTable;

public class MetaSchemaTable {
    private final MetaTable table;

    public MetaSchemaTable(MetaTable table) {
        this.table = table;
    }

    public MetaTable getTable() {
        return table;
    }
}
