/*
 * MetaMap restricted to TableMeta values, inheriting the key,name list rendering.
 */
package com.vellelia.oa.base;

public class TableMetaMap<K, V extends TableMeta> extends MetaMap<K, V> {

	private static final long serialVersionUID = 1L;

}
