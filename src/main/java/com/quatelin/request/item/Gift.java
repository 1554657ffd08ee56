/*
 * Pairs a gift's vgid with its typeId, both kept as strings.
 */
package com.quatelin.request.item;

public class Gift {
	public String vgid;
	public String typeId;

	public Gift() {
	}

	public Gift(String vgid, String typeId) {
		this.vgid = vgid;
		this.typeId = typeId;
	}
}
