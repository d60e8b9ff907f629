// Stand-in for the host platform: a collapse panel (type 17).
package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaCollapsePanel extends MetaComponent {
    private final MetaCollapseCollection items = new MetaCollapseCollection();

    public MetaCollapsePanel() {
        super(17);
    }

    public MetaCollapseCollection getItems() {
        return items;
    }
}
