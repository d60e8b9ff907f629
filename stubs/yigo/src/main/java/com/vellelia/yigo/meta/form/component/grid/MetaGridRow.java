// Stand-in for the host platform: a grid row; row type 2 is a detail (content) row.
package com.vellelia.yigo.meta.form.component.grid;

import java.util.ArrayList;
import java.util.List;

public class MetaGridRow {
    private int rowType = 2;
    private final List<MetaGridCell> cells = new ArrayList<>();

    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public void add(MetaGridCell cell) {
        cells.add(cell);
    }

    public int size() {
        return cells.size();
    }

    public MetaGridCell get(int i) {
        return cells.get(i);
    }
}
