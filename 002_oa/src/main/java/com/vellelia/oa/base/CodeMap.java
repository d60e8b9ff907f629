/*
 * Data map keyed by code, whose lookup query filters on the Code column.
 */
package com.vellelia.oa.base;

// code是唯一的
public class CodeMap<V extends Data> extends DataMap<String, V> {

	private static final long serialVersionUID = 1L;

	public String getWhere() {
		return " where Code=?";
	}
}
