/*
 * Variant of the parent-bound detail map whose value type is not bound to Data. loadData turns
 * each DataTable row into a DataDetail sharing this map's parent and keys it by OID.
 */
package com.vellelia.oa.base;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class DetailMap<K, V, P> extends AbstractMap<K, V> {

	private static final long serialVersionUID = 1L;

	private P parent;

	public DetailMap(P parent) {
		super();
		setParent(parent);
	}

	public P getParent() {
		return parent;
	}

	public void setParent(P parent) {
		this.parent = parent;
	}

	public void loadData(DefaultContext context, DataTable dt) throws Throwable {
		// Rewinding makes loading independent of the cursor's prior position.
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
