// Stand-in for the host platform: a list view control (type 216).
package com.vellelia.yigo.meta.form.component.control.listview;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaListView extends MetaComponent {
    private final List<MetaListViewColumn> columns = new ArrayList<>();

    public MetaListView() {
        super(216);
    }

    public List<MetaListViewColumn> getColumnCollection() {
        return columns;
    }
}
