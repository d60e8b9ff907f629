// Stand-in for the host platform: saves a document: new rows get OIDs and are inserted, changed rows are updated.
package com.vellelia.yigo.mid.document;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class SaveData {
    private final MetaDataObject metaDataObject;
    private final Document document;

    public SaveData(MetaDataObject metaDataObject, Object filter, Document document) {
        this.metaDataObject = metaDataObject;
        this.document = document;
    }

    public Document save(DefaultContext context) throws Throwable {
        MetaTable main = metaDataObject.getMainTable();
        DataTable mainDt = document.get(main.getKey());
        Long oid = document.getOID();
        if (oid == null || oid <= 0) {
            Object given = mainDt.getObject(0, "OID");
            oid = given instanceof Number && ((Number) given).longValue() > 0 ? ((Number) given).longValue() : context.applyNewOID();
            document.setOID(oid);
        }
        for (MetaTable table : metaDataObject.getTableCollection()) {
            DataTable dt = document.get(table.getKey());
            if (table.getStatement() != null || dt == null) {
                continue;
            }
            for (int r = 0; r < dt.size(); r++) {
                int state = dt.getState(r);
                if (state == DataTable.STATE_NEW) {
                    if (table == main) {
                        dt.setObject(r, "OID", oid);
                    } else if (!(dt.getObject(r, "OID") instanceof Number)) {
                        dt.setObject(r, "OID", context.applyNewOID());
                    }
                    dt.setObject(r, "SOID", oid);
                    insert(context, table, dt, r);
                } else if (state == DataTable.STATE_MODIFIED) {
                    update(context, table, dt, r);
                }
                dt.setState(r, DataTable.STATE_NORMAL);
            }
        }
        return document;
    }

    private void insert(DefaultContext context, MetaTable table, DataTable dt, int r) throws Throwable {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (MetaColumn column : table.getColumns()) {
            Object v = dt.getObject(r, column.getKey());
            if (v != null) {
                names.append(names.length() == 0 ? "" : ",").append(column.getBindingDBColumnName());
                marks.append(marks.length() == 0 ? "?" : ",?");
                args.add(v);
            }
        }
        context.getDBManager().execPrepareUpdate(
                "insert into " + table.getBindingDBTableName() + " (" + names + ") values (" + marks + ")", args);
    }

    private void update(DefaultContext context, MetaTable table, DataTable dt, int r) throws Throwable {
        StringBuilder sets = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (MetaColumn column : table.getColumns()) {
            if (!"OID".equalsIgnoreCase(column.getKey())) {
                sets.append(sets.length() == 0 ? "" : ",").append(column.getBindingDBColumnName()).append("=?");
                args.add(dt.getObject(r, column.getKey()));
            }
        }
        args.add(dt.getObject(r, "OID"));
        context.getDBManager().execPrepareUpdate(
                "update " + table.getBindingDBTableName() + " set " + sets + " where OID=?", args);
    }
}
