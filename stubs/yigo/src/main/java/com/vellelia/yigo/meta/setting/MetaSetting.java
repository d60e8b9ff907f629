// Stand-in for the host platform: the solution settings.
package com.vellelia.yigo.meta.setting;

public class MetaSetting {
    private MetaEntrySetting entry;

    public MetaEntrySetting getEntry() {
        return entry;
    }

    public void setEntry(MetaEntrySetting entry) {
        this.entry = entry;
    }
}
