/*
 * Uses the synced config during login to pick the chat servers for the current site. From the
 * config group chosen by site id it gathers the main domain, the proxy domains, the port and the
 * cam share host, then updates the cam share call info. When a domain and port were found, it logs
 * out any current session, sets the proxy domains and requests the device id. The login itself
 * runs in LoginDeviceIdCallback once that id arrives, so the proxy domains are set before it.
 */
package com.quatelin.livechat;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.manager.ConfigManager;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.OtherSynConfigItem;

import java.util.ArrayList;
import java.util.List;

class SiteConfigCallback implements ConfigManager.OnConfigManagerCallback {

    final LiveChatManager2 manager;
    final WebSiteBean site;
    final LoginItem loginItem;

    SiteConfigCallback(LiveChatManager2 manager, WebSiteBean site, LoginItem loginItem) {
        this.manager = manager;
        this.site = site;
        this.loginItem = loginItem;
    }

    @Override
    public void OnGetOtherSynConfigItem(boolean isSuccess, String errno, String errmsg, OtherSynConfigItem item) {
        // These defaults mean nothing was found: an empty list and a port of -1 make the check
        // below skip login.
        List<String> proxyList = new ArrayList<>();
        int port = -1;
        String chatValue = "";

        // With no site nothing is done at all, not even the call info update.
        if(null != site) {
            // pick domains, port and cam share host of the current site
            switch (site.getSiteId()) {
                // Each site id maps to one config group (16 to ad, 4 to ch, 8 to la, 2 to ida, 1
                // to cl); any other id leaves the defaults in place.
                case 16: {
                    // The main domain goes first, so with two proxy domains the list holds three
                    // entries and the main domain sits at index 0.
                    proxyList.add(item.ad.domain);
                    for (String proxyDomain : item.ad.proxyDomain) {
                        proxyList.add(proxyDomain);
                    }
                    port = item.ad.port;
                    chatValue = item.ad.camShareHost;
                    break;
                }
                case 4: {
                    proxyList.add(item.ch.domain);
                    for (String proxyDomain : item.ch.proxyDomain) {
                        proxyList.add(proxyDomain);
                    }
                    port = item.ch.port;
                    chatValue = item.ch.camShareHost;
                    break;
                }
                case 8: {
                    proxyList.add(item.la.domain);
                    for (String proxyDomain : item.la.proxyDomain) {
                        proxyList.add(proxyDomain);
                    }
                    port = item.la.port;
                    chatValue = item.la.camShareHost;
                    break;
                }
                case 2: {
                    proxyList.add(item.ida.domain);
                    for (String proxyDomain : item.ida.proxyDomain) {
                        proxyList.add(proxyDomain);
                    }
                    port = item.ida.port;
                    chatValue = item.ida.camShareHost;
                    break;
                }
                case 1: {
                    proxyList.add(item.cl.domain);
                    for (String proxyDomain : item.cl.proxyDomain) {
                        proxyList.add(proxyDomain);
                    }
                    port = item.cl.port;
                    chatValue = item.cl.camShareHost;
                    break;
                }
            }

            //save chatvalue for call info update
            manager.camShareClient.updateCallInfo(chatValue,
                    loginItem.manid,
                    loginItem.firstname,
                    loginItem.sessionid
            );

            // For an unknown site id, the call info has just been updated with an empty host and
            // login is skipped here.
            if(proxyList.size() > 0 && port != -1) {
                if(manager.isLoggedIn()) {
                    // An existing session is closed before the servers are changed.
                    manager.logout(false);
                }

                manager.setProxyDomains(proxyList.toArray(new String[proxyList.size()]), port);

                //login livechat
                DeviceIdManager.getInstance().getUniqueDeviceId(new LoginDeviceIdCallback(this));
            }
        }
    }
}
