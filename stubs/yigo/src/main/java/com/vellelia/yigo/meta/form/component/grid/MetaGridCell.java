// Stand-in for the host platform: a cell of a grid row.
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaGridCell extends MetaComponent {
    public MetaGridCell() {
        super(0);
    }
}
