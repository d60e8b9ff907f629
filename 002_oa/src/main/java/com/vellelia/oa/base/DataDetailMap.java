/*
 * Data map bound to one parent. It is filled from a DataTable by turning each row into a
 * DataDetail of that parent, keyed by its OID.
 */
package com.vellelia.oa.base;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class DataDetailMap<K, V extends Data, P> extends DataMap<K, V> {

	private static final long serialVersionUID = 1L;

	private P parent;

	public DataDetailMap(P parent) {
		super();
		setParent(parent);
	}
	
	public DataDetailMap(P parent, String tableName) {
		super(tableName);
		setParent(parent);
	}

	public P getParent() {
		return parent;
	}

	public void setParent(P parent) {
		this.parent = parent;
	}

	public void loadData(DefaultContext context, DataTable dt) throws Throwable {
		// Rewinds first, so every row loads whatever the cursor's position. Rows sharing an OID
		// overwrite each other, and the last one is kept.
		dt.beforeFirst();
		while (dt.next()) {
			DataDetail<P> dtl = new DataDetail<P>(getParent());
			dtl.loadData(context, dt);
			@SuppressWarnings("unchecked")
			K oid = (K) dtl.getOid();
			put(oid, (V) dtl);
		}
	}
}
