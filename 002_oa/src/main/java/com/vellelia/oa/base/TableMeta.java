/*
 * Meta that also records the key and name of a table, kept as plain strings beside its own.
 */
package com.vellelia.oa.base;

public class TableMeta extends Meta {

	private String tableKey;

	private String tableName;

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
