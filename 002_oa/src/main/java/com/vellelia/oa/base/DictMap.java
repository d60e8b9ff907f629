/*
 * Dictionary cache keyed by OID, with a second CodeMap index by code. Each load through this
 * class's loadData stores the record in both, and the remove methods drop it from both, so the two
 * stay in step when used together.
 */
package com.vellelia.oa.base;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

// code是唯一的
public class DictMap<V extends Dict> extends DataMap<Long, V> {

	private static final long serialVersionUID = 1L;
	private CodeMap<V> codeMap;

	public DictMap() {
		super();
	}

	public DictMap(String tableName) {
		super(tableName);
	}

	/**
	 * Created lazily, so the code index exists only after the first code lookup, load or removal.
	 */
	public CodeMap<V> getCodeMap() {
		if (codeMap == null) {
			codeMap = new CodeMap<V>();
		}
		return codeMap;
	}

	public void setCodeMap(CodeMap<V> codeMap) {
		this.codeMap = codeMap;
	}

	/**
	 * A null, zero or negative key returns null without touching the cache or the database.
	 */
	public V getByKey(DefaultContext context, Long key) throws Throwable {
		if (key != null && key > 0) {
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
		return null;
	}

	/**
	 * A cache miss queries with the code index's where clause on this map's table, for example
	 * "select * from T where Code=?". Rows found enter both indexes.
	 */
	public V getByCode(DefaultContext context, String code) throws Throwable {
		if (StringUtil.isBlankOrNull(code)) {
			return null;
		}
		CodeMap<V> codeMap = getCodeMap();
		V value = codeMap.get(code);
		if (value == null) {
			String tableName = getTableName();
			codeMap.setTableName(tableName);
			String sql = codeMap.getSql();
			DataTable dt = context.getDBManager().execPrepareQuery(sql, code);
			dt.beforeFirst();
			while (dt.next()) {
				value = loadData(context, dt, this);
				value.setTableName(tableName);
			}
		}
		return value;
	}

	public V removeByKey(DefaultContext context, Long key) throws Throwable {
		if (key != null && key > 0) {
			V value = super.remove(key);
			if (value == null) {
				return value;
			}
			CodeMap<V> codeMap = getCodeMap();
			codeMap.remove(value.getCode());
			return value;
		}
		return null;
	}

	public V removeByCode(DefaultContext context, String code) throws Throwable {
		if (StringUtil.isBlankOrNull(code)) {
			return null;
		}
		CodeMap<V> codeMap = getCodeMap();
		V value = codeMap.remove(code);
		if (value == null) {
			return value;
		}
		// Removal by OID completes the pair, and the result is the entry from the OID map.
		value = super.remove(value.getOid());
		return value;
	}

	public V loadData(DefaultContext context, DataTable dt, DataMap<Long, V> dataMap) throws Throwable {
		V value = newInstance();

		value.loadData(context, dt);

		Long k = getKey(value);
		dataMap.putByKey(k, value);

		CodeMap<V> codeMap =getCodeMap();
		// Codes are unique keys here, so a second record with the same code replaces the first in
		// this index.
		codeMap.put(value.getCode(), value);
		return value;
	}
}
