// Stand-in for the host platform: a table view control (type 264).
package com.vellelia.yigo.meta.form.component.control.tableview;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaTableView extends MetaComponent {
    private final List<MetaTableRow> rows = new ArrayList<>();

    public MetaTableView() {
        super(264);
    }

    public List<MetaTableRow> getRows() {
        return rows;
    }
}
