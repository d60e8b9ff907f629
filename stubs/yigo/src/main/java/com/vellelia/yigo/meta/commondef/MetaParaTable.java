// Stand-in for the host platform: a project's named parameter values.
package com.vellelia.yigo.meta.commondef;

import java.util.LinkedHashMap;

public class MetaParaTable extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;
}
