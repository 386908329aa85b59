/*
 * Holds one name and value that never change after construction. Being Serializable, it can be
 * written out along with whatever holds it.
 */
package com.elrolix.vault.core;

import java.io.Serializable;

/**
 * One field of an account: a label (name) and its value. The account and row ids are not kept.
 */
public class PhotoEntry implements Serializable {
	private String name;
	private String value;

	public PhotoEntry(int accountId, int id, String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
