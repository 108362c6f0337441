/*
 * Pairs a type id with its display name.
 */
package com.prirara.mfxm.bean;

/** A service type. */
public class Type {
	private String typeId;
	private String typeName;

	public Type(String typeId, String typeName) {
		this.typeId = typeId;
		this.typeName = typeName;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}
}
