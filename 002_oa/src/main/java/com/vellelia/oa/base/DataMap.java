/*
 * Caching map of data objects, keyed by OID by default, that loads rows on demand from the table
 * named by tableName. Every load path builds SQL, walks the result and passes each row to
 * loadData. That method creates an object via newInstance, fills it and stores it under getKey.
 * Subclasses supply newInstance and may change the key or the where clauses.
 */
package com.vellelia.oa.base;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class DataMap<K, V extends Data> extends AbstractMap<K, V> {

	public DataMap() {
		super();
	}

	public DataMap(String tableName) {
		super();
		setTableName(tableName);
	}

	private static final long serialVersionUID = 1L;

	public static final String OID = "OID";
	public static final String SOID = "SOID";
	private String tableName;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Returns the cached value, or else queries by key. Each row found is stored and the last one
	 * is returned; if no row matches, the result is null.
	 */
	public V getByKey(DefaultContext context, K key) throws Throwable {
		V value = super.get(key);
		if (value == null) {
			String tableName = getTableName();
			String sql = getSql();
			DataTable dt = context.getDBManager().execPrepareQuery(sql, key);
			dt.beforeFirst();
			while (dt.next()) {
				value = loadData(context, dt, this);
				value.setTableName(tableName);
			}
		}
		return value;
	}

	public V putByKey(K key, V value) throws Throwable {
		return super.put(key, value);
	}

	/**
	 * A null key runs the query with an empty parameter array, and loaded objects land in this
	 * map.
	 */
	public void loadData(DefaultContext context, Object key) throws Throwable {
		String sql = getSql();
		DataTable dt = null;
		if (key == null) {
			dt = context.getDBManager().execPrepareQuery(sql, new Object[] {});
		} else {
			dt = context.getDBManager().execPrepareQuery(sql, key);
		}
		String tableName = getTableName();
		dt.beforeFirst();
		while (dt.next()) {
			V value = loadData(context, dt, this);
			value.setTableName(tableName);
		}
	}

	/**
	 * With the default empty getAllWhere, this reads every row of the table.
	 */
	public void loadAll(DefaultContext context) throws Throwable {
		String sql = getAllSql();
		DataTable dt = context.getDBManager().execPrepareQuery(sql, new Object[] {});
		String tableName = getTableName();
		dt.beforeFirst();
		while (dt.next()) {
			V value = loadData(context, dt, this);
			value.setTableName(tableName);
		}
	}

	/**
	 * Stores into the given map, which may differ from this one, so callers choose which cache
	 * receives the object.
	 */
	public V loadData(DefaultContext context, DataTable dt, DataMap<K, V> dataMap) throws Throwable {
		V value = newInstance();

		value.loadData(context, dt);

		K k = getKey(value);
		dataMap.putByKey(k, value);
		return value;
	}

	// 由子类创建具体的数据对象
	public V newInstance() throws Throwable {
		return null;
	}

	@SuppressWarnings("unchecked")
	public K getKey(V value) {
		K k = (K) value.getOid();
		return k;
	}

	/**
	 * Throws Error if the table name is blank. For table T it gives "select * from T where oid=?".
	 */
	public String getSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		String tableName = getTableName();
		if (StringUtil.isBlankOrNull(tableName)) {
			throw new Error("数据表名称为空。");
		}
		sb.append(tableName);
		sb.append(getWhere());
		return sb.toString();
	}

	public String getWhere() {
		return " where oid=?";
	}

	public String getAllSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		String tableName = getTableName();
		if (StringUtil.isBlankOrNull(tableName)) {
			throw new Error("数据表名称为空。");
		}
		sb.append(tableName);
		sb.append(getAllWhere());
		return sb.toString();
	}

	public String getAllWhere() {
		return "";
	}
}
