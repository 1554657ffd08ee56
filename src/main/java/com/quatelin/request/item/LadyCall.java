/*
 * Holds a lovecallid and lc_centernumber pair, both stored as strings.
 */
package com.quatelin.request.item;

public class LadyCall {
	public String lovecallid;
	public String lc_centernumber;

	public LadyCall() {
	}

	public LadyCall(String lovecallid, String lc_centernumber) {
		this.lovecallid = lovecallid;
		this.lc_centernumber = lc_centernumber;
	}
}
