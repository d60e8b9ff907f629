// Stand-in for the host platform: a grid control (type 217).
package com.vellelia.yigo.meta.form.component.grid;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaGrid extends MetaComponent {
    private final List<MetaGridRow> rows = new ArrayList<>();

    public MetaGrid() {
        super(217);
    }

    public List<MetaGridRow> getRowCollection() {
        return rows;
    }
}
