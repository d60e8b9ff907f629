/*
 * Data object that also holds a reference to its parent, set at construction.
 */
package com.vellelia.oa.base;

// 带Parent对象的数据对象
public class DataDetail<P> extends Data {

	private P parent;

	public DataDetail(P parent) {
		super();
		setParent(parent);
	}

	public P getParent() throws Throwable {
		return parent;
	}

	public void setParent(P parent) {
		this.parent = parent;
	}
}
