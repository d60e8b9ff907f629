package com.vellelia.oa.web.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Queries answered as JSON: one JSONObject a row, keyed by the upper-cased column labels.
 */
public class DataUtil {

    /**
     * Runs the statement of a query table with args; the first page only when the table sets a
     * PageSize, else every row.
     */
    public static JSONArray pageQueryDefault(DefaultContext context, String dataObjectKey, String tableKey, Object... args)
            throws Throwable {
        MetaTable metaTable = getMetaTable(context, dataObjectKey, tableKey);
        int pageSize = metaTable.getPageSize();
        if (pageSize > 0) {
            return pageQuery(context, metaTable.getStatement(), 0, pageSize, Arrays.asList(args));
        }
        return queryJSONArray(context, metaTable.getStatement(), args);
    }

    /**
     * Rows startPos (inclusive) to endPos (exclusive) of a query table's statement.
     */
    public static JSONArray pageQueryByMetaTable(DefaultContext context, String dataObjectKey, String tableKey, int startPos,
            int endPos, Object... args) throws Throwable {
        String sql = getMetaTable(context, dataObjectKey, tableKey).getStatement();
        return pageQuery(context, sql, startPos, endPos, Arrays.asList(args));
    }

    /**
     * Every row of a query table's statement.
     */
    public static JSONArray queryByMetaTable(DefaultContext context, String dataObjectKey, String tableKey, Object... args)
            throws Throwable {
        return queryJSONArray(context, getMetaTable(context, dataObjectKey, tableKey).getStatement(), args);
    }

    /**
     * Rows startPos (inclusive) to endPos (exclusive) of sql, which should end with its order by.
     */
    public static JSONArray pageQuery(DefaultContext context, String sql, int startPos, int endPos, List<Object> args)
            throws Throwable {
        List<Object> pageArgs = new ArrayList<>(args);
        pageArgs.add(Math.max(endPos - startPos, 0));
        pageArgs.add(startPos);
        return toJSONArray(context.getDBManager().execPrepareQuery(sql + " limit ? offset ?", pageArgs));
    }

    public static JSONArray queryJSONArray(DefaultContext context, String sql, Object... args) throws Throwable {
        return toJSONArray(context.getDBManager().execPrepareQuery(sql, args));
    }

    private static MetaTable getMetaTable(DefaultContext context, String dataObjectKey, String tableKey) throws Throwable {
        MetaTable metaTable = context.getVE().getMetaFactory().getDataObject(dataObjectKey).getTable(tableKey);
        if (metaTable == null || metaTable.getStatement() == null) {
            throw new IllegalArgumentException("No query table " + tableKey + " in data object " + dataObjectKey);
        }
        return metaTable;
    }

    private static JSONArray toJSONArray(DataTable dt) {
        JSONArray valueArray = new JSONArray();
        DataTableMetaData metaData = dt.getMetaData();
        dt.beforeFirst();
        while (dt.next()) {
            JSONObject json = new JSONObject(true);
            for (int i = 0; i < metaData.getColumnCount(); i++) {
                String key = metaData.getColumnKey(i);
                json.put(key.toUpperCase(Locale.ROOT), dt.getObject(key));
            }
            valueArray.add(json);
        }
        return valueArray;
    }
}
