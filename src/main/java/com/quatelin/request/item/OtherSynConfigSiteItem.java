/*
 * Holds one site's settings: its domain, proxy domains, port, cam share host, availability, four
 * minimum amounts as doubles and a country list.
 */
package com.quatelin.request.item;

public class OtherSynConfigSiteItem {
	public String domain;
	/**
	 * Both arrays are stored as passed and stay null from the no-arg constructor.
	 */
	public String[] proxyDomain;
	public int port;
	public String camShareHost;
	public boolean isAvailble;
	public double minChat;
	public double minSayHi;
	public double minEmf;
	public double minVideo;
	public String[] countryList;

	public OtherSynConfigSiteItem() {
	}

	public OtherSynConfigSiteItem(String domain, String[] proxyDomain, int port, String camShareHost,
			boolean isAvailble, double minChat, double minSayHi, double minEmf, double minVideo,
			String[] countryList) {
		this.domain = domain;
		this.proxyDomain = proxyDomain;
		this.port = port;
		this.camShareHost = camShareHost;
		this.isAvailble = isAvailble;
		this.minChat = minChat;
		this.minSayHi = minSayHi;
		this.minEmf = minEmf;
		this.minVideo = minVideo;
		this.countryList = countryList;
	}
}
