// Stand-in for the host platform: one item of a collapse panel.
package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import java.util.ArrayList;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaCollapseItem {
    private final ArrayList<MetaComponent> compList = new ArrayList<>();

    public ArrayList<MetaComponent> getCompList() {
        return compList;
    }
}
