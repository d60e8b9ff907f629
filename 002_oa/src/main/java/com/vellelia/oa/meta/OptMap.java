/*
 * Map of toolbar operations (Opt) by string key, adding no members to MetaMap.
 */
package com.vellelia.oa.meta;

import com.vellelia.oa.base.MetaMap;

public class OptMap extends MetaMap<String, Opt> {
    private static final long serialVersionUID = 1L;
}
