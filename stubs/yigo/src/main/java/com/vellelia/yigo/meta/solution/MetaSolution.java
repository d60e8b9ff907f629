// Stand-in for the host platform: one solution folder; it is also the project of the forms it holds.
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.intf.IMetaProject;

public class MetaSolution implements IMetaProject {
    private String key;
    private String caption;
    private MetaApps apps;

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public MetaApps getApps() {
        return apps;
    }

    public void setApps(MetaApps apps) {
        this.apps = apps;
    }
}
