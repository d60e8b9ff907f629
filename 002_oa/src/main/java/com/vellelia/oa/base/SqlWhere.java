/*
 * Mutable holder pairing a SQL condition buffer with its ordered parameter values, exposed through
 * getters and setters.
 */
package com.vellelia.oa.base;

import java.util.ArrayList;
import java.util.List;

// Sql条件及其参数值
public class SqlWhere {

	// 默认代替符 [?]
	public static final String DEFAULT_REP = "?";

	/**
	 * 空格 [ ]
	 */
	public static final String BLANK = " ";

	/**
	 * 左括号 [(]
	 */
	public static final String LEFT_BRACKET = "(";

	/**
	 * 右括号 [)]
	 */
	public static final String RIGHT_BRACKET = ")";

	/**
	 * [in]
	 */
	public static final String OPERATION_SQL_IN = "in";

	/**
	 * [not in]
	 */
	public static final String OPERATION_SQL_NOT_IN = "not in";

	/**
	 * [is null]
	 */
	public static final String OPERATION_SQL_IS_NULL = "is null";

	/**
	 * [is not null]
	 */
	public static final String OPERATION_SQL_IS_NOT_NULL = "is not null";

	private StringBuffer sqlWhere = new StringBuffer();

	/**
	 * Returns the live buffer, so appending to it changes this condition.
	 */
	public StringBuffer getSqlWhere() {
		return sqlWhere;
	}

	public void setSqlWhere(StringBuffer sqlWhere) {
		this.sqlWhere = sqlWhere;
	}

	/**
	 * Appends rather than replaces, so repeated calls accumulate text. No space is inserted
	 * between parts, so callers must add any they need.
	 */
	public void setSqlWhere(String sqlWhere) {
		this.sqlWhere.append(sqlWhere);
	}

	public String getSqlWhereString() {
		return sqlWhere.toString();
	}

	private List<Object> valueList = new ArrayList<Object>();

	/**
	 * Returns the live list, so callers add parameter values directly to it.
	 */
	public List<Object> getValueList() {
		return this.valueList;
	}

	public void setValueList(List<Object> valueList) {
		this.valueList = valueList;
	}
}
