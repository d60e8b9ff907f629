// Stand-in for the host platform: the column names of a DataTable, matched without regard to case.
package com.vellelia.yigo.struct.datatable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataTableMetaData {
    private final List<String> columns = new ArrayList<>();
    private final Map<String, Integer> index = new HashMap<>();

    public int addColumn(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        Integer i = index.get(upper);
        if (i == null) {
            i = columns.size();
            columns.add(name);
            index.put(upper, i);
        }
        return i;
    }

    public boolean constains(String name) {
        return name != null && index.containsKey(name.toUpperCase(Locale.ROOT));
    }

    public int findColumnIndexByKey(String name) {
        Integer i = name == null ? null : index.get(name.toUpperCase(Locale.ROOT));
        return i == null ? -1 : i;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnKey(int i) {
        return columns.get(i);
    }
}
