// Stand-in for the host platform: rows of named values with a cursor; each row remembers whether it is new or changed.
package com.vellelia.yigo.struct.datatable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.vellelia.yigo.common.util.TypeConvertor;

public class DataTable {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_NEW = 1;
    public static final int STATE_MODIFIED = 2;

    private final DataTableMetaData metaData = new DataTableMetaData();
    private final List<Object[]> rows = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();
    private int pos = -1;

    public static DataTable fromResultSet(ResultSet rs) throws SQLException {
        DataTable dt = new DataTable();
        ResultSetMetaData md = rs.getMetaData();
        int count = md.getColumnCount();
        for (int i = 1; i <= count; i++) {
            dt.metaData.addColumn(md.getColumnLabel(i));
        }
        while (rs.next()) {
            Object[] row = new Object[dt.metaData.getColumnCount()];
            for (int i = 1; i <= count; i++) {
                int c = dt.metaData.findColumnIndexByKey(md.getColumnLabel(i));
                Object v = rs.getObject(i);
                row[c] = v instanceof java.sql.Clob ? ((java.sql.Clob) v).getSubString(1, (int) ((java.sql.Clob) v).length()) : v;
            }
            dt.rows.add(row);
            dt.states.add(STATE_NORMAL);
        }
        dt.pos = dt.rows.isEmpty() ? -1 : 0;
        return dt;
    }

    public DataTableMetaData getMetaData() {
        return metaData;
    }

    public int addColumn(String name) {
        int i = metaData.addColumn(name);
        for (int r = 0; r < rows.size(); r++) {
            if (rows.get(r).length <= i) {
                rows.set(r, java.util.Arrays.copyOf(rows.get(r), metaData.getColumnCount()));
            }
        }
        return i;
    }

    public int size() {
        return rows.size();
    }

    public void beforeFirst() {
        pos = -1;
    }

    public boolean first() {
        pos = rows.isEmpty() ? -1 : 0;
        return pos >= 0;
    }

    public boolean next() {
        if (pos + 1 < rows.size()) {
            pos++;
            return true;
        }
        pos = rows.size();
        return false;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /** Adds an empty row marked new and moves the cursor onto it. */
    public int append() {
        rows.add(new Object[metaData.getColumnCount()]);
        states.add(STATE_NEW);
        pos = rows.size() - 1;
        return pos;
    }

    public int getState(int row) {
        return states.get(row);
    }

    public void setState(int row, int state) {
        states.set(row, state);
    }

    private int column(String key) {
        int c = metaData.findColumnIndexByKey(key);
        if (c < 0) {
            throw new IllegalArgumentException("No column " + key);
        }
        return c;
    }

    public Object getObject(int row, String key) {
        Object[] values = rows.get(row);
        int c = column(key);
        return c < values.length ? values[c] : null;
    }

    public Object getObject(String key) {
        if (pos < 0 || pos >= rows.size()) {
            throw new IllegalStateException("The cursor stands on no row");
        }
        return getObject(pos, key);
    }

    public void setObject(int row, String key, Object value) {
        int c = column(key);
        Object[] values = rows.get(row);
        if (c >= values.length) {
            values = java.util.Arrays.copyOf(values, metaData.getColumnCount());
            rows.set(row, values);
        }
        values[c] = value;
        if (states.get(row) == STATE_NORMAL) {
            states.set(row, STATE_MODIFIED);
        }
    }

    public void setObject(String key, Object value) {
        if (pos < 0 || pos >= rows.size()) {
            throw new IllegalStateException("The cursor stands on no row");
        }
        setObject(pos, key, value);
    }

    public String getString(String key) {
        Object v = getObject(key);
        return v == null ? null : TypeConvertor.toString(v);
    }

    public Long getLong(String key) {
        Object v = getObject(key);
        return v == null ? null : TypeConvertor.toLong(v);
    }

    public Integer getInt(String key) {
        Object v = getObject(key);
        return v == null ? null : TypeConvertor.toInteger(v);
    }

    public void setString(String key, String value) {
        setObject(key, value);
    }

    public void setLong(String key, Long value) {
        setObject(key, value);
    }

    public void setInt(String key, Integer value) {
        setObject(key, value);
    }

    public void setDateTime(String key, Date value) {
        setObject(key, value == null ? null : new java.sql.Timestamp(value.getTime()));
    }
}
