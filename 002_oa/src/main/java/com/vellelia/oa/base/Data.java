/*
 * Base data object holding OID, SOID and a table name, filling the two ids from the current row of
 * a DataTable.
 */
package com.vellelia.oa.base;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

// 带Oid和Soid的数据对象
public class Data extends AbstractData {

	public static final String OID = "OID";
	public static final String SOID = "SOID";

	private Long oid;
	
	private Long soid;

	private String tableName;

	public Long getOid() {
		return oid;
	}

	public void setOid(Long oid) {
		this.oid = oid;
	}
	
	public Long getSoid() {
		return soid;
	}

	public void setSoid(Long soid) {
		this.soid = soid;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Reads the row the cursor is on. A column absent from the table's metadata leaves that id
	 * unchanged, which is null for a fresh object.
	 */
	public void loadData(DefaultContext context, DataTable dt) throws Throwable {
		DataTableMetaData dataTableMetaData = dt.getMetaData();
		if (dataTableMetaData.constains(OID)) {
			setOid(dt.getLong(OID));
		}
		if (dataTableMetaData.constains(SOID)) {
			setSoid(dt.getLong(SOID));
		}
	}
}
