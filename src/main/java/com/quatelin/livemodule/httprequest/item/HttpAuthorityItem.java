/*
 * Has no fields; an instance carries no data beyond its type.
 */
package com.quatelin.livemodule.httprequest.item;

public class HttpAuthorityItem {

	public HttpAuthorityItem() {

	}

}
