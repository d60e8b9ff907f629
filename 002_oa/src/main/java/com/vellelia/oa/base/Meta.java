/*
 * AbstractData with a key and a name, both plain strings with getters and setters.
 */
package com.vellelia.oa.base;

public class Meta extends AbstractData {

	private String key;

	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
