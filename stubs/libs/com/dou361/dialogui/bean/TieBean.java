// Stand-in for the dou361 DialogUI sheet item (no registry serves the library).
package com.dou361.dialogui.bean;

public class TieBean {
	public String title;

	public TieBean(String title) {
		this.title = title;
	}
}
