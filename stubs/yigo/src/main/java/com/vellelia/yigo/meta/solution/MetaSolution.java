// Stand-in for the host platform: one solution folder; it is also the project of the forms it holds.
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.intf.IMetaProject;

public class MetaSolution extends AbstractMetaObject implements IMetaProject {
    private MetaApps apps;

    public MetaApps getApps() {
        return apps;
    }

    public void setApps(MetaApps apps) {
        this.apps = apps;
    }
}
