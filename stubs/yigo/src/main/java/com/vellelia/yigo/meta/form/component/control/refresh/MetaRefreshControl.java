// Stand-in for the host platform: a refresh control (type 268) around one root component.
package com.vellelia.yigo.meta.form.component.control.refresh;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaRefreshControl extends MetaComponent {
    private MetaComponent rootComp;

    public MetaRefreshControl() {
        super(268);
    }

    public MetaComponent getRootComp() {
        return rootComp;
    }

    public void setRootComp(MetaComponent rootComp) {
        this.rootComp = rootComp;
    }
}
