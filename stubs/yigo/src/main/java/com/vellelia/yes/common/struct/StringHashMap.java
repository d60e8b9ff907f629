// Stand-in for the host platform: a map whose string keys match without regard to case.
package com.vellelia.yes.common.struct;

import java.util.TreeMap;

public class StringHashMap<V> extends TreeMap<String, V> {
    private static final long serialVersionUID = 1L;

    public StringHashMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }
}
