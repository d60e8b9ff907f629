// Stand-in for the host platform: a project, which owns forms and entries.
package com.vellelia.yigo.meta.intf;

public interface IMetaProject {
    String getKey();
}
