// Stand-in for the host platform: creates a data object's missing table and adds its missing columns.
package com.vellelia.yes.mid.schemamgr;

import java.util.Locale;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

public class SchemaProcess {
    public void tableRebuild(IDBManager dbManager, MetaSchemaTable schemaTable) throws Throwable {
        MetaTable table = schemaTable.getTable();
        String name = table.getBindingDBTableName();
        DataTable existing = null;
        try {
            existing = dbManager.execPrepareQuery("select * from " + name + " where 1=0");
        } catch (java.sql.SQLException e) {
            // the table is missing
        }
        if (existing == null) {
            StringBuilder sql = new StringBuilder("create table " + name + " (");
            boolean first = true;
            for (MetaColumn column : table.getColumns()) {
                sql.append(first ? "" : ", ").append(column.getBindingDBColumnName()).append(' ').append(sqlType(column));
                if ("OID".equalsIgnoreCase(column.getKey())) {
                    sql.append(" not null primary key");
                }
                first = false;
            }
            dbManager.execPrepareUpdate(sql.append(")").toString());
            return;
        }
        for (MetaColumn column : table.getColumns()) {
            if (!existing.getMetaData().constains(column.getBindingDBColumnName())) {
                dbManager.execPrepareUpdate("alter table " + name + " add " + column.getBindingDBColumnName() + " " + sqlType(column));
            }
        }
    }

    private static String sqlType(MetaColumn column) {
        switch (column.getDataType().toLowerCase(Locale.ROOT)) {
        case "long":
            return "bigint";
        case "int":
            return "int";
        case "decimal":
            return "decimal(16,2)";
        case "date":
            return "datetime";
        case "text":
            return "varchar(4000)";
        default:
            return "varchar(" + column.getLength() + ")";
        }
    }
}
