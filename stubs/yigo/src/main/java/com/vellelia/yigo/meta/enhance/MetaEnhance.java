// Stand-in for the host platform: the solution's extensions.
package com.vellelia.yigo.meta.enhance;

public class MetaEnhance {
    private final MetaExtSysService metaExtSysSvr = new MetaExtSysService();

    public MetaExtSysService getMetaExtSysSvr() {
        return metaExtSysSvr;
    }
}
