// Stand-in for the host platform: a sliding panel (type 14) with first, main and second parts.
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaSlidingLayoutPanel extends MetaComponent {
    private MetaComponent firstComponent;
    private MetaComponent mainComponent;
    private MetaComponent secondComponent;

    public MetaSlidingLayoutPanel() {
        super(14);
    }

    public MetaComponent getFirstComponent() {
        return firstComponent;
    }

    public void setFirstComponent(MetaComponent firstComponent) {
        this.firstComponent = firstComponent;
    }

    public MetaComponent getMainComponent() {
        return mainComponent;
    }

    public void setMainComponent(MetaComponent mainComponent) {
        this.mainComponent = mainComponent;
    }

    public MetaComponent getSecondComponent() {
        return secondComponent;
    }

    public void setSecondComponent(MetaComponent secondComponent) {
        this.secondComponent = secondComponent;
    }
}
