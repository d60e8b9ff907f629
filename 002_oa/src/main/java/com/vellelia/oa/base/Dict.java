/*
 * Base for tree-structured dictionary records. loadData first lets Data fill OID and SOID, then
 * copies the tree columns only where present and Code, Name and Enable unconditionally. uploadData
 * writes only those last three back to a row.
 */
package com.vellelia.oa.base;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

// 树形字典基类
public abstract class Dict extends Head {

	/**
	 * Column names read from the DataTable; Code and Name are used as literal strings instead.
	 */
	public static final String PARENT_ID = "ParentID";
	public static final String NODE_TYPE = "NodeType";
	public static final String T_LEFT = "TLeft";
	public static final String T_RIGHT = "TRight";
	public static final String ENABLE = "Enable";
	private Long parentId;
	private Integer nodeType;
	private Integer tLeft;
	private Integer tRight;
	private String code;
	private String name;
	private int enable;
	
	public Dict(){
		
	}
	

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Integer getNodeType() {
		return nodeType;
	}

	public void setNodeType(Integer nodeType) {
		this.nodeType = nodeType;
	}

	public Integer getTLeft() {
		return tLeft;
	}

	public void setTLeft(Integer tLeft) {
		this.tLeft = tLeft;
	}

	public Integer getTRight() {
		return tRight;
	}

	public void setTRight(Integer tRight) {
		this.tRight = tRight;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void loadData(DefaultContext context, DataTable dt) throws Throwable {
		super.loadData(context, dt);
		DataTableMetaData metaData = dt.getMetaData();
		if (metaData.constains(T_LEFT)) {
			setTLeft(dt.getInt(T_LEFT));
		}
		if (metaData.constains(T_RIGHT)) {
			setTRight(dt.getInt(T_RIGHT));
		}
		if (metaData.constains(PARENT_ID)) {
			setParentId(dt.getLong(PARENT_ID));
		}
		if (metaData.constains(NODE_TYPE)) {
			setNodeType(dt.getInt(NODE_TYPE));
		}
		// These are read without a metadata check, so every dictionary table must carry these
		// three columns.
		setCode(dt.getString("Code"));
		setName(dt.getString("Name"));
		setEnable(dt.getInt(ENABLE));
	}

	/**
	 * Joins code and name with one space: code A01 and name Sales give "A01 Sales". A null part
	 * prints as null.
	 */
	public String getDisplayName() {
		return getCode() + " " + getName();
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
	
	/**
	 * Tree columns, ids and the table name are not written; only these three values go to the
	 * DataTable.
	 */
	public void uploadData(DefaultContext context, DataTable dt) throws Throwable {
		dt.setString("Code", getCode());
		dt.setString("Name", getName());
		dt.setInt(ENABLE, getEnable());
	}
	
	/**
	 * Appends code and name to Data's text, which is JSON in debug mode and the default object
	 * string otherwise.
	 */
	public String toString() {
		return super.toString() + "，代码：" + getCode() + "，名称：" + getName();
	}
	
}
